/*
 * Shows the chapter list of one story, fetched from the chapters_info endpoint for the current
 * skit_id. onCreate registers for EventBus, builds the RecyclerView and adapter over the shared
 * datas list, then starts the request. The response is parsed and reshaped by updateUI, which
 * refills datas in place and notifies the adapter. Row clicks lead to payment, a tip toast or the
 * story reader, depending on the row's lock and viewed flags. Payment-success and refresh events
 * trigger a reload, the refresh event after switching skit_id.
 */
package com.dalnora.pack.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.ToastUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.R;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.story.adapter.StoryListAdapter;
import com.dalnora.pack.story.entry.StoryListEntry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryListActivity extends AppBaseActivity {

    private RecyclerView recycler_view;
    private StoryListAdapter adapter;
    /**
     * This is the same list instance the adapter reads; it is cleared and refilled, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<StoryListEntry.DataBean.ChapterInfoListBean> datas = new ArrayList<>();

    private static final String TAG = "StoryListActivity";

    private StoryListActivity activity;

    /**
     * Story id sent with every request and passed on to payment; it is replaced from the launching
     * intent and from refresh events.
     */
    private int skit_id=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_list_activity);
        // Registered here and unregistered in onDestroy, so pay and refresh events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        skit_id = getIntent().getIntExtra("skit_id",3);
        activity = this;
        // initView must run before loadData, because updateUI dereferences the adapter created
        // there.
        initView();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        String business_data;
        // The params map is serialized to JSON, for example {"skit_id":"3"}, and sent as the
        // single business_data form field, AES-encrypted when the config flag is set.
        if (ConfigManager.isEncrypt) {
            business_data = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            business_data = new Gson().toJson(params);
        }
        PostRequest request = RetrofitHttpManager.post("https://story-api.example/video/chapters_info")
                .params("business_data", business_data);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            // The raw JSON goes to the base callback's onSuccess first, and is then parsed into a
            // StoryListEntry.
            public void handleResponse(String json) {
                super.onSuccess(json);
                StoryListEntry storyListEntry = GsonUtils.fromJson(json, StoryListEntry.class);
                // Only code 1 updates the list; other codes and request errors leave the rows
                // already shown untouched.
                if (storyListEntry.getCode() == 1) {
                    updateUI(storyListEntry);
                }
            }
        });
    }

    private void updateUI(StoryListEntry storyListEntry) {
        // Cleared first so a reload replaces the rows instead of appending to them.
        datas.clear();
        // With six chapters or fewer, or no leading chapter to hold the personal ones, the server
        // list is shown as is, and personal chapters stay top-level rows.
        if (storyListEntry.getData().getChapter_info_list().size() <= 6
                || storyListEntry.getData().getChapter_info_list().get(0).isPersonal()) {
            datas.addAll(storyListEntry.getData().getChapter_info_list());
        } else {
            // Keep the leading non-personal chapters and attach all personal chapters to the last of them
            List<StoryListEntry.DataBean.ChapterInfoListBean> normallist = new ArrayList<>();
            List<StoryListEntry.DataBean.ChapterInfoListBean> personallist = new ArrayList<>();

            LogUtils.d(TAG, "" + storyListEntry.getData().getChapter_info_list().size());

            // Collects chapters up to the first personal one. Because chapter 0 is non-personal on
            // this branch, normallist holds at least one entry, so the get on the last element
            // below cannot go out of range. Non-personal chapters after the first personal one are
            // not collected.
            for (int i = 0; i < storyListEntry.getData().getChapter_info_list().size(); i++) {
                if (storyListEntry.getData().getChapter_info_list().get(i).isPersonal()) {
                    break;
                }
                normallist.add(storyListEntry.getData().getChapter_info_list().get(i));
            }
            StoryListEntry.DataBean.ChapterInfoListBean bean = normallist.get(normallist.size() - 1);
            for (int i = 0; i < storyListEntry.getData().getChapter_info_list().size(); i++) {
                if (storyListEntry.getData().getChapter_info_list().get(i).isPersonal()) {
                    personallist.add(storyListEntry.getData().getChapter_info_list().get(i));
                }
            }
            // All personal chapters, wherever they sit, become children of the last leading
            // chapter. For example, N1 to N5 followed by P1, P2, P3 gives five rows, with P1 to P3
            // nested under N5.
            bean.setChapter_info_list(personallist);
            datas.addAll(normallist);
        }
        // A non-empty remind replaces the adapter's hint; an empty one leaves any earlier hint in
        // place.
        if (!TextUtils.isEmpty(storyListEntry.getData().getRemind())) {
            adapter.addHint(storyListEntry.getData().getRemind());
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes explicitly to HomeActivity and finishes this screen rather than
                // returning to whatever launched it; onBackPressed does the same.
                Intent intent = new Intent(activity, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        // The adapter holds datas by reference, which is why updateUI only needs
        // notifyDataSetChanged.
        adapter = new StoryListAdapter(datas, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);

        adapter.setItemClickListener(new StoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the top-level rows, so a click forwarded from a nested personal
                // chapter acts on its parent row. A row whose lock_status is false opens payment
                // for the whole story.
                if (!datas.get(position).getLock_status()) {
                    Intent intent = new Intent(StoryListActivity.this, PayActivity.class);
                    intent.putExtra("skit_id",skit_id);
                    startActivity(intent);
                } else {
                    // Rows that are unlocked but not yet viewable show the chapter tip instead of
                    // opening.
                    if (!datas.get(position).getLooked()){
                        ToastUtils.showToast(getApplicationContext(), datas.get(position).getTip(), Toast.LENGTH_SHORT);
                    } else {
                        Intent intent = new Intent(StoryListActivity.this, StoryActivity.class);
                        intent.putExtra("skit_id", datas.get(position).getSkit_id());
                        intent.putExtra("chapter_id", datas.get(position).getChapter_id());
                        // The title is passed as "name | desc", the same format as the row title
                        // in the list.
                        intent.putExtra("chapter_name", datas.get(position).getName()+" | "+datas.get(position).getDesc());
                        startActivity(intent);
                    }

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, HomeActivity.class));
        finish();
    }

    /**
     * Delivered on the main thread, so loadData and the later adapter updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //获得消息之后
        switch (event.messageCode) {
            case MessageEvent.PAY_SUCCESS:
                loadData();
                break;
            case MessageEvent.REFRESH_STORY_DATA:
                // value_map must hold skit_id as a decimal string, or parseInt throws
                // NumberFormatException.
                skit_id = Integer.parseInt(event.value_map.get("skit_id"));
                loadData();
                break;
        }
    }

    @Override
    protected String getPageId() {
        return "p_story_list";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
