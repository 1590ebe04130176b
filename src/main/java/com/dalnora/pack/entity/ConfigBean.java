package com.dalnora.pack.entity;

/**
 * Switches delivered by the BlackBox SDK's config callback, parsed with Gson. Absent flags read as
 * false and an absent notice as null.
 */
public class ConfigBean {

    /**
     * Stored under "key_ad_status": true turns the splash ad off.
     */
    public boolean forbid_screen;
    /**
     * Fields are matched to JSON keys by name, so renaming one leaves it at its default.
     */
    public boolean forbid_red_envelope;
    public boolean sm_flag;
    public boolean hs_flag;
    public boolean ysdk_flag;
    public String notice_content;
}
