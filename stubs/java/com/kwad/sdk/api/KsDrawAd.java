/* Stand-in for the Kuaishou ad SDK's KsDrawAd: a draw-video ad the SDK renders itself (the real SDK can't run here). */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public interface KsDrawAd {

    /** The ad's view, made for the given activity. */
    View getDrawView(Activity activity);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
