/* Replacement for the appbox base-utils library's AppContextHolder: keeps the Application. */
package com.appbox.baseutils;

import android.app.Application;

/**
 * Holds the Application handed over at startup; the other helpers of this library read their
 * context from here.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private static Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * @param debug the library's debug switch; this replacement has no debug-only behaviour
     */
    public void init(Application app, boolean debug) {
        application = app;
    }

    /** The Application given to init, or null before it. */
    public static Application getApplication() {
        return application;
    }
}
