/* Replacement for the yc video player library's VideoLogUtils: switchable logging on android.util.Log. */
package com.yc.kernel.utils;

import android.util.Log;

/**
 * Log of the player library; debug lines are written only after setIsLog(true), errors always.
 */
public class VideoLogUtils {

    private static final String TAG = "VideoPlayer";
    private static volatile boolean isLog = false;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void d(String message) {
        if (isLog) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
