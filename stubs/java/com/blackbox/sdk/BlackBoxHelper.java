/* Stand-in for the device-config SDK's BlackBoxHelper used by BaseApplication (the real SDK
 * can't run here): init answers at once with an app key, the remote config JSON and a
 * device-info report; fetchHsValue answers with a value for the device. */
package com.blackbox.sdk;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BlackBoxHelper {

    /**
     * The config the SDK hands out (read by the app as its ConfigBean): ads and the bottom bar
     * allowed, the sm-id report, the hs value and YSDK on, no notice.
     */
    static final String CONFIG_RESULT = "{\"forbid_screen\":false,\"forbid_red_envelope\":false,"
            + "\"sm_flag\":true,\"hs_flag\":true,\"ysdk_flag\":true,\"notice_content\":\"\"}";

    private static String deviceId;

    public interface InitCallback {
        void onAppKey(String appKey);

        void onConfigResult(String config);
    }

    public interface DeviceInfoCallback {
        void onDeviceInfo(Map<String, String> params);
    }

    public interface HsCallback {
        void onResult(String value);
    }

    /** Settings made by {@link Builder}. */
    public static final class Config {
        private final String appId;
        private final String deviceId;
        private final String deviceInfo;
        private final String channel;
        private final String oaid;
        private final IdProvider idProvider;

        private Config(Builder builder) {
            appId = builder.appId;
            deviceId = builder.deviceId;
            deviceInfo = builder.deviceInfo;
            channel = builder.channel;
            oaid = builder.oaid;
            idProvider = builder.idProvider;
        }
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String host;
        private String deviceId;
        private String appSecret;
        private String deviceInfo;
        private String channel;
        private Context context;
        private String oaid;
        private boolean debug;
        private IdProvider idProvider;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /** The device description as JSON text. */
        public Builder deviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder idProvider(IdProvider idProvider) {
            this.idProvider = idProvider;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }

    /**
     * Answers in order: an app key (stable for the app id and device id), the config JSON,
     * then a device-info report (the app's device description and the SDK's ids).
     */
    public static void init(Config config, InitCallback initCallback, DeviceInfoCallback deviceInfoCallback) {
        deviceId = config.deviceId;
        String appKey = UUID.nameUUIDFromBytes((config.appId + "|" + config.deviceId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        if (initCallback != null) {
            initCallback.onAppKey(appKey);
            initCallback.onConfigResult(CONFIG_RESULT);
        }
        if (deviceInfoCallback != null) {
            Map<String, String> params = new HashMap<>();
            params.put("device_info", config.deviceInfo);
            params.put("device_id", config.deviceId);
            params.put("oaid", config.idProvider != null ? config.idProvider.getOaid() : config.oaid);
            params.put("udid", config.idProvider != null ? config.idProvider.getUdid() : null);
            params.put("channel", config.channel);
            params.put("model", Build.MODEL);
            deviceInfoCallback.onDeviceInfo(params);
        }
    }

    /** Answers with the device's hs value (stable for the device id given to init). */
    public static void fetchHsValue(HsCallback callback) {
        if (callback != null) {
            callback.onResult("hs_" + UUID.nameUUIDFromBytes(String.valueOf(deviceId)
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16));
        }
    }
}
