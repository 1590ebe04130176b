/*
 * Plays an interactive branching video chapter in six stacked player slots and lets the viewer
 * choose which branch plays next. loadData posts the detail request for a clip. refreshUI shows
 * the chosen slot full screen and writes the next branches into the other slots of
 * playListEntries. onPlay then preloads those slots so a choice can start at once. A 300 ms poll
 * in videoTimerChange raises the interaction at its set time: buttons, a chat view, or a countdown
 * that picks a hidden branch. It also raises timed favor animations, and when a clip ends,
 * updateUrl moves on, plays music while a choice waits, or opens the settlement screen chosen by
 * endType.
 */
package com.dalnora.pack.video;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.DensityUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.message.MessageVideoEvent;
import com.dalnora.pack.preload.VideoPreloader;
import com.dalnora.pack.settle.SettleAchievementActivity;
import com.dalnora.pack.settle.SettleActivity;
import com.dalnora.pack.settle.SettleSixActivity;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.video.entry.ChatEntry;
import com.dalnora.pack.video.entry.VideoEntry;
import com.dalnora.pack.video.entry.VideoPlayListEntry;
import com.dalnora.pack.video.player.MusicPlayer;
import com.dalnora.pack.video.player.MyVideoPlayer;
import com.dalnora.pack.video.player.PlayerController;
import com.dalnora.pack.video.view.ChatView;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.tracker.report.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StatusListener so all six players report to the same callbacks below. Each callback
 * first checks whether the reporting player is the one in slot current_pos.
 */
public class VideoActivity extends AppBaseActivity implements View.OnClickListener, MyVideoPlayer.StatusListener {

    private static final String TAG = "VideoActivityTag";
    /**
     * Slot n is video_layout(n+1), and initView gives it the tag n+1.
     */
    private MyVideoPlayer video_layout1;
    private MyVideoPlayer video_layout2;
    private MyVideoPlayer video_layout3;
    private MyVideoPlayer video_layout4;
    private MyVideoPlayer video_layout5;
    private MyVideoPlayer video_layout6;
    /**
     * Index 0 to 5 of the slot on screen. It indexes videoPlayers, playListEntries and
     * getChooseVideoPlayer alike, so all three must keep the same order.
     */
    private int current_pos = 0;
    private ProgressBar loading;
    /**
     * Countdown bar for a hidden branch. onResume and showHiddenView read its visibility to tell
     * whether a countdown is still pending.
     */
    private ProgressBar progress;
    private LinearLayout lay_btn;
    private RelativeLayout lay_btn2;
    private ImageView img_seek;
    private ImageView img_back;
    private ImageView img_control;
    /**
     * Interaction type of the current clip. "0" has no interaction, "1" uses choice buttons in
     * lay_btn, "2" uses the chat view, and "3" uses positioned buttons in lay_btn2.
     */
    private String video_type;


    private MusicPlayer musicPlayer;
    /**
     * Set only when onPause stopped music that was playing, so onResume restarts the music it
     * paused and nothing else.
     */
    private boolean music_pause;

    /**
     * Chat records for type "2". They are replaced only by a response with code 1.
     */
    private List<ChatEntry.DataBean> chatData = new ArrayList<>();
    /**
     * Timed animations of the current clip. showFavorView removes each entry as it fires, so each
     * plays once.
     */
    private List<VideoEntry.DisplayFavorListBean> favor_list = new ArrayList<>();
    private LottieAnimationView favorLottie;
    private RelativeLayout lay_main;
    private ChatView chat_view;
    private RelativeLayout lay_chat;

    /**
     * One entry per slot, created in initView. refreshUI clears them and writes branch data into
     * every slot except current_pos; an empty video_id marks a slot with no branch.
     */
    private final List<VideoPlayListEntry> playListEntries = new ArrayList<>();

    /**
     * Background music for the clip. For type "2" it comes from phone_music, otherwise from music.
     */
    private String current_mp3_url = "";
    private RelativeLayout lay_net_error;
    /**
     * Whether the overlay controls are shown; view_click toggles on it.
     */
    private boolean show_control_btn = false;
    /**
     * Playback position in ms at which the interaction appears. It is -1 when the clip has no
     * start time, which makes updateView fire on its first poll.
     */
    private long show_btn_timer = 0;
    /**
     * Read by updateUrl to hold back background music. loadData resets it to false.
     */
    private boolean isChoose = false;
    /**
     * The running branch countdown. onPause cancels it but keeps the reference so onResume can go
     * on; only onFinish sets it to null.
     */
    private CountDownTimer cdt;
    /** The hidden branch whose countdown cdt runs, so onResume can go on with it. */
    private VideoPlayListEntry hiddenEntry;
    /**
     * Slot that the countdown in cdt loads when it runs out.
     */
    private int hiddenIndex;
    /**
     * skit_id, chapter_id and gather_id come from the intent and are then overwritten by each
     * detail response. They go into every request.
     */
    private int skit_id;
    private int chapter_id;
    private String gather_id;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final List<MyVideoPlayer> videoPlayers = new ArrayList<>();
    /**
     * Server flag for a clip already seen. Only then does showControlView offer the skip button.
     */
    private boolean isLooked = false;
    /**
     * Limits each clip to one interaction; loadData resets it.
     */
    private boolean isShow = false;
    /**
     * Action after a clip with no choice: "zj", "cj" or "end" picks a settlement screen in
     * goSettle, and empty goes on to the next branch.
     */
    private String endType = "";
    /**
     * Stays false while the type "1" buttons slide in, so taps during the entry animation are
     * ignored.
     */
    private boolean choose_anim_finish = false;
    /**
     * Intent flag sent once with reportVideo, then cleared.
     */
    private boolean from_tree;
    /**
     * Target position of the last skip. seekRunnable waits until playback passes it.
     */
    private long seek_timer = 0;
    /**
     * Pause the viewer chose with img_control. onResume does not undo it, and releaseControlView
     * clears it for each new clip.
     */
    private boolean isClickPause = false;
    /**
     * Polls of seekRunnable since the last loadData. Above 200, about ten seconds at 50 ms each,
     * the seek counts as failed.
     */
    private int loadCount = 0;
    /**
     * Stream URL of the current clip. onError reuses it to reload the current slot.
     */
    private String current_url;
    /**
     * video_name and video_count come from the last detail response and go into the tracking
     * events.
     */
    private String video_name;
    private String video_count;

    /**
     * Chapter passed to SettleSixActivity when endType is "end", in place of chapter_id.
     */
    private int six_chapter_id;
    private String cj_img;
    private String cj_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_activity);
        EventBus.getDefault().register(this);
        // -1 marks a missing id. A missing gather_id stays null, which loadData leaves out of the
        // request.
        skit_id = getIntent().getIntExtra("skit_id", -1);
        chapter_id = getIntent().getIntExtra("chapter_id", -1);
        gather_id = getIntent().getStringExtra("gather_id");
        from_tree = getIntent().getBooleanExtra("from_tree", false);
        initView();
        // First load shows the spinner and starts in slot 0.
        loadData(true, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pause caused by onPause is undone here. A pause chosen by the viewer survives a
        // trip to the background.
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (!isClickPause) {
                playChooseVideo.resume();
            }

        }
        if (musicPlayer != null) {
            if (music_pause) {
                music_pause = false;
                musicPlayer.play();
            }
        }
        // The branch countdown onPause stopped goes on, unless a choice or its end hid its bar.
        if (cdt != null && progress.getVisibility() == View.VISIBLE) {
            showHiddenView(hiddenEntry, hiddenIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyVideoPlayer videoPlayer = getChooseVideoPlayer(current_pos);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                music_pause = true;
                musicPlayer.pause();
            }
        }
        // The reference stays set so onResume can start the countdown again from the bar's
        // progress.
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Fetches the detail of a clip and switches to it. showLoading true means a fresh start in
     * slot 0 with the spinner. False means the viewer moved to branch slot index, whose preloaded
     * player refreshUI reuses.
     */
    private void loadData(boolean showLoading, int index) {
        loadCount = 0;
        LogUtils.d("loadData", showLoading + "  " + index);
        // With no network nothing is reset, and a tap on the error layer repeats this same call.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetWorkError(showLoading, index);
            return;
        }
        // Per-clip state is cleared before the request so the new clip can raise its own
        // interaction and end action.
        hideNetWorkError();
        hideControlView();
        releaseControlView();
        isShow = false;
        isLooked = false;
        isChoose = false;
        endType = "";
        // current_pos moves before the response arrives, so player callbacks from then on treat
        // slot index as current.
        current_pos = index;
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
        }
        // A branch switch reports the clip just finished, using the name and count from the
        // previous refreshUI, and takes the new gather_id from the chosen slot. A fresh start
        // keeps gather_id from the intent.
        if (!showLoading) {
            Map<String, String> map = new HashMap<>();
            map.put("video_id", String.valueOf(skit_id));
            map.put("video_name", video_name);
            map.put("video_count", video_count);
            AppTracker.reportEvent("b_video_finish", map);
            gather_id = playListEntries.get(index).getVideo_id();
        } else {
            loading.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        // An empty, null or "-1" gather_id is left out, and then only skit_id is sent.
        if (!TextUtils.isEmpty(gather_id)) {
            if (!Objects.equals(gather_id, "-1")) {
                params.put("gather_id", String.valueOf(gather_id));
            }
        }
        String requestBody;
        // The body is the JSON of params, encrypted when ConfigManager.isEncrypt is set, and it is
        // sent as the business_data field. Every request in this class builds its body the same
        // way.
        if (ConfigManager.isEncrypt) {
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("https://api.video.example/video/detail")
                .params("business_data", requestBody).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseDetail((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed request shows the error layer, which retries with the same arguments.
                showNetWorkError(showLoading, index);
            }

            // Only code 1 is acted on. Any other code, or JSON that fails to parse, leaves the
            // screen as it was.
            public void parseDetail(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        VideoEntry video = new Gson().fromJson(data.toString(), VideoEntry.class);
                        refreshUI(video, showLoading);
                        // Chat records for type "2" are fetched now so they are ready by the
                        // interaction time. false keeps the chat hidden for now.
                        if (Objects.equals(video.getInteraction_type(), "2")) {
                            loadChatData(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, e.getMessage());
                }
            }
        });
    }

    private void showNetWorkError(boolean showLoading, int index) {
        lay_net_error.setVisibility(View.VISIBLE);
        LogUtils.d("loadData1", showLoading + "  " + index);
        // The retry releases all six players first, so refreshUI sets each one up again with the
        // same arguments.
        lay_net_error.setOnClickListener(v -> {
            LogUtils.d("loadData2", showLoading + "  " + index);
            for (MyVideoPlayer videoPlayer : videoPlayers) {
                videoPlayer.release();
            }
            loadData(showLoading, index);
        });
    }

    private void hideNetWorkError() {
        lay_net_error.setVisibility(View.GONE);
        lay_net_error.setOnClickListener(null);
    }

    /**
     * showInteraction true comes from showInteractionView when no records were loaded, and the
     * chat opens once they arrive. That path calls back with false, so an empty result opens the
     * chat anyway instead of fetching again.
     */
    private void loadChatData(boolean showInteraction) {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        if (!TextUtils.isEmpty(gather_id)) {
            if (!Objects.equals(gather_id, "-1")) {
                params.put("gather_id", String.valueOf(gather_id));
            }
        }
        String requestBody;
        if (ConfigManager.isEncrypt) {
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("https://api.video.example/video/chat_records")
                .params("business_data", requestBody).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseChatData((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void parseChatData(String response) {
                super.onSuccess(response);
                ChatEntry chat = new Gson().fromJson(response, ChatEntry.class);
                // Records are kept only on code 1; other codes keep the older list.
                if (chat.getCode() == 1) {
                    chatData = chat.getData();
                    if (showInteraction) {
                        showInteractionView(false);
                    }
                }
            }
        });
    }

    /**
     * Reports that the clip in gather_id has started. refreshUI calls it after it takes the ids
     * from the response.
     */
    private void reportVideo() {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        params.put("gather_id", String.valueOf(gather_id));
        params.put("from_tree", String.valueOf(from_tree));

        // Cleared after the first report, so only the clip opened from the intent carries its
        // from_tree value.
        from_tree = false;
        String requestBody;
        if (ConfigManager.isEncrypt) {
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("https://api.video.example/video/play_video")
                .params("business_data", requestBody).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void parseResponse(String response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * Applies a detail response. It shows the player for the new clip, fills the other slots with
     * its branches, and sets the interaction time, favor list, end action and tracking data.
     */
    private void refreshUI(VideoEntry data, boolean showLoading) {
        // Shrinking players to 1 by 1 px keeps every player attached and able to buffer while only
        // the chosen one fills the screen.
        RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(1, 1);
        for (MyVideoPlayer videoPlayer : videoPlayers) {
            videoPlayer.setLayoutParams(hideParams);
        }
        chapter_id = data.getChapter_id();
        skit_id = data.getSkit_id();
        isLooked = data.getLooked() == 1;
        // From here on gather_id is the id of the clip now playing. sendFavData and reportVideo
        // send it.
        gather_id = String.valueOf(data.getId());
        current_url = data.getUrl();
        reportVideo();
        // On a branch switch, a slot with no URL falls back to the fresh-start path below, which
        // plays the response URL in slot 0.
        if (!showLoading) {
            if (TextUtils.isEmpty(playListEntries.get(current_pos).getUrl())) {
                showLoading = true;
            } else {
                // Entries are cleared before the branches are written below, so no slot keeps a
                // branch of the clip just left.
                for (VideoPlayListEntry playListEntry : playListEntries) {
                    playListEntry.setUrl("");
                    playListEntry.setVideo_id("");
                    playListEntry.setBtn_text("");
                    playListEntry.setIs_hidden(false);
                    playListEntry.setCountdown(0);
                    playListEntry.setVideo_type("0");
                }
                MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
                playChooseVideo.setVisibility(View.VISIBLE);
                playChooseVideo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A preloaded slot starts at once. Otherwise the slot gets an empty controller and
                // the response URL, and starts after 500 ms.
                if (playChooseVideo.isPrepared()) {
                    playChooseVideo.start();
                } else {
                    PlayerController controller = new PlayerController(this);
                    controller.removeAllControlComponent();
                    playChooseVideo.setController(controller);
                    playChooseVideo.setUrl(current_url);
                    playChooseVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playChooseVideo.start();
                        }
                    }, 500);
                }
                // The other slots hold branches of the clip just left, so they are released.
                // onPlay loads the new branches into them.
                for (int i = 0; i < videoPlayers.size(); i++) {
                    if (i != current_pos) {
                        videoPlayers.get(i).release();
                    }
                }
            }
        }
        video_type = data.getInteraction_type();
        if (Objects.equals(data.getInteraction_type(), "2")) {
            current_mp3_url = data.getPhone_music();
        } else {
            current_mp3_url = data.getMusic();
        }
        // A fresh start always uses slot 0, whatever index was asked for.
        if (showLoading) {
            video_layout1.setVisibility(View.VISIBLE);
            current_pos = 0;
            PlayerController controller = new PlayerController(this);
            controller.removeAllControlComponent();
            video_layout1.setController(controller);
            // The preloader gets the application's proxy URL, while the player gets the plain URL.
            VideoPreloader.getInstance().preload(BaseApplication.getProxy().getProxyUrl(data.getUrl()));
            video_layout1.setUrl(data.getUrl());
            video_layout1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    video_layout1.start();
                }
            }, 500);
            for (VideoPlayListEntry playListEntry : playListEntries) {
                playListEntry.setUrl("");
                playListEntry.setVideo_id("");
                playListEntry.setBtn_text("");
                playListEntry.setIs_hidden(false);
                playListEntry.setCountdown(0);
                playListEntry.setVideo_type("0");
            }
        }
        // 分支视频依次填入播放列表，跳过当前正在播放的位置
        int temp_pos = 0;
        // With current_pos 1 and three branches, i=0 writes slot 0. At i=1 temp_pos is bumped
        // first, so it writes slot 2, and i=2 writes slot 3; slot 1 keeps the playing clip. At
        // most five branches fit beside it in the six entries.
        for (int i = 0; i < data.getNext_info().getBranch_list().size(); i++) {
            VideoEntry.NextInfoBean.BranchListBean item = data.getNext_info().getBranch_list().get(i);
            VideoPreloader.getInstance().preload(BaseApplication.getProxy().getProxyUrl(item.getUrl()));
            String desc;
            if (TextUtils.isEmpty(item.getDesc())) {
                desc = "";
            } else {
                desc = item.getDesc();
            }
            LogUtils.d("showHiddenView1", item.getIs_hidden() + "  " + item.getCountdown() + "  " + i);
            // The gather id becomes the entry's video_id as a string, so a non-empty video_id
            // marks a slot in use.
            VideoPlayListEntry playListEntry = new VideoPlayListEntry(item.getUrl(), "" + item.getGather_id(), desc, item.getHas_selected(), item.getIs_hidden(), item.getCountdown());
            if (i == current_pos) {
                temp_pos += 1;
            }
            LogUtils.d(TAG, i + " " + temp_pos + "  " + playListEntry.getVideo_id() + "  " + desc);
            playListEntries.set(temp_pos, playListEntry);
            temp_pos += 1;
        }
        // Seconds from the server become ms. For example, 12 gives 12000, and updateView fires
        // once the position reaches 12000.
        if (Objects.equals(data.getInteraction_type(), "2")) {
            show_btn_timer = data.getChat_show_seconds() * 1000;
        } else {
            if (data.getInteraction() != null && data.getInteraction().getStart() != null) {
                show_btn_timer = data.getInteraction().getStart() * 1000;
            } else {
                show_btn_timer = -1;
            }
        }

        favor_list = data.getDisplay_favor_list();

        // A chapter end gives "zj". Otherwise a non-empty achievement text gives "cj".
        // to_personal_select overrides both with "end".
        if (data.getIs_chapter_end()) {
            endType = "zj";
        } else if (!TextUtils.isEmpty(data.getAchieve_desc())) {
            endType = "cj";
        }
        if (data.getTo_personal_select()) {
            endType = "end";
        }

        six_chapter_id = data.getPersonal_select_chapter_id();
        cj_img = data.getAchieve();
        cj_text = data.getAchieve_desc();

        // The name and play count are kept for the b_video_finish event that loadData sends when
        // the viewer leaves this clip.
        video_name = data.getVersion_name();
        video_count = String.valueOf(data.getPlay_count());
        Map<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(skit_id));
        map.put("video_name", video_name);
        map.put("video_count", video_count);
        AppTracker.reportEvent("b_play_video", map);
    }

    /**
     * Maps slots 0 to 5 onto the six players. Any other index gives null.
     */
    private MyVideoPlayer getChooseVideoPlayer(int pos) {
        MyVideoPlayer player = null;
        switch (pos) {
            case 0:
                player = video_layout1;
                break;
            case 1:
                player = video_layout2;
                break;
            case 2:
                player = video_layout3;
                break;
            case 3:
                player = video_layout4;
                break;
            case 4:
                player = video_layout5;
                break;
            case 5:
                player = video_layout6;
                break;
        }
        return player;
    }

    /**
     * Pauses every player but the current one. onPrepared and onPlay call it, so preloaded branch
     * players buffer without playing on.
     */
    private void pauseVideoPlayer() {
        for (int i = 0; i < videoPlayers.size(); i++) {
            if (i != current_pos) {
                LogUtils.d(TAG, videoPlayers.get(i).getTag() + "");
                videoPlayers.get(i).pause();
            }
        }
    }

    /**
     * Called every 300 ms from videoTimerChange with the current position in ms. isShow limits it
     * to one interaction per clip, and type "0" never raises one.
     */
    private void updateView(long position, long total) {
        // 播放到互动时间点时展示互动视图
        if (show_btn_timer <= position) {
            if (!Objects.equals(video_type, "0")) {
                if (!isShow) {
                    isShow = true;
                    showInteractionView(true);
                }
            }
        }
    }

    /**
     * Builds the interaction for video_type from the entries refreshUI filled. checkLoad true lets
     * type "2" fetch chat records first when none are loaded.
     */
    private void showInteractionView(boolean checkLoad) {
        hideControlView();
        if (Objects.equals(video_type, "1")) {
            lay_btn.setVisibility(View.INVISIBLE);
            lay_btn.clearAnimation();
            lay_btn.removeAllViews();
            // Only entries with button text get a button. Its tag is the slot index, which the
            // click passes to loadData.
            for (int i = 0; i < playListEntries.size(); i++) {
                VideoPlayListEntry playListEntry = playListEntries.get(i);
                if (!TextUtils.isEmpty(playListEntry.getBtn_text())) {
                    View inflate = getLayoutInflater().inflate(R.layout.choose_item_view, lay_btn, false);
                    TextView normalText = inflate.findViewById(R.id.normal_text);
                    LottieAnimationView animationView = inflate.findViewById(R.id.lottie);
                    ImageView img_l = inflate.findViewById(R.id.looked_l);
                    ImageView img_r = inflate.findViewById(R.id.looked_r);
                    // The looked markers show on both sides of a branch the entry marks as seen.
                    if (playListEntry.isLooked()) {
                        img_l.setVisibility(View.VISIBLE);
                        img_r.setVisibility(View.VISIBLE);
                    } else {
                        img_l.setVisibility(View.GONE);
                        img_r.setVisibility(View.GONE);
                    }
                    normalText.setText(playListEntry.getBtn_text());
                    inflate.setTag(i);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps before the slide-in animation ends are ignored.
                            if (!choose_anim_finish) {
                                return;
                            }
                            // All buttons lose their listeners, so a second tap cannot start a
                            // second load.
                            for (int i = 0; i < lay_btn.getChildCount(); i++) {
                                lay_btn.getChildAt(i).setOnClickListener(null);
                            }
                            // Cancelling the countdown keeps the hidden branch from loading over
                            // the viewer's choice.
                            if (cdt != null) {
                                cdt.cancel();
                            }
                            // Must run before loadData, which replaces gather_id with the chosen
                            // branch. A button choice sends no favor map.
                            sendFavData(new HashMap<>(), playListEntries.get((Integer) view.getTag()).getVideo_id(), false);

                            progress.setVisibility(View.GONE);
                            animationView.setVisibility(View.VISIBLE);
                            animationView.playAnimation();
                            // The next clip loads 500 ms after the tapped button's animation ends.
                            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lay_btn.removeAllViews();
                                            lay_btn.setVisibility(View.INVISIBLE);
                                            loadData(false, (Integer) view.getTag());
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    });
                    lay_btn.addView(inflate);
                }
                LogUtils.d("showHiddenView", playListEntry.isIs_hidden() + "  " + playListEntry.getCountdown() + "  " + playListEntry.getVideo_id());
                // A slot in use that is hidden and has a positive countdown starts the timer that
                // loads it if the viewer does not choose.
                if (!TextUtils.isEmpty(playListEntry.getVideo_id())) {
                    if (playListEntry.isIs_hidden() && playListEntry.getCountdown() > 0) {
                        showHiddenView(playListEntry, i);
                    }
                }
                // choose_anim_finish turns true when the slide-in ends, which opens the buttons to
                // taps.
                lay_btn.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.choose_item_anim);
                choose_anim_finish = false;
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        choose_anim_finish = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                lay_btn.startAnimation(anim);
            }
        } else if (Objects.equals(video_type, "2")) {
            // With no records yet, checkLoad true fetches them and opens the chat afterwards.
            // False opens it with whatever is there.
            if (chatData == null || chatData.size() == 0) {
                if (checkLoad) {
                    loadChatData(true);
                } else {
                    showChatView();
                }
            } else {
                showChatView();
            }

        } else if (Objects.equals(video_type, "3")) {
            lay_btn2.setVisibility(View.INVISIBLE);
            lay_btn2.clearAnimation();
            lay_btn2.removeAllViews();
            // validNum counts the buttons so each one gets a fixed place. Two sit centered one
            // above the other, three form two across the top and one at the bottom center, and
            // four form a two by two grid. Other counts keep the inflated params.
            int validNum = 0;
            for (VideoPlayListEntry playListEntry : playListEntries) {
                if (!TextUtils.isEmpty(playListEntry.getBtn_text())) {
                    validNum += 1;
                }
            }
            int temp_index = 0;
            for (int i = 0; i < playListEntries.size(); i++) {
                VideoPlayListEntry playListEntry = playListEntries.get(i);
                if (!TextUtils.isEmpty(playListEntry.getBtn_text())) {
                    View inflate = getLayoutInflater().inflate(R.layout.choose_item_view2, lay_btn, false);
                    TextView normalText = inflate.findViewById(R.id.normal_text);
                    normalText.setText(playListEntry.getBtn_text());
                    // Each button is 154 by 44 dp. The top row sits 385 dp from the top, the
                    // bottom row 6 dp above the bottom, and the side buttons 20 dp from the edges.
                    if (validNum == 2) {
                        if (temp_index == 0) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.topMargin = DensityUtils.dp2px(this, 385);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 1) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.bottomMargin = DensityUtils.dp2px(this, 6);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        }
                    } else if (validNum == 3) {
                        if (temp_index == 0) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.topMargin = DensityUtils.dp2px(this, 385);
                            layoutParams.leftMargin = DensityUtils.dp2px(this, 20);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 1) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.rightMargin = DensityUtils.dp2px(this, 20);
                            layoutParams.topMargin = DensityUtils.dp2px(this, 385);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 2) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.bottomMargin = DensityUtils.dp2px(this, 6);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        }
                    } else if (validNum == 4) {
                        if (temp_index == 0) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.leftMargin = DensityUtils.dp2px(this, 20);
                            layoutParams.topMargin = DensityUtils.dp2px(this, 385);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 1) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.rightMargin = DensityUtils.dp2px(this, 20);
                            layoutParams.topMargin = DensityUtils.dp2px(this, 385);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 2) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.bottomMargin = DensityUtils.dp2px(this, 6);
                            layoutParams.leftMargin = DensityUtils.dp2px(this, 20);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        } else if (temp_index == 3) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 154), DensityUtils.dp2px(this, 44));
                            layoutParams.bottomMargin = DensityUtils.dp2px(this, 6);
                            layoutParams.rightMargin = DensityUtils.dp2px(this, 20);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            inflate.setLayoutParams(layoutParams);
                        }
                    }
                    inflate.setTag(i);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tapped button shows its selection mark, and the next clip loads
                            // 500 ms later without an animation step.
                            inflate.findViewById(R.id.img_select).setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                            for (int i = 0; i < lay_btn2.getChildCount(); i++) {
                                lay_btn2.getChildAt(i).setOnClickListener(null);
                            }

                            // Sent before loadData replaces gather_id, so the server gets the
                            // choice made in the clip just played.
                            sendFavData(new HashMap<>(), playListEntries.get((Integer) view.getTag()).getVideo_id(), false);
                            if (cdt != null) {
                                cdt.cancel();
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lay_btn2.removeAllViews();
                                    lay_btn2.setVisibility(View.INVISIBLE);
                                    loadData(false, (Integer) view.getTag());
                                }
                            }, 500);
                        }
                    });
                    lay_btn2.addView(inflate);
                    temp_index += 1;
                }
                // A hidden entry with a positive countdown starts the timer bar as in type "1".
                if (playListEntry.isIs_hidden() && playListEntry.getCountdown() > 0) {
                    showHiddenView(playListEntry, i);
                }
                lay_btn2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs a countdown bar over countdown seconds and then loads branch index as if it had been
     * chosen; a tap cancels it through cdt. Shown again for the same entry while its bar is up
     * (after a pause), it goes on with the time left.
     */
    private void showHiddenView(VideoPlayListEntry playListEntry, int index) {
        // goingOn is true only for the entry whose bar is still shown, as when onResume calls
        // back. The bar then keeps its progress.
        boolean goingOn = playListEntry == hiddenEntry && progress.getVisibility() == View.VISIBLE;
        hiddenEntry = playListEntry;
        hiddenIndex = index;
        progress.setVisibility(View.VISIBLE);
        if (!goingOn) {
            progress.setProgress(0);
        }
        // The bar max and the timer length are both in ms. A countdown of 5 gives 5000, and after
        // a pause at progress 2000 the new timer runs for the remaining 3000.
        progress.setMax(playListEntry.getCountdown() * 1000);
        cdt = new CountDownTimer(playListEntry.getCountdown() * 1000 - progress.getProgress(), 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each 50 ms tick adds 50 to the bar rather than reading millisUntilFinished, so
                // the bar counts the ticks received.
                int v = progress.getProgress() + 50;
                LogUtils.d("CountDownTimer", v + "");
                progress.setProgress(v);
            }

            @Override
            public void onFinish() {
                // cdt goes null here so onResume does not restart a finished countdown.
                cdt.cancel();
                cdt = null;
                // Both button layers are cleared because this timer serves types "1" and "3".
                lay_btn.removeAllViews();
                lay_btn.setVisibility(View.INVISIBLE);
                lay_btn2.removeAllViews();
                lay_btn2.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.GONE);
                loadData(false, index);
            }
        };
        cdt.start();
    }

    /**
     * Slides the chat view up from one own height below over 600 ms and hands it the loaded
     * records.
     */
    private void showChatView() {
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        showAnim.setDuration(600);
        showAnim.setRepeatMode(Animation.INFINITE);
        chat_view.startAnimation(showAnim);
        lay_chat.setVisibility(View.VISIBLE);
        chat_view.setData(chatData);
        // An empty listener makes the chat view take the taps, so they do not fall through to the
        // views behind it.
        chat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        chat_view.setOnNextClickListener(new ChatView.OnNextClickListener() {
            @Override
            public void onNextClick(Map<String, Integer> map) {
                lay_chat.setVisibility(View.GONE);
                // The next clip is the first branch: slot 0, or slot 1 when the current clip sits
                // in slot 0, as refreshUI fills them. The favor map from the chat goes with the
                // choice, before loadData replaces gather_id.
                sendFavData(map, playListEntries.get(current_pos == 0 ? 1 : 0).getVideo_id(), true);
                loadData(false, current_pos == 0 ? 1 : 0);
            }
        });

    }

    /**
     * Posts the chosen branch id as select_key for the current gather_id. favor_info is added only
     * when sendFav is true: the JSON of map, or an empty string for an empty map.
     */
    private void sendFavData(Map<String, Integer> map, String id, boolean sendFav) {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        params.put("gather_id", String.valueOf(gather_id));
        params.put("select_key", id);
        if (sendFav) {
            params.put("favor_info", map.size() > 0 ? JSON.toJSONString(map) : "");
        }
        String requestBody;
        if (ConfigManager.isEncrypt) {
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("https://api.video.example/video/update_select")
                .params("business_data", requestBody).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void parseResponse(String response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * Looks up the views and ties all six players to this listener with center-crop scaling. It
     * creates one empty playlist entry per player so both lists share indexes.
     */
    private void initView() {
        // Handler() binds to the calling thread's looper, which in onCreate is the main one.
        handler = new Handler();
        video_layout1 = findViewById(R.id.video_layout1);
        // Tags 1 to 6 tell the players apart in logs and in onEnd.
        video_layout1.setTag(1);
        video_layout2 = findViewById(R.id.video_layout2);
        video_layout2.setTag(2);
        video_layout3 = findViewById(R.id.video_layout3);
        video_layout3.setTag(3);
        video_layout4 = findViewById(R.id.video_layout4);
        video_layout4.setTag(4);
        video_layout5 = findViewById(R.id.video_layout5);
        video_layout5.setTag(5);
        video_layout6 = findViewById(R.id.video_layout6);
        video_layout6.setTag(6);

        videoPlayers.add(video_layout1);
        videoPlayers.add(video_layout2);
        videoPlayers.add(video_layout3);
        videoPlayers.add(video_layout4);
        videoPlayers.add(video_layout5);
        videoPlayers.add(video_layout6);

        for (MyVideoPlayer videoPlayer : videoPlayers) {
            videoPlayer.setOnVideoStatusListener(this);
            videoPlayer.setScreenScaleType(MyVideoPlayer.SCREEN_SCALE_CENTER_CROP);
        }
        musicPlayer = new MusicPlayer(false);
        loading = findViewById(R.id.loading);
        lay_btn = findViewById(R.id.lay_btn);
        // The empty listeners make both button layers take taps, so taps between buttons do not
        // reach view_click.
        lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        lay_btn2 = findViewById(R.id.lay_btn2);
        lay_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        img_seek = findViewById(R.id.img_seek);
        img_seek.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_control = findViewById(R.id.img_control);
        img_control.setOnClickListener(this);
        progress = findViewById(R.id.progress);
        favorLottie = findViewById(R.id.lottie);
        lay_main = findViewById(R.id.lay_main);
        chat_view = findViewById(R.id.chat_view);
        lay_chat = findViewById(R.id.lay_chat);
        lay_net_error = findViewById(R.id.lay_net_error);
        // A tap on the video area toggles the overlay controls.
        findViewById(R.id.view_click).setOnClickListener(this);
        for (int i = 0; i < videoPlayers.size(); i++) {
            VideoPlayListEntry playListEntry = new VideoPlayListEntry();
            playListEntries.add(playListEntry);
        }
    }

    /**
     * Cancels the pending auto-hide before hiding, so a later showControlView starts a fresh 5 s
     * timer.
     */
    private void hideControlView() {
        handler.removeCallbacks(controlRunnable);
        show_control_btn = false;
        if (img_seek.getVisibility() == View.VISIBLE) {
            img_seek.setVisibility(View.GONE);
        }
        if (img_control.getVisibility() == View.VISIBLE) {
            img_control.setVisibility(View.GONE);
        }
        if (img_back.getVisibility() == View.VISIBLE) {
            img_back.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the viewer's pause and resets the control icon to its playing state for a new clip or
     * a skip.
     */
    private void releaseControlView() {
        isClickPause = false;
        img_control.setImageResource(R.drawable.btn_video_pause);

    }

    /**
     * The skip button appears only for clips already seen. All controls hide themselves after 5000
     * ms through controlRunnable.
     */
    private void showControlView() {
        show_control_btn = true;
        if (img_seek.getVisibility() == View.GONE) {
            if (isLooked) {
                img_seek.setVisibility(View.VISIBLE);
            }
        }
        if (img_control.getVisibility() == View.GONE) {
            img_control.setVisibility(View.VISIBLE);
        }
        if (img_back.getVisibility() == View.GONE) {
            img_back.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(controlRunnable, 5000);
    }

    /**
     * Polls the current player every 300 ms for the interaction time and favor moments, then posts
     * itself again. Each onPlay of the current player posts it once more.
     */
    Runnable videoTimerChange = new Runnable() {
        @Override
        public void run() {
            MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
            if (playChooseVideo != null) {
                updateView(playChooseVideo.getCurrentPosition(), playChooseVideo.getDuration());
                if (favor_list != null) {
                    if (favor_list.size() > 0) {
                        for (int i = 0; i < favor_list.size(); i++) {
                            // A favor fires when the position is within 150 ms of its mark, so a
                            // 300 ms poll lands in the window. For example, a mark at 8 s matches
                            // positions 7851 to 8149.
                            if (Math.abs(favor_list.get(i).getSeconds() * 1000 - playChooseVideo.getCurrentPosition()) < 150) {
                                showFavorView(favor_list.get(i));
                            }
                        }
                    }
                }

            }
            handler.postDelayed(this, 300);
        }
    };

    /**
     * Polls every 50 ms after a skip until the position passes seek_timer, then hides the spinner.
     */
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
            if (playChooseVideo != null) {
                long currentPosition = playChooseVideo.getCurrentPosition();
                LogUtils.d("seekRunnable", currentPosition + "  " + seek_timer);
                // After too many polls without progress, it shows the error layer, whose retry
                // starts fresh in slot 0.
                if (loadCount > 200) {
                    loadCount = 0;
                    showNetWorkError(true, 0);
                    return;
                }
                loadCount += 1;
                if (currentPosition > seek_timer) {
                    loading.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(seekRunnable, 50);
                }
            }
        }
    };

    private Runnable controlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlView();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageVideoEvent event) {
        int code = event.messageCode;
    }

    @Override
    protected String getPageId() {
        return "p_video";
    }

    /**
     * Runs when the current clip plays to its end. Type "0" has no choice, so it settles or goes
     * to the first branch. Types "1" and "3" play background music while the buttons wait, unless
     * isChoose is set. Type "2" plays it without that check.
     */
    private void updateUrl() {
        hideControlView();
        if (Objects.equals(video_type, "0")) {
            if (!TextUtils.isEmpty(endType)) {
                goSettle();
            } else {
                loadData(false, (current_pos == 0 ? 1 : 0));
            }
        } else if (Objects.equals(video_type, "1") || Objects.equals(video_type, "3")) {
            if (!TextUtils.isEmpty(current_mp3_url)) {
                if (!isChoose) {
                    if (musicPlayer != null) {
                        if (!musicPlayer.isPlaying()) {
                            musicPlayer.playUrl(current_mp3_url);
                        }

                    }
                }
            }
        } else if (Objects.equals(video_type, "2")) {
            if (!TextUtils.isEmpty(current_mp3_url)) {
                if (musicPlayer != null) {
                    if (!musicPlayer.isPlaying()) {
                        musicPlayer.playUrl(current_mp3_url);
                    }
                }
            }
        }
    }

    /**
     * Skip button. Type "0" acts as if the clip had ended. Other types jump to 300 ms before the
     * interaction time: show_btn_timer 12000 seeks to 11700 and keeps the spinner up until the
     * position passes 11700.
     */
    private void seekToNext() {
        hideControlView();
        releaseControlView();
        LogUtils.d(TAG, video_type);
        if (Objects.equals(video_type, "0")) {
            if (!TextUtils.isEmpty(endType)) {
                goSettle();
            } else {
                loadData(false, (current_pos == 0 ? 1 : 0));
            }
        } else {
            MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
            if (playChooseVideo != null) {
                playChooseVideo.resume();
                playChooseVideo.seekTo(show_btn_timer - 300);
                seek_timer = show_btn_timer - 300;
                loading.setVisibility(View.VISIBLE);
                handler.postDelayed(seekRunnable, 50);
            }
        }
        hideControlView();
    }

    /**
     * Opens the settlement screen that endType names and finishes this activity in every case.
     * "end" passes six_chapter_id as the chapter.
     */
    private void goSettle() {
        if (Objects.equals(endType, "zj")) {
            Intent settle = new Intent(this, SettleActivity.class);
            settle.putExtra("skit_id", skit_id);
            settle.putExtra("chapter_id", chapter_id);
            startActivity(settle);
        } else if (Objects.equals(endType, "cj")) {
            Intent settle = new Intent(this, SettleAchievementActivity.class);
            settle.putExtra("skit_id", skit_id);
            settle.putExtra("chapter_id", chapter_id);
            settle.putExtra("cj_img", cj_img);
            settle.putExtra("cj_text", cj_text);
            startActivity(settle);
        } else if (Objects.equals(endType, "end")) {
            Intent settle = new Intent(this, SettleSixActivity.class);
            settle.putExtra("skit_id", skit_id);
            settle.putExtra("chapter_id", six_chapter_id);
            startActivity(settle);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_seek) {
            seekToNext();
        } else if (id == R.id.img_control) {
            controlVideo();
        } else if (id == R.id.img_back) {
            backToStory();
        } else if (id == R.id.view_click) {
            if (!show_control_btn) {
                showControlView();
            } else {
                hideControlView();
            }
        }
    }

    /**
     * Toggles play and pause of the current slot. A pause sets isClickPause so onResume leaves it
     * alone, and a resume hides the controls at once.
     */
    private void controlVideo() {
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (playChooseVideo.isPlaying()) {
                playChooseVideo.pause();
                isClickPause = true;
                img_control.setImageResource(R.drawable.btn_video_play);
            } else {
                isClickPause = false;
                playChooseVideo.resume();
                img_control.setImageResource(R.drawable.btn_video_pause);
                hideControlView();
            }
        }
    }

    /**
     * Posts REFRESH_STORY_DATA with the current ids, starts StoryActivity with the same ids, and
     * finishes.
     */
    private void backToStory() {
        lay_main.removeView(loading);
        Map<String, String> param = new HashMap<>();
        param.put("skit_id", String.valueOf(skit_id));
        param.put("chapter_id", String.valueOf(chapter_id));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_STORY_DATA, param));
        Intent story = new Intent(this, StoryActivity.class);
        story.putExtra("skit_id", skit_id);
        story.putExtra("chapter_id", chapter_id);
        startActivity(story);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while choice buttons are shown, so the viewer must pick or wait for the
        // countdown.
        if (lay_btn.getVisibility() == View.VISIBLE || lay_btn2.getVisibility() == View.VISIBLE) {
            return;
        }
        backToStory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // Releases the music and all six players.
        musicPlayer.requestRelease();
        for (MyVideoPlayer videoPlayer : videoPlayers) {
            videoPlayer.release();
        }
        // Drops every posted runnable, including the 300 ms poll that posts itself again.
        handler.removeCallbacksAndMessages(null);
        if (cdt != null) {
            cdt.cancel();
        }
        chat_view.release();
    }

    @Override
    public void onBuffering(MyVideoPlayer player) {

    }

    @Override
    public void onPause(MyVideoPlayer player) {

    }

    @Override
    public void onPrepared(MyVideoPlayer player) {
        // A branch slot that finishes preparing is paused at once unless it is current_pos.
        pauseVideoPlayer();
    }

    @Override
    public void onPreparing(MyVideoPlayer player) {
        // Only the current slot shows the spinner while it prepares; branch slots buffer unseen.
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (player.hashCode() == playChooseVideo.hashCode()) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEnd(MyVideoPlayer player) {
        // Only the current slot counts, and only when it stopped within 100 ms of its duration,
        // such as 59950 of 60000.
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (player.getTag() == playChooseVideo.getTag()) {
                if (player.getDuration() - player.getCurrentPosition() <= 100) {
                    updateUrl();
                }
            }
        }
    }

    @Override
    public void onPlay(MyVideoPlayer player) {
        // Pausing the others first keeps preloaded branches from playing on beside the current
        // clip.
        pauseVideoPlayer();
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (player.hashCode() == playChooseVideo.hashCode()) {
                handler.postDelayed(videoTimerChange, 300);
                loading.setVisibility(View.GONE);
                // 当前视频开始播放后，预加载其余分支视频
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each branch slot in use gets its URL and is started. When it plays, its
                        // own onPlay pauses it again because it is not current_pos.
                        for (int i = 0; i < playListEntries.size(); i++) {
                            if (i == current_pos) {
                                // Skips the current slot
                                continue;
                            }
                            if (!TextUtils.isEmpty(playListEntries.get(i).getVideo_id())) {
                                MyVideoPlayer playChooseVideo = getChooseVideoPlayer(i);
                                if (playChooseVideo != null) {
                                    playChooseVideo.setUrl(playListEntries.get(i).getUrl());
                                    PlayerController controller = new PlayerController(VideoActivity.this);
                                    controller.removeAllControlComponent();
                                    playChooseVideo.setController(controller);
                                    playChooseVideo.playOrResume();
                                }

                            }
                        }
                    }
                }, 50);
            }
        }
    }

    @Override
    public void onError(MyVideoPlayer player) {
        LogUtils.d("onPlayStateChanged", player.hashCode() + "  " + player.getTag() + "  " + current_pos);
        MyVideoPlayer playChooseVideo = getChooseVideoPlayer(current_pos);
        if (playChooseVideo != null) {
            if (player.hashCode() == playChooseVideo.hashCode()) {
                LogUtils.d("onPlayStateChanged", " reLoad ");
                playChooseVideo.release();
                playChooseVideo.setUrl(current_url);
                playChooseVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playChooseVideo.start();
                    }
                }, 500);
            } else {
                for (int i = 0; i < playListEntries.size(); i++) {
                    if (!TextUtils.isEmpty(playListEntries.get(i).getVideo_id())) {
                        MyVideoPlayer slotPlayer = getChooseVideoPlayer(i);
                        if (slotPlayer != null) {
                            LogUtils.d("onPlayStateChanged", slotPlayer.hashCode() + " id: " + i);
                            if (slotPlayer.hashCode() == player.hashCode()) {
                                slotPlayer.release();
                                slotPlayer.setUrl(playListEntries.get(i).getUrl());
                                PlayerController controller = new PlayerController(VideoActivity.this);
                                controller.removeAllControlComponent();
                                slotPlayer.setController(controller);
                                slotPlayer.playOrResume();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Removes the entry first so the next poll cannot fire it again. It then plays the animation
     * and music through the shared musicPlayer, and both stop when the animation ends.
     */
    private void showFavorView(VideoEntry.DisplayFavorListBean favorListBean) {
        favor_list.remove(favorListBean);
        favorLottie.setVisibility(View.VISIBLE);
        musicPlayer.playUrl(favorListBean.getBgm());
        favorLottie.setAnimationFromUrl(favorListBean.getAnimation());
        favorLottie.playAnimation();
        favorLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                favorLottie.setVisibility(View.GONE);
                musicPlayer.stop();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
