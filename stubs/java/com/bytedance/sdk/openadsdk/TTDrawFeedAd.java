/* Stand-in for the ByteDance ad SDK's TTDrawFeedAd: a self-rendered full-screen video ad (the real SDK can't run here). See PlaceholderDrawFeedAd for one a test can build. */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTDrawFeedAd extends TTFeedAd {

    String getTitle();

    String getDescription();

    String getButtonText();

    /** TTAdConstant.INTERACTION_TYPE_DOWNLOAD or another type (landing page, ...). */
    int getInteractionType();

    /** Null when the ad has none. */
    TTImage getIcon();

    /** Null when the ad has none. */
    TTImage getVideoCoverImage();

    Bitmap getAdLogo();

    /** Video length in seconds. */
    double getVideoDuration();

    /** The video view. */
    View getAdView();

    /** Whether a tap on the video pauses and resumes it. */
    void setCanInterruptVideoPlay(boolean canInterrupt);

    /**
     * Binds the ad to the views: taps on creativeViews report onAdCreativeClick, on clickViews
     * onAdClicked; onAdShow is reported once the container is on screen.
     */
    void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> clickViews,
                                    TTNativeAd.AdInteractionListener listener);

    void setVideoAdListener(TTFeedAd.VideoAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void destroy();
}
