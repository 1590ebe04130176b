/*
 * Shows an achievement picture and caption passed in the launching Intent, then sends the user
 * back to the story screen. onCreate reads skit_id, chapter_id, cj_img and cj_text before updateUI
 * uses them. The on-screen back button and the system back key both go through backToStory, which
 * posts a REFRESH_STORY_DATA event carrying the two ids and then opens StoryActivity with the same
 * ids and finishes this screen.
 */
package com.dalnora.pack.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appbox.baseutils.FastClickUtils;
import com.appbox.baseutils.ImageLoader;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.databinding.SettleAchievementActivityBinding;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.story.StoryActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettleAchievementActivity extends AppBaseActivity {
    private SettleAchievementActivityBinding binding;
    private String cj_img;
    private String cj_text;
    private int skit_id;
    private int chapter_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettleAchievementActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // -1 stands for a missing extra and is passed on unchanged to the event and to
        // StoryActivity.
        skit_id = getIntent().getIntExtra("skit_id", -1);
        chapter_id = getIntent().getIntExtra("chapter_id", -1);
        cj_img = getIntent().getStringExtra("cj_img");
        cj_text = getIntent().getStringExtra("cj_text");
        updateUI();
    }

    private void updateUI() {
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils.isFastClick flags for this view id are dropped before
                // backToStory runs.
                if (FastClickUtils.isFastClick(v.getId())) {
                    return;
                }
                backToStory();
            }
        });
        ImageLoader.loadImage(binding.imgAchievement, cj_img);
        binding.tvAchievement.setText(cj_text);
    }

    @Override
    public void onBackPressed() {
        backToStory();
    }

    private void backToStory() {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(skit_id));
        params.put("chapter_id", String.valueOf(chapter_id));
        // The event goes out before StoryActivity starts and carries both ids as strings in a map.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_STORY_DATA, params));
        Intent intent = new Intent(this, StoryActivity.class);
        intent.putExtra("skit_id", skit_id);
        intent.putExtra("chapter_id", chapter_id);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getPageId() {
        return "p_settle";
    }
}
