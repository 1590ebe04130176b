/*
 * Shows one conversation as message rows and picks a layout from the entry's role. getItemViewType
 * maps the role to 1, 2 or 3, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts by the holder's type and fills it in. The user-role avatar comes from
 * setUserHead rather than from the entries, and setting it rebinds every row. Only the last
 * message shows its lay_bottom view.
 */
package com.dalnora.pack.video.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.dalnora.pack.video.entry.ChatDetailEntry;

import java.util.List;
import java.util.Objects;

public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatDetailEntry> chatData;
    private Context mContext;
    /**
     * Avatar URL for every user-role row; null until setUserHead is called.
     */
    private String user_head;

    public ChatDetailAdapter(Context context, List<ChatDetailEntry> data) {
        this.mContext = context;
        this.chatData = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 gets the system layout; getItemViewType returns only 1, 2 or
        // 3.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_detail_me_item, parent, false);
            return new MyViewHolder(view);
        } else if(viewType == 2){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_detail_friend_item, parent, false);
            return new FriendViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_detail_system_item, parent, false);
            return new SystemViewHolder(view);
        }
    }

    /**
     * Example: role user gives 1, virtual gives 2 and system gives 3, while a null entry or any
     * other role, such as null or an empty string, falls back to 1 and is drawn with the user
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        ChatDetailEntry entry = chatData.get(position);
        if (null != entry) {
            if (Objects.equals(entry.getRole(), "user")) {
                return 1;
            } else if (Objects.equals(entry.getRole(), "virtual")) {
                return 2;
            } else if(Objects.equals(entry.getRole(), "system")){
                return 3;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatDetailEntry entry = chatData.get(position);
        if (null != entry) {
            // The holder's own type matches what getItemViewType returned for this position, so
            // each cast below fits the holder that onCreateViewHolder built.
            int type = holder.getItemViewType();
            if (type == 1) {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Taken from user_head, not from the entry, so all user rows share one image.
                ImageLoader.loadRoundImage(viewHolder.img_head, user_head, DensityUtils.dp2px(mContext, 4f),
                        R.drawable.normal_bg);
                viewHolder.tv_title.setText(entry.getContent());
                // A non-empty tag shows img_chat_black; visibility is set both ways so that
                // recycled rows do not keep it.
                if(TextUtils.isEmpty(entry.getTag())){
                    viewHolder.img_chat_black.setVisibility(View.GONE);
                }else{
                    viewHolder.img_chat_black.setVisibility(View.VISIBLE);
                }
                // Example: with 5 messages only position 4 shows lay_bottom; after a sixth is
                // appended, position 4 must be rebound as well or it keeps showing it.
                if(position == chatData.size()-1){
                    viewHolder.lay_bottom.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.lay_bottom.setVisibility(View.GONE);
                }

            } else if(type == 2){
                FriendViewHolder viewHolder = (FriendViewHolder) holder;
                ImageLoader.loadRoundImage(viewHolder.img_head, entry.getHead_url(), DensityUtils.dp2px(mContext, 4f),
                        R.drawable.normal_bg);
                viewHolder.tv_title.setText(entry.getContent());
                // The name view is hidden for a null or empty name rather than left blank.
                if(TextUtils.isEmpty(entry.getName())){
                    viewHolder.tv_name.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_name.setText(entry.getName());
                }
                if(position == chatData.size()-1){
                    viewHolder.lay_bottom.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.lay_bottom.setVisibility(View.GONE);
                }
            }else{
                // System rows have no avatar or name, only the text and the last-row lay_bottom
                // rule.
                SystemViewHolder viewHolder = (SystemViewHolder) holder;
                viewHolder.tv_title.setText(entry.getContent());

                if(position == chatData.size()-1){
                    viewHolder.lay_bottom.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.lay_bottom.setVisibility(View.GONE);
                }
            }
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_head;
        private TextView tv_title;
        private ImageView img_chat_black;
        private View lay_bottom;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            img_chat_black = itemView.findViewById(R.id.img_chat_black);
            lay_bottom = itemView.findViewById(R.id.lay_bottom);
        }
    }


    public class FriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_head;
        private TextView tv_title;
        private TextView tv_name;
        private View lay_bottom;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            lay_bottom = itemView.findViewById(R.id.lay_bottom);
        }
    }

    public class SystemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private View lay_bottom;

        public SystemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            lay_bottom = itemView.findViewById(R.id.lay_bottom);
        }
    }

    @Override
    public int getItemCount() {
        return chatData == null ? 0 : chatData.size();
    }

    /**
     * Rebinds every row because the avatar applies to all user messages at once.
     */
    public void setUserHead(String user_head) {
        this.user_head = user_head;
        notifyDataSetChanged();
    }
}
