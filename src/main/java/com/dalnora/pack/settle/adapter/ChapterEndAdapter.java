package com.dalnora.pack.settle.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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

import java.util.List;
import java.util.Objects;

/**
 * Adapter that binds each favor item and animates its progress bar from last_percent to percent,
 * one item after another.
 */
public class ChapterEndAdapter extends RecyclerView.Adapter<ChapterEndAdapter.ChapterEndViewHolder> {

    private List<ChapterEndEntry.DataBean.FavorListBean> datas;
    private Context mContext;
    private Handler handler=new Handler(Looper.getMainLooper());
    private CountDownTimer countDownTimer;
    private int tickCount;
    private OnItemScrollListener onItemScroll;

    /**
     * Call when the list is torn down. It cancels the timer in the countDownTimer field and drops
     * every pending start Runnable, so no tick touches a detached holder.
     */
    public void clearAll() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reports the position of an item whose animation is starting, so the host can scroll it into
     * view.
     */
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
        return new ChapterEndViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterEndViewHolder holder, final int position) {
        ChapterEndEntry.DataBean.FavorListBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        ImageLoader.loadRoundImage(holder.headImage, bean.getImg(), DensityUtils.dp2px(mContext, 16), R.drawable.normal_settle_bg);
        ImageLoader.loadImage(holder.titleImage, bean.getName_img());
        // The bar runs on a 0..10000 scale, which is whole percent times 100. That gives the heart
        // margin finer steps than 0..100 would.
        holder.progressBar.setMax(10000);
        holder.progressBar.setProgress((bean.getLast_percent() > 0?(bean.getLast_percent() * 100):0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Before layout the bar width is not known yet, so a fixed 128dp is used instead. For
        // example, progress 5000 gives 64dp - 7dp = 57dp. Subtracting 7dp centres the heart on the
        // fill edge.
        int widthB=(DensityUtils.dp2px(mContext,128) * holder.progressBar.getProgress() / 10000) - DensityUtils.dp2px(mContext,7);
        if (widthB < 0) {
            layoutParams.leftMargin = 0;
        } else if (widthB > DensityUtils.dp2px(mContext,113)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            layoutParams.leftMargin =widthB;
        }
        LogUtils.d("leftMargin",widthB+" "+holder.progressBar.getProgress()+"  ");
        holder.heartImage.setLayoutParams(layoutParams);
        if(!Objects.equals(bean.getPercent(), bean.getLast_percent())){
            // each item animates after the previous one has finished
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int increase =bean.getPercent()-bean.getLast_percent();
                    LogUtils.d("holder.progress",""+holder.progressBar.getProgress());
                    tickCount=1;
                    // The first three items are assumed visible already, so only later ones ask
                    // the host to scroll.
                    if(position>2){
                        if(onItemScroll !=null){
                            onItemScroll.onItemScrolled(position);
                        }
                    }
                    // Ticks come every 25 ms over 1280 ms, which is about 51 ticks. Each tick adds
                    // increase*2 on the 0..10000 scale, so at tick 50 the bar reaches percent*100.
                    // Example: last 30, percent 50 gives 3040 at tick 1 and 5000 at tick 50.
                    countDownTimer = new CountDownTimer(1280, 25) {
                        @Override
                        public void onTick(long l) {
                            int progress=bean.getLast_percent()*100+increase*tickCount*2;
                            tickCount++;
                            holder.progressBar.setProgress(progress);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // By now the bar is laid out, so its real width is used. The margin is
                            // clamped between 0 and width-15dp to keep the heart inside the bar.
                            int width = holder.progressBar.getWidth()*holder.progressBar.getProgress()/10000-DensityUtils.dp2px(mContext,7);
                            layoutParams.leftMargin = Math.min(Math.max(width,0),holder.progressBar.getWidth()-DensityUtils.dp2px(mContext,15));
                            holder.heartImage.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            },position*1300);
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    class ChapterEndViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headImage;
        private ImageView titleImage;
        private ImageView heartImage;
        private ProgressBar progressBar;

        public ChapterEndViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
            titleImage = itemView.findViewById(R.id.img_title);
            heartImage = itemView.findViewById(R.id.img_heart);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }

}
