package com.dalnora.pack.sdk;

import android.content.Context;

import com.dalnora.pack.config.AgreementUrls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Gives the WeChat API object for the app's WeChat app id, through which login requests are sent.
 */
public class WxApiHelper {

    private final IWXAPI api;

    public WxApiHelper(Context context) {
        // One IWXAPI per helper, always created for the id from AgreementUrls.
        api = WXAPIFactory.createWXAPI(context, AgreementUrls.getWechatAppId());
    }

    public IWXAPI getApi() {
        return api;
    }
}
