/* Stand-in for the device-info SDK's DeviceSdk (the real SDK can't run here): holds the
 * application context it is started with. */
package com.device.is;

import android.app.Application;
import android.content.Context;

public class DeviceSdk {

    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
