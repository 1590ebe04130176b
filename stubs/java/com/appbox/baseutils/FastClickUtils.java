/* Replacement for the appbox base-utils library's FastClickUtils. */
package com.appbox.baseutils;

import android.os.SystemClock;

/**
 * Tells a repeated tap on the same view within a short window from a real one.
 */
public class FastClickUtils {

    private static final long WINDOW_MS = 1000;

    private static int lastViewId;
    private static long lastClickTime = -1;

    /**
     * True when the view with this id was last accepted less than a second ago (the caller then
     * ignores the tap); otherwise the tap is accepted and remembered.
     */
    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && viewId == lastViewId
                && now >= lastClickTime && now - lastClickTime < WINDOW_MS) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
