/*
 * Home screen that fetches a home payload from the server and uses it to start background music,
 * choose between an animated and a plain start button, and fill a scaling, auto-looping banner
 * pager. onCreateView registers for bus events, finds views in initView and then calls loadData.
 * Its callback parses the JSON into HomeEntry and, when the code is 1, hands the banner list to
 * updateBanner after a short delay and the rest to updateUI. Lifecycle callbacks pause and resume
 * the music and banner looping, while isLooked, isFirst and autoStartVideo decide whether a resume
 * refetches and whether the video opens by itself. Login and logout events change the avatar, and
 * logout also resets those flags.
 */
package com.dalnora.pack.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.LogUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.dialog.DialogHelper;
import com.dalnora.pack.fragment.entry.HomeEntry;
import com.dalnora.pack.fragment.view.LoopViewPager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.story.StoryListActivity;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.video.VideoActivity;
import com.dalnora.pack.video.player.MusicPlayer;
import com.dalnora.pack.view.CircleImageView;
import com.lannevel.adx.sdk.tracker.report.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    private RelativeLayout network_view;
    private LottieAnimationView btn_start_animation;
    private View mRootView;
    private TextView btn_start;
    private CircleImageView img_head;
    private LoopViewPager mViewpager;
    private MusicPlayer musicPlayer;
    /**
     * Banner pages built by updateBanner; BannerPagerAdapter serves them by index.
     */
    private List<View> mImageList = new ArrayList<>();
    /**
     * Main-looper handler, used only to delay building the banner.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Id put into every launch intent; it starts at 1 and is replaced with the server's skit id
     * each time updateUI runs.
     */
    private int skit_id = 1;
    /**
     * Mirrors the server's looked flag; while it is false, each resume after the first one
     * refetches so the button state can change.
     */
    private Boolean isLooked = false;
    /**
     * Stops the resume that follows creation from fetching again, since onCreateView already
     * loaded; cleared by the first resume or by a not-looked response, and set again on logout.
     */
    private boolean isFirst = true;
    /**
     * Cleared in onPause, so the play-animation-then-open-video path only runs for a response that
     * arrives before the fragment is first paused.
     */
    private boolean autoStartVideo = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first, container, false);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Must come before loadData, because loadData and its callback use the error layer and
        // buttons that initView looks up.
        initView();
        loadData(true);
        return mRootView;
    }

    /**
     * Fetches the home screen data. Without a network it only shows the error layer and returns.
     * isLoadBanner is false on the resume refresh, so the banner pages are not built again.
     */
    private void loadData(boolean isLoadBanner) {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showNetError();
            return;
        }
        RetrofitHttpManager.post("https://app-server.example/video/index")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        handleResponse((String)s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showNetError();
                    }

                    public void handleResponse(String s) {
                        super.onSuccess(s);
                        hideNetError();
                        final HomeEntry response = GsonUtils.fromJson(s, HomeEntry.class);
                        // A response whose code is not 1 still hides the error layer but leaves
                        // the rest of the screen unchanged.
                        if (response.getCode() == 1) {
                            if (isLoadBanner) {
                                // The banner is built 100 ms later on the main looper, while
                                // updateUI runs right away.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateBanner(response.getData().getBanner_list());
                                    }
                                },100);
                            }
                            updateUI(response.getData());
                        }
                    }
                });
    }

    private void updateUI(HomeEntry.DataBean data) {
        LogUtils.log("updateUI", "" + autoStartVideo);
        // Music starts here only when the player is idle and the fragment is resumed.
        if(musicPlayer != null && !musicPlayer.isPlaying() && isResumed()) {
            musicPlayer.playUrl(data.getBgm());
        }
        isLooked = data.getLooked();
        // A looked response shows the plain button; otherwise the animated view is shown.
        if (data.getLooked()) {
            btn_start_animation.setVisibility(View.GONE);
            btn_start.setVisibility(View.VISIBLE);
        } else {
            btn_start_animation.setVisibility(View.VISIBLE);
            btn_start.setVisibility(View.GONE);
            // The auto-play path plays the click animation once and, when it ends, opens
            // VideoActivity only if the fragment is still resumed and attached. By then skit_id
            // has already been set to this response's id further down.
            if(data.getAuto_play() && autoStartVideo) {
                btn_start_animation.setAnimation("data_home_btn_click.json");
                btn_start_animation.setRepeatCount(0);
                btn_start_animation.playAnimation();
                btn_start_animation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if(isResumed() && getContext() != null) {
                            Intent intent = new Intent(getContext(), VideoActivity.class);
                            intent.putExtra("skit_id", skit_id);
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }else {
                // Without auto-play, the idle animation loops forever and waits for a tap.
                btn_start_animation.setAnimation("data_home_btn.json");
                btn_start_animation.playAnimation();
                btn_start_animation.setRepeatCount(LottieDrawable.INFINITE);
            }
            // A not-looked response counts as the first load, so the next resume refetches.
            isFirst = false;
        }
        skit_id = data.getSkit_id();
        AppTracker.setVideo(data.getSkit_id(), data.getVersion_name());
    }

    private void updateBanner(List<String> banner_list) {
        // Clearing first stops pages from piling up when the banner is rebuilt after a retry from
        // the error layer.
        mImageList.clear();
        for (int i = 0; i<banner_list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.banner_item, null);
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // Each page is 0.75 × 1.1 of the screen width, e.g. 810 × 1188 px on a 1080 px wide
            // screen.
            view.setLayoutParams(new RelativeLayout.LayoutParams((int) (outMetrics.widthPixels * 0.75), (int) (outMetrics.widthPixels * 1.1)));
            ImageLoader.display((ImageView) view.findViewById(R.id.img_banner), banner_list.get(i), DensityUtils.dp2px(getContext(), 16), R.drawable.normal_home_bg);
            mImageList.add(view);
        }
        mViewpager.setClipChildren(false);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // A negative margin of one sixth of the width (−180 px at 1080 px) overlaps the pages.
        // With clipChildren off, the neighbours draw outside their bounds and peek in at the
        // sides.
        mViewpager.setPageMargin(-outMetrics.widthPixels / 6);
        mViewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
            float minScale = 0.85f;
            @Override
            public void transformPage(View page, float position) {
                // Height scales linearly from 1 at the centre down to 0.85 one page away. For
                // example, position 0.5 gives 0.925, −0.5 gives 0.15 × −0.5 + 1 = 0.925, and
                // anything at or beyond −1 or past 1 stays at 0.85.
                if (position >= 0 && position <=1) {
                    page.setScaleY(minScale + (1 - minScale) * (1 - position));
                } else if(position > -1 && position < 0) {
                    page.setScaleY((1 - minScale) * position + 1);
                } else {
                    page.setScaleY(minScale);
                }
            }
        });
        // A fresh adapter on every call makes the pager drop any pages from an earlier build.
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        mViewpager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Looping is turned off again in onPause and back on in onResume.
        mViewpager.autoLoop(true);
    }

    private void initView() {
        // Every lookup is skipped if the layout was not inflated.
        if (mRootView != null) {
            btn_start_animation = mRootView.findViewById(R.id.btn_start_animation);
            btn_start = mRootView.findViewById(R.id.btn_start);
            // Both start views open VideoActivity with whatever skit_id holds at tap time.
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("skit_id", skit_id);
                        getContext().startActivity(intent);
                    }
                }
            });
            btn_start_animation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("skit_id", skit_id);
                        getContext().startActivity(intent);
                    }
                }
            });
            mRootView.findViewById(R.id.btn_story).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        Intent intent = new Intent(getContext(), StoryListActivity.class);
                        intent.putExtra("skit_id", skit_id);
                        getContext().startActivity(intent);
                    }
                }
            });
            mRootView.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        Intent intent = new Intent(getContext(), PayActivity.class);
                        intent.putExtra("skit_id", skit_id);
                        getContext().startActivity(intent);
                    }
                }
            });
            img_head = mRootView.findViewById(R.id.img_head);
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showUserDialog(getActivity());
                }
            });
            mViewpager = mRootView.findViewById(R.id.myviewpager);
            musicPlayer = new MusicPlayer(false);
            network_view = mRootView.findViewById(R.id.lay_net_error);
            // Tapping the error layer retries the full load, banner included.
            network_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    }

    private void showNetError() {
        network_view.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        network_view.setVisibility(View.GONE);
    }

    /**
     * Returns the prebuilt views from mImageList instead of inflating new ones. instantiateItem
     * attaches a view and destroyItem detaches it, so each view is its own page key.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = mImageList.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            //             isViewFromObject(View view, Object object)：这个方法用来判断instantiateItem(                ) 方法所返回来的Key与一个页面视图是否是原先的那个，一般情况下两个参数相等就够了
//             container中所有索引值是position的view检出来,和object对比。判断是否是由适配器的instantiateItem()方法返回的object产生的view。如果是，返回true。
            return view == object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player without a URL; a new track is only loaded through updateUI.
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.play();
        }
        if (mViewpager != null) {
            mViewpager.autoLoop(true);
        }
        // Refetches without rebuilding the banner, so the button state can change after the user
        // returns. The resume right after creation is skipped.
        if (!isLooked && !isFirst) {
                loadData(false);
        }
        isFirst = false;
        // The network is checked on every resume, so the error layer can appear even when no fetch
        // was made.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showNetError();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(musicPlayer != null) {
            musicPlayer.pause();
        }
        // Once the fragment has been paused, a later response no longer opens the video by itself.
        autoStartVideo = false;
        if(mViewpager != null) {
            mViewpager.autoLoop(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageCode) {
            // After logout, the next resume skips the refetch because isFirst is set, and later
            // resumes refetch until a looked response arrives.
            case MessageEvent.LOG_OUT:
                if(getActivity() != null && !getActivity().isFinishing()) {
                    img_head.setBackgroundResource(R.mipmap.logo);
                }
                isLooked = false;
                isFirst = true;
                break;
            case MessageEvent.LOGIN_SUCCESS:
                if(getActivity() != null && !getActivity().isFinishing()) {
                    ImageLoader.load(img_head, AccountManager.getInstance().getHeadImgUrl());
                }
                break;
            // A player that becomes ready while the fragment is not resumed is paused at once, so
            // no music plays behind other screens.
            case MessageEvent.MUSIC_PLAYER_PREPARED:
                if(!isResumed()) {
                    musicPlayer.pause();
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageId() {
        return "p_1";
    }
}
