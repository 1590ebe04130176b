/* Replacement for the appbox base-utils library's SpUtils, on SharedPreferences. */
package com.appbox.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: one SharedPreferences file of the Application given to
 * AppContextHolder.init.
 */
public class SpUtils {

    private static final String PREFS_NAME = "appbox_sp";

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getApplication();
        if (context == null) {
            throw new IllegalStateException("SpUtils used before AppContextHolder.init");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
