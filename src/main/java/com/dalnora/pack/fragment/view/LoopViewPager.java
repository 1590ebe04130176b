package com.dalnora.pack.fragment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, while autoLoop(true) is on, moves to the next page every few seconds and wraps
 * from the last page back to the first. autoLoop(false) and detaching from the window stop it.
 */
public class LoopViewPager extends ViewPager {

    private static final long LOOP_INTERVAL_MS = 3_000;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page there is nothing to move to. The loop still
            // reschedules, so paging starts once pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps to the first page: with 4 pages, item 3 moves to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, LOOP_INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts or stops paging by itself. Starting again restarts the interval, so repeated calls
     * never run two loops.
     */
    public void autoLoop(boolean start) {
        removeCallbacks(loopRunnable);
        if (start) {
            postDelayed(loopRunnable, LOOP_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window. After it is attached again,
        // autoLoop(true) must be called to restart paging.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }
}
