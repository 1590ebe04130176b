/* Stand-in for the lannevel union ad SDK's AdCache: ad infos kept by download URL (the real SDK can't run here). */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdCache {

    private static final Map<String, AdInfo> CACHE = new HashMap<>();

    public static synchronized void put(String key, AdInfo adInfo) {
        CACHE.put(key, adInfo);
    }
}
