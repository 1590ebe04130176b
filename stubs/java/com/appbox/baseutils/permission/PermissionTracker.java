/* Replacement for the appbox base-utils library's PermissionTracker. */
package com.appbox.baseutils.permission;

import com.appbox.baseutils.LogUtils;

import java.util.Arrays;

/**
 * Records refused permission requests (in the log).
 */
public class PermissionTracker {

    /**
     * @param neverAsk true when the user also chose "don't ask again"
     */
    public static void reportDenied(boolean neverAsk, String[] permissions) {
        LogUtils.d("PermissionTracker", "denied " + Arrays.toString(permissions) + " neverAsk=" + neverAsk);
    }
}
