/* Stand-in for the lannevel adx SDK's AdTool: the adx side of the ad SDK, set up by AdUnionTool.initialize (the real SDK can't run here). */
package com.lannevel.adx.sdk;

import android.content.Context;

/**
 * Entry point of the adx SDK. getAdTool() is null until the union SDK has been initialised.
 */
public class AdTool {

    private static AdTool adTool;

    private final Context context;
    private final AdxManager adxManager = new AdxManager();

    private AdTool(Context context) {
        this.context = context;
    }

    /**
     * Called by AdUnionTool.initialize with the application context.
     */
    public static void init(Context context) {
        adTool = new AdTool(context);
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
