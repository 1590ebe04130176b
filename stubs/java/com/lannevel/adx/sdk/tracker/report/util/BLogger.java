/* Stand-in for the lannevel adx SDK's BLogger, on android.util.Log (the real SDK can't run here). */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
