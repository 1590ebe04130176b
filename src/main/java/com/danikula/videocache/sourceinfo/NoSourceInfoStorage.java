/*
 * SourceInfoStorage that stores nothing: get always returns null and put discards its input.
 */
package com.danikula.videocache.sourceinfo;

import com.danikula.videocache.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String key) {
        return null;
    }

    @Override
    public void put(String key, SourceInfo value) {

    }

}
