/*
 * Acts as the launch screen and picks one of two startup paths from the stored "is_first_enter"
 * flag. On a first launch it shows the agreement dialog; accepting it saves the flag, starts
 * tracking, flushes cached events and races an OaidHelper callback against oaidRunnable to do the
 * one-time setup. On later launches it requests config and, after 300 ms, runs initData, which
 * either waits 5 s or loads a splash ad backed by a 5 s MSG_GO_MAIN timeout on mAdHandler. Every
 * path ends in startHomeActivity, which opens LoginActivity or HomeActivity and finishes this
 * screen. The isInit, isLoadAdFinish and canJump fields carry state between these callbacks, and
 * onPause and onDestroy clear the pending handler work.
 */
package com.dalnora.pack;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.ActivityHolder;
import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.OaidHelper;
import com.appbox.baseutils.SpUtils;
import com.appbox.baseutils.ThreadUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.databinding.SplashActivityBinding;
import com.dalnora.pack.dialog.DialogHelper;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.weakhandler.SplashAdLoader;
import com.dalnora.pack.weakhandler.WeakHandler;
import com.g.is.DeviceIdHelper;
import com.lannevel.adx.sdk.AdTool;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * As a WeakHandler.MessageCallback, it receives the messages sent through mAdHandler in handleMsg.
 */
public class WelcomeActivity extends AppBaseActivity implements WeakHandler.MessageCallback {

    private static final String TAG = "WelcomeActivityTag";
    /**
     * Set to true once the splash ad is shown or fails to load, so a MSG_GO_MAIN that is still
     * delivered does not navigate a second time.
     */
    boolean isLoadAdFinish = false;

    /**
     * Carries only the MSG_GO_MAIN timeout, so the ad callbacks and onPause can cancel that
     * timeout with removeCallbacksAndMessages without dropping the runnables queued on handler.
     */
    final WeakHandler mAdHandler = new WeakHandler(this);

    private static final int MSG_GO_MAIN = 1;
    /**
     * Cleared in onPause and set at the end of onResume; onResume calls startHomeActivity only
     * when the field is already true on entry.
     */
    public boolean canJump = false;
    private SplashActivityBinding binding;

    /**
     * Main-looper handler for the delayed navigation runnables and oaidRunnable; onDestroy empties
     * it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 用户协议信息提示弹窗
     */
    private Dialog infoProtectedDialog;

    @Override
    protected String getPageId() {
        return "p_splash";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(TAG, "onCreate");
        // A launcher MAIN intent arriving while this activity is not the task root makes the
        // activity finish at once, before tracking or layout, so no second startup flow begins.
        if (isTaskRoot()) {
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        // Elapsed milliseconds since BaseApplication.startTime, sent as a string; a start at 1000
        // and a current time of 1800 give "800".
        map.put("duration", "" + (System.currentTimeMillis() - BaseApplication.startTime));
        AppTracker.reportEvent("b_welcome_oncreate", map);

        binding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initLauncher();

    }

    private void initLauncher() {
        handleUserAgreement();
    }

    /**
     * 首次用户协议和隐私协议是否同意弹窗
     * 已经同意走下面流程else{...}
     */
    private void handleUserAgreement() {
        // The flag defaults to true when it was never stored, and only disimissToHome writes it as
        // false.
        boolean firstEnter = SpUtils.getBoolean(
                "is_first_enter", true);
        //第一次进入
        if (firstEnter) {
            AppTracker.reportEvent("b_first_show_agreement", new HashMap<String, String>());

            // A one-element array lets the anonymous listeners share a writable flag; onDisagree
            // sets it before dismissing, so the dismiss listener sees it and skips disimissToHome.
            final boolean[] isBtnClickDisagree = {false};
            //弹出信息使用授权提示框
            infoProtectedDialog = DialogHelper.showInfoProtectedDialog(this, new DialogHelper.OnDisagreeListener() {
                @Override
                public void onDisagree() {
                    isBtnClickDisagree[0] = true;
                    if (infoProtectedDialog != null) {
                        infoProtectedDialog.dismiss();
                    }
                    finish();
                }
            });
            //弹窗消失时的回调
            infoProtectedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LogUtils.log(TAG, "infoProtectedDialog onDismiss");
                    if (isBtnClickDisagree[0]) {
                        return;
                    }
                    disimissToHome();
                }
            });
            infoProtectedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only the back key with repeat count 0 is consumed, so back cannot close the
                    // dialog; every other key returns false and gets default handling.
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        return true;//不执行父类点击事件
                    } else
                        return false;
                }
            });
            AppTracker.reportEvent("b_provicy_show", new HashMap<String, String>());
            infoProtectedDialog.show();
        } else {
            //请求config
            ConfigManager.requestConfig();
            // The pending privacy flag is copied to BaseApplication and the stored value cleared;
            // on this path reportPrivacyPolicy is not called, unlike in setUpAndGoHome.
            BaseApplication.privacyReportPending = SpUtils.getBoolean("key_watch_rule", false);
            if (BaseApplication.privacyReportPending) {
                SpUtils.putBoolean("key_watch_rule", false);
            }
            // Later launches request the OAID without waiting for it and start the splash-ad path
            // 300 ms later.
            OaidHelper.getInstance().requestOaid(false, null, 3);
            // initData runs 300 ms later, after the config request and the OAID request have been
            // started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 300);
        }
    }

    /**
     * 同意用户协议和隐私政策后,做一些初始化动作
     */
    private void disimissToHome() {
        LogUtils.log(TAG, "infoProtectedDialog onDismiss1");
        // The flag must be false before setup runs, because initBugLy returns early while
        // "is_first_enter" still reads true.
        SpUtils.putBoolean("is_first_enter", false);
        AppTracker.initTracker();
        reportCachedEvents();
        CookieUtils.init();
        // The OAID callback and oaidRunnable race each other. Whichever finishes first runs the
        // setup and goes home. An early callback cancels the runnable, and whichever comes later
        // is ignored once isInit is set.
        OaidHelper.getInstance().requestOaid(true, new OaidHelper.OaidCallback() {
            @Override
            public void onResult() {
                if (isInit) {
                    return;
                }
                isInit = true;
                handler.removeCallbacks(oaidRunnable);
                WelcomeActivity.this.setUpAndGoHome();
            }
        }, 2);
        // If no OAID callback has arrived within 1200 ms, oaidRunnable takes over; an earlier
        // callback removes it from handler.
        handler.postDelayed(oaidRunnable, 1_200);
        // The static HomeActivity.isAdInit flag decides whether ad initialisation and the
        // user-info report happen here.
        if (!HomeActivity.isAdInit) {
            SplashAdLoader.getInstance().initAd();
            AccountManager.getInstance().reportUserInfo();
        }
    }

    private void setUpAndGoHome() {
        long stMillis = System.currentTimeMillis();
        Map<String, String> map = new HashMap();
        BaseApplication.loadConfig(null);
        map.put("time", "" + (System.currentTimeMillis() - stMillis));

        //请求config
        ConfigManager.requestConfig();
        initBugLy();
        initMQ();
        // The pending flag is reported once and then cleared, so a later launch does not report it
        // again.
        BaseApplication.privacyReportPending = SpUtils.getBoolean("key_watch_rule", false);
        if (BaseApplication.privacyReportPending) {
            ConfigManager.reportPrivacyPolicy();
            SpUtils.putBoolean("key_watch_rule", false);
        }
        // The home screen opens 300 ms after setup, compared with 1500 ms when oaidRunnable
        // performs the same setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHomeActivity();
            }
        }, 300);
    }

    /**
     * 上报缓存的自定义数据
     */
    private void reportCachedEvents() {
        // Runs on a new thread named "tracker_cache" so reading and parsing the stored JSON stay
        // off the main thread.
        ThreadUtils.newThread("tracker_cache", new Runnable() {
            @Override
            public void run() {
                // The cache is a JSON array of objects with "event_name" and "params"; for
                // example, [{"event_name":"x","params":{"a":"1"}}] reports event x with {a=1}.
                String string = SpUtils.getString("key_tracker_cache", "");
                if (!TextUtils.isEmpty(string)) {
                    JSONArray jsonArray = JSONArray.parseArray(string);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.getString(i));
                        if (null != jsonObject) {
                            String event = jsonObject.getString("event_name");
                            // A missing "params" parses to null and is replaced by an empty map,
                            // so the event is still reported.
                            Map<String, String> params = JSONObject.parseObject(jsonObject.getString("params"), Map.class);
                            if (null == params) {
                                params = new HashMap<String, String>();
                            }
                            LogUtils.log("saveString", event + "  " + params.toString());
                            AppTracker.reportEvent(event, params);
                        }
                    }
                }
                // The cache is cleared after the loop, including when it was empty; an exception
                // thrown while parsing ends the thread before this line runs.
                SpUtils.putString("key_tracker_cache", "");
            }
        }).start();
    }

    private void initData() {
        LogUtils.log(TAG, "initData");
        if (infoProtectedDialog != null) {
            infoProtectedDialog.dismiss();
        }

        // When ConfigManager.getAdStatus returns true, no splash ad is requested and the home
        // screen opens after a fixed 5 s.
        if (ConfigManager.getAdStatus()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHomeActivity();
                }
            }, 5_000);
        } else { //启动开屏广告
            // Both fields hold the same value here; onAdShown later uses requestElapsedMillis to
            // compute how long the ad took to appear.
            long requestElapsedMillis = System.currentTimeMillis() - BaseApplication.startTime;
            Map<String, String> startMap = new HashMap<>();
            startMap.put("duration", requestElapsedMillis + "");
            startMap.put("wait_time", requestElapsedMillis + "");
            AppTracker.reportEvent("b_splash_ad_start", startMap);
            // Five-second fallback: if neither onAdShown nor onLoadError cancels it, handleMsg
            // opens the home screen.
            mAdHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 5_000);
            // The ad request starts 1 s after the fallback is armed, on a Handler tied to the
            // calling thread's looper; with no AdTool instance it goes straight home.
            new Handler().postDelayed(() -> {
                if (AdTool.getAdTool() == null) {
                    startHomeActivity();
                    return;
                }
                SplashAdLoader.getInstance().loadSplashAd(binding.rootView, new SplashAdLoader.SplashAdListener() {
                    @Override
                    public void onShowFailed() {
                        startHomeActivity();
                    }

                    @Override
                    public void onAdShown() {
                        // Marks the ad flow as finished and cancels the MSG_GO_MAIN fallback, so
                        // the ad's own skip or countdown callbacks decide when to leave.
                        isLoadAdFinish = true;
                        HashMap showMap = new HashMap();
                        long showElapsedMillis = System.currentTimeMillis() - BaseApplication.startTime;
                        showMap.put("duration", showElapsedMillis + "");
                        // The wait time is the show time minus the request time; a request at 2000
                        // ms and a show at 3500 ms report duration 3500 and wait_time 1500.
                        showMap.put("wait_time", System.currentTimeMillis() - BaseApplication.startTime - requestElapsedMillis + "");
                        AppTracker.reportEvent("b_splash_ad_show", showMap);
                        mAdHandler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public void onAdSkipped() {
                        startHomeActivity();
                    }

                    @Override
                    public void onAdCountdownEnd() {
                        startHomeActivity();
                    }

                    @Override
                    public void onLoadError() {
                        // After a load error the 5 s fallback is replaced by a 3 s delay before
                        // going home.
                        isLoadAdFinish = true;
                        mAdHandler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startHomeActivity();
                            }
                        }, 3000L);
                    }
                });
            }, 1000);

        }
    }

    /**
     * Shared by the OAID callback in disimissToHome and by oaidRunnable, so only the first of the
     * two does the setup and schedules the home screen.
     */
    private boolean isInit = false;

    /**
     * Waits for the OAID result, then performs the same setup as setUpAndGoHome. It uses a longer 1500 ms
     * delay before going home.
     */
    private Runnable oaidRunnable = () -> {
        OaidHelper.getInstance().awaitOaid(new OaidHelper.OaidCallback() {
            @Override
            public void onResult() {
                if (isInit) {
                    return;
                }
                // The guard is set before any setup, so a callback arriving later returns at once.
                isInit = true;
                BaseApplication.loadConfig(null);
                ConfigManager.requestConfig();
                initBugLy();
                initMQ();
                BaseApplication.privacyReportPending = SpUtils.getBoolean("key_watch_rule", false);
                if (BaseApplication.privacyReportPending) {
                    ConfigManager.reportPrivacyPolicy();
                    SpUtils.putBoolean("key_watch_rule", false);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHomeActivity();
                    }
                }, 1500);
            }
        }, 12);
    };

    /**
     * Reports "b_come_in_show", then opens LoginActivity when no user is logged in and
     * HomeActivity otherwise, finishing this activity in both cases.
     */
    final void startHomeActivity() {
        Map<String, String> map = new HashMap<>();
        map.put("reviewing", String.valueOf(ConfigManager.xiaomiMatchFlag));
        AppTracker.reportEvent("b_come_in_show", map);
        if (!AccountManager.getInstance().isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
        // MSG_GO_MAIN is the only message handled; it navigates only if the ad has not been shown
        // and has not failed.
        switch (msg.what) {
            case MSG_GO_MAIN:
                if (!isLoadAdFinish) {
                    LogUtils.log(TAG, "jump to plugin main activity");
                    startHomeActivity();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handlers are emptied so queued navigation or the ad timeout cannot fire after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        mAdHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
        // Leaving the screen cancels the MSG_GO_MAIN timeout; runnables posted on handler stay
        // queued.
        mAdHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            startHomeActivity();
        }
        canJump = true;
    }

    private void initMQ() {
        // The success and failure callbacks are empty, so the init result has no effect on the
        // startup flow.
        MQConfig.init(BaseApplication.getContext(), AgreementUrls.getMeiqiaAppKey(), new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void initBugLy() {

        // While the first-launch flag is still true, the crash reporter is not set up.
        if (SpUtils.getBoolean(
                "is_first_enter", true)) {
            return;
        }
        LogUtils.log("test_start", "appboxapplication initBugLy--------------start");

        CrashReport.UserStrategy crashReport = new CrashReport.UserStrategy(getApplicationContext());
        // The device id and the channel are each wrapped in their own try block, so a failure only
        // leaves that value unset on the strategy.
        try {
            String deviceId = DeviceIdHelper.getDeviceId();

            LogUtils.log("initBugLy", deviceId);
            crashReport.setDeviceID(deviceId);
        } catch (Exception e) {
            LogUtils.logMessage("initBugLy exception");
        }
        try {
            crashReport.setAppChannel(ChannelUtils.getChannel(getApplicationContext()));
        } catch (Exception e) {

        }
        // When a crash happens, the extras map adds the top activity's component name and the X5
        // WebView crash message, each only when it can be read.
        crashReport.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (ActivityHolder.getInstance().getTopActivity() != null) {
                    map.put("crash_activity", String.valueOf(ActivityHolder.getInstance().getTopActivity().getComponentName()));
                }
                try {
                    String crashExtraMessage = WebView.getCrashExtraMessage(BaseApplication.getContext());
                    map.put("x5crashInfo", crashExtraMessage);
                } catch (Exception e) {

                }
                return map;
            }
        });
        // Crash reports are uploaded from every process, not only the main one.
        crashReport.setUploadProcess(true);
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), AgreementUrls.getBuglyAppId(), false, crashReport);
        try {
            // If getUserId throws, the crash reporter gets the placeholder id "UNKNOWN|UNKNOWN".
            CrashReport.setUserId(AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            CrashReport.setUserId("UNKNOWN|UNKNOWN");
        }
        LogUtils.log("test_start", "appboxapplication initBugLy--------------end");
    }

}
