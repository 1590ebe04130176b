/* Stand-in for the lannevel union ad SDK's AdUnionTool: init, config callback with slot ids, splash ad manager (the real SDK can't run here). */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.json.JSONObject;

/**
 * The union SDK. initialize() sets up the union and adx sides, then answers the config callback on
 * the main thread with the slot ids of the SDK's stored ad config ("liquid_ad_config":
 * data.as.sid_n / sid_f). With no readable config, or with failNextConfig set, onFailed is called.
 */
public class AdUnionTool {

    /** A test sets this to make the next config answer onFailed (cleared when used). */
    public static boolean failNextConfig;

    private static AdUnionTool adTool;

    private final Context context;
    private final String baseUrl;
    private final boolean debug;
    private final String channel;
    private final String deviceId;
    private final UnionCustomController customController;
    private final UnionAdManager adManager = new UnionAdManager();

    private AdUnionTool(Builder builder) {
        context = builder.context != null && builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        baseUrl = builder.baseUrl;
        debug = builder.debug;
        channel = builder.channel;
        deviceId = builder.deviceId;
        customController = builder.customController;
    }

    public static void initialize(AdUnionTool tool, final UnionConfigBackListener listener) {
        BLogger.d("AdUnionTool", "initialize baseUrl=" + tool.baseUrl + " debug=" + tool.debug
                + " channel=" + tool.channel + " deviceId=" + tool.deviceId);
        adTool = tool;
        AdTool.init(tool.context);
        if (tool.context instanceof Application) {
            UnionActivityUtils.getInstance().init((Application) tool.context);
        }
        final Context context = tool.context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean fail = failNextConfig;
                failNextConfig = false;
                long sidNormal = 0;
                long sidFull = 0;
                if (!fail) {
                    try {
                        String config = SharedPreferencesHelper.getInstance(context).getString("liquid_ad_config");
                        JSONObject as = new JSONObject(config).getJSONObject("data").getJSONObject("as");
                        sidNormal = as.optLong("sid_n");
                        sidFull = as.optLong("sid_f");
                    } catch (Exception e) {
                        fail = true;
                    }
                }
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(sidNormal, sidFull);
                }
            }
        });
    }

    /** Null until initialize() has run. */
    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public static String getSdkVersionName() {
        return "1.0.0";
    }

    public Context getContext() {
        return context;
    }

    public UnionAdManager getAdManager() {
        return adManager;
    }

    public static class Builder {

        private String baseUrl;
        private boolean debug;
        private String channel;
        private String deviceId;
        private UnionCustomController customController;
        private Context context;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AdUnionTool build() {
            return new AdUnionTool(this);
        }
    }
}
