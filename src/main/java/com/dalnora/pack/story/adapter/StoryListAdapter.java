/*
 * Binds each top-level chapter row: title, cover, progress and tip, styled by the lock_status and
 * looked flags. A row that carries child chapters also gets a three-column nested grid. The list
 * is the activity's own datas list, so the activity refills it and calls notifyDataSetChanged. The
 * hint set by addHint is shown on every row when non-empty and is also handed to each nested
 * adapter. Clicks on the row, on the nested grid or on a nested item all report the row's position
 * through the single ItemClickListener.
 */
package com.dalnora.pack.story.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.ToastUtils;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.story.entry.StoryListEntry;

import java.util.List;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.ItemViewHolder> {

    private List<StoryListEntry.DataBean.ChapterInfoListBean> dataBeans;
    private Context mContext;

    /**
     * Overwritten on each bind of a row with children, so it refers only to the most recently
     * bound nested adapter.
     */
    private StoryPersonAdapter adapter;

    /**
     * Starts empty, which hides the hint text on every row until addHint sets a non-empty value.
     */
    private String remind = "";

    /**
     * Takes effect only on the next bind, so callers follow it with a notify call, as updateUI
     * does.
     */
    public void addHint(String hint) {
        remind = hint;
    }

    public StoryListAdapter(List<StoryListEntry.DataBean.ChapterInfoListBean> dataBeans, Context mContext) {
        this.dataBeans = dataBeans;
        this.mContext = mContext;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.story_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // position is captured as final by the click listeners below and is reported as the index
        // into the activity's list.
        StoryListEntry.DataBean.ChapterInfoListBean data = dataBeans.get(position);
        if (data != null) {
            holder.titleText.setText(data.getName() + " | " + data.getDesc());
            ImageLoader.loadRoundImage(holder.imgBg, data.getImg(), DensityUtils.dp2px(mContext, 16), 0);
            holder.progressText.setText(data.getPercent() + "%");
            holder.progressBar.setProgress(data.getPercent());
            holder.payHintText.setText(data.getTip());
            holder.hintText.setText(remind);

            // There are three styles. lock_status false shows the pay icon in blue without
            // progress. lock_status true with looked shows purple text with progress. lock_status
            // true without looked shows the lock icon in blue without progress. Visibility is set
            // explicitly in each case because recycled holders keep values from their previous
            // row.
            if (data.getLock_status()) {
                holder.imgNoPay.setVisibility(View.GONE);
                holder.titleText.setTextColor(Color.rgb(96, 62, 138));
                holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint);
                holder.progressLayout.setVisibility(View.VISIBLE);
                if (data.getLooked()) {
                    holder.imgLock.setVisibility(View.GONE);
                    holder.titleText.setTextColor(Color.rgb(96, 62, 138));
                    holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.imgLock.setVisibility(View.VISIBLE);
                    holder.titleText.setTextColor(Color.rgb(77, 106, 151));
                    holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint_blue);
                    holder.progressLayout.setVisibility(View.GONE);
                }
            } else {
                holder.imgNoPay.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.rgb(77, 106, 151));
                holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint_blue);
                holder.progressLayout.setVisibility(View.GONE);
                holder.imgLock.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
            }


            // A row with child chapters replaces the background chosen above with a
            // story_item_hint1 variant and shows the grid; any other row hides the grid area.
            if (data.getChapter_info_list() != null && data.getChapter_info_list().size() > 0) {
                if (data.getLooked()) {
                    holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint1);
                } else {
                    holder.backgroundView.setBackgroundResource(R.drawable.story_item_hint1_blue);
                }

                holder.personLayout.setVisibility(View.VISIBLE);
                holder.hintText.setText(remind);
                // A new layout manager and adapter are created on every bind, so the grid shows
                // only this row's children even in a recycled holder.
                GridLayoutManager manage = new GridLayoutManager(mContext, 3);
                holder.recyclerView.setLayoutManager(manage);
                adapter = new StoryPersonAdapter(data.getChapter_info_list(), mContext, remind);
                // Nested item clicks carry no position of their own; the parent row's position is
                // forwarded, so the activity handles them as a click on this row.
                adapter.setOnItemClickListener(new StoryPersonAdapter.PersonItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
                holder.recyclerView.setAdapter(adapter);
            } else {
                holder.personLayout.setVisibility(View.GONE);
            }

            // Hint visibility is set after both branches so it applies to rows with and without
            // children.
            if (TextUtils.isEmpty(remind)) {
                holder.hintText.setVisibility(View.GONE);
            } else {
                holder.hintText.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            // When a hint is present, tapping the grid itself shows the hint as a toast instead of
            // reporting a click.
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(remind)) {
                        ToastUtils.showText(BaseApplication.getContext(), remind, Toast.LENGTH_SHORT);
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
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

    /**
     * Looks up the row's child views once per inflated layout, so binding does no repeated
     * findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View backgroundView;
        private RelativeLayout personLayout;
        private LinearLayout progressLayout;
        private ImageView imgBg, imgNoPay, imgLock;
        private TextView titleText, hintText, payHintText, progressText;
        private ProgressBar progressBar;
        private RecyclerView recyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.img_bg);
            imgNoPay = itemView.findViewById(R.id.img_no_pay);
            imgLock = itemView.findViewById(R.id.img_lock);
            titleText = itemView.findViewById(R.id.tv_title);
            payHintText = itemView.findViewById(R.id.tv_pay_hint);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressLayout = itemView.findViewById(R.id.lay_progress);
            progressBar = itemView.findViewById(R.id.progress);
            backgroundView = itemView.findViewById(R.id.view_bg);
            personLayout = itemView.findViewById(R.id.lay_person);
            hintText = itemView.findViewById(R.id.tv_hint);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    /**
     * Implemented by the activity; position indexes its top-level row list.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
