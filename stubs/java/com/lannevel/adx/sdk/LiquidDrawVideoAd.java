/* Stand-in for the lannevel adx SDK's LiquidDrawVideoAd: the adx draw-video ad DrawVideoAdImpl wraps (the real SDK can't run here). */
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidDrawVideoAd {

    View getView();

    String getId();

    String getTitle();

    /** Video length in seconds. */
    double getDuration();

    void setInteractionListener(InteractionListener listener);

    void render();

    void startVideo();

    void destroy();

    interface InteractionListener {

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
