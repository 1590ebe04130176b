/* Stand-in for the device-info SDK's DeviceIdUtils (the real SDK can't run here): the device
 * id comes from ANDROID_ID (or the build's fields when there is none); the udid is made once
 * and kept in the SDK's own preferences. */
package com.device.is;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtils {

    public static String getDeviceId() {
        String androidId = DeviceInfo.getAndroidId();
        String seed = !TextUtils.isEmpty(androidId) ? androidId
                : Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static synchronized String getUdid() {
        Context context = DeviceSdk.getContext();
        if (context == null) {
            return getDeviceId();
        }
        SharedPreferences prefs = context.getSharedPreferences("device_is", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}
