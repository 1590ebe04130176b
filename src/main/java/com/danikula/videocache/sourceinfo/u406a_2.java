package com.danikula.videocache.sourceinfo;

import android.content.Context;

public class u406a_2 {

    public static u3fe3_2 㷱(Context context) {
        return new u3df1_2(context);
    }

    /**
     * Returns the no-op store, which keeps nothing between calls.
     */
    public static u3fe3_2 㷱() {
        return new u176b_2();
    }

}
