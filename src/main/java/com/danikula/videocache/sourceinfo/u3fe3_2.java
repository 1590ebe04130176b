package com.danikula.videocache.sourceinfo;

import com.danikula.videocache.u693;

/**
 * Key-value contract: one method reads the stored value for a key, the other writes it.
 */
public interface u3fe3_2 {

    u693 㷱(String key);

    void 㷱(String key, u693 value);
}
