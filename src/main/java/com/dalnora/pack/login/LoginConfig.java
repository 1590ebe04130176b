package com.dalnora.pack.login;

/**
 * Which flow started the pending WeChat authorisation; set before the request is sent and read by
 * the WeChat response handler (WXEntryActivity).
 */
public class LoginConfig {

    /**
     * Must match the value compared in WXEntryActivity exactly, or no login follows the WeChat
     * answer.
     */
    public static final String LOGIN_WECHAT = "login_weChat";

    /**
     * Empty means no flow is pending. WXEntryActivity then ignores any code, and nothing here
     * resets the value after use.
     */
    public static String loginType = "";
}
