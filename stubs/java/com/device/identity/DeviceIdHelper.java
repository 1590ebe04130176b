/* Stand-in for the device-identity SDK's DeviceIdHelper (the real SDK can't run here): a
 * device id derived from the key and the build's fields, stable on one device. */
package com.device.identity;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdHelper {

    public static String getDeviceId(String key) {
        String seed = key + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
