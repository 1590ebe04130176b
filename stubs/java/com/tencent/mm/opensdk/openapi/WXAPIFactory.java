/* Stand-in for the WeChat SDK's WXAPIFactory (the real SDK can't reach a WeChat app here). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context, appId);
    }

    /**
     * checkSignature is ignored here, unlike the WeChat SDK, which can verify the WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context, appId);
    }
}
