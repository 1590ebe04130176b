/*
 * Shows an interactive story tree for one skit and chapter. It posts the two ids to a tree
 * endpoint, parses a `StoryEntry`, fills the header bar, then after a short delay rebuilds the
 * canvas inside `relative`. On that canvas the background `storyView` goes first, then one
 * positioned node view per coordinate entry, and the two scroll views jump to the last viewed
 * node. Tapping a watched node, or the hint link when `show_type` is "2", opens `VideoActivity`.
 * Back and the choose button post a `REFRESH_STORY_DATA` event and go to `StoryListActivity`. An
 * incoming event of that kind reloads the tree with new ids.
 */
package com.dalnora.pack.story;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.ToastUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.story.entry.StoryEntry;
import com.dalnora.pack.story.view.StoryView;
import com.dalnora.pack.video.VideoActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryActivity extends AppBaseActivity implements View.OnClickListener {
    private StoryView storyView;
    private RelativeLayout relative;
    private HorizontalScrollView scrollView;
    private NestedScrollView vertical_scrollView;
    /**
     * Skit and chapter being shown; they default to 3 and 1 when the intent lacks them, and
     * `onMessageEvent` can replace both.
     */
    private int skit_id;
    private int chapter_id;
    /**
     * Pixel scroll offsets chosen in `addView` and applied once the scroll views have laid out.
     */
    private int scroll_top = 0;
    private int scroll_left = 0;
    /**
     * Main-thread handler for the delayed canvas rebuild; its pending callbacks are dropped in
     * `onDestroy`.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_jump;
    private TextView tv_title;
    private TextView tv_progress;
    private ProgressBar progress;
    private LinearLayout lay_text;
    private TextView tv_hint;
    /**
     * Gather id of the loaded entry, kept as a string; `jumpToPlayView` sends it to
     * `VideoActivity` and it is null until the first successful load.
     */
    private String hint_gather_id;
    /**
     * Id of the node last viewed; `addView` highlights the node with this id and scrolls to it.
     */
    private int last_view_id;

    /**
     * Copied from the entry in `refreshUI`; only the value "2" makes the hint bar and link
     * clickable in `onClick`.
     */
    private String show_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity);
        // Registered before the first load so refresh events can arrive at once; `onDestroy`
        // unregisters it.
        EventBus.getDefault().register(this);
        skit_id=getIntent().getIntExtra("skit_id",3);
        chapter_id=getIntent().getIntExtra("chapter_id",1);


        initView();
        loadData();
    }

    /**
     * Sends the current ids as one JSON object in the `business_data` form field, AES-encrypted
     * when `ConfigManager.isEncrypt` is set, so reads `skit_id` and `chapter_id` at call time.
     */
    private void loadData() {
        Map<String,String>map=new HashMap<>();
        map.put("skit_id",String.valueOf(skit_id));
        map.put("chapter_id",String.valueOf(chapter_id));
        String business_data;
        if(ConfigManager.isEncrypt){
            business_data=AesUtils.encrypt(new Gson().toJson(map));
        }else {
            business_data=new Gson().toJson(map);
        }
        PostRequest request=RetrofitHttpManager.post("https://story-api.example/video/tree")
                .params("business_data",business_data);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to `String`, so the callback must deliver the raw
                // response body.
                parseResponse((String) data);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            // Acts only on a response whose `code` is 1; any other code leaves the screen
            // unchanged, and malformed JSON is logged and dropped.
            public void parseResponse(String result){
                super.onSuccess(result);
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getInt("code")==1){
                        JSONObject json=object.getJSONObject("data");
                        StoryEntry entry= GsonUtils.fromJson(json.toString(),StoryEntry.class);
                        // Set before the delayed rebuild runs, so `addView` sees the new highlight
                        // and scroll target.
                        last_view_id=entry.getLast_view_id();
                        refreshUI(entry);
                        // The 10 ms post runs the rebuild on a later main-loop pass after the
                        // header update. `removeAllViews` also detaches `storyView`, so a reload
                        // replaces the old nodes instead of stacking new ones. `storyView` is
                        // re-added first so that nodes added after it draw on top.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                relative.removeAllViews();
                                // The entry's width and height are in dp; `storyView` gets that
                                // pixel size, and the node margins below use the same dp
                                // coordinates.
                                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                                        com.appbox.baseutils.DensityUtils.dp2px(BaseApplication.getContext(),entry.getWidth()), com.appbox.baseutils.DensityUtils.dp2px(BaseApplication.getContext(),entry.getHeight())
                                );
                                storyView.setLayoutParams(layoutParams);
                                storyView.setPositions(entry.getCoordinate_info_list());
                                relative.addView(storyView);
                                addView(entry.getCoordinate_info_list());
                            }
                        },10);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("addView",e.getMessage());
                }
            }
        });
    }

    /**
     * Fills the header: title, progress text and bar both from `progress_bar`. `show_type` "2"
     * shows the hint and the underlined jump link; "1" shows only the hint text with the link
     * hidden; any other value makes the bar invisible but keeps its space.
     */
    private void refreshUI(StoryEntry entry){
        tv_title.setText(entry.getTitle());
        tv_progress.setText("探索进度："+entry.getProgress_bar()+"%");
        progress.setProgress(entry.getProgress_bar());
        show_type=entry.getShow_type();
        if(Objects.equals(entry.getShow_type(),"2")){
            lay_text.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("温馨提示：还有剧情未体验，");
            tv_jump.setVisibility(View.VISIBLE);
        }else if(Objects.equals(entry.getShow_type(),"1")){
            lay_text.setVisibility(View.VISIBLE);
            tv_hint.setText("点击图片,选择不同互动,可体验更多恋爱剧情哟~");
            tv_jump.setVisibility(View.GONE);
        }else {
            lay_text.setVisibility(View.INVISIBLE);
        }
        hint_gather_id=String.valueOf(entry.getGather_id());
    }
    private void initView(){
        storyView=findViewById(R.id.storyView);
        relative=findViewById(R.id.relative);
        scrollView=findViewById(R.id.scrollView);
        vertical_scrollView=findViewById(R.id.vertical_scrollView);
        tv_jump=findViewById(R.id.tv_jump);
        // Puts an underline on the jump link's text.
        tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_title=findViewById(R.id.tv_title);
        tv_progress=findViewById(R.id.tv_progress);
        progress=findViewById(R.id.progress);
        lay_text=findViewById(R.id.lay_text);
        tv_hint=findViewById(R.id.tv_hint);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.lay_choose).setOnClickListener(this);
        lay_text.setOnClickListener(this);
        tv_jump.setOnClickListener(this);
    }
    /**
     * Builds one absolutely placed view per node, using top and left margins in dp converted to
     * pixels. Node kinds are `multiply` picture cards, then ordinary nodes (not achieved and not
     * ending) drawn as special person chips or small circles, and finally ending labels. It also
     * picks the scroll position.
     */
    private void addView(List<StoryEntry.CoordinateInfoListBean> infoList){
        // Does nothing for a null or empty list, or when the activity is already destroyed when
        // the delayed rebuild fires.
        if(infoList==null||infoList.size()==0||isDestroyed()){
            return;
        }
        LogUtils.log("addView",""+infoList.size());

        // Scroll target: the last viewed node if present, otherwise the first node
        scroll_left=com.appbox.baseutils.DensityUtils.dp2px(this,infoList.get(0).getX()-180);
        scroll_top=com.appbox.baseutils.DensityUtils.dp2px(this,infoList.get(0).getY()-280);

        for(int i=0;i<infoList.size();i++){
            StoryEntry.CoordinateInfoListBean infoListBean =infoList.get(i);

            // A match with `last_view_id` overrides the default; if several nodes share the id,
            // the last one in the list wins.
            if(last_view_id==infoListBean.getId()){
                scroll_left=com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-180);
                scroll_top=com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-280);
            }
            // Picture card of 48×80 dp whose margins subtract half its size, so it is centered on
            // the node point; a node at (300, 200) gets left 276 dp and top 160 dp.
            if(infoListBean.getMultiply()){
                View item_view=getLayoutInflater().inflate(R.layout.story_item_pic,this.relative,false);
                RelativeLayout.LayoutParams lp_item=new RelativeLayout.LayoutParams(
                        com.appbox.baseutils.DensityUtils.dp2px(this,48), com.appbox.baseutils.DensityUtils.dp2px(this,80)
                );
                lp_item.topMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-40);
                lp_item.leftMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-24);
                item_view.setLayoutParams(lp_item);
                RelativeLayout relativeLayout=item_view.findViewById(R.id.lay_main);
                ImageView item_img=item_view.findViewById(R.id.item_img);
                ImageView item_status=item_view.findViewById(R.id.item_status);
                TextView item_text=item_view.findViewById(R.id.item_text);
                View item_bg=item_view.findViewById(R.id.item_bg);

                ImageLoader.loadRoundedImage(item_img,infoListBean.getImg(),com.appbox.baseutils.DensityUtils.dp2px(this,5), R.drawable.item_rect_back_bg);
                // Watched cards show the play icon, the node name and no dimming overlay;
                // unwatched ones show a lock, placeholder text and the overlay.
                if(infoListBean.getLooked()){
                    item_status.setImageResource(R.drawable.item_play);
                    item_text.setText(infoListBean.getName());
                    item_bg.setVisibility(View.GONE);
                    item_text.setTextColor(Color.rgb(66,58,133));
                }else {
                    item_status.setImageResource(R.drawable.item_lock);
                    item_text.setText("未体验");
                    item_bg.setVisibility(View.VISIBLE);
                    item_text.setTextColor(Color.rgb(140,139,139));
                }

                // Only the card matching `last_view_id` gets the highlighted frame.
                if(last_view_id == infoListBean.getId()){
                    relativeLayout.setBackgroundResource(R.drawable.item_rect_high);
                }else {
                    relativeLayout.setBackgroundResource(R.drawable.item_rect_normal);
                }
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only watched cards open the video, passing the node id as `gather_id`
                        // and `from_tree` true; an unwatched card shows a toast instead.
                        if(infoListBean.getLooked()){
                            Intent in=new Intent(StoryActivity.this,VideoActivity.class);
                            in.putExtra("gather_id",String.valueOf(infoListBean.getId()));
                            in.putExtra("skit_id",skit_id);
                            in.putExtra("chapter_id",chapter_id);
                            in.putExtra("from_tree",true);
                            LogUtils.log("setOnClickListener",String.valueOf(infoListBean.getId()));
                            startActivity(in);
                        }else {
                            ToastUtils.showToast(BaseApplication.getContext(),"看完上集才能体验",Toast.LENGTH_SHORT);
                        }
                    }
                });
                relative.addView(item_view);
            }else if(!infoListBean.getHas_achieve()&&!infoListBean.getIs_end()){
                if(infoListBean.getSpecial()){
                    // Person chip: 34 dp tall and wrap-content wide, vertically centered on the
                    // point (y − 17) and starting 15 dp left of it. Locked chips show a background
                    // and lock icon over the head image.
                    View item_view=getLayoutInflater().inflate(R.layout.story_item_persion,this.relative,false);
                    RelativeLayout.LayoutParams lp_item=new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, com.appbox.baseutils.DensityUtils.dp2px(this,34)
                    );
                    lp_item.topMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-17);
                    lp_item.leftMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-15);
                    item_view.setLayoutParams(lp_item);

                    TextView item_text=item_view.findViewById(R.id.item_text);
                    ImageView img_head=item_view.findViewById(R.id.img_head);
                    ImageView img_bg=item_view.findViewById(R.id.img_bg);
                    ImageView img_lock=item_view.findViewById(R.id.img_lock);

                    ImageLoader.loadRoundedHeadImage(img_head,infoListBean.getImg(),com.appbox.baseutils.DensityUtils.dp2px(this,8), R.drawable.normal_bg);
                    if(!infoListBean.getLooked()){
                        img_bg.setVisibility(View.VISIBLE);
                        img_lock.setVisibility(View.VISIBLE);
                        item_text.setText("未体验");
                        item_text.setTextColor(Color.rgb(108,102,155));
                    }else {
                        img_bg.setVisibility(View.GONE);
                        img_lock.setVisibility(View.GONE);
                        item_text.setText(infoListBean.getName());
                        item_text.setTextColor(Color.rgb(255,92,122));
                    }
                    relative.addView(item_view);
                }else if(infoListBean.getHidden()&&infoListBean.getLooked()){
                    // 20 dp circle centered on the node point (offset 10 = half the size).
                    View item_view=getLayoutInflater().inflate(R.layout.story_item_circle,this.relative,false);
                    RelativeLayout.LayoutParams lp_item=new RelativeLayout.LayoutParams(
                            com.appbox.baseutils.DensityUtils.dp2px(this,20), com.appbox.baseutils.DensityUtils.dp2px(this,20)
                    );
                    lp_item.topMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-10);
                    lp_item.leftMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-10);
                    item_view.setLayoutParams(lp_item);

                    View item_circle=item_view.findViewById(R.id.item_circle);
                    View item_status=item_view.findViewById(R.id.item_status);

                    // Watched circles hide the status mark and use the highlight or normal
                    // background by `high_light`; unwatched ones show the status mark on a locked
                    // background.
                    if(infoListBean.getLooked()){
                        item_status.setVisibility(View.GONE);
                        if(infoListBean.getHigh_light()){
                            item_circle.setBackgroundResource(R.drawable.item_circle_high);
                        }else {
                            item_circle.setBackgroundResource(R.drawable.item_circle_normal);
                        }
                    }else {
                        item_status.setVisibility(View.VISIBLE);
                        item_circle.setBackgroundResource(R.drawable.item_circle_lock);
                    }
                    relative.addView(item_view);
                }else{
                    // Same 20 dp circle layout and styling for the remaining ordinary nodes.
                    View item_view=getLayoutInflater().inflate(R.layout.story_item_circle,this.relative,false);
                    RelativeLayout.LayoutParams lp_item=new RelativeLayout.LayoutParams(
                            com.appbox.baseutils.DensityUtils.dp2px(this,20), com.appbox.baseutils.DensityUtils.dp2px(this,20)
                    );
                    lp_item.topMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-10);
                    lp_item.leftMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-10);
                    item_view.setLayoutParams(lp_item);

                    View item_circle=item_view.findViewById(R.id.item_circle);
                    View item_status=item_view.findViewById(R.id.item_status);

                    if(infoListBean.getLooked()){
                        item_status.setVisibility(View.GONE);
                        if(infoListBean.getHigh_light()){
                            item_circle.setBackgroundResource(R.drawable.item_circle_high);
                        }else {
                            item_circle.setBackgroundResource(R.drawable.item_circle_normal);
                        }
                    }else {
                        item_status.setVisibility(View.VISIBLE);
                        item_circle.setBackgroundResource(R.drawable.item_circle_lock);
                    }
                    relative.addView(item_view);
                }

            }else {
                // Ending label of 92×24 dp, vertically centered (y − 12), starting 15 dp left of
                // the point.
                View item_view=getLayoutInflater().inflate(R.layout.story_item_end,this.relative,false);
                RelativeLayout.LayoutParams lp_item=new RelativeLayout.LayoutParams(
                        com.appbox.baseutils.DensityUtils.dp2px(this,92), com.appbox.baseutils.DensityUtils.dp2px(this,24)
                );
                lp_item.topMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getY()-12);
                lp_item.leftMargin= com.appbox.baseutils.DensityUtils.dp2px(this,infoListBean.getX()-15);
                item_view.setLayoutParams(lp_item);

                TextView item_text=item_view.findViewById(R.id.item_text);
                // An achievement shows its ending name; a plain chapter end shows the chapter
                // number converted by `CommonUtils.numberToText` inside a completion phrase.
                if(infoListBean.getHas_achieve()){
                    item_text.setText("结局:"+infoListBean.getAchieve());
                }else {
                    item_text.setText("第"+com.appbox.baseutils.CommonUtils.numberToText(infoListBean.getChapter_num())+"章完结");
                }
                relative.addView(item_view);
            }
        }
        // Posted so the scroll happens after the new children are laid out and the scroll range
        // covers them. Each scroll view moves on its own axis only, and both scroll views clamp
        // out-of-range values such as negative offsets for nodes near the origin.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(scroll_left,0);
            }
        });
        vertical_scrollView.post(new Runnable() {
            @Override
            public void run() {
                vertical_scrollView.scrollTo(0,scroll_top);
            }
        });
    }



    @Override
    protected String getPageId() {
        return "p_story";
    }

    @Override
    public void onClick(View v) {
        // Back and choose both leave for the list screen; the hint bar and link act only when
        // `show_type` is "2" and are ignored otherwise.
        switch (v.getId()){
            case R.id.img_back:
            case R.id.lay_choose:
                jumpToListView();
                break;

            case R.id.tv_jump:
            case R.id.lay_text:
                if(Objects.equals(show_type, "2")) {
                    jumpToPlayView();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Takes new ids from the event's map and reloads. A missing key throws from
        // `requireNonNull`, and a non-numeric value throws from `parseInt`.
        if(event.messageCode==MessageEvent.REFRESH_STORY_DATA){
            skit_id=Integer.parseInt(Objects.requireNonNull(event.value_map.get("skit_id")));
            chapter_id=Integer.parseInt(Objects.requireNonNull(event.value_map.get("chapter_id")));
            loadData();
        }
    }

    /**
     * Opens the video for the entry's gather id, from `hint_gather_id`, rather than for a specific
     * node.
     */
    private void jumpToPlayView(){
        Intent intent=new Intent(StoryActivity.this,VideoActivity.class);
        intent.putExtra("skit_id",skit_id);
        intent.putExtra("chapter_id",chapter_id);
        intent.putExtra("gather_id",hint_gather_id);
        intent.putExtra("from_tree",true);
        startActivity(intent);
    }

    /**
     * Posts the current ids as a refresh event for subscribers, opens the list for this skit, and
     * closes this screen, so the list replaces it in the back stack.
     */
    private void jumpToListView(){
        Map<String,String>map=new HashMap<>();
        map.put("skit_id",String.valueOf(skit_id));
        map.put("chapter_id",String.valueOf(chapter_id));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_STORY_DATA,map));
        Intent intent=new Intent(StoryActivity.this,StoryListActivity.class);
        intent.putExtra("skit_id",skit_id);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        jumpToListView();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler drops a rebuild still pending from a late response; unregistering
        // matches the registration in `onCreate`.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
