/* Stand-in for the lannevel adx SDK's ad manager (what AdTool.getAdxManager() returns): slot timeouts and the user info for ad requests (the real SDK can't run here). */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public class AdxManager {

    /** Load timeout of every slot, in ms. */
    private static final long SLOT_TIMEOUT = 3000;

    public long getSlotTimeout(int slotId) {
        return SLOT_TIMEOUT;
    }

    /**
     * The user info (a JSON text) the SDK would send with its ad requests; here it is only logged.
     */
    public void setUserInfo(Context context, String userInfo, String extra) {
        BLogger.d("AdxManager", "setUserInfo " + userInfo + " " + extra);
    }
}
