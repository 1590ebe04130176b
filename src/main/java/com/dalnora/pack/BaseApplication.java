/*
 * Sets up the app process at start: onCreate turns on encrypted video caching, loads a native
 * library and initialises the AES helper. It then runs initSdks, which sets up storage, the HTTP
 * client, activity-lifecycle counting, tracking and ad config, before crash reporting is
 * configured. Several steps read the stored "is_first_enter" flag and are skipped while it still
 * reads true, so tracking, crash reporting and remote config wait until that flag is stored as
 * false. Remote config arrives through loadConfig, whose callbacks fill static fields and write
 * flags that later starts read back from SpUtils. The class also hands out a lazily built video
 * cache proxy and a reflective fallback Context.
 */
package com.dalnora.pack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.ActivityHolder;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.AppContextHolder;
import com.appbox.baseutils.AssetUtils;
import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.OaidHelper;
import com.appbox.baseutils.SpUtils;
import com.appbox.baseutils.ThreadUtils;
import com.appbox.retrofithttp.ConfigInterface;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.interceptors.GzipRequestInterceptor;
import com.appbox.retrofithttp.interceptors.HttpHeaderInterceptor;
import com.appbox.retrofithttp.interceptors.UrlCommonParamsInterceptor;
import com.appbox.retrofithttp.model.HttpHeaders;
import com.appbox.retrofithttp.model.HttpParams;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.VideoEncryptConfig;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.entity.ConfigBean;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.sdk.YsdkManager;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.weakhandler.SplashAdLoader;
import com.blackbox.sdk.BlackBoxHelper;
import com.blackbox.sdk.IdProvider;
import com.device.is.DeviceIdUtils;
import com.device.is.DeviceSdk;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.adx.sdk.utils.DeviceUtils;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {
    /**
     * Filled by loadConfig's onAppKey callback. reportSmId sends it as both sm_id and did, so
     * those reports carry an empty string if they run before the key arrives.
     */
    public static String appKey = "";
    /**
     * Set as a side effect in onCreate from getProcessName. It can be null if no running process
     * matches this pid.
     */
    public static String processName;
    /**
     * Written by the fetchHsValue callback only when the config's hs_flag is set, and stays empty
     * otherwise.
     */
    public static String hsValue = "";
    /**
     * Raw string last passed to onConfigResult, stored even when it is empty.
     */
    public static String configResult;
    public static long startTime;
    public static boolean privacyReportPending;
    /**
     * Counts started activities not yet stopped. Each step from 0 to 1 reports a hot launch.
     */
    private int activeActivityCount = 0;
    /**
     * Set to the current time only on the run where "is_first_enter_vivo" still reads true, and
     * saved as "local_used_time". It stays 0 on every other run.
     */
    public long localUsedTime = 0;
    /**
     * Filled lazily by getContext through reflection, not by onCreate.
     */
    private static android.content.Context appContext;
    /**
     * Null until the first getProxy call builds and caches it.
     */
    private HttpProxyCacheServer cachedProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Process-wide switch in the video cache library, set before any cache proxy can be built
        // by getProxy.
        VideoEncryptConfig.getInstance().setEncrypted(true);
        startTime = System.currentTimeMillis();
        // If the native library cannot be loaded, the UnsatisfiedLinkError ends onCreate before
        // any SDK set-up.
        System.loadLibrary("msaoaidsec");
        // Initialised before initSdks because reportSmId may encrypt its body with AesUtils when
        // ConfigManager.isEncrypt is set.
        AesUtils.getInstance().init(this);
        initSdks();
        // Assigns the static processName in the same expression. While is_first_enter reads true,
        // getProcessName returns the literal name, so isMain is true without an ActivityManager
        // query.
        boolean isMain = TextUtils.equals(processName = getProcessName(getApplicationContext(), android.os.Process.myPid()), "com.quick.drama");
        // Runs after the process name is known so that only the main process uploads crash
        // reports.
        initBugly(isMain);
    }

    private void initSdks() {
        DeviceSdk.init(this);
        MMKV.initialize(this);
        AppContextHolder.getInstance().init(this, false);
        // Restores the review flag from "key_reviewing", which onConfigResult writes as 1 or 0.
        // The field's current value is the default when nothing is stored.
        ConfigManager.xiaomiMatchFlag = SpUtils.get("key_reviewing", ConfigManager.xiaomiMatchFlag);
        initRetrofit();
        LogUtils.d("cccyy", "initMainProcess");
        registerLifecycleCallbacks();
        initAdTracker();
        initLaunchTracking();
        initAdConfig();
        // Runs on its own thread so onCreate does not wait. The body acts only when is_first_enter
        // is stored as false.
        ThreadUtils.newThread("initApplicationCreate", new Runnable() {
            @Override
            public void run() {
                if (!SpUtils.get("is_first_enter", true)) {
                    // onFirstLaunch has an empty body, so only the customer-service set-up has any
                    // effect here.
                    onFirstLaunch();
                    initCustomerService();
                }
            }
        }).start();
    }

    /**
     * Configures the shared HTTP client with 60-second read and connect timeouts, up to 3 retries
     * with a 500 ms increasing delay, gzip requests and common URL params. The ConfigInterface
     * methods return AccountManager's values whenever they are called, so those values are not
     * fixed at set-up time.
     */
    private void initRetrofit() {
        RetrofitHttpManager.init(this);
        RetrofitHttpManager.getInstance().debug("RetrofitHttpManager", false)
                .setReadTimeOut(1000 * 60)
                .setConnectTimeout(1000 * 60)
                .setRetryCount(3)
                .setRetryIncreaseDelay(500)
                .setBaseUrl("https://api.app.example/")
                .addCommonHeaders(new HttpHeaders())
                .addCommonParams(new HttpParams())
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new UrlCommonParamsInterceptor(new ConfigInterface() {
                    @Override
                    public String getUserId() {
                        return AccountManager.getInstance().getUserId();
                    }

                    @Override
                    public String getYId() {
                        return AccountManager.getInstance().getYid();
                    }
                }, ""));
    }

    /**
     * Starts the customer-service SDK with the key from AgreementUrls. Both callbacks are empty,
     * so success and failure leave no trace.
     */
    private void initCustomerService() {
        MQConfig.init(BaseApplication.getContext(), AgreementUrls.getMeiqiaAppKey(), new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Once is_first_enter is stored as false, this waits for the OAID, reports how long that took,
     * loads remote config and starts the splash ad.
     */
    private void initLaunchTracking() {
        if (!SpUtils.get("is_first_enter", true)) {
            final long time = System.currentTimeMillis();
            OaidHelper.getInstance().fetchOaid(new OaidHelper.OaidListener() {
                @Override
                public void onOaidReady() {
                    Map<String, String> params = new HashMap<>();
                    // Elapsed milliseconds since the request. For example, an OAID that arrives
                    // 350 ms later gives "350".
                    params.put("time", "" + (System.currentTimeMillis() - time));
                    params.put("status", "second_load");
                    AppTracker.reportEvent("u_get_oaid_new", params);
                    // A null callback is passed, so only the static fields and stored flags are
                    // updated.
                    loadConfig(null);
                    SplashAdLoader.getInstance().initAd();
                }
            }, 10);
        }
        // A separate one-time flag: it records the time of the very first run, then sets itself
        // false so later runs keep the first stored value.
        if (SpUtils.get("is_first_enter_vivo", true)) {
            localUsedTime = System.currentTimeMillis();
            SharedPreferencesHelper.getInstance(this).putLong("local_used_time", localUsedTime);
            SpUtils.put("is_first_enter_vivo", false);
        }
    }

    /**
     * Initialises the BlackBox helper with device, channel and OAID details and three callbacks.
     * One stores the app key, one handles the JSON config and one reports device info. The
     * callback argument may be null; when it is given, it gets the raw config string before any
     * parsing.
     */
    public static void loadConfig(final ConfigCallback callback) {
        LogUtils.d("MainActivity", ChannelUtils.getChannel(DeviceSdk.getContext()));
        BlackBoxHelper.init(new BlackBoxHelper.Builder()
                        .appId(AgreementUrls.getBlackBoxAppId())
                        .appKey(AgreementUrls.getBlackBoxAppKey())
                        .host("app.example/")
                        .deviceId(DeviceIdUtils.getDeviceId())
                        .appSecret(AgreementUrls.getBlackBoxSecret())
                        .deviceInfo(DeviceUtils.getDeviceInfo(DeviceSdk.getContext()))
                        .channel(ChannelUtils.getChannel(DeviceSdk.getContext()))
                        .context(DeviceSdk.getContext())
                        .oaid(OaidHelper.getInstance().getOaid())
                        .host("app.example/")
                        .debug(false)
                        .idProvider(new IdProvider() {
                            @Override
                            public String getOaid() {
                                return OaidHelper.getInstance().getOaid();
                            }

                            @Override
                            public String getUdid() {
                                return DeviceIdUtils.getUdid();
                            }
                        })
                        .build(),
                new BlackBoxHelper.InitCallback() {
                    @Override
                    public void onAppKey(String s) {
                        LogUtils.d("MainActivity APP_KEY", s + "  ");
                        appKey = s;
                        // The tracker's OAID setter receives this key rather than the OAID.
                        AppTracker.setOaid(appKey);
                    }

                    @Override
                    public void onConfigResult(String s) {
                        LogUtils.d("MainActivity configResult", s + "  ");
                        if (callback != null) {
                            // Called before the emptiness check, so callers also receive empty
                            // results.
                            callback.onResult(s);
                        }
                        configResult = s;
                        if (!TextUtils.isEmpty(s)) {
                            // A non-empty but malformed string makes Gson throw here, after
                            // configResult has already been stored.
                            ConfigBean data = new Gson().fromJson(s, ConfigBean.class);
                            SpUtils.put("key_ad_status", data.forbid_screen);
                            // Stored as an int so initSdks reads it back into
                            // ConfigManager.xiaomiMatchFlag on the next start: true becomes 1 and
                            // false becomes 0.
                            SpUtils.put("key_reviewing", data.forbid_red_envelope ? 1 : 0);
                            if (data.sm_flag) {
                                reportSmId();
                            }
                            if (data.hs_flag) {
                                // The value arrives asynchronously, so hsValue stays empty until
                                // this callback runs.
                                BlackBoxHelper.fetchHsValue(new BlackBoxHelper.HsCallback() {
                                    @Override
                                    public void onResult(String s) {
                                        hsValue = s;
                                    }
                                });
                            }
                            if (data.ysdk_flag) {
                                YsdkManager.init();
                            }
                        }
                    }
                }, new BlackBoxHelper.DeviceInfoCallback() {
                    @Override
                    public void onDeviceInfo(Map<String, String> params) {
                        LogUtils.d("MainActivity APP_KEY", params + "  ");
                        AppTracker.reportEvent("b_device_info_report", params);
                    }
                });
    }

    /**
     * 上报 sm_id
     */
    private static void reportSmId() {
        // Reports a "get" event, posts the key to the report endpoint, then reports a second event
        // whose status comes from the response: success or error.
        Map<String, String> params = new HashMap<>();
        params.put("sm_id", appKey);
        params.put("status", "get");
        AppTracker.reportEvent("u_get_sm_id", params);

        Map<String, String> businessDataMap = new HashMap<>();
        businessDataMap.put("did", appKey);
        // The body is the JSON map {"did": key}. It is AES-encrypted when ConfigManager.isEncrypt
        // is set and sent as plain JSON otherwise.
        String dataJson = ConfigManager.isEncrypt ? AesUtils.encrypt(new Gson().toJson(businessDataMap)) : new Gson().toJson(businessDataMap);
        RetrofitHttpManager.post("https://api.app.example/shumeng_report")
                .params("business_data", dataJson).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        LogUtils.d("shuzilm", e.getMessage());
                        Map<String, String> params = new HashMap<>();
                        params.put("sm_id", appKey);
                        params.put("status", "error");
                        AppTracker.reportEvent("u_get_sm_id", params);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LogUtils.d("shuzilm", s);
                        Map<String, String> params = new HashMap<>();
                        params.put("status", "success");
                        params.put("sm_id", appKey);
                        AppTracker.reportEvent("u_get_sm_id", params);
                    }
                });
    }

    /**
     * 初始化广告配置
     */
    private void initAdConfig() {
        // Seeds the stored ad config from the bundled asset only when none is stored, so an
        // existing stored value is never replaced here.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getString("liquid_ad_config"))) {
            String adConfig = AssetUtils.readText(this, "ad_config.json");
            SharedPreferencesHelper.getInstance(this).putString("liquid_ad_config", adConfig);
        }
    }

    private void initAdTracker() {
        // getContext may still return null if both reflective lookups fail, and then tracker
        // set-up is skipped with an error log.
        if (BaseApplication.getContext() == null) {
            Log.e("initAdTracker", "埋点模块初始化失败");
            return;
        }
        if (SpUtils.get("is_first_enter", true)) {
            //第一次启动app不初始化
        } else {
            AppTracker.initTracker();
        }

    }

    private void initBugly(boolean isMainProcess) {
        // Skipped while is_first_enter reads true. The device-id and channel lookups are each
        // wrapped, so a failure leaves that strategy field unset instead of stopping set-up.
        if (SpUtils.get("is_first_enter", true)) {
            //第一次启动app不初始化
        } else {
            LogUtils.d("test_start", "appboxapplication initBugLy--------------start");
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
            try {
                String deviceId = DeviceIdUtils.getDeviceId();
                LogUtils.d("initBugLy", deviceId);
                strategy.setDeviceID(deviceId);
            } catch (Exception e) {
                LogUtils.d("initBugLy exception");
            }
            try {
                String channel = ChannelUtils.getChannel(this);
                strategy.setAppChannel(channel);
            } catch (Exception e) {

            }
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                              String errorMessage, String errorStack) {
                    // Extra fields attached to each crash report: the last resumed activity,
                    // recorded by onActivityResumed, and the WebView SDK's crash message. A
                    // failure while reading the message is ignored.
                    LinkedHashMap map = new LinkedHashMap();

                    if (ActivityHolder.getInstance().getTopActivity() != null) {
                        map.put("crash_activity", ActivityHolder.getInstance().getTopActivity().getComponentName() + "");
                    }
                    try {
                        map.put("x5crashInfo", WebView.getCrashExtraMessage(BaseApplication.getContext()));
                    } catch (Exception e) {
                    }

                    return map;
                }
            });
            // Uploads are allowed only from the process that onCreate judged to be the main one.
            strategy.setUploadProcess(isMainProcess);
            CrashReport.initCrashReport(getApplicationContext(), AgreementUrls.getBuglyAppId(), false, strategy);
            LogUtils.d("test_start", "appboxapplication initBugLy--------------end");
        }
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(final Context context, final int pid) {
        // Returns the literal main-process name while is_first_enter reads true, so no
        // running-process query happens then.
        if (SpUtils.get("is_first_enter", true)) {
            return "com.quick.drama";
        }
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        // Linear scan for the entry whose pid matches. The method returns null if the list is null
        // or empty, or if no entry matches.
        final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList != null && !procList.isEmpty()) {
            for (final ActivityManager.RunningAppProcessInfo info : procList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    /**
     * Tries ActivityThread.currentApplication first, then AppGlobals.getInitialApplication. Any
     * exception is printed and the next lookup is tried, so the result may still be null. A
     * non-null result is cached and returned on later calls without another lookup; synchronized
     * keeps concurrent callers from racing on the cache.
     */
    public static synchronized Context getContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                        .invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                        .invoke(null, (Object[]) null);
                if (application != null) {
                    appContext = application;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }

    private void registerLifecycleCallbacks() {
        LogUtils.d("cccyy", "regiesterLifeStyle");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d("cccyy", "onActivityCreated activity " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Fires only when the count is 0: the first start of the process, or the app
                // coming back from the background.
                if (activeActivityCount == 0) {
                    //启动一次统计一次热启动次数
                    AppTracker.reportEvent("app_hot_launch", null);
                }
                activeActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Records the resumed activity so the crash callback in initBugly can name it.
                ActivityHolder.getInstance().setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment in onActivityStarted. For example, start A (1), start B
                // (2), stop A (1), stop B (0), and the next start reports a hot launch again.
                activeActivityCount--;
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });
    }

    /**
     * 获取video proxy缓存实例
     */
    public static HttpProxyCacheServer getProxy() {
        // The cast requires AppContextHolder to hold this BaseApplication. The proxy is built on
        // the first call and reused after that.
        BaseApplication app = (BaseApplication) AppContextHolder.getApplication();
        HttpProxyCacheServer proxy = app.cachedProxy;
        return proxy == null ? (app.cachedProxy = app.buildProxy()) : proxy;
    }

    /**
     * 构建video proxy
     */
    private HttpProxyCacheServer buildProxy() {
        // The cache is capped at 512 MiB (512 × 1024 × 1024 = 536,870,912 bytes) and at 20 files.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512L * 1024 * 1024)
                .maxCacheFilesCount(20)
                .build();
    }

    private void onFirstLaunch() {

    }

    /**
     * Receives the raw config string from loadConfig's onConfigResult, including empty results.
     */
    public interface ConfigCallback {
        void onResult(String config);
    }
}
