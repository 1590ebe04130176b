/* Replacement for the appbox base-utils library's PhoneStateManager. */
package com.appbox.baseutils;

/**
 * Receives the outcome of the phone-state permission request from the activities' annotated
 * callbacks. Nothing here reads phone state, so the outcome is only logged.
 */
public class PhoneStateManager {

    private static final String TAG = "PhoneStateManager";
    private static final PhoneStateManager INSTANCE = new PhoneStateManager();

    public static PhoneStateManager getInstance() {
        return INSTANCE;
    }

    public void onPermissionGranted() {
        LogUtils.d(TAG, "READ_PHONE_STATE granted");
    }

    public void onPermissionDenied() {
        LogUtils.d(TAG, "READ_PHONE_STATE denied");
    }
}
