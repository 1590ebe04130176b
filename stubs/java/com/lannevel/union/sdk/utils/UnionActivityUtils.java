/* Stand-in for the lannevel union ad SDK's UnionActivityUtils: the activity in front, fed by lifecycle callbacks the SDK registers at init (the real SDK can't run here). */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UnionActivityUtils {

    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    private Application application;
    private WeakReference<Activity> current;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the application's activities (once per application).
     */
    public synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        current = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getCurrentActivity() == activity) {
                    current = null;
                }
            }
        });
    }

    /** The last created or resumed activity still alive, or null. */
    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = current;
        return ref != null ? ref.get() : null;
    }
}
