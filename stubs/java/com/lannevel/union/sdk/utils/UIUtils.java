/* Stand-in for the lannevel union ad SDK's UIUtils: screen sizes (the real SDK can't run here). */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIUtils {

    /** Screen width in dp. */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = metrics(activity);
        return dm.widthPixels / dm.density;
    }

    /** Screen height in px. */
    public static float getHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity != null ? activity.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
