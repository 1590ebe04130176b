/* Stand-in for the WeChat SDK's IWXAPI (the real SDK can't reach a WeChat app here). It plays
 * WeChat's part: a sign-in request starts the app's WXEntryActivity with a fresh auth code, a
 * pay request starts its WXPayEntryActivity with the result code, which is -2 (cancelled,
 * unpaid) unless a test called setNextPayResult. The results travel as intent extras. */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class here, whereas the WeChat SDK's IWXAPI is an interface; only WXAPIFactory makes one.
 */
public class IWXAPI {

    /** int extra of both entry activities: 0 success, -2 cancelled. */
    public static final String EXTRA_ERR_CODE = "errCode";
    /** String extra of WXEntryActivity: the auth code. */
    public static final String EXTRA_CODE = "code";
    /** String extra of WXEntryActivity: the request's state, returned as sent. */
    public static final String EXTRA_STATE = "state";

    static final String ENTRY_ACTIVITY = "com.quick.drama.wxapi.WXEntryActivity";
    static final String PAY_ENTRY_ACTIVITY = "com.quick.drama.wxapi.WXPayEntryActivity";
    static final int PAY_CANCELLED = -2;

    private static final String TAG = "IWXAPI";
    private static final AtomicInteger codeCounter = new AtomicInteger();
    private static int nextPayResult = PAY_CANCELLED;

    private final Context context;
    private final String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * For tests: the result code the next pay request answers with (0 paid, -1 error,
     * -2 cancelled). It applies once; later requests answer -2 again.
     */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    private static synchronized int takePayResult() {
        int result = nextPayResult;
        nextPayResult = PAY_CANCELLED;
        return result;
    }

    /** Signs the user in: WXEntryActivity gets errCode 0, a new code and the state. */
    public boolean sendReq(SendAuth.Req req) {
        // The scope is never read, and sign-in always succeeds. In WeChat, the user can deny or
        // cancel.
        Intent intent = entryIntent(ENTRY_ACTIVITY);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        intent.putExtra(EXTRA_CODE, "code_" + codeCounter.incrementAndGet());
        intent.putExtra(EXTRA_STATE, req.state);
        return start(intent);
    }

    /** Answers the order: WXPayEntryActivity gets the result code. */
    public boolean sendReq(PayReq req) {
        Intent intent = entryIntent(PAY_ENTRY_ACTIVITY);
        intent.putExtra(EXTRA_ERR_CODE, takePayResult());
        return start(intent);
    }

    private Intent entryIntent(String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean start(Intent intent) {
        try {
            context.startActivity(intent);
            Log.i(TAG, "appId " + appId + " -> " + intent.getComponent().getClassName() + " " + intent.getExtras());
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot start " + intent.getComponent(), e);
            return false;
        }
    }
}
