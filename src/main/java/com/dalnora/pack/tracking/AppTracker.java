/*
 * Routes analytics events to the Tracker SDK and adds shared device, user and current-video fields
 * to each one it sends. While the is_first_enter preference is true, which is its default,
 * reportEvent sends nothing and appends the event to a JSON list cached in SharedPreferences, and
 * page entry and leave events are dropped. initTracker builds the Tracker with the channel, the
 * agreement URLs and a UserInfoProvider that reads the static token, oaid and user-info fields
 * only when asked, then reports the launch event. The setters therefore still take effect when
 * called after initTracker.
 */
package com.dalnora.pack.tracking;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.appbox.baseutils.ChannelUtils;
import com.dalnora.pack.BaseApplication;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.SpUtils;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.config.AgreementUrls;
import com.g.is.DeviceUtils;
import com.g.is.Tracker;
import com.g.is.UserInfo;
import com.g.is.UserInfoProvider;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppTracker {
    /**
     * Read by the provider built in initTracker each time the SDK asks, so later setter calls are
     * seen on the next query.
     */
    private static String deviceToken;
    private static String oaid;
    private static String userInfoJson;
    /**
     * Current video, copied into every sent event by addCommonParams.
     */
    private static Integer videoId;
    private static String videoName;
    private static final ExecutorService CACHE_WRITER = Executors.newSingleThreadExecutor();

    public static void setDeviceToken(String deviceToken) {
        AppTracker.deviceToken = deviceToken;
    }

    public static void setOaid(String oaid) {
        AppTracker.oaid = oaid;
    }

    public static void setUserInfoJson(String userInfoJson) {
        AppTracker.userInfoJson = userInfoJson;
    }

    public static void initTracker() {
        // Channel and agreement URLs are read once, here; only the provider's values can change
        // after init.
        Tracker.Builder builder = new Tracker.Builder()
                .setChannel(ChannelUtils.getChannel(BaseApplication.getContext()))
                .setDebug(false)
                .setUserAgreementUrl(AgreementUrls.getAgreementUrl())//用户协议
                .setPrivacyPolicyUrl(AgreementUrls.getPrivacyUrl())//隐私协议
                .setSdkVersion(AdUnionTool.getSdkVersionName())
                .setUserInfoProvider(new UserInfoProvider() {
                    @Override
                    public String getDeviceToken() {
                        return deviceToken;
                    }

                    @Override
                    public String getOaid() {
                        return oaid;
                    }

                    @Override
                    public UserInfo getUserInfo() {
                        // Parses userInfoJson on every call, so the latest value from
                        // setUserInfoJson is used.
                        return UserInfo.fromJson(userInfoJson);
                    }
                });
        Tracker.init(BaseApplication.getContext(),builder);


        // Goes through reportEvent, so on a first run the launch event lands in the cache instead
        // of the SDK.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_page", "p_splash");
        reportEvent("b_launch_app", params);
    }

    public static void reportEvent(String eventName, Map<String, String> eventParams) {
        // Until something stores false under is_first_enter, every event takes the caching branch.
        boolean firstEnterFlag = SpUtils.getBoolean("is_first_enter", true);
        LogUtils.d("AppReportEngine", "" + firstEnterFlag);
        if (firstEnterFlag) {
            // 首次进入时先缓存事件，稍后再上报
            Map<String, String> cachedParams = eventParams;
            // The cache is read, extended and written back on one worker thread, so the caller never
            // blocks on SharedPreferences or JSON work, and events are kept in order, none lost.
            CACHE_WRITER.execute(new Runnable() {
                @Override
                public void run() {
                    // The cache is a JSON array of strings, each a JSON object with event_name and
                    // params, where params is nested JSON text. Example: b_launch_app with to_page
                    // p_splash appends one string whose params value is the text of
                    // {"to_page":"p_splash"}.
                    String reportString = SpUtils.getString("key_tracker_cache", "");
                    List<String> eventList = new ArrayList<>();
                    // An empty or missing cache starts a fresh list.
                    if (!TextUtils.isEmpty(reportString)) {
                        JSONArray jsonArray = JSONArray.parseArray(reportString);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            eventList.add(jsonArray.get(i).toString());
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("event_name", eventName);
                    map.put("params", JSON.toJSONString(cachedParams));
                    eventList.add(JSON.toJSONString(map));
                    String cacheString = JSON.toJSONString(eventList);
                    LogUtils.d("saveString", cacheString);
                    SpUtils.putString("key_tracker_cache", cacheString);
                }
            });
            // Cached events skip addCommonParams, so they hold no device, user or video fields.
            return;
        }

        try {
            // A null map is replaced so that the common fields have a map to go into.
            if (null == eventParams) {
                eventParams = new HashMap<>();
            }
            LogUtils.d("ReportBoxTracker", "eventName= " + eventName);
            // Fills the same map in place, so any caller key with one of the common names is
            // overwritten.
            addCommonParams(eventParams);
            Tracker.getInstance().trackEvent(eventName, eventParams);
        } catch (Exception error) {
            LogUtils.d("ReportBoxTracker", "error=" + error.getMessage());
        }
    }

    /**
     * Unlike reportEvent, nothing is cached here: during the first entry the event is dropped.
     * params must not be null, since act_page is written into it directly.
     */
    public static void reportEntryPage(String actPage, Map<String, String> params) {
        if (SpUtils.getBoolean("is_first_enter", true)) {
            return;
        }
        addCommonParams(params);
        params.put("act_page", actPage);
        Tracker.getInstance().trackEvent("b_entry_page", params);
        LogUtils.d("ReportBoxTracker","eventName=b_entry_page act_page="+actPage);
    }

    /**
     * 页面离开
     * @param actPage 页面
     * @param params 参数
     */
    public static void reportLeavePage(String actPage, Map<String, String> params) {
        if (SpUtils.getBoolean("is_first_enter", true)) {
            return;
        }
        addCommonParams(params);
        params.put("act_page", actPage);
        Tracker.getInstance().trackPageLeave("b_leave_page", params);
        LogUtils.d("ReportBoxTracker","eventName=b_leave_page act_page="+actPage);
    }

    /**
     * 增加公共上报参数
     */
    private static void addCommonParams(Map<String, String> eventParams) {
        if (null == eventParams) {
            eventParams = new HashMap<>();
        }
        eventParams.put("device_id", DeviceUtils.getDeviceId());
        // The tourist flag is sent as the text true or false.
        eventParams.put("is_travel", (AccountManager.getInstance().isTourist() + ""));
        eventParams.put("user_id", AccountManager.getInstance().getUserId());
        eventParams.put("gender", AccountManager.getInstance().getGender());
        eventParams.put("video_name", videoName);
        // Example: after setVideo(null, null), video_id is the text null and video_name is a null
        // value.
        eventParams.put("video_id", String.valueOf(videoId));
    }

    /**
     * Applies to every event sent after this call until the next call.
     */
    public static void setVideo(Integer id, String name) {
        videoId = id;
        videoName = name;
    }
}
