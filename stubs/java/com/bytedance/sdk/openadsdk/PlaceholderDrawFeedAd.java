/* Stand-in ad object (not part of the ByteDance SDK): a TTDrawFeedAd a test or a run can build, whose "video" is a plain coloured box that plays for its duration (the real SDK can't run here). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Once the container given to registerViewForInteraction is on screen the ad reports onAdShow,
 * then onVideoLoad and onVideoAdStartPlay, onProgressUpdate every second and onVideoAdComplete
 * after the duration. Leaving the screen pauses the video, coming back continues it; so does a
 * tap on the video when setCanInterruptVideoPlay(true) was called. Taps on the registered views
 * report onAdCreativeClick / onAdClicked.
 */
public class PlaceholderDrawFeedAd implements TTDrawFeedAd {

    /** getInteractionType(); anything but TTAdConstant.INTERACTION_TYPE_DOWNLOAD opens a page. */
    public int interactionType;

    private final Context context;
    private final String title;
    private final String description;
    private final String buttonText;
    private final double videoDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View adView;
    private Bitmap adLogo;
    private boolean canInterruptVideoPlay;
    private TTNativeAd.AdInteractionListener interactionListener;
    private TTFeedAd.VideoAdListener videoAdListener;
    private boolean shown;
    private boolean playing;
    private boolean completed;
    private long position;

    /**
     * @param videoDuration video length in seconds
     */
    public PlaceholderDrawFeedAd(Context context, String title, String description, String buttonText, double videoDuration) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.videoDuration = videoDuration;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public TTImage getVideoCoverImage() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        if (adLogo == null) {
            adLogo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
            adLogo.eraseColor(Color.GRAY);
        }
        return adLogo;
    }

    @Override
    public double getVideoDuration() {
        return videoDuration;
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            FrameLayout box = new FrameLayout(context);
            box.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            TextView label = new TextView(context);
            label.setText("广告");
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canInterruptVideoPlay) {
                        return;
                    }
                    if (playing) {
                        pause();
                    } else {
                        play();
                    }
                }
            });
            adView = box;
        }
        return adView;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> clickViews,
                                           TTNativeAd.AdInteractionListener listener) {
        this.interactionListener = listener;
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdCreativeClick(v, PlaceholderDrawFeedAd.this);
                    }
                }
            });
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, PlaceholderDrawFeedAd.this);
                    }
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onScreen();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (playing) {
                    pause();
                }
            }
        });
        if (container.isAttachedToWindow()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onScreen();
                }
            });
        }
    }

    @Override
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Nothing is ever downloaded here.
        listener.onIdle();
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tick);
        playing = false;
        interactionListener = null;
        videoAdListener = null;
    }

    private void onScreen() {
        if (!shown) {
            shown = true;
            if (interactionListener != null) {
                interactionListener.onAdShow(this);
            }
            if (videoAdListener != null) {
                videoAdListener.onVideoLoad(this);
            }
            play();
        } else if (!playing) {
            play();
        }
    }

    private void play() {
        if (playing || completed) {
            return;
        }
        playing = true;
        if (videoAdListener != null) {
            if (position == 0) {
                videoAdListener.onVideoAdStartPlay(this);
            } else {
                videoAdListener.onVideoAdContinuePlay(this);
            }
        }
        handler.postDelayed(tick, 1000);
    }

    private void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused(this);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long duration = (long) (videoDuration * 1000);
            position = Math.min(position + 1000, duration);
            if (videoAdListener != null) {
                videoAdListener.onProgressUpdate(position, duration);
            }
            if (position >= duration) {
                playing = false;
                completed = true;
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdComplete(PlaceholderDrawFeedAd.this);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
}
