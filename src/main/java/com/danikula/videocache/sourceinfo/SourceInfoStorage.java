/*
 * A store of SourceInfo records: put saves one under a key, get looks it up.
 */
package com.danikula.videocache.sourceinfo;

import com.danikula.videocache.SourceInfo;

public interface SourceInfoStorage {

    SourceInfo get(String key);

    void put(String key, SourceInfo value);
}
