package com.dalnora.pack.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dalnora.pack.dialog.DialogHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Tencent YSDK (anti-addiction). The config's ysdk_flag starts it through init(), which also
 * sets enabled; while enabled, HomeActivity forwards its lifecycle here. Each anti-addiction
 * notice is shown on the top activity by DialogHelper.showAntiAddictDialog.
 */
public class YsdkManager {

    /**
     * Only init() sets this, and nothing here resets it. Once true, it stays true for the life of
     * the process.
     */
    public static boolean enabled = false;

    public static void init() {
        enabled = true;
        YSDKApi.init();
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onAntiAddictNotice(AntiAddictRet ret) {
                // Notices may arrive on any thread; the dialog is built on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> DialogHelper.showAntiAddictDialog(ret));
            }
        });
    }

    /**
     * These calls do not check enabled, so callers must check it first, as HomeActivity does.
     */
    public static void onResume() {
        YSDKApi.onResume();
    }

    public static void onPause() {
        YSDKApi.onPause();
    }
}
