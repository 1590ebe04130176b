/*
 * Wraps one loaded draw video ad behind UnionDrawVideoAd. The constructor used sets a platform tag
 * ("adx", "tt", "gdt" or "ks") and one ad field, and each method branches on that pair.
 * setInteractionListener does the main work: for self-rendered ads it inflates a layout, binds SDK
 * click and video callbacks, and keeps the root view that getDrawView later returns; adx and
 * template ads are asked to render themselves. SDK callbacks forward to the stored interaction and
 * video listeners and report show, click, pause, completion, error and download events through
 * AdEventReporter. render() then starts the adx video or the tt detail animation, and release()
 * drops everything.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.loader.AdLoaderManager;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Tag chosen by the constructor and compared case-insensitively in every branch; getSource
     * returns it as is. TTDrawFeedAd and TTNativeExpressAd both use "tt", so those branches also
     * test which field is non-null.
     */
    private String platform = "tt";
    /**
     * Set at construction; getCacheTime and isValid measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Each constructor fills one of these five fields and leaves the others null; that field,
     * together with platform, picks the branch in every method.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private NativeUnifiedADData gdtAdData;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;

    /**
     * Metadata for this ad, possibly replaced by setAdInfo. Most paths null-check it, but the
     * error reports and the gdt layout outside scene 0 read its fields directly, so those paths
     * need it set.
     */
    AdInfo adInfo;

    /**
     * Layout mode. The tt feed constructor reads it from the slot, gdt and ks receive it as an
     * argument, and adx and template ads keep 0. For tt feed ads, scenes 1 to 3 use the compact
     * layout and any other value uses the full one; scene 1 adds the countdown, and scene 3 hides
     * the info bar at first.
     */
    int scene;

    /**
     * Holder for the full tt feed layout used outside scenes 1 to 3. render reads it, so render
     * only works after setInteractionListener has built it.
     */
    DrawVideoAdViewHolder viewHolder;
    /**
     * Holder for the compact tt layout of scenes 1 to 3; the countdown ticks write its time label.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Created by buildGdtView; the gdt media, exposure and status callbacks write through it.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Root of the inflated layout for tt feed and gdt ads, set in setInteractionListener.
     * getDrawView returns it, so it is null until that call.
     */
    private View adView;
    /**
     * Detail-panel animator, loaded again on each render of the full tt layout after the previous
     * one is cancelled.
     */
    private Animator animator;
    /** Runs the detail animation's delayed steps; release() drops them. */
    private Handler detailHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all instances. Every start or resume cancels whichever timer is already running
     * before creating a new one, so at most one countdown ticks at a time across the class.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds left on the countdown. Each tick subtracts 1000 so that a resume can restart
     * from it: a 15000 ms video ticked six times leaves 9000, and resuming starts a fresh 9000 ms
     * timer.
     */
    long remainingTime;
    /**
     * Wall time of the latest play start. A pause reports now minus this value as the watched
     * span, then resets it to 0.
     */
    long playStartTime = 0;
    /**
     * Passed to preloadDrawAdWf on impressions. The tt feed constructor also takes its scene from
     * it, so it must be non-null there.
     */
    UnionAdSlot adSlot;

    /**
     * interactionListener is fixed by the first setInteractionListener call that stores one. The
     * other two are read only when a callback fires, so they can be set before or after it;
     * release nulls all three.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Constructor for an adx ad; scene is left at 0, and no adx path reads it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd drawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.platform = "adx";
        this.adxDrawAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * tt feed ad; this is the only constructor that takes scene from the slot, by calling
     * adSlot.getScene().
     */
    public DrawVideoAdImpl(TTDrawFeedAd drawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.platform = "tt";
        this.ttDrawFeedAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        scene = adSlot.getScene();
    }

    /**
     * Template tt ad; scene stays 0 and is not read on the template path.
     */
    public DrawVideoAdImpl(TTNativeExpressAd drawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.platform = "tt";
        this.ttExpressAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad with an explicit scene. buildGdtView uses it to choose between the detail card (0),
     * the countdown (1) and the delayed info bar (3).
     */
    public DrawVideoAdImpl(NativeUnifiedADData drawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.platform = "gdt";
        this.gdtAdData = drawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * ks ad with an explicit scene; only scene 1 runs the countdown in its video callbacks.
     */
    public DrawVideoAdImpl(KsDrawAd drawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.platform = "ks";
        this.ksDrawAd = drawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Converts dp to pixels, adding 0.5 before the int cast so the result rounds to nearest. 10 dp
     * at density 1.75 gives 17.5 + 0.5 = 18.0, so 18 px; at density 1.33 it gives 13.3 + 0.5 =
     * 13.8, so 13 px.
     */
    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Destroys the gdt and tt feed SDK objects; release() is where adx and template objects are
     * destroyed.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds as text; integer division truncates, so 4999 ms gives "4".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    /**
     * Falls back to "0" when no metadata is set.
     */
    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public String getSource() {
        return platform;
    }

    /**
     * The feed test comes before the template test because both share the "tt" tag. For tt feed
     * and gdt ads it returns adView, which stays null until setInteractionListener inflates it.
     * For ks it asks the SDK for a view with the current activity on each call. It returns null
     * when no branch matches.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(platform) && ttDrawFeedAd != null) {
            return adView;
        } else if ("tt".equalsIgnoreCase(platform) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(platform) && ksDrawAd != null) {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            return ksDrawAd.getDrawView(activity);
        } else if ("gdt".equalsIgnoreCase(platform) && gdtAdData != null) {
            return adView;
        }
        return null;
    }

    /**
     * adx asks the SDK; tt, ks and gdt all read adInfo.adId. Any other case, including a null
     * adInfo or a released adx ad, yields an empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        return "tt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.adId
                : "ks".equalsIgnoreCase(platform) && adInfo != null ? adInfo.adId
                : "gdt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.adId
                : "";
    }

    /**
     * -1 marks missing metadata.
     */
    @Override
    public int getProType() {
        return adInfo == null ? -1 : adInfo.proType;
    }

    /**
     * Seconds. adInfo.videoDuration holds milliseconds, so 15000 becomes 15.0. The adx value is
     * returned unchanged, and unmatched cases give 0.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        return "tt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.videoDuration / 1000.0
                : "ks".equalsIgnoreCase(platform) && adInfo != null ? adInfo.videoDuration / 1000.0
                : "gdt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.videoDuration / 1000.0
                : 0;
    }

    /**
     * adx asks the SDK; the other platforms use adInfo.title, which is empty when metadata is
     * missing.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        return "tt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.title
                : "ks".equalsIgnoreCase(platform) && adInfo != null ? adInfo.title
                : "gdt".equalsIgnoreCase(platform) && adInfo != null ? adInfo.title
                : "";
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /**
     * The ad is valid while younger than adInfo.validDuration ms, or 20 minutes (1,200,000 ms)
     * when that value is missing or not positive. The comparison is strict: with validDuration
     * 600000, the ad is invalid from exactly 600000 ms after construction.
     */
    @Override
    public boolean isValid() {
        long duration = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validDuration > 0) {
            duration = adInfo.validDuration;
        }

        return System.currentTimeMillis() - createTime < duration;
    }

    /**
     * Drops views, the animator, its pending steps and listeners so the instance holds no UI.
     * Cancelling the static timer here stops it for every instance.
     */
    @Override
    public void release() {
        // adx and template objects are destroyed here; the tt feed and ks references are only
        // dropped.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // Clearing adView makes getDrawView return null for tt feed and gdt ads from now on.
        viewHolder = null;
        gdtViewHolder = null;
        adView = null;
        if (animator != null) {
            // Without its listeners, the cancel no longer runs the end step on the dropped views
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // Clears both delayed button steps posted at animation start. They read viewHolder, which
        // is null by this point, so letting them run would throw.
        detailHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Starts playback for adx ads and replays the detail animation for the full tt feed layout;
     * other platforms and tt scenes 1 to 3 do nothing here. The tt part uses viewHolder, so
     * setInteractionListener must have run first.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            // startVideo is posted to the main looper so it runs on the UI thread even when render
            // is called from another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(platform) && ttDrawFeedAd != null) {
            // Scenes 1 to 3 use the compact layout, which has no detail animation.
            if (scene != 1 && scene != 2 && scene != 3) {
                // cancel() on a started animator also delivers onAnimationEnd to its listener,
                // which shows the card. The resets below come after the cancel and hide the card
                // again.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Start state: the action button is hidden, and the card is hidden and parked 1000
                // px to the left so the end step can slide it in to 0; the detail block returns to
                // 0.
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();

                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();

                // Clears the selected state that a previous run's 5000 ms step left behind.
                viewHolder.btn_video_ad_action.setSelected(false);
                // A fresh animator is loaded for each render and aimed at the detail block.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(viewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The action button appears 3000 ms after the animation starts and is
                        // marked selected at 5000 ms.
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only gdt ads have a resume hook here; other platforms ignore the call.
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // SDK callbacks read this field when they fire, so reports made after this call use the
        // new metadata.
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        // Read only when a title dialog is opened or answered, so it can be set at any time.
        this.customItemClickListener = listener;
    }

    /**
     * Binds the ad to its views and SDK callbacks. Once a listener is stored, later calls return
     * at once, so views are inflated and callbacks registered only once. tt feed and gdt report
     * onRenderSuccess at once with adView and zero size; adx and template ads report it from SDK
     * callbacks; ks reports it at once with screen-based sizes. The tt feed and gdt paths call the
     * stored listener without a null check, so it must be non-null for them.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;

        // adx forwards only render success, to the listener argument. The other three callbacks
        // are empty, so adx clicks and shows are neither forwarded nor reported here.
        if ("adx".equalsIgnoreCase(platform) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    listener.onRenderSuccess(view, v, v1);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                }

                @Override
                public void onAdShow(View view, int i) {

                }
            });
            adxDrawAd.render();

        } else if ("tt".equalsIgnoreCase(platform) && ttDrawFeedAd != null) {

            // Compact layout for scenes 1 to 3.
            if (scene == 1 || scene == 2 || scene == 3) {

                if (ttDrawFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();

                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    // Inflated with no parent; the caller receives it through onRenderSuccess and
                    // getDrawView and attaches it.
                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(adView);

                    // Scene 3 starts with the info bar hidden; onAdShow slides it in later.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }

                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's video view is fetched now and added to video_layout at the end of
                    // this branch, after all listeners are set.
                    final View video = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    // The cover image is loaded only when the SDK gives a URL.
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }

                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // Action text is the download label for download-type ads and the landing
                    // label otherwise.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // Scene 1 shows the remaining-time label (only when the duration is known) and
                    // the ad_draw_reward_desc text. Scenes 2 and 3 hide the label and use the
                    // title as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }

                    // The container and the action area always go in the creative list;
                    // clickViewList is passed empty.
                    List<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(ttViewHolder.layout_container_ad);
                    List<View> clickViewList = new ArrayList<>();

                    // Non-download ads add the title as a creative view. Download ads instead give
                    // the title a click handler that asks for confirmation first; a confirmed
                    // download clicks the registered action area.
                    if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        creativeViewList.add(ttViewHolder.layoutTitle);
                    } else {
                        // Copy captured by the click handler so onTitleClick can pass the
                        // interaction type.
                        final TTDrawFeedAd titleAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");

                                // The dialog is built on every title click but shown only when the
                                // current activity exists and is neither destroyed nor finishing;
                                // onTitleClick fires either way.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        // performClick on the action area, which is registered
                                        // with the SDK, makes the confirmed download act like a
                                        // direct tap on it; the caller is told afterwards.
                                        ttViewHolder.layoutAction.performClick();

                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(titleAd.getInteractionType());
                                }

                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }

                    creativeViewList.add(ttViewHolder.layoutAction);

                    // onAdClicked is left empty; clicks are reported and forwarded from
                    // onAdCreativeClick.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, creativeViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // An impression forwards onAdShow with a null view, reports show and
                            // impression, and asks the loader to preload for the same slot.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);
                            AdLoaderManager.getInstance().preloadDrawAdWf(adSlot);

                            // In scene 3 the info bar starts hidden and slides in a while after the ad is shown
                            RelativeLayout adInfoContainer = (ttViewHolder != null) ? ttViewHolder.adInfoContainer : null;
                            // The outer delay is 3000 ms and the inner one 500 ms, so the bar
                            // appears 3.5 s after the impression. The animation moves it up by its
                            // own height into place over 400 ms. Exceptions thrown while
                            // scheduling are swallowed; the delayed runnables run outside this
                            // try.
                            try {
                                if (adInfoContainer != null && scene == 3) {
                                    adInfoContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adInfoContainer != null) {
                                                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                                                animation.setDuration(400);
                                                adInfoContainer.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adInfoContainer.setVisibility(View.VISIBLE);
                                                        adInfoContainer.startAnimation(animation);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }, 3000);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                    // Video events are forwarded to videoListener; scene 1 also drives the
                    // remaining-time countdown.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a known duration. Any
                            // running timer, possibly another instance's, is cancelled first.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // Starts from the full duration in ms with 1000 ms ticks. A tick
                                // with 14990 ms left shows "14s", because the label is the integer
                                // quotient.
                                remainingTime = (long) adInfo.videoDuration;
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                        try {
                                            // remainingTime drops by a flat 1000 per tick rather
                                            // than following millisUntilFinished, and a resume
                                            // restarts from it. Label writes are wrapped so any
                                            // exception is swallowed and the tick is still logged.
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {

                                        }

                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {

                            // Reports the span since the last start and zeroes the start time. The
                            // timer is cancelled but kept; a resume cancels it again before
                            // creating a new one.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Restarts the countdown from what was left at the pause, as the ks
                            // ad does.
                            if (scene == 1 && adInfo != null && remainingTime > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        remainingTime = remainingTime - 1000;
                                        // Negative remainders are clamped to 0 before dividing.
                                        ttViewHolder.ad_video_time.setText(Math.max(millisUntilFinished, 0) / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoError(int code, int extra) {
                            if (videoListener != null) {
                                videoListener.onVideoError(code, extra);
                            }
                            // Reported with the "tt" tag, code 60009 and detail "code:extra"; for
                            // example, code 3 with extra -1 gives "3:-1".
                            AdEventReporter.reportError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }

                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }
                    });

                    // Download tracking runs only for download-type ads. The two flags, kept per
                    // listener, make start and finish report once even if the SDK repeats those
                    // callbacks.
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;
                            private boolean downloadFinished;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");

                                    AdEventReporter.reportDownloadFinish(adInfo);

                                    if (adInfo != null) {
                                        String apkUrl = adInfo.downloadUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + apkUrl);
                                        // On finish, adInfo is cached under its download URL.
                                        AdCache.put(apkUrl, adInfo);
                                    }

                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }

                    // Clears the container so that it holds only the SDK video view.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(video);
                }

            } else {
                // Full layout for every other scene value, with the app card, the detail block and
                // the close button.
                TTDrawFeedAd drawAd = ttDrawFeedAd;
                if (drawAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();

                    drawAd.setCanInterruptVideoPlay(true);

                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(adView);

                    viewHolder.video_layout.setVisibility(View.VISIBLE);

                    final View video = drawAd.getAdView();

                    drawAd.setCanInterruptVideoPlay(true);

                    // The same icon URL feeds both icon views; without one, the SDK logo bitmap
                    // fills both.
                    if (drawAd.getIcon() != null && drawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(drawAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(drawAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(drawAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(drawAd.getAdLogo());
                    }

                    if (drawAd.getVideoCoverImage() != null && drawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(drawAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }

                    viewHolder.user_nick_name.setText(drawAd.getTitle());
                    viewHolder.tv_app_name.setText(drawAd.getTitle());
                    viewHolder.tv_desc.setText(drawAd.getDescription());
                    viewHolder.tv_app_desc.setText(drawAd.getDescription());

                    // Appends a logo after the description. In " ad", characters 1 to 3 are
                    // replaced by the drawable sized 28 by 16 dp, and the leading space stays as a
                    // gap. At density 3 the drawable bounds are 84 by 48 px.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dipToPx(context, 28), dipToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(spannableString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(video);

                    // The progress bar maximum is the duration in ms; 15.2 s gives 15200.
                    int duration = (int) (drawAd.getVideoDuration() * 1000);
                    viewHolder.pb_ad.setMax(duration);

                    // Close slides the card to -1000 over 300 ms. When that ends with the card at
                    // -1000, the detail block slides back to 0. The translation check matters
                    // because this listener stays on the card's property animator and also hears
                    // the slide-in started in render, which ends at 0.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (viewHolder.rl_ad_detail_card.getTranslationX() == (float) -1000) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                    });

                    // The secondary action label is kept selected. When the button text equals the
                    // view_detail string, " >" is appended to both labels; any other text is shown
                    // as is.
                    viewHolder.tv_video_ad_action.setSelected(true);
                    if (context.getResources().getString(R.string.view_detail).equals(drawAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(drawAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(drawAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(drawAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(drawAd.getButtonText());
                    }


                    // The container and both action views are creative views; clickViewList again
                    // stays empty.
                    List<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(viewHolder.layout_container_ad);
                    List<View> clickViewList = new ArrayList<>();

                    creativeViewList.add(viewHolder.btn_video_ad_action);
                    creativeViewList.add(viewHolder.tv_video_ad_action);

                    drawAd.registerViewForInteraction(viewHolder.layout_container_ad, creativeViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {

                            // Same impression handling as the compact layout, without the delayed
                            // info bar.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);
                            AdLoaderManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    // The full layout has no countdown; these callbacks only forward events and
                    // report pause, completion and errors.
                    drawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoError(int code, int extra) {
                            if (videoListener != null) {
                                videoListener.onVideoError(code, extra);
                            }
                            AdEventReporter.reportError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {

                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }
                    });

                    if (drawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        drawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;
                            private boolean downloadFinished;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");

                                    AdEventReporter.reportDownloadFinish(adInfo);

                                    if (adInfo != null) {
                                        String apkUrl = adInfo.downloadUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + apkUrl);
                                        AdCache.put(apkUrl, adInfo);
                                    }
                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }

            // Both tt feed layouts report success at once, with adView and zero width and height.
            interactionListener.onRenderSuccess(adView, 0.0f, 0.0f);
        } else if ("gdt".equalsIgnoreCase(platform) && gdtAdData != null) {
            // gdt builds its view synchronously and reports success with zero size.
            adView = buildGdtView(gdtAdData);

            interactionListener.onRenderSuccess(adView, 0.0f, 0.0f);
        } else if ("tt".equalsIgnoreCase(platform) && ttExpressAd != null) {
            // Template ads report render success or failure through the SDK callbacks set below,
            // not at once.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }

                @Override
                public void onAdClicked(View view, int i) {
                    // A click is forwarded first, then reported.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, i);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, i);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdLoaderManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, s, i);
                    }
                }
            });
            // Video events are forwarded with no countdown; pauses report the span since the last
            // start.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int code, int extra) {
                    if (videoListener != null) {
                        videoListener.onVideoError(code, extra);
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                }

                @Override
                public void onClickRetry() {

                }
            });
            // Same once-only download tracking as in the feed branches.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadStarted;
                    private boolean downloadFinished;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdEventReporter.reportDownloadStart(adInfo);
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinished) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");

                            AdEventReporter.reportDownloadFinish(adInfo);

                            if (adInfo != null) {
                                String apkUrl = adInfo.downloadUrl;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + apkUrl);
                                AdCache.put(apkUrl, adInfo);
                            }

                            downloadFinished = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // render() comes last so that every listener above is in place before rendering is
            // requested.
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(platform) && ksDrawAd != null) {
            // ks reports success at once, before its listener is set, with sizes from UIUtils for
            // the current activity and a view fetched from the SDK for that activity.
            if (interactionListener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());

                interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }

            // Clicks and shows are forwarded with a null view and 0, then reported; shows also
            // trigger the slot preload.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }

                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdLoaderManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // Same scene-1 countdown as the tt compact layout. The label writes go through
                    // ksViewHolder inside a try, so any exception there is swallowed and the tick
                    // is still logged.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {

                    BLogger.d("UAD_LOG", "onVideoPlayPause");

                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    // Cancels without nulling; resume cancels again before replacing the timer.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume rebuilds the timer from remainingTime, only in scene 1 and only while
                    // time is left.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // This callback gives no code, so 403 fills both code fields and the
                        // report detail is "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "ks", 60009, 403 + ":" + 403);
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Only stores the listener; no SDK call is made here.
        this.videoListener = listener;
    }

    @Override
    public String source() {
        // Unlike getSource, which returns the platform tag, this returns adInfo.source, or null
        // when there is no metadata.
        return adInfo != null ? adInfo.source : null;
    }

    /**
     * Builds the gdt view: inflates the layout, fills it by scene, binds click and creative views,
     * binds the player for video ads and sets the event listener. It stores gdtViewHolder for the
     * callbacks and returns the root even when setup threw; null input gives null.
     */
    private View buildGdtView(final NativeUnifiedADData adData) {
        if (adData == null) {
            return null;
        }

        final Context context = AdUnionTool.getAdTool().getContext();

        View adView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(adView);

        // Setup errors are caught and logged; the method still binds media and events and returns
        // the view.
        try {
            // The info bar is hidden in scene 3 until the impression slides it in, shown in scene
            // 1, and hidden again below for scene 0.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the remaining-time label when the duration is known, plus the
            // ad_draw_reward_desc text. Other scenes hide the label and use the title.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);

                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(adData.getTitle());
            }

            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 shows the detail card instead of the info bar. The app name comes from the
            // app info when present, otherwise from adInfo.defaultAppName. The icon is a creative
            // view and the card's action label is a click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                String appName = "";

                if (adData.getAppMiitInfo() != null) {
                    appName = adData.getAppMiitInfo().getAppName();
                }

                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.defaultAppName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(adData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);

                Glide.with(context).load(adData.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Close hides the card at once, with no animation.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes fill the info bar. Writing iconUrl needs adInfo; if it is null, the
                // exception lands in the catch below and bindAdToView is skipped.
                gdtViewHolder.ad_title.setText(adData.getTitle());
                gdtViewHolder.ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                adInfo.iconUrl = adData.getIconUrl();
                // Non-app ads make the title a creative view. App ads get the same
                // confirm-then-click dialog as tt download ads, but onTitleClick receives the ad
                // pattern type, not an interaction type.
                if (!adData.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();

                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(adData.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // The action area is a click view in every non-zero scene.
                clickViewList.add(gdtViewHolder.layoutAction);
            }
            // Binds the container with the two lists; the third argument is passed as null.
            adData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        // The media view is bound only for native video ads. It always autoplays unmuted, mutes
        // the detail page and shows no progress bar.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {

            VideoOption.Builder builder = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(true)
                    .setNeedProgressBar(false);

            adData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // The SDK's duration argument is ignored; the countdown uses
                    // adInfo.videoDuration.
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Scene-1 countdown as in the tt compact layout, writing to the gdt time
                    // label.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {

                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Unlike tt and ks, resume does not test the scene. remainingTime is set only
                    // by the scene-1 start, however, so in other scenes it stays 0 and no timer
                    // starts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // Completion sets the label to "0s" directly, because onFinish does nothing
                    // and the last tick can leave a higher value.
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // The error code fills both code fields; the report detail is
                        // "code:message".
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }
            });
        }

        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure mirrors the tt compact onAdShow, including the scene-3 slide-in 3.5 s
                // later.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpression(adInfo);
                AdLoaderManager.getInstance().preloadDrawAdWf(adSlot);

                // In scene 3 the info bar starts hidden and slides in a while after the ad is shown
                RelativeLayout adInfoContainer = (gdtViewHolder != null) ? gdtViewHolder.adInfoContainer : null;
                try {
                    if (adInfoContainer != null && scene == 3) {
                        adInfoContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adInfoContainer != null) {
                                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                                    animation.setDuration(400);
                                    adInfoContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adInfoContainer.setVisibility(View.VISIBLE);
                                            adInfoContainer.startAnimation(animation);
                                        }
                                    }, 500);
                                }
                            }
                        }, 3000);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onADClicked() {

                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }

                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // SDK errors after binding are passed on as render failures with a null view.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {

                // Refreshes action labels when the status changes. Non-app ads reset only the
                // info-bar label. App ads map statuses 0 or 32, 1, 4, 8 and 16 to their own texts
                // on both labels; status 4 appends the progress as a percent, so 42 ends in "42%".
                // Any other status falls back to the landing label. Exceptions are swallowed.
                try {
                    if (!adData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        int status = adData.getAppStatus();
                        switch (status) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + adData.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + adData.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Returns the root even when setup failed, so the caller can still receive a partly filled
        // view.
        return adView;
    }
}
