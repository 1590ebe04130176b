/*
 * Shows the end-of-chapter result. It posts skit_id and chapter_id to chapter_end_info, then fills
 * the title, a two-column grid of favour items and a total-favour progress bar with a heart
 * marker. refreshUI sets the bar to the previous total at once and schedules updateTotalProgress
 * to animate it to the new total once the changed items have had time to animate. The next button
 * opens the next chapter's video when can_next is true and the pay screen otherwise, and a
 * PAY_SUCCESS event reloads the data so can_next is fetched again.
 */
package com.dalnora.pack.settle;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.databinding.SettleActivityBinding;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.settle.adapter.ChapterEndAdapter;
import com.dalnora.pack.settle.entry.ChapterEndEntry;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.video.VideoActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettleActivity extends AppBaseActivity {
    private SettleActivityBinding binding;
    /**
     * Shared by reference with the adapter; refreshUI clears and refills this same list so the
     * adapter sees the new items.
     */
    private List<ChapterEndEntry.DataBean.FavorListBean> datas = new ArrayList<>();
    private ChapterEndAdapter adapter;
    private int skit_id;
    private int chapter_id;
    private int gather_id;
    private int next_chapter_id;
    /**
     * The position after the last item whose value changed, counted afresh on each load.
     */
    private int updatePos = 0;
    /**
     * Runs the delayed total-bar update on the main thread; onDestroy empties its queue so a
     * pending update does not run after the screen is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** Null until the chapter-end data has said whether the next chapter is open. */
    private Boolean can_next;
    /**
     * At most one timer runs at a time: a new one cancels the old, and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        skit_id = getIntent().getIntExtra("skit_id", -1);
        chapter_id = getIntent().getIntExtra("chapter_id", -1);
        binding = SettleActivityBinding.inflate(getLayoutInflater());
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
        // The grid itself does not scroll vertically, so the enclosing scroll view scrolls the
        // whole page.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recyclerView.setLayoutManager(manager);
        adapter = new ChapterEndAdapter(datas, this);
        adapter.setOnItemScroll(new ChapterEndAdapter.OnItemScrollListener() {
            @Override
            public void onItemScrolled(int pos) {
                // When the adapter reports position 3, the page's scroll view jumps to 1000 pixels
                // down.
                if (pos == 3) {
                    binding.scroll.scrollTo(0, 1000);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the data has arrived a tap does nothing, as next_chapter_id and gather_id
                // are not known yet.
                if (can_next == null) {
                    return;
                }
                if (can_next) {
                    Intent intent = new Intent(SettleActivity.this, VideoActivity.class);
                    intent.putExtra("skit_id", skit_id);
                    intent.putExtra("chapter_id", next_chapter_id);
                    // gather_id is sent as a String while the other ids are ints, so the receiver
                    // has to read it with getStringExtra.
                    intent.putExtra("gather_id", String.valueOf(gather_id));
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SettleActivity.this, PayActivity.class);
                    intent.putExtra("skit_id", skit_id);
                    // This screen is not finished on the pay path, so a later PAY_SUCCESS event
                    // still reaches it and reloads can_next.
                    startActivity(intent);
                }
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
                // The raw response body is cast to a String and parsed in handleResponse.
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                ChapterEndEntry entry = new Gson().fromJson(t, ChapterEndEntry.class);
                // Only code 1 updates the screen; any other code, or an error, leaves the old
                // content and can_next as they were, so a failed first load keeps the next button
                // inert.
                if (entry.getCode() == 1) {
                    refreshUI(entry.getData());
                }
            }
        });
    }

    private void refreshUI(ChapterEndEntry.DataBean data) {
        binding.tvTitle.setText(data.getTitle());
        datas.clear();
        datas.addAll(data.getFavor_list());
        adapter.notifyDataSetChanged();
        LogUtils.d("refreshUI", "" + datas.size());
        can_next = data.getCan_next();
        next_chapter_id = data.getNext_chapter_id();
        gather_id = data.getNext_gather_id();
        // Items animate at position*1300, so the total bar waits until the last changed one is done
        updatePos = 0;
        for (ChapterEndEntry.DataBean.FavorListBean bean : datas) {
            // Objects.equals compares the two percents without failing on nulls. After the loop
            // updatePos is one past the last changed item: changes at indices 0 and 2 of four give
            // 3 and a delay of 3*1300+200 = 4100 ms, while no change gives 200 ms.
            if (!Objects.equals(bean.getLast_percent(), bean.getPercent())) {
                updatePos = datas.indexOf(bean) + 1;
            }
        }
        LogUtils.d("leftMargin", updatePos + " ");
        // The bar runs 0 to 10000, so a percent times 100 fills it at 100; last_percent 40 starts
        // it at 4000, and a negative result is held at 0.
        binding.progress.setMax(10000);
        binding.progress.setProgress(Math.max(data.getTotal_favor().getLast_percent() * 100, 0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 19));
        // The 20 dp wide heart is centred on the filled end, width*progress/10000 minus 10 dp, and
        // kept between 0 and width minus 20 dp so it stays over the bar. With a 600 px bar,
        // progress 4000 and 10 dp = 30 px, the margin is 240 - 30 = 210 px.
        params.leftMargin = Math.min(Math.max(binding.progress.getWidth() * binding.progress.getProgress() / 10000 - DensityUtils.dp2px(this, 10), 0), binding.progress.getWidth() - DensityUtils.dp2px(this, 20));
        binding.imgHeart.setLayoutParams(params);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTotalProgress(data);
            }
        }, updatePos * 1300 + 200);
    }

    private void updateTotalProgress(ChapterEndEntry.DataBean data) {
        // Cancels a timer from an earlier load, such as before a reload after PAY_SUCCESS, so two
        // timers never push the bar at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The step is twice the percent gain per tick; 1250 ms at 25 ms intervals is about 50
        // ticks, so the bar moves about 100 per percent point, matching the start scale. From 40
        // to 55 the step is 30 and the bar ends near 5500; a drop gives a negative step.
        int progressStep = 2 * (data.getTotal_favor().getPercent() - data.getTotal_favor().getLast_percent());
        countDownTimer = new CountDownTimer(1250, 25) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick adds to the current progress instead of computing from the target, so
                // the end value depends on refreshUI having set the start value first.
                int curPorgress = binding.progress.getProgress() + progressStep;
                binding.progress.setProgress(Math.max(curPorgress, 0));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SettleActivity.this, 20), DensityUtils.dp2px(SettleActivity.this, 19));
                // Same heart placement as in refreshUI, redone each tick so the marker follows the
                // bar.
                params.leftMargin = Math.min(Math.max(binding.progress.getWidth() * binding.progress.getProgress() / 10000 - DensityUtils.dp2px(SettleActivity.this, 10), 0), binding.progress.getWidth() - DensityUtils.dp2px(SettleActivity.this, 20));
                binding.imgHeart.setLayoutParams(params);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        backToStory();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // After a purchase the data is fetched again, so can_next and the next-chapter ids can
        // change.
        if (event.messageCode == MessageEvent.PAY_SUCCESS) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the delayed updateTotalProgress.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adapter != null) {
            adapter.clearAll();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageId() {
        return "p_settle";
    }
}
