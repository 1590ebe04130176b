package com.danikula.videocache.sourceinfo;

import com.danikula.videocache.u693;

/**
 * No-op store: reads always return null and writes are dropped, so callers must handle a null
 * lookup.
 */
public class u176b_2 implements u3fe3_2 {

    @Override
    public u693 㷱(String key) {
        return null;
    }

    @Override
    public void 㷱(String key, u693 value) {

    }

}
