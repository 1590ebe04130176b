/*
 * Shows the favor rows animated: each row has a rounded head image, a title image, a progress bar
 * on a 0..10000 scale and a heart icon that sits at the filled end of the bar. On bind, a row
 * first shows last_percent, or percent if its animation has already started. A row whose two
 * values differ gets a start Runnable posted to the main-looper handler, using the holder as token
 * and delayed by position. That Runnable runs a CountDownTimer that moves the bar and the heart to
 * percent. The handler, the holders list and the animated set are shared across all binds, and
 * clearAll must run at teardown.
 */
package com.dalnora.pack.settle.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.R;
import com.dalnora.pack.settle.entry.ChapterEndEntry;
import com.dalnora.pack.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ChapterEndAdapter extends RecyclerView.Adapter<ChapterEndAdapter.ChapterEndViewHolder> {

    /**
     * Rows in adapter order, indexed directly by position; a null entry makes bind return without
     * touching the views.
     */
    private List<ChapterEndEntry.DataBean.FavorListBean> datas;
    private Context mContext;
    /**
     * Start Runnables are posted here with their holder as token, so one
     * removeCallbacksAndMessages call clears either a single holder's pending start or all of
     * them.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /** Every holder made, so clearAll reaches each one's timer. */
    private List<ChapterEndViewHolder> holders = new ArrayList<>();
    /** Positions whose animation has started; a rebind shows them at their end value. */
    private Set<Integer> animated = new HashSet<>();
    /**
     * Called with the position when a row past index 2 begins its animation; while null, nobody is
     * told.
     */
    private OnItemScrollListener onItemScroll;

    /**
     * Call when the list is torn down. It cancels every holder's timer and drops every pending
     * start Runnable, so no tick touches a detached holder.
     */
    public void clearAll() {
        for (ChapterEndViewHolder holder : holders) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnItemScrollListener {
        void onItemScrolled(int position);
    }

    public void setOnItemScroll(OnItemScrollListener listener){
        onItemScroll=listener;
    }

    public ChapterEndAdapter(List<ChapterEndEntry.DataBean.FavorListBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
    }

    @NonNull
    @Override
    public ChapterEndViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fav_end_item, parent, false);
        ChapterEndViewHolder holder = new ChapterEndViewHolder(itemView);
        // Holders are kept for the adapter's whole life, so clearAll can still reach timers of
        // holders that are no longer bound.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterEndViewHolder holder, final int position) {
        ChapterEndEntry.DataBean.FavorListBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        // The holder drops the animation of the item it showed before
        handler.removeCallbacksAndMessages(holder);
        // Cancelling the reused holder's timer stops ticks that would otherwise keep writing the
        // previous row's progress into these views.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        ImageLoader.loadRoundImage(holder.headImage, bean.getImg(), DensityUtils.dp2px(mContext, 16), R.drawable.normal_settle_bg);
        ImageLoader.loadImage(holder.titleImage, bean.getName_img());
        // The bar works in hundredths of a percent, so a percent p shows as p*100.
        holder.progressBar.setMax(10000);
        // Both values are unboxed here, so each bound row needs non-null percent and last_percent.
        int shown = animated.contains(position) ? bean.getPercent() : bean.getLast_percent();
        holder.progressBar.setProgress((shown > 0?(shown * 100):0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Assumes a 128dp bar and moves back 7dp to center the heart on the fill end: progress
        // 5000 gives 64-7 = 57dp. Below about 5.5% the result is negative and is pinned to 0.
        // Above 113dp, about 94%, the heart is aligned to the parent's right edge instead.
        int heartMargin=(DensityUtils.dp2px(mContext,128) * holder.progressBar.getProgress() / 10000) - DensityUtils.dp2px(mContext,7);
        if (heartMargin < 0) {
            layoutParams.leftMargin = 0;
        } else if (heartMargin > DensityUtils.dp2px(mContext,113)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            layoutParams.leftMargin =heartMargin;
        }
        LogUtils.d("leftMargin",heartMargin+" "+holder.progressBar.getProgress()+"  ");
        holder.heartImage.setLayoutParams(layoutParams);
        // Only rows whose percent changed and have not started are scheduled. The delay of
        // position*1300 ms starts row 0 at once, row 1 at 1300 ms and row 2 at 2600 ms, each just
        // after the previous 1280 ms timer ends.
        if(!Objects.equals(bean.getPercent(), bean.getLast_percent()) && !animated.contains(position)){
            // each item animates after the previous one has finished
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // Marked when the run starts, not when it finishes, so a rebind during or
                    // after the run shows the end value and does not schedule it again.
                    animated.add(position);
                    // Negative when the percent dropped, and then the bar runs backwards.
                    int increase =bean.getPercent()-bean.getLast_percent();
                    LogUtils.d("holder.progress",""+holder.progressBar.getProgress());
                    // Reset to 1 so each run counts its own ticks from the start.
                    holder.tickCount=1;
                    // Rows 0 to 2 never call the listener; from index 3 on, it is called as each
                    // row's animation begins.
                    if(position>2){
                        if(onItemScroll !=null){
                            onItemScroll.onItemScrolled(position);
                        }
                    }
                    // Ticks come every 25 ms over 1280 ms, which is about 51 ticks. Each tick adds
                    // increase*2 on the 0..10000 scale, so at tick 50 the bar reaches percent*100
                    // and stays there; onFinish sets it in case ticks were dropped.
                    // Example: last 30, percent 50 gives 3040 at tick 1 and 5000 at tick 50.
                    holder.countDownTimer = new CountDownTimer(1280, 25) {
                        @Override
                        public void onTick(long l) {
                            int progress=bean.getLast_percent()*100+increase*Math.min(holder.tickCount, 50)*2;
                            holder.tickCount++;
                            holder.progressBar.setProgress(progress);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // During ticks the heart uses the bar's measured width instead of the
                            // fixed 128dp used in bind. It is clamped to the range 0 to width-15dp
                            // rather than switching to right alignment.
                            int width = holder.progressBar.getWidth()*holder.progressBar.getProgress()/10000-DensityUtils.dp2px(mContext,7);
                            layoutParams.leftMargin = Math.min(Math.max(width,0),holder.progressBar.getWidth()-DensityUtils.dp2px(mContext,15));
                            holder.heartImage.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onFinish() {
                            // Forcing tickCount to the cap makes this last onTick draw exactly
                            // percent*100 and place the heart there.
                            holder.tickCount = 50;
                            onTick(0);
                        }
                    };
                    holder.countDownTimer.start();
                }
            }, holder, SystemClock.uptimeMillis() + position*1300);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Each holder owns its running timer and tick counter, and bind replaces both when the holder
     * is reused.
     */
    class ChapterEndViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headImage;
        private ImageView titleImage;
        private ImageView heartImage;
        private ProgressBar progressBar;
        private CountDownTimer countDownTimer;
        private int tickCount;

        public ChapterEndViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
            titleImage = itemView.findViewById(R.id.img_title);
            heartImage = itemView.findViewById(R.id.img_heart);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }

}
