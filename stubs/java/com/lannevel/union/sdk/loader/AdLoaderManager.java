/* Stand-in for the lannevel union ad SDK's AdLoaderManager: preloading draw ads is only logged, as no ad can be had here (the real SDK can't run here). */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

public class AdLoaderManager {

    private static final AdLoaderManager INSTANCE = new AdLoaderManager();

    public static AdLoaderManager getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(UnionAdSlot slot) {
        BLogger.d("AdLoaderManager", "preloadDrawAdWf scene=" + (slot != null ? slot.getScene() : -1));
    }
}
