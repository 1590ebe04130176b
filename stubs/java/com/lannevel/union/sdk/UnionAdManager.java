/* Stand-in for the lannevel union ad SDK's ad manager (what AdUnionTool.getAdManager() returns): loads the placeholder splash ad (the real SDK can't run here). */
package com.lannevel.union.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public class UnionAdManager {

    /** How long the stand-in takes to "load" a splash ad, in ms. */
    static final long LOAD_MILLIS = 300;

    /**
     * Answers on the main thread after LOAD_MILLIS: onTimeout when the timeout is shorter than
     * that, onError when a test set UnionSplashAd.failNext to FAIL_LOAD, else onLoad with a
     * placeholder ad.
     */
    public void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        BLogger.d("UnionAdManager", "loadSplashAd slot=" + slot.getSlotId() + " timeout=" + timeout);
        Handler handler = new Handler(Looper.getMainLooper());
        if (timeout > 0 && timeout < LOAD_MILLIS) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout();
                }
            }, timeout);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UnionSplashAd.failNext == UnionSplashAd.FAIL_LOAD) {
                    UnionSplashAd.failNext = UnionSplashAd.FAIL_NONE;
                    listener.onError(40001, "no ad");
                } else {
                    listener.onLoad(new UnionSplashAd());
                }
            }
        }, LOAD_MILLIS);
    }
}
