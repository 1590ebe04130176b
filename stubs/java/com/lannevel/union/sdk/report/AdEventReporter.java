/* Stand-in for the lannevel union ad SDK's AdEventReporter: logs each ad event (tag "AdEventReporter") so a run can read them (the real SDK can't run here). */
package com.lannevel.union.sdk.report;

import android.util.Log;

import com.lannevel.union.sdk.banner.AdInfo;

public class AdEventReporter {

    public static final String TAG = "AdEventReporter";

    public static void reportShow(AdInfo adInfo) {
        log("show", adInfo, "");
    }

    public static void reportImpression(AdInfo adInfo) {
        log("impression", adInfo, "");
    }

    public static void reportClick(AdInfo adInfo) {
        log("click", adInfo, "");
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMillis) {
        log("video_pause", adInfo, " played=" + playedMillis);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        log("video_complete", adInfo, "");
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        log("download_start", adInfo, "");
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        log("download_finish", adInfo, "");
    }

    public static void reportError(String reportInfo, String source, int code, String message) {
        Log.i(TAG, "error source=" + source + " code=" + code + " message=" + message + " info=" + reportInfo);
    }

    private static void log(String event, AdInfo adInfo, String more) {
        String ad = adInfo == null ? "null" : "id=" + adInfo.adId + " source=" + adInfo.source + " title=" + adInfo.title;
        Log.i(TAG, event + " " + ad + more);
    }
}
