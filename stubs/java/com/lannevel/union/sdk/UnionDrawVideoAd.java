/* Stand-in for the lannevel union ad SDK's UnionDrawVideoAd: the draw-video ad interface DrawVideoAdImpl implements, with its listeners (the real SDK can't run here). */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

public interface UnionDrawVideoAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    /** Whole seconds since the ad was loaded. */
    String getCacheTime();

    String getCpm();

    /** The ad network: "adx", "tt", "gdt" or "ks". */
    String getSource();

    String source();

    String getId();

    String getTitle();

    String getWfSort();

    int getProType();

    /** Video length in seconds. */
    double getVideoDuration();

    View getDrawView();

    boolean isValid();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void render();

    void resume();

    void release();

    void destroy();

    interface InteractionListener {

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    interface VideoListener {

        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoError(int code, int extra);
    }

    /**
     * Taps on the title of a download ad: onTitleClick, then the confirmation dialog's buttons.
     */
    interface CustomItemClickListener {

        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }
}
