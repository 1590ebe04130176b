/*
 * Shows a scripted chat: a list of conversations and, for the one picked, a transcript that is
 * replayed up to a start point, after which the user picks reply options and scripted replies
 * follow on a timer. setData hands the data to bindData, which resets state and wires the adapters
 * and click listeners. A list click runs loadChat, the start button runs showChooseOptions, an
 * option click runs chooseOption, and playNextRunnable then steps through records by matching ids
 * until a user turn or the last record. recordIndex, currentEntry, recordsList and inputEnabled
 * carry the position in the script between these steps, and favor counts gathered from played
 * records go to the next-click listener.
 */
package com.dalnora.pack.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.R;
import com.dalnora.pack.video.adapter.ChatAdapter;
import com.dalnora.pack.video.adapter.ChatChooseAdapter;
import com.dalnora.pack.video.adapter.ChatDetailAdapter;
import com.dalnora.pack.video.entry.ChatDetailEntry;
import com.dalnora.pack.video.entry.ChatEntry;
import com.dalnora.pack.video.entry.ChooseDataEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChatView extends RelativeLayout {


    /**
     * Kept for inflation, adapter construction and loading the scale animation.
     */
    private Context context;
    /**
     * Conversations shown in the list; bindData replaces it with a fresh list on every setData.
     */
    private List<ChatEntry.DataBean> dataList = new ArrayList<>();

    private RecyclerView chatListRecycler;
    private RecyclerView chatDetailRecycler;
    private RecyclerView chatChooseRecycler;
    private TextView titleText;
    private RelativeLayout startLayout;
    private ImageView backImage;
    private ImageView nextImage;
    private RelativeLayout nextLayout;

    private RelativeLayout bottomLayout;
    private TextView startText;

    private RelativeLayout detailLayout;

    private ChatAdapter chatAdapter;
    private ChatDetailAdapter detailAdapter;
    private ChatChooseAdapter chooseAdapter;
    /**
     * Its id holds the id of the next record to play. chooseOption sets it from the picked
     * option's next, and playNextRunnable advances it after each non-user record.
     */
    private ChatDetailEntry currentEntry;

    private List<ChatDetailEntry> detailEntries = new ArrayList<>();
    private List<ChooseDataEntry> chooseEntries = new ArrayList<>();
    /**
     * Gates the start button and option clicks. It is cleared while scripted replies play and when
     * a conversation ends.
     */
    private boolean inputEnabled = true;
    private OnNextClickListener nextClickListener;
    /**
     * Bound to the main looper, so the queued playback steps run on the UI thread and may touch
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Records of the open conversation, set by loadChat and read by every playback step.
     */
    private List<ChatEntry.DataBean.RecordsBean> recordsList = new ArrayList<>();


    /**
     * Head image of the first record whose role is user, attached to each entry the player picks.
     */
    private String userHeadUrl;
    /**
     * Index into dataList of the open conversation, -1 when none is open; finishChat indexes with
     * it.
     */
    private int selectedPosition = -1;
    /**
     * Position in recordsList of the current step, -1 before a conversation is loaded.
     */
    private int recordIndex = -1;
    private View bgView1;
    private View bgView2;

    /**
     * Sums favor counts by name over every played record. Only bindData clears it, so it spans all
     * conversations of one setData call.
     */
    private Map<String, Integer> favorCounts = new HashMap<>();

    public ChatView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * A null list leaves the view with an empty conversation list.
     */
    public void setData(List<ChatEntry.DataBean> dataBeanList) {
        bindData(dataBeanList);
    }


    /**
     * Inflates with attachToRoot false and then adds the inflated layout as a child, looking up
     * each child view once for later use.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View bottomView = inflater.inflate(R.layout.chat_view, this, false);
        chatListRecycler = bottomView.findViewById(R.id.chat_list_recycler);
        chatDetailRecycler = bottomView.findViewById(R.id.chat_detail_recycler);
        chatChooseRecycler = bottomView.findViewById(R.id.chat_choose_recycler);
        titleText = bottomView.findViewById(R.id.tv_title);
        startLayout = bottomView.findViewById(R.id.lay_start);
        backImage = bottomView.findViewById(R.id.img_back);
        nextImage = bottomView.findViewById(R.id.img_next);
        nextLayout = bottomView.findViewById(R.id.lay_next);
        bottomLayout = bottomView.findViewById(R.id.layout_bottom);
        startText = bottomView.findViewById(R.id.tv_start);
        detailLayout = bottomView.findViewById(R.id.lay_detail);
        bgView1 = bottomView.findViewById(R.id.view_bg1);
        bgView2 = bottomView.findViewById(R.id.view_bg2);

        addView(bottomView);

    }

    /**
     * This resets all per-conversation state and drops pending playback steps. dataList takes a
     * copy of the caller's list, and the adapters are rebuilt over the fresh lists.
     */
    private void bindData(List<ChatEntry.DataBean> dataBeanList) {
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        dataList = new ArrayList<>();
        if (dataBeanList != null) {
            dataList.addAll(dataBeanList);
        }
        // Cancels any queued playNextRunnable so a step from the previous data cannot run against
        // the cleared lists.
        handler.removeCallbacksAndMessages(null);
        if (!favorCounts.isEmpty()) {
            favorCounts.clear();
        }

        if (!chooseEntries.isEmpty()) {
            chooseEntries.clear();
        }
        if (!detailEntries.isEmpty()) {
            detailEntries.clear();
        }

        if (!recordsList.isEmpty()) {
            recordsList.clear();
        }
        selectedPosition = -1;
        recordIndex = -1;
        inputEnabled = true;
        chatListRecycler.setVisibility(VISIBLE);
        detailLayout.setVisibility(GONE);
        // 设置聊天列表
        chatListRecycler.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter(context, dataList);
        // Opening a conversation: shows the input area, hides the next arrow, replays the
        // transcript and starts pulsing the start text.
        chatAdapter.setOnItemClickListener((view, position) -> {
            ChatEntry.DataBean dataBean = dataList.get(position);
            titleText.setText(dataBean.getName());
            selectedPosition = position;
            bottomLayout.setVisibility(VISIBLE);
            bgView2.setVisibility(VISIBLE);
            nextLayout.setVisibility(GONE);
            // 加载聊天详情
            loadChat(position);
            animateStartText();
        });
        chatListRecycler.setAdapter(chatAdapter);

        // 设置聊天详情
        chatDetailRecycler.setLayoutManager(new LinearLayoutManager(context));
        detailAdapter = new ChatDetailAdapter(context, detailEntries);
        chatDetailRecycler.setAdapter(detailAdapter);


        // 设置选项列表
        chatChooseRecycler.setLayoutManager(new LinearLayoutManager(context));
        chooseAdapter = new ChatChooseAdapter(context, chooseEntries);
        // Highlights the tapped option and plays it; taps are ignored while a reply is still being
        // played.
        chooseAdapter.setOnItemClickListener((view, position) -> {
            if (inputEnabled) {
                view.setBackgroundResource(R.drawable.chat_choose_high);
                chooseOption(position);
            }
        });
        chatChooseRecycler.setAdapter(chooseAdapter);

        // The start button swaps itself for the option list, built from the record at recordIndex.
        startLayout.setOnClickListener(view -> {
            if (!inputEnabled) return;
            startLayout.setVisibility(GONE);
            chatChooseRecycler.setVisibility(VISIBLE);
            bgView1.setVisibility(VISIBLE);
            stopStartAnimation();
            showChooseOptions();
        });

        // Returns to the list and resets the script position. The next arrow appears only when no
        // conversation has an unread_count above zero; loadChat zeroes the one it opens.
        backImage.setOnClickListener(view -> {
            backImage.setVisibility(INVISIBLE);
            chatListRecycler.setVisibility(VISIBLE);
            detailLayout.setVisibility(GONE);
            titleText.setText("聊天");
            inputEnabled = true;
            recordIndex = -1;
            selectedPosition = -1;
            boolean hasUnreadMessages = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getUnread_count() > 0) {
                    hasUnreadMessages = true;
                    break;
                }
            }
            if (!hasUnreadMessages) {
                startNextAnimation();
            }
        });

        // Passes the accumulated favorCounts map itself, not a copy, to the listener.
        nextImage.setOnClickListener(view -> {
            if (nextClickListener != null) {
                nextClickListener.onNextClick(favorCounts);
            }
        });
        postInvalidate();
    }

    /**
     * Slides the arrow in from one of its own widths to the right over 600 ms, repeating until the
     * animation is cleared.
     */
    private void startNextAnimation() {
        nextLayout.setVisibility(VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(600);
        anim.setRepeatCount(Animation.INFINITE);
        nextImage.startAnimation(anim);
    }


    /**
     * Marks the open conversation read and swaps the input area for the back button;
     * selectedPosition must index dataList here.
     */
    private void finishChat() {
        dataList.get(selectedPosition).setUnread_count(0);
        bottomLayout.setVisibility(GONE);
        bgView2.setVisibility(GONE);
        chatAdapter.notifyDataSetChanged();
        backImage.setVisibility(VISIBLE);
    }

    /**
     * Each content item of the record at recordIndex becomes one option whose next names the
     * record it leads to. Nothing changes when recordIndex is past the end.
     */
    private void showChooseOptions() {
        if (recordIndex < recordsList.size()) {
            ChatEntry.DataBean.RecordsBean record = recordsList.get(recordIndex);
            if (record != null) {
                List<ChatEntry.DataBean.RecordsBean.ContentBean> contents = record.getContent();
                chooseEntries.clear();
                if (contents != null) {
                    LogUtils.d("chat_view", contents.size() + "  ");
                    for (int i = 0; i < contents.size(); i++) {
                        ChooseDataEntry chooseEntry = new ChooseDataEntry();
                        chooseEntry.setNext(contents.get(i).getNext());
                        chooseEntry.setText(contents.get(i).getText());
                        chooseEntry.setTime_str(contents.get(i).getTime_str());
                        chooseEntries.add(chooseEntry);
                    }
                }
                // Options are enabled and the list redrawn even when the record has no content,
                // which leaves the list empty.
                chooseAdapter.setCanStart(true);
                chooseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands the turn back to the user: the option list closes, input is re-enabled and the start
     * text pulses again.
     */
    private void hideChooseOptions() {
        chatChooseRecycler.setVisibility(GONE);
        bgView1.setVisibility(GONE);
        startText.setVisibility(VISIBLE);
        inputEnabled = true;
        animateStartText();
    }

    private void animateStartText() {
        startText.clearAnimation();
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.scale);
        startText.startAnimation(scaleAnimation);
    }

    private void stopStartAnimation() {
        startText.clearAnimation();
    }

    /**
     * Input is disabled first so a second tap cannot add another choice before the reply is
     * played.
     */
    private void chooseOption(int position) {
        inputEnabled = false;
        ChooseDataEntry chooseEntry = chooseEntries.get(position);

        currentEntry = new ChatDetailEntry();
        currentEntry.setContent(chooseEntry.getText());
        currentEntry.setId(chooseEntry.getNext());
        currentEntry.setTime_str(chooseEntry.getTime_str());
        // The chosen option is shown as the user's message, with the head image found in loadChat.
        currentEntry.setHead_url(userHeadUrl);
        detailEntries.add(currentEntry);
        detailAdapter.notifyDataSetChanged();

        chatDetailRecycler.scrollToPosition(detailAdapter.getItemCount() - 1);
        chatChooseRecycler.setVisibility(GONE);
        bgView1.setVisibility(GONE);
        startLayout.setVisibility(VISIBLE);


        // Default delay is 10 ms. If the next record is virtual, the delay is Math.random() × 600
        // + 800, so 800 to 1400 ms; for example 0.5 gives 1100 ms.
        long delay = 10;
        for (int i = 0; i < recordsList.size() && currentEntry != null; i++) {
            ChatEntry.DataBean.RecordsBean record = recordsList.get(i);
            // recordIndex ends at the matching record, or at the last index when no id matches.
            recordIndex = i;
            if (currentEntry.getId() == record.getId()) {
                if (Objects.equals(record.getRole(), "virtual")) {
                    delay = (long) (Math.random() * 600.0 + 800.0);

                }
                break;
            }
        }
        LogUtils.d("chatview", delay + " ");
        handler.postDelayed(playNextRunnable, delay);
    }


    private Runnable playNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Searches forward from recordIndex for the record whose id equals currentEntry's id
            // and appends its first content as a message.
            for (int s = recordIndex; s < recordsList.size() && currentEntry != null; s++) {
                ChatEntry.DataBean.RecordsBean record = recordsList.get(s);
                if (currentEntry.getId() == record.getId()) {
                    ChatDetailEntry entry = new ChatDetailEntry();
                    entry.setContent(record.getContent().get(0).getText());
                    entry.setHead_url(record.getHead_img());
                    entry.setRole(record.getRole());
                    entry.setName(record.getName());
                    entry.setTag(record.getTag());

                    detailEntries.add(entry);
                    detailAdapter.notifyDataSetChanged();
                    chatDetailRecycler.scrollToPosition(detailAdapter.getItemCount() - 1);

                    // User records keep the id, so the scan below lands on this same record and
                    // its content becomes the next option list.
                    if (!Objects.equals(record.getRole(), "user")) {
                        currentEntry.setId(record.getContent().get(0).getNext());
                    }

                    // Adds each favor count to the running total for its name; for example "x" at
                    // 2 plus a count of 3 becomes 5, and a new name starts at its own count.
                    if (record.getFavor_info_new() != null && record.getFavor_info_new().size() > 0) {
                        for (int i = 0; i < record.getFavor_info_new().size(); i++) {
                            ChatEntry.DataBean.RecordsBean.FavorInfoNewBean favorInfoNewBean = record.getFavor_info_new().get(i);
                            if (favorCounts != null)
                                if (favorCounts.size() > 0 && favorCounts.containsKey(favorInfoNewBean.getName()) &&
                                        favorCounts.get(favorInfoNewBean.getName()) != null) {
                                    int curCount = favorCounts.get(favorInfoNewBean.getName());
                                    curCount += favorInfoNewBean.getCount();
                                    favorCounts.put(favorInfoNewBean.getName(), curCount);
                                } else {
                                    favorCounts.put(favorInfoNewBean.getName(), favorInfoNewBean.getCount());
                                }
                        }
                    }
                    break;

                }
            }

            // Uses the recordIndex left by the previous scan; reaching the last record appends the
            // end marker and closes the conversation.
            if (recordIndex == recordsList.size() - 1) {
                ChatDetailEntry entry = new ChatDetailEntry();
                entry.setContent("对话结束");
                entry.setRole("system");
                detailEntries.add(entry);
                detailAdapter.notifyDataSetChanged();
                chatDetailRecycler.scrollToPosition(detailAdapter.getItemCount() - 1);
                inputEnabled = false;
                finishChat();
            }

            // 播放下一步
            for (int i = 0; i < recordsList.size() && currentEntry != null; i++) {
                ChatEntry.DataBean.RecordsBean record = recordsList.get(i);
                recordIndex = i;
                if (currentEntry.getId() == record.getId()) {
                    LogUtils.d("chatview", record.getRole() + " ");
                    if (Objects.equals(record.getRole(), "virtual")) {
                        inputEnabled = false;
                        stopStartAnimation();
                        long delay = (long) (Math.random() * 600.0 + 800.0);
                        handler.postDelayed(playNextRunnable, delay);
                    } else if (Objects.equals(record.getRole(), "system")) {
                        inputEnabled = false;
                        stopStartAnimation();
                        handler.postDelayed(playNextRunnable, 10);
                    } else {
                        hideChooseOptions();
                    }
                    break;
                }

            }
        }
    };


    /**
     * Replays the selected conversation's records into the transcript until the first one flagged
     * as start, then positions recordIndex on that record.
     */
    private void loadChat(int position) {
        if (!detailEntries.isEmpty()) {
            detailEntries.clear();
        }
        chatListRecycler.setVisibility(INVISIBLE);
        dataList.get(position).setUnread_count(0);
        detailLayout.setVisibility(VISIBLE);

        // A copy of the conversation's records; the records themselves are shared, so later
        // start-flag changes act on that data directly.
        recordsList = new ArrayList<>(dataList.get(position).getRecords());
        LogUtils.d("chat_view", recordsList.size() + " chatDetailOriginalData");
        // Only the first user record's head image is used, for the detail adapter and for the
        // player's picks.
        for (ChatEntry.DataBean.RecordsBean bean : recordsList) {
            if (Objects.equals(bean.getRole(), "user")) {
                userHeadUrl = bean.getHead_img();
                LogUtils.d("chat_view", userHeadUrl);
                detailAdapter.setUserHead(userHeadUrl);
                break;
            }
        }
        // Example: with 5 records and the start flag on index 2, records 0 and 1 are appended,
        // recordIndex becomes 1 and the flag on record 2 is cleared. Because the record objects
        // are shared, a later loadChat of the same conversation does not stop there.
        int i = 0;
        for (; i < recordsList.size(); i++) {
            ChatEntry.DataBean.RecordsBean record = recordsList.get(i);
            if (record.getStart()) {
                record.setStart(false);
                break;
            }

            recordIndex = i;
            ChatDetailEntry entry = new ChatDetailEntry();
            entry.setContent(record.getContent().get(0).getText());
            entry.setHead_url(record.getHead_img());
            entry.setRole(record.getRole());
            entry.setName(record.getName());
            entry.setTag(record.getTag());


            detailEntries.add(entry);
        }
        LogUtils.d("chat_view", detailEntries.size() + " " + recordIndex);
        i++;
        if (i < recordsList.size()) {
            ChatEntry.DataBean.RecordsBean record = recordsList.get(i);
            for (int j = 0; j < record.getContent().size(); j++) {
                ChatEntry.DataBean.RecordsBean.ContentBean contentBean = record.getContent().get(j);
                ChatDetailEntry entry = new ChatDetailEntry();
                entry.setContent(contentBean.getText());
                entry.setId(contentBean.getNext());
                entry.setTime_str(contentBean.getTime_str());


            }
        }

        // Continuing the example, recordIndex moves from 1 to 2, the start record whose contents
        // the start button offers. With no flagged record every record is replayed, recordIndex
        // reaches the last index and the conversation ends at once; an empty record list also
        // takes this branch, since -1 equals size − 1.
        if (recordIndex == recordsList.size() - 1) {
            ChatDetailEntry entry = new ChatDetailEntry();
            entry.setContent("对话结束");
            entry.setRole("system");
            detailEntries.add(entry);
            detailAdapter.notifyDataSetChanged();
            chatDetailRecycler.scrollToPosition(detailAdapter.getItemCount() - 1);
            inputEnabled = false;
            finishChat();
        } else {
            recordIndex++;
        }
        // One refresh covers all entries appended by the replay loop.
        detailAdapter.notifyDataSetChanged();

    }


    /**
     * Receives favorCounts when the next arrow is tapped; with no listener the tap does nothing.
     */
    public void setOnNextClickListener(OnNextClickListener listener) {
        this.nextClickListener = listener;
    }

    public interface OnNextClickListener {
        void onNextClick(Map<String, Integer> favorInfo);
    }

    /**
     * Drops queued playback steps, so playNextRunnable stops rescheduling itself; the view and its
     * data are left as they are.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
