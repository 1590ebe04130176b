/* Stand-in for the device-identity SDK's DeviceKey (the real SDK can't run here): the key
 * the SDK derives device ids with. */
package com.device.identity;

public class DeviceKey {

    public static String getKey() {
        return "device-identity-key";
    }
}
