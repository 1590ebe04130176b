/* Replacement for Tencent MMKV's entry point (its native library can't load on a JVM). The app
 * keeps its key-value data through SpUtils, which stores it in SharedPreferences here, so there
 * is no MMKV store to open. */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /** Returns the root directory an MMKV store of this app would use; nothing is opened. */
    public static String initialize(Context context) {
        return new File(context.getFilesDir(), "mmkv").getAbsolutePath();
    }
}
