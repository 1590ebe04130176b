/*
 * Sets up the union ad SDK and shows a splash ad inside a caller-supplied ViewGroup, turning SDK
 * callbacks into SplashAdListener calls. initAd sets HomeActivity.isAdInit, which
 * AccountManager.reportUserInfo checks before sending user info to the ad SDK, passes channel and
 * device ids to the SDK, and updates sidNormal and sidFull from the config result or, on failure,
 * from the cached ad config. loadSplashAd goes through the SDK that initAd initializes, requesting
 * its own fixed slotId with a timeout taken from the adx manager for that slot.
 */
package com.dalnora.pack.weakhandler;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.appbox.baseutils.ChannelUtils;
import com.dalnora.pack.BaseApplication;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.OaidHelper;
import com.device.is.DeviceInfo;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.tracking.CoreEventReporter;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashAdLoader {

    private static SplashAdLoader instance;

    /**
     * onLoadError follows a load error, onShowFailed a timeout or failed render, and the other
     * three follow the shown ad's show, skip and countdown end.
     */
    public interface SplashAdListener {

        void onLoadError();
        void onShowFailed();

        void onAdShown();
        void onAdSkipped();
        void onAdCountdownEnd();
    }
    /**
     * Created on the first call and reused afterwards.
     */
    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }
    /**
     * Defaults until the config callback in initAd replaces them; loadSplashAd reads slotId
     * instead.
     */
    public static int sidNormal = 3152100;
    public static int sidFull = 3152102;
    private int slotId = 3153100;
    public void initAd() {
        HomeActivity.isAdInit = true;
        AdUnionTool.initialize(new AdUnionTool.Builder()
                        .setBaseUrl("service.example/")
                        .setDebug(false)
                        .setChannel(ChannelUtils.getChannel(BaseApplication.getContext()))
                        .setDeviceId(DeviceInfo.getDeviceId())
                        .setUnionCustomController(new UnionCustomController() {
                                        // Supplies the Android id and OAID from the app's helpers,
                                        // while smid and the init-end hook keep the SDK's own
                                        // behaviour.
                                        @Override
                                        public String getDevAndroidId() {
                                            return DeviceInfo.getAndroidId();
                                        }

                                        @Override
                                        public String getDevSmid() {
                                            return super.getDevSmid();
                                        }

                                        @Override
                                        public String getDevOaid() {
                                            return OaidHelper.getInstance().getOaid();
                                        }

                                        @Override
                                        public void onInitEnd(String code) {
                                            super.onInitEnd(code);
                                        }
                                    }
                        ).setContext(BaseApplication.getContext())
                        .build(),
                new UnionConfigBackListener() {
                    @Override
                    public void onSuccess(long sid_n, long sid_f) {
                        // A zero id keeps the current value: onSuccess(0, 7) leaves sidNormal
                        // alone and sets sidFull to 7. Both values are then tracked as received,
                        // zeros included.
                        if (sid_n != 0) {
                            sidNormal = (int) sid_n;
                        }
                        if (sid_f != 0) {
                            sidFull = (int) sid_f;
                        }
                        Log.d("uad","success sid_n:" + sid_n +" sid_f:" + sid_f);
                        Map<String, String> map = new HashMap<>();
                        map.put("sid_n", String.valueOf(sid_n));
                        map.put("sid_f", String.valueOf(sid_f));
                        AppTracker.reportEvent("u_get_slot_id_right", map);
                    }

                    @Override
                    public void onFailed() {
                        // fall back to the slot ids of the cached ad config
                        String config = SharedPreferencesHelper.getInstance(BaseApplication.getContext()).getString("liquid_ad_config");
                        // Missing keys keep the current ids through optLong's defaults; a null
                        // config or missing data or as object throws and is swallowed, leaving the
                        // ids as they were and skipping the report.
                        try {
                            JSONObject object = new JSONObject(config);
                            JSONObject objectAs = object.optJSONObject("data").optJSONObject("as");
                            long sid_n = objectAs.optLong("sid_n",sidNormal);
                            long sid_f = objectAs.optLong("sid_f",sidFull);
                            sidNormal = (int) sid_n;
                            sidFull = (int) sid_f;
                            Log.d("uad","failed sid_n:" + sid_n +" sid_f:" + sid_f);
                            Map<String, String> map = new HashMap<>();
                            map.put("sid_n", String.valueOf(sid_n));
                            map.put("sid_f", String.valueOf(sid_f));
                            AppTracker.reportEvent("u_get_slot_id_error", map);
                        } catch (Exception e) {

                        }
                    }
                }
        );
        // Sits outside the config listener, so it runs whether the config request succeeds or
        // fails.
        CoreEventReporter.reportAppLaunch();
    }

    public void loadSplashAd(final ViewGroup viewGroup, SplashAdLoader.SplashAdListener listener) {
        LogUtils.d("AdLiquid","loadSplashAd 加载开屏广告");
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).build();
        // This per-slot timeout from the adx manager is handed to the union SDK's load call below.
        long timeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(slotId);
        AdUnionTool.getAdTool().getAdManager()
                .loadSplashAd(slot, new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d("AdLiquid", code + ":" + message);
                        if (listener != null) {
                            listener.onLoadError();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        LogUtils.d("AdLiquid", "splash ad request timeout");
                        if (listener != null) {
                            listener.onShowFailed();
                        }
                    }

                    @Override
                    public void onLoad(UnionSplashAd ad) {

                        // Attached before render so callbacks from the shown ad have a listener to
                        // reach.
                        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                            @Override
                            public void onAdShow(View view) {
                                LogUtils.d("AdLiquid", "开屏广告展示");
                                if (listener != null) {
                                    listener.onAdShown();
                                }
                            }

                            @Override
                            public void onAdClick(View view) {
                                LogUtils.d("AdLiquid", "开屏广告点击");
                            }

                            @Override
                            public void onAdSkip() {
                                LogUtils.d("AdLiquid", "开屏广告跳过");
                                if (listener != null) {
                                    listener.onAdSkipped();
                                }
                            }

                            @Override
                            public void onAdTimeOver() {
                                LogUtils.d("AdLiquid", "开屏广告倒计时结束");
                                if (listener != null) {
                                    listener.onAdCountdownEnd();
                                }
                            }
                        });
                        // A false render means onShowFailed; on true the caller waits for
                        // onAdShown and then a skip or countdown end.
                        boolean success = ad.render(viewGroup);
                        if (!success) {
                            if (listener != null) {
                                listener.onShowFailed();
                            }
                        }
                    }

                    @Override
                    public void onZoomOut() {
                    }

                    @Override
                    public boolean isSupportZoomOut() {
                        return false;
                    }
                }, timeout);

    }
}
