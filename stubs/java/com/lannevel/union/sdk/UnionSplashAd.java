/* Stand-in for the lannevel union ad SDK's UnionSplashAd: a placeholder splash ad (a coloured box with the word "广告" and a skip countdown) (the real SDK can't run here). */
package com.lannevel.union.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * render() puts the placeholder into the container; once it is on screen the ad reports onAdShow,
 * counts down COUNTDOWN_SECONDS on its skip label and then reports onAdTimeOver. Tapping the box
 * reports onAdClick, tapping the skip label onAdSkip (the countdown stops).
 */
public class UnionSplashAd {

    public static final int FAIL_NONE = 0;
    /** The next loadSplashAd answers onError. */
    public static final int FAIL_LOAD = 1;
    /** The next render returns false. */
    public static final int FAIL_SHOW = 2;

    /** Set by a test to make the next load or show fail; cleared when used. */
    public static int failNext = FAIL_NONE;

    static final int COUNTDOWN_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InteractionListener listener;
    private TextView skipView;
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean finished;

    UnionSplashAd() {
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the placeholder to the container. Returns false (nothing added) when the container is
     * null or a test set failNext to FAIL_SHOW.
     */
    public boolean render(ViewGroup container) {
        if (failNext == FAIL_SHOW) {
            failNext = FAIL_NONE;
            return false;
        }
        if (container == null) {
            return false;
        }
        final FrameLayout box = new FrameLayout(container.getContext());
        box.setBackgroundColor(Color.rgb(0xE8, 0x5D, 0x3F));

        TextView label = new TextView(container.getContext());
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        skipView = new TextView(container.getContext());
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (8 * container.getResources().getDisplayMetrics().density);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        skipView.setBackgroundColor(0x66000000);
        skipView.setText(skipText());
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, pad * 2);
        box.addView(skipView, skipParams);

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(v);
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    return;
                }
                finish();
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });

        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // View.post runs once the box is attached, i.e. when it is on screen.
        box.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(box);
                }
                handler.postDelayed(tick, 1000);
            }
        });
        return true;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText(skipText());
                handler.postDelayed(this, 1000);
            } else {
                finish();
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }
    };

    private void finish() {
        finished = true;
        handler.removeCallbacks(tick);
    }

    private String skipText() {
        return "跳过 " + secondsLeft;
    }

    public interface InteractionListener {

        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    public interface UnionSplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onLoad(UnionSplashAd ad);

        void onZoomOut();

        boolean isSupportZoomOut();
    }
}
