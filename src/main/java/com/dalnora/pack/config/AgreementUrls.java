package com.dalnora.pack.config;

/**
 * App ids, SDK keys and the web pages the app opens (privacy policy, user agreement, help centre,
 * value-added service agreement, account cancellation). The page URLs are read from ConfigManager
 * on each call.
 */
public class AgreementUrls {

    /**
     * WxApiHelper creates the WeChat API object with this id.
     */
    private static final String WECHAT_APP_ID = "wx00000000000000a1";
    private static final String BUGLY_APP_ID = "00000000a1";
    private static final String MEIQIA_APP_KEY = "meiqia-app-key";
    // com.blackbox.sdk (BaseApplication.loadConfig)
    private static final String BLACK_BOX_APP_ID = "blackbox-app-id";
    private static final String BLACK_BOX_APP_KEY = "blackbox-app-key";
    private static final String BLACK_BOX_SECRET = "blackbox-app-secret";
    // blackbox.device.sdk (HomeActivity.initAntiSdk)
    private static final String APP_ID = "device-app-id";
    private static final String APP_SECRET = "device-app-secret";
    /**
     * Same as the package that holds the wxapi entry activities, where the WeChat SDK looks for
     * WXEntryActivity and WXPayEntryActivity.
     */
    private static final String APP_NAME = "com.quick.drama";

    /**
     * Each URL getter returns ConfigManager's field as it is at call time, so a value loaded after
     * start-up is seen at once. Nothing here supplies a default, so callers should read again
     * rather than keep the result.
     */
    public static String getPrivacyUrl() {
        return ConfigManager.privateUrl;
    }

    public static String getAgreementUrl() {
        return ConfigManager.userUrl;
    }

    public static String getHelpCenterUrl() {
        return ConfigManager.helpCenterUrl;
    }

    public static String getServiceAgreementUrl() {
        return ConfigManager.addEditUrl;
    }

    /**
     * The account cancellation page of the H5 site.
     */
    public static String getCancelUrl() {
        return ConfigManager.onlineH5Url;
    }

    public static String getWechatAppId() {
        return WECHAT_APP_ID;
    }

    public static String getBuglyAppId() {
        return BUGLY_APP_ID;
    }

    public static String getMeiqiaAppKey() {
        return MEIQIA_APP_KEY;
    }

    public static String getBlackBoxAppId() {
        return BLACK_BOX_APP_ID;
    }

    public static String getBlackBoxAppKey() {
        return BLACK_BOX_APP_KEY;
    }

    public static String getBlackBoxSecret() {
        return BLACK_BOX_SECRET;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getAppName() {
        return APP_NAME;
    }
}
