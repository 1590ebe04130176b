/* Stand-in for the tracker SDK's DeviceUtils (the real SDK can't run here): the same id as
 * its DeviceIdHelper. */
package com.g.is;

public class DeviceUtils {

    public static String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }
}
