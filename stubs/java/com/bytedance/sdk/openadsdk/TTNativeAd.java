/* Stand-in for the ByteDance ad SDK's TTNativeAd: the self-rendered ad its interaction callbacks name (the real SDK can't run here). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {

        /** A tap on one of the registered click views. */
        void onAdClicked(View view, TTNativeAd ad);

        /** A tap on one of the registered creative views. */
        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
