/* Replacement for the appbox base-utils library's ActivityHolder: the last resumed activity. */
package com.appbox.baseutils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the app's lifecycle callbacks report as resumed, without keeping it
 * alive.
 */
public class ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /** The last resumed activity, or null if none was set or it was collected. */
    public Activity getTopActivity() {
        return topActivity.get();
    }
}
