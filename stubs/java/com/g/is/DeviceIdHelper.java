/* Stand-in for the tracker SDK's DeviceIdHelper (the real SDK can't run here): a device id
 * derived from the build's fields, stable on one device. */
package com.g.is;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdHelper {

    public static String getDeviceId() {
        String seed = "tracker|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
