/*
 * Each call builds a new SourceInfoStorage: a PreferencesSourceInfoStorage made from the given
 * context, or a NoSourceInfoStorage that needs no context.
 */
package com.danikula.videocache.sourceinfo;

import android.content.Context;

public class SourceInfoStorageFactory {

    public static SourceInfoStorage newSourceInfoStorage(Context context) {
        return new PreferencesSourceInfoStorage(context);
    }

    public static SourceInfoStorage newEmptySourceInfoStorage() {
        return new NoSourceInfoStorage();
    }

}
