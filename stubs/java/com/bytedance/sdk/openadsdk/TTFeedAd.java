/* Stand-in for the ByteDance ad SDK's TTFeedAd: a feed ad with a video, and its video callbacks (the real SDK can't run here). */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    interface VideoAdListener {

        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int code, int extra);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
