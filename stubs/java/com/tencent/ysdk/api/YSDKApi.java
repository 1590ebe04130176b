/* Stand-in for Tencent YSDK's YSDKApi (the real SDK can't run here). It never raises a
 * notice of its own: a test hands one to deliverAntiAddictNotice, which passes it to the
 * registered listener once init has run. */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class YSDKApi {

    private static final String TAG = "YSDKApi";
    private static boolean initialized;
    private static AntiAddictListener antiAddictListener;

    public static synchronized void init() {
        initialized = true;
        Log.i(TAG, "init");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static synchronized void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /**
     * For tests: delivers a notice to the listener on the calling thread. Returns false (and
     * delivers nothing) before init or without a listener.
     */
    public static boolean deliverAntiAddictNotice(AntiAddictRet ret) {
        AntiAddictListener listener;
        synchronized (YSDKApi.class) {
            if (!initialized || antiAddictListener == null) {
                return false;
            }
            listener = antiAddictListener;
        }
        listener.onAntiAddictNotice(ret);
        return true;
    }
}
