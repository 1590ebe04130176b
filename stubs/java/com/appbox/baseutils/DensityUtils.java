/* Replacement for the appbox base-utils library's DensityUtils. */
package com.appbox.baseutils;

import android.content.Context;

/**
 * dp to pixel conversion with the context's display density.
 */
public class DensityUtils {

    /** Rounded to the nearest pixel (callers pass int, float and Integer values). */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
