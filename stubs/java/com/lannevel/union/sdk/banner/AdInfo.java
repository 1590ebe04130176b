/* Stand-in for the lannevel union ad SDK's AdInfo: what the SDK knows about one loaded ad (the real SDK can't run here). */
package com.lannevel.union.sdk.banner;

public class AdInfo {

    public String adId;
    public String title;
    /** The ad network the ad came from. */
    public String source;
    public String cpm;
    /** Position in the waterfall. */
    public String wfSort;
    public int proType;
    /** How long the ad may be shown after loading, in ms; 0 for the default. */
    public long validDuration;
    /** Video length in ms. */
    public int videoDuration;
    public String downloadUrl;
    public String defaultAppName;
    public String iconUrl;
    /** Request context sent with error reports. */
    public String reportInfo;
}
