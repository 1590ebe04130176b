/* Stand-in for the device-risk SDK's BlackBoxHelper used by HomeActivity (the real SDK can't
 * run here): init answers at once with a device id, an app key and a device-info report;
 * the sensor callback gets the activity's accelerometer readings until release. */
package blackbox.device.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class BlackBoxHelper {

    private static final Map<Activity, SensorEventListener> SENSOR_LISTENERS = new WeakHashMap<>();

    public interface InitListener {
        void onDid(String deviceId);

        void onInitSuccess(String appKey);
    }

    public interface ReportListener {
        void onReport(Map<String, String> deviceInfo);
    }

    public interface SensorCallback {
        void onSensorCallBack(HashMap<String, String> sensorData);
    }

    /** Settings made by {@link Builder}. */
    public static final class Config {
        private final String appId;
        private final String appName;
        private final String deviceId;
        private final String key;
        private final String oaid;

        private Config(Builder builder) {
            appId = builder.appId;
            appName = builder.appName;
            deviceId = builder.deviceId;
            key = builder.key;
            oaid = builder.oaid;
        }
    }

    public static class Builder {
        private String appId;
        private String appSecret;
        private String appName;
        private String deviceId;
        private String key;
        private String oaid;
        private String baseUrl;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }

    /**
     * Answers in order: the SDK's device id (stable for the app id and device id), success with
     * an app key for the app id, then the device-info report.
     */
    public static void init(Config config, InitListener initListener, ReportListener reportListener) {
        String did = UUID.nameUUIDFromBytes((config.appId + "|" + config.deviceId + "|" + config.key)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        if (initListener != null) {
            initListener.onDid(did);
            initListener.onInitSuccess("ak_" + config.appId);
        }
        if (reportListener != null) {
            Map<String, String> info = new HashMap<>();
            info.put("did", did);
            info.put("device_id", config.deviceId);
            info.put("oaid", config.oaid);
            info.put("app_name", config.appName);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
            reportListener.onReport(info);
        }
    }

    /**
     * Sends the activity's accelerometer readings to the callback (replacing an earlier
     * callback of the same activity). Nothing is sent when the device has no accelerometer.
     */
    public static synchronized void setSensorCallback(Activity activity, SensorCallback callback) {
        release(activity);
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null || callback == null) {
            return;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                HashMap<String, String> data = new HashMap<>();
                data.put("sensor", "accelerometer");
                String[] axes = {"x", "y", "z"};
                for (int i = 0; i < axes.length && i < event.values.length; i++) {
                    data.put(axes[i], String.valueOf(event.values[i]));
                }
                data.put("timestamp", String.valueOf(event.timestamp));
                callback.onSensorCallBack(data);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        SENSOR_LISTENERS.put(activity, listener);
    }

    /** Stops the activity's sensor readings. */
    public static synchronized void release(Activity activity) {
        SensorEventListener listener = SENSOR_LISTENERS.remove(activity);
        if (listener != null) {
            SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                manager.unregisterListener(listener);
            }
        }
    }
}
