/*
 * Shows the same favor rows without animation: the bar and heart are set from last_percent, and
 * each row has a next button whose text comes from btn_text. The button's colors depend on the
 * row's can_next. A tap passes the view and bean to the click listener when can_next is TRUE.
 * Otherwise the tap shows btn_text as a toast. The listener is read at click time, so it may be
 * set before or after rows are bound.
 */
package com.dalnora.pack.settle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.ToastUtils;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.settle.entry.ChapterEndEntry;
import com.dalnora.pack.view.ClipPathRoundImageView;

import java.util.List;

public class ChapterSixEndAdapter extends RecyclerView.Adapter<ChapterSixEndAdapter.ChapterSixEndViewHolder> {

    private List<ChapterEndEntry.DataBean.FavorListBean> datas;
    private Context mContext;
    public ChapterSixEndAdapter(List<ChapterEndEntry.DataBean.FavorListBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
    }

    @NonNull
    @Override
    public ChapterSixEndViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chapter_six_end_item, parent, false);
        return new ChapterSixEndViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterSixEndViewHolder holder, final int position) {
        // A null bean returns early, which leaves the views and click listener of the row this
        // holder showed before.
        final ChapterEndEntry.DataBean.FavorListBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        ImageLoader.loadRoundImage(holder.headImage, bean.getImg(), DensityUtils.dp2px(mContext, 16), R.drawable.normal_bg);
        ImageLoader.loadImage(holder.titleImage, bean.getName_img());
        holder.progressBar.setMax(10000);
        // The bar holds last_percent on the 0..10000 scale, and a zero or negative value shows as
        // empty.
        holder.progressBar.setProgress((bean.getLast_percent() > 0?(bean.getLast_percent() * 100):0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same placement rule as ChapterEndAdapter's bind. With last_percent 30 and a
        // 128dp bar, the offset is about 38.4-7, so roughly 31dp; past 113dp the heart is
        // right-aligned.
        int width = (DensityUtils.dp2px(mContext, 128) * holder.progressBar.getProgress() / 10000)-DensityUtils.dp2px(mContext,7);
        if (width < 0) {
            layoutParams.leftMargin = 0;
        } else if (width > DensityUtils.dp2px(mContext, 113)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            layoutParams.leftMargin = width;
        }

        holder.heartImage.setLayoutParams(layoutParams);
        holder.nextText.setText(bean.getBtn_text());
        // Boolean.TRUE.equals treats a null can_next as false, so such rows get the dimmed style.
        if(Boolean.TRUE.equals(bean.getCan_next())){
            holder.nextText.setTextColor(0xffffffff);
            holder.nextText.setBackgroundResource(R.drawable.six_next_high_bg);
        }else{
            // Alpha 0x66 makes the text about 40% opaque.
            holder.nextText.setTextColor(Color.argb(0x66,0x52,0x4C,0x8D));
            holder.nextText.setBackgroundResource(R.drawable.six_next_normal_bg);
        }
        // Set on every bind so that a reused view always acts on the bean of its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Boolean.TRUE.equals(bean.getCan_next())){
                    // If no listener is set, tapping an enabled row does nothing.
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(v,bean);
                    }
                }else{
                    // Uses the application context rather than the adapter's context for the
                    // toast.
                    ToastUtils.showToast(BaseApplication.getContext(), bean.getBtn_text(), Toast.LENGTH_SHORT);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    class ChapterSixEndViewHolder extends RecyclerView.ViewHolder {

        private ClipPathRoundImageView headImage;
        private ImageView titleImage;
        private ImageView heartImage;
        private ProgressBar progressBar;
        private TextView nextText;

        public ChapterSixEndViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
            titleImage = itemView.findViewById(R.id.img_title);
            heartImage = itemView.findViewById(R.id.img_heart);
            progressBar = itemView.findViewById(R.id.progress);
            nextText=itemView.findViewById(R.id.tv_next);
        }
    }

    /**
     * Receives the tapped item view and its bean, and is called only for rows whose can_next is
     * TRUE.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ChapterEndEntry.DataBean.FavorListBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;
}
