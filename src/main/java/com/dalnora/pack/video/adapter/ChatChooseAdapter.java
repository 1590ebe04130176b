/*
 * Lists reply choices as tappable text rows. A tap highlights its row only while the shared
 * canStart flag is true and then clears the flag, so later taps do not highlight until
 * setCanStart(true). Every tap, highlighted or not, calls the listener with the title view and
 * position 300 ms later.
 */
package com.dalnora.pack.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.R;
import com.dalnora.pack.video.entry.ChooseDataEntry;

import java.util.List;

public class ChatChooseAdapter extends RecyclerView.Adapter<ChatChooseAdapter.ViewHolder> {

    private List<ChooseDataEntry> chatData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by all rows: once any row is tapped it becomes false, so only the first tap
     * highlights.
     */
    private boolean canStart = true;

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public ChatChooseAdapter(Context context, List<ChooseDataEntry> data) {
        this.mContext = context;
        this.chatData = data;
    }

    @NonNull
    @Override
    public ChatChooseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_choose_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_title.setText(chatData.get(position).getText());
        // Every bind resets the background, so a recycled row loses an earlier highlight.
        holder.tv_title.setBackgroundResource(R.drawable.chat_choose_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(canStart){
                    canStart = false;
                    holder.tv_title.setBackgroundResource(R.drawable.chat_choose_high);
                }
                // Only the highlight depends on canStart; the delayed listener call happens on
                // every tap.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onItemClickListener != null) {
                            // position is the value captured at bind time, not read again when the
                            // delayed call runs.
                            onItemClickListener.onItemClick(holder.tv_title, position);
                        }
                    }
                }, 300);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public int getItemCount() {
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
