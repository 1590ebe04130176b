/* Stand-in for the device-info SDK's DeviceInfo (the real SDK can't run here). */
package com.device.is;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /** ANDROID_ID of the device, null before DeviceSdk.init or when the device has none. */
    public static String getAndroidId() {
        Context context = DeviceSdk.getContext();
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }
}
