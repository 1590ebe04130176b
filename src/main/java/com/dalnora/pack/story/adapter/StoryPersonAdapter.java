/*
 * Binds the child chapters nested under one top-level row into a grid. Each chapter's status picks
 * the image style, the title format and whether the lock overlay shows. The adapter receives the
 * hint string from its parent adapter at construction. A tap either shows that hint as a toast or
 * reports a click through PersonItemClickListener, which carries no position, so the parent
 * adapter supplies its own row's position.
 */
package com.dalnora.pack.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.ToastUtils;
import com.appbox.baseutils.glideprofile.RoundCornersTransformation;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.story.entry.StoryListEntry;

import java.util.List;

public class StoryPersonAdapter extends RecyclerView.Adapter<StoryPersonAdapter.PersonViewHolder> {

    private List<StoryListEntry.DataBean.ChapterInfoListBean> dataBeans;
    private Context mContext;

    /**
     * Fixed at construction; a changed hint reaches this grid only when the parent rebinds the row
     * and creates a new adapter.
     */
    private String remind = "";

    public StoryPersonAdapter(List<StoryListEntry.DataBean.ChapterInfoListBean> dataBeans, Context mContext, String hint) {
        this.dataBeans = dataBeans;
        this.mContext = mContext;
        this.remind = hint;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.story_list_persion_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        final StoryListEntry.DataBean.ChapterInfoListBean data = dataBeans.get(position);
        if (data != null) {
             // Status 3 and status 1 hide the lock overlay, and any other status shows it. Status
             // 1 shows only the name and loads the cover with all corners rounded through
             // loadCornerImage. The other statuses show "name-desc" and load the cover through
             // loadRoundImage.
             if (data.getStatus() == 3) {
                ImageLoader.loadRoundImage(holder.imgBg, data.getImg(), DensityUtils.dp2px(mContext, 6), R.drawable.normal_bg);
                holder.titleText.setText(data.getName() + "-" + data.getDesc());
                holder.lockImage.setVisibility(View.GONE);
                 holder.backgroundView.setVisibility(View.GONE);
            }else if (data.getStatus() == 1) {
                ImageLoader.loadCornerImage(holder.imgBg, data.getImg(), R.drawable.normal_bg, DensityUtils.dp2px(mContext, 6), null, RoundCornersTransformation.CornerType.ALL);
                holder.lockImage.setVisibility(View.GONE);
                 holder.backgroundView.setVisibility(View.GONE);
                 holder.titleText.setText(data.getName());
             } else {
                 ImageLoader.loadRoundImage(holder.imgBg, data.getImg(), DensityUtils.dp2px(mContext, 6), R.drawable.normal_bg);
                 holder.titleText.setText(data.getName() + "-" + data.getDesc());
                holder.lockImage.setVisibility(View.VISIBLE);
                 holder.backgroundView.setVisibility(View.VISIBLE);
            }


            // data is final, so the listener reads the chapter bound at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hint blocks the tap only for chapters whose can_tree flag is false; with
                    // no hint, or with can_tree true, the click is forwarded.
                    if (!TextUtils.isEmpty(remind) && !data.isCan_tree()) {
                        ToastUtils.showText(BaseApplication.getContext(), remind, Toast.LENGTH_SHORT);
                    } else {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(view);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgBg, lockImage;
        private TextView titleText;
        private View backgroundView;
        private RelativeLayout rootLayout;

        public PersonViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.img_bg);
            titleText = itemView.findViewById(R.id.tv_title);
            backgroundView = itemView.findViewById(R.id.view_bg);
            lockImage = itemView.findViewById(R.id.img_lock);
            rootLayout = itemView.findViewById(R.id.rootView);
        }
    }

    public void setOnItemClickListener(PersonItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private PersonItemClickListener onItemClickListener;

    /**
     * Reports only the tapped view; the parent row's position comes from the enclosing
     * StoryListAdapter.
     */
    public interface PersonItemClickListener {
        void onItemClick(View view);
    }
}
