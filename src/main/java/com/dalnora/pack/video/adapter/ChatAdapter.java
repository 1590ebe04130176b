/*
 * Shows a list of chat conversations, one row per ChatEntry.DataBean with avatar, name, preview
 * text and time. Rows with unread messages show the count badge with the short content and time,
 * and read rows hide the badge and show the complete content and time. Clicks go to an optional
 * listener along with the row's position.
 */
package com.dalnora.pack.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.dalnora.pack.R;
import com.dalnora.pack.video.entry.ChatEntry;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show up after a notify call.
     */
    private List<ChatEntry.DataBean> chatData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ChatAdapter(Context context, List<ChatEntry.DataBean> data) {
        this.mContext = context;
        this.chatData = data;
    }

    @NonNull
    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatEntry.DataBean data = chatData.get(position);
        // A null entry is skipped, so the row keeps whatever it last displayed.
        if (null != data) {
            ImageLoader.loadRoundImage(holder.img_head, data.getImg(), DensityUtils.dp2px(mContext, 4f),
                    R.drawable.normal_bg);
            holder.tv_name.setText(data.getName());
            // Each branch sets the badge, text and time, so a recycled row never keeps the other
            // state's values. Example: unread_count 3 shows badge 3 with getContent, while 0 hides
            // the badge and shows getComplete_content.
            if (data.getUnread_count() > 0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText(data.getUnread_count() + "");
                holder.tv_desc.setText(data.getContent());
                holder.tv_time.setText(data.getTime_str());
            } else {
                holder.tv_count.setVisibility(View.GONE);
                holder.tv_desc.setText(data.getComplete_content());
                holder.tv_time.setText(data.getComplete_time_str());
            }

            // The listener is read at click time, so setting it after binding still works; the
            // position passed is the one captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_head;
        private TextView tv_name;
        private TextView tv_desc;
        private TextView tv_time;
        private TextView tv_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return chatData == null ? 0 : chatData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * item的点击事件
         */
        void onItemClick(View v, int position);

    }
}
