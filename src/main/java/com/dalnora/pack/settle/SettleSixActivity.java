/*
 * Shows a chapter-end screen whose favour items can each be tapped. It posts skit_id and
 * chapter_id to chapter_end_info and shows the returned items in a two-column grid that does not
 * scroll itself. Tapping an item opens VideoActivity for the current chapter with that item's
 * next_gather_id and finishes this screen, while the next button opens PayActivity. refreshUI
 * switches between the choice panel and a separate back button using show_pay_btn, and a
 * PAY_SUCCESS event reloads the data so that switch can change.
 */
package com.dalnora.pack.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.databinding.SettleSixActivityBinding;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.settle.adapter.ChapterSixEndAdapter;
import com.dalnora.pack.settle.entry.ChapterEndEntry;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.video.VideoActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettleSixActivity extends AppBaseActivity {
    private SettleSixActivityBinding binding;
    private ChapterSixEndAdapter adapter;
    private List<ChapterEndEntry.DataBean.FavorListBean> datas = new ArrayList<>();
    private int skit_id;
    private int chapter_id;
    private int gather_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // -1 stands for a missing extra and is sent to the server and to StoryActivity unchanged.
        skit_id = getIntent().getIntExtra("skit_id", -1);
        chapter_id = getIntent().getIntExtra("chapter_id", -1);
        binding = SettleSixActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        loadData();
    }

    private void initView() {
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToStory();
            }
        });
        // imgBackL is a second back button, shown only while the choice panel is hidden by
        // refreshUI.
        binding.imgBackL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToStory();
            }
        });
        // The grid does not scroll vertically, so the surrounding layout handles any scrolling.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recyclerView.setLayoutManager(manager);
        adapter = new ChapterSixEndAdapter(datas, this);
        adapter.setOnItemClickListener(new ChapterSixEndAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ChapterEndEntry.DataBean.FavorListBean bean) {
                Intent intent = new Intent(SettleSixActivity.this, VideoActivity.class);
                intent.putExtra("skit_id", skit_id);
                intent.putExtra("chapter_id", chapter_id);
                // Unlike SettleActivity, this passes the current chapter_id; the gather comes from
                // the tapped item and is sent as a String.
                intent.putExtra("gather_id", String.valueOf(bean.getNext_gather_id()));
                startActivity(intent);
                finish();
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettleSixActivity.this, PayActivity.class);
                intent.putExtra("skit_id", skit_id);
                // The screen stays open on the pay path, so the PAY_SUCCESS event reaches it and
                // triggers a reload.
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        params.put("chapter_id", String.valueOf(chapter_id));
        String business_data = new Gson().toJson(params);
        // The body is one business_data field: JSON holding both ids as strings, replaced by its
        // AesUtils.encrypt form when ConfigManager.isEncrypt is set.
        if (ConfigManager.isEncrypt) {
            business_data = AesUtils.encrypt(new Gson().toJson(params));
        }
        PostRequest post = RetrofitHttpManager.post("https://api.example/video/chapter_end_info")
                .params("business_data", business_data);
        post.execute(new SimpleCallBack() {
            @Override

            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                ChapterEndEntry entry = new Gson().fromJson(t, ChapterEndEntry.class);
                // Only code 1 refreshes the screen; other codes and errors leave the old items and
                // panel visibility in place.
                if (entry.getCode() == 1) {
                    refreshUI(entry.getData());
                }
            }
        });
    }

    private void refreshUI(ChapterEndEntry.DataBean dataBean) {
        datas.clear();
        // Cleared and refilled in place because the adapter was given this same list.
        datas.addAll(dataBean.getFavor_list());
        adapter.notifyDataSetChanged();
        binding.tvTitle.setText(dataBean.getTitle());
        // Both views are set on every load, so a reload after payment can switch layouts:
        // show_pay_btn false hides layChoose and shows imgBackL, true does the reverse.
        if (!dataBean.getShow_pay_btn()) {
            binding.layChoose.setVisibility(View.GONE);
            binding.imgBackL.setVisibility(View.VISIBLE);
        } else {
            binding.layChoose.setVisibility(View.VISIBLE);
            binding.imgBackL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        backToStory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A purchase may change show_pay_btn and the items, so the data is fetched again.
        if (event.messageCode == MessageEvent.PAY_SUCCESS) {
            loadData();
        }
    }

    private void backToStory() {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        params.put("chapter_id", String.valueOf(chapter_id));
        // Both ids go out as strings in the event before StoryActivity opens with the same ids as
        // ints.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_STORY_DATA, params));
        Intent intent = new Intent(this, StoryActivity.class);
        intent.putExtra("skit_id", skit_id);
        intent.putExtra("chapter_id", chapter_id);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep delivering events to
        // this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageId() {
        return "p_settle";
    }
}
