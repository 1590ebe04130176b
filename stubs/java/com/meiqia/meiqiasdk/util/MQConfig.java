/* Stand-in for the Meiqia customer-service SDK's MQConfig (the real SDK can't run here): init
 * answers at once, with a client id for the app key, or a failure when there is no key. */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MQConfig {

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure(-1, "app key is empty");
            return;
        }
        String seed = appKey + "|" + (context == null ? "" : context.getPackageName());
        callback.onSuccess("mq_" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", ""));
    }
}
