/* Stand-in for the lannevel adx SDK's DeviceUtils: the device description the risk SDK is given (the real SDK can't run here). */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Brand, model, OS version and screen size as a JSON text.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                info.put("screen_width", dm.widthPixels);
                info.put("screen_height", dm.heightPixels);
            }
        } catch (JSONException e) {
            // put only throws for non-finite numbers
        }
        return info.toString();
    }
}
