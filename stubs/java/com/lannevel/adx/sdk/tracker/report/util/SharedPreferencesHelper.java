/* Stand-in for the lannevel adx SDK's SharedPreferencesHelper, on SharedPreferences (the real SDK can't run here). */
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The adx SDK's own key-value store (the ad config under "liquid_ad_config", "local_used_time", ...).
 */
public class SharedPreferencesHelper {

    private static final String PREFS_NAME = "lannevel_adx_sdk";

    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A helper over the given context's application preferences (the framework caches the
     * SharedPreferences object itself, so nothing is kept here).
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    /** Returns "" when the key is not stored. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
