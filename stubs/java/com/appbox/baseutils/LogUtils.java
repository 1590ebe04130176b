/* Replacement for the appbox base-utils library's LogUtils, on android.util.Log. */
package com.appbox.baseutils;

import android.util.Log;

/**
 * Debug logging. A null message is logged as "null" (android.util.Log refuses null messages).
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
