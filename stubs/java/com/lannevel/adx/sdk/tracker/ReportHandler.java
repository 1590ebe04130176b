/* Stand-in for the lannevel adx SDK's tracker ReportHandler: logs each core event with its params (tag "ReportHandler") so a run can read them (the real SDK can't run here). */
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

public class ReportHandler {

    public static final String TAG = "ReportHandler";

    public static void onCoreEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
