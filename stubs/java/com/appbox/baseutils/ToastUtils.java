/* Replacement for the appbox base-utils library's ToastUtils, on android.widget.Toast. */
package com.appbox.baseutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages on screen. The four names are one thing; a call from another thread is shown
 * on the main thread.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static void show(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static void showMessage(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static void showText(Context context, String text, int duration) {
        showToast(context, text, duration);
    }
}
