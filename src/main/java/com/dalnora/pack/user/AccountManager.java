/*
 * Holds the signed-in account: the yid token, user id and name, tourist flag and profile fields,
 * kept in static and instance fields, persisted through SpUtils, with the yid mirrored into the
 * yid HTTP cookie. A session starts through autoLogin or loginWithWeChat, each posting a
 * business_data field, AES-encrypted JSON when ConfigManager.isEncrypt is set. autoLogin calls
 * afterLogin after any parsed response and loginWithWeChat only on success; afterLogin chains into
 * requestUserInfo, which fills the profile, reports it and notifies listeners. Listener
 * registration, removal and notification are all posted to the main thread, so they run in the
 * order requested, and logout resets the state and broadcasts LOG_OUT over EventBus.
 */
package com.dalnora.pack.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.SpUtils;
import com.appbox.baseutils.ToastUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.com.lib.risk.BlackBoxHelper;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.R;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.tracking.CoreEventReporter;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    private static final String logTag = AccountManager.class.getSimpleName();

    //单例
    private static AccountManager instance = null;

    /**
     * Zero-length array used only as the monitor for getInstance's creation check.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Sentinel values mark a yid that is not a real login: "yid_not_init" before the constructor
     * runs, "yid_read_failed" when nothing is stored, and "yid_logout"; isUserLogin rejects all
     * three plus the empty string that logout sets.
     */
    private static volatile String yid = "yid_not_init";
    private static String userName = "";
    private static String userId = "";
    private static int level = 1;
    private static String createTime = "";
    private static String wechatOpenId = "";
    /**
     * Bound to the main looper; every listener list change and every notification runs through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callback of the autoLogin call that started the current request; later calls return before
     * reaching the assignment while one is in flight, so it isn't replaced mid-request.
     */
    private AutoLoginCallback autoLoginCallback;
    private String gender;

    /**
     * Set by afterLogin, so it turns true after any parsed auto-login response or a successful
     * WeChat login, but not after a network error.
     */
    public boolean infoLoaded = false;
    private Context context = null;

    /**
     * Set once an auto-login response reaches either code branch; after that tryAutoLogin retries
     * only when from == 1, and a later failing response no longer logs out.
     */
    public boolean autoLoginTried = false;

    /**
     * Cleared in onError and at the start of response handling so the next autoLogin can run.
     */
    private AtomicBoolean autoLoginRunning = new AtomicBoolean(false);

    /**
     * Set from data.is_tourist on auto-login and from user_info.is_tourists on profile refresh;
     * logout resets it.
     */
    private boolean isTourist = false;

    private String nickname = "";
    private String headImgUrl = "";
    /**
     * Comes from user_info.reco_switch, and stays 1 both before any refresh and when that key is
     * missing.
     */
    public int recoSwitch = 1;


    /**
     * 监听集合
     */
    private final List<AccountListener> stateListeners = new ArrayList<>();
    /**
     * Registered activities in insertion order; getActivities hands out this same list, so callers
     * see and can change it directly.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Restores the persisted account; with no stored yid the default "yid_read_failed" keeps
     * isUserLogin false. The cookie is set last so requests made after construction carry whatever
     * yid was read.
     */
    private AccountManager() {
        context = BaseApplication.getContext();
        yid = SpUtils.getString("key_user_account_yid", "yid_read_failed");
        userName = SpUtils.getString("key_user_account_uname", "");
        userId = SpUtils.getString("key_user_account_uid", "");
        CookieUtils.addCookie("yid", getYid());
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加账号状态更新的监听
     */

    public void addListener(final AccountListener listener) {
        // Posted rather than applied at once, so a listener added from inside a callback doesn't
        // change the list while notifyListeners iterates it; a notification posted before this
        // call won't reach the new listener. Null is ignored.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (stateListeners) {
                        stateListeners.add(listener);
                    }
                }
            }
        });
    }

    /**
     * 删除账户改变的监听
     */
    public void removeListener(final AccountListener listener) {
        // Also posted, so removal takes effect only after notifications already queued have run,
        // and the listener may still receive those.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (stateListeners) {
                        stateListeners.remove(listener);
                    }
                }
            }
        });

    }

    /**
     * @param accountState 账号状态是否改变
     * @param infoChange   账号信息是否改变
     */

    public void notifyListeners(final boolean accountState, final boolean infoChange, final boolean refresh) {
        LogUtils.d("AccountUtils", "" + stateListeners.size());
        // For each non-null listener, accountState triggers accountStateChange and infoChange
        // triggers updateAccountInfo, both on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (stateListeners) {
                    for (AccountListener listener : stateListeners) {
                        if (listener != null) {
                            if (accountState) listener.accountStateChange();
                            if (infoChange) listener.updateAccountInfo();
                        }
                    }
                }
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * Logs on every call, including the internal ones from setYid and the constructor.
     */
    public String getYid() {
        LogUtils.d(logTag, "getYID  yid=" + yid);
        return yid;
    }

    /**
     * Updates the shared yid and refreshes the cookie so later requests send it; storing it is
     * left to saveAccount.
     */
    public synchronized void setYid(String yid) {
        this.yid = yid;
        CookieUtils.addCookie("yid", getYid());
        LogUtils.d(logTag, "setYID  yid=" + yid);
    }

    /**
     * Persists and sets the three fields but leaves the cookie alone, which is why callers run
     * setYid first.
     */
    public void saveAccount(String yid, String name, String uid) {
        SpUtils.putString("key_user_account_yid", yid);
        SpUtils.putString("key_user_account_uname", name);
        SpUtils.putString("key_user_account_uid", uid);
        this.yid = yid;
        this.userId = uid;
        this.userName = name;
    }

    /**
     * Removes only the stored values; fields in memory stay, and the next construction reads the
     * yid as "yid_read_failed".
     */
    public void clearAccount() {
        SpUtils.remove("key_user_account_yid");
        SpUtils.remove("key_user_account_uname");
        SpUtils.remove("key_user_account_uid");
    }

    /**
     * Example: after logout yid is "" and isEmpty makes this false; a server yid such as "abc"
     * passes every check and returns true.
     */
    public boolean isUserLogin() {
        LogUtils.d("isUserLogin", "yid>>>" + yid);
        if (TextUtils.equals("yid_not_init", yid)
                || TextUtils.equals("yid_read_failed", yid)
                || TextUtils.equals("yid_logout", yid)) {
            return false;
        }
        return (!TextUtils.isEmpty(yid));
    }

    /**
     * from == 1 forces another attempt even after one has already reached a result; any exception
     * while starting the request is printed and swallowed.
     */
    public void tryAutoLogin(int from) {
        try {
            LogUtils.d("hasExcuAutoLoginMethod" + autoLoginTried);

            if (!autoLoginTried || from == 1) {
                autoLogin(null, -1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoLogin(AutoLoginCallback callback, int adId, int slotId) {
        // A call while an earlier one is still in flight returns early.
        if (autoLoginRunning.get()) {
            return;
        }
        autoLoginRunning.set(true);
        autoLoginCallback = callback;
        Map<String, String> map = new HashMap<>();
        try {
            // If the risk helper throws, black_box is simply left out and the request still goes.
            map.put("black_box", BlackBoxHelper.getBlackBox());
        } catch (Exception e) {

        }
        // Sent empty here, while loginWithWeChat sends BaseApplication.hsValue.
        map.put("bd_did", "");

        String business_data;
        // The whole map travels as one business_data form field, AES-encrypted JSON when the flag
        // is set, plain JSON otherwise.
        if (ConfigManager.isEncrypt) {
            business_data = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            business_data = new Gson().toJson(map);
        }
        PostRequest request = RetrofitHttpManager.post("https://api.service.example/login/auto_submit").params("business_data", business_data);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            @Override
            public void onError(ApiException e) {
                // onError never reaches afterLogin, so no user info request follows a network
                // failure.
                autoLoginRunning.set(false);
                LogUtils.d(logTag, "autoLogin onError e=" + e.getMessage());
                if (autoLoginCallback != null && context != null) {
                    autoLoginCallback.onLoginFailed(-1, context.getString(R.string.error_unknown));
                }
            }

            public void onResult(String result) {
                super.onSuccess(result);
                // Cleared before parsing so a malformed body can't leave the flag stuck.
                autoLoginRunning.set(false);
                try {
                    LogUtils.d(logTag, "autoLogin onSuccess result=" + result);
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw when code or message is missing, sending control
                    // to the catch below, which reports code -1.
                    int code = object.getInt("code");

                    String message = object.getString("message");
                    if (code == 1) {
                        autoLoginTried = true;
                        // data.yid is required here; user_name and user_id fall back to "" when
                        // absent.
                        String newYid = object.getJSONObject("data").getString("yid");
                        userName = object.getJSONObject("data").optString("user_name");
                        userId = object.getJSONObject("data").optString("user_id");
                        isTourist = object.optJSONObject("data").optBoolean("is_tourist");
                        // Cookie and storage change only for a new yid; with the same yid, name
                        // and id change in memory only, until a successful requestUserInfo saves
                        // them.
                        if (!TextUtils.equals(yid, newYid)) {
                            setYid(newYid);
                            saveAccount(newYid, userName, userId);
                        }
                        if (autoLoginCallback != null) {
                            autoLoginCallback.onLoginSuccess(message);
                        }


                    } else if (code != 1) {
                        if (autoLoginCallback != null) {
                            autoLoginCallback.onLoginFailed(code, message);
                        }
                        if (!autoLoginTried) {
                            autoLoginTried = true;
                            LogUtils.d("autoLogin failed", message);
                            logout(true);
                        }
                    }
                } catch (Exception e) {
                    // A body that can't be read is a failure too.
                    if (autoLoginCallback != null && context != null) {
                        autoLoginCallback.onLoginFailed(-1, context.getString(R.string.error_unknown));
                    }
                }
                // Runs after success, failure codes and parse errors alike, so
                // ConfigManager.onAppStart and the profile request follow even a logout.
                afterLogin();
            }
        });
    }


    /**
     * setYid("") first rewrites the cookie, then removeCookie drops it. With clearData false the
     * stored account survives, so the next construction restores it. Listeners get only
     * accountStateChange, and LOG_OUT goes out over EventBus.
     */
    public void logout(boolean clearData) {
        setYid("");
        userName = "";
        userId = "";
        isTourist = false;
        wechatOpenId = "";
        headImgUrl = "";
        CookieUtils.removeCookie("yid");
        if (clearData) {
            clearAccount();
        }
        notifyListeners(true, false, true);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOG_OUT));
    }

    /**
     * Marks info as loaded and runs ConfigManager.onAppStart before starting the profile request.
     */
    private void afterLogin() {
        infoLoaded = true;
        ConfigManager.onAppStart();
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        requestUserInfo(null);
    }

    /**
     * Only a code 1 response acts: profile fields come from data.user_info when present, then the
     * info is reported, the account saved again, listeners told of an info change, LOGIN_SUCCESS
     * posted and callback given true. Other codes and network errors never call callback, and a
     * missing data object throws and is only logged.
     */
    public void requestUserInfo(final UserInfoCallback callback) {
        RetrofitHttpManager.post("https://api.service.example/behaviors/info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            public void onError(ApiException e) {
                LogUtils.d(logTag, "smsLogin onError e=" + e.getMessage());

            }


            public void onResult(String result) {
                super.onSuccess(result);
                LogUtils.d(logTag, "updateUserInfo onSuccess result=" + result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int code = responseObj.getInt("code");

                    if (code == 1) {
                        JSONObject userInfoObj = responseObj.optJSONObject("data").optJSONObject("user_info");
                        if (userInfoObj != null) {
                            // Missing keys fall back: reco_switch to 1, gender and open id to "",
                            // level to 0.
                            recoSwitch = userInfoObj.optInt("reco_switch", 1);
                            wechatOpenId = userInfoObj.optString("wechat_open_id", "");
                            isTourist = userInfoObj.optBoolean("is_tourists", false);
                            headImgUrl = userInfoObj.optString("wechat_headimgurl");
                            gender = userInfoObj.optString("gender", "");
                            level = userInfoObj.optInt("level");
                        }
                        reportUserInfo();

                        // Writes the in-memory name and id too, including ones auto-login changed
                        // without saving.
                        saveAccount(yid, userName, userId);
                        notifyListeners(false, true, true);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_SUCCESS));
                        if (callback != null) {
                            callback.onUserInfoUpdated(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(logTag, "updateUserInfo Exception" + e);
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Sends the given code with black_box and bd_did, in the same business_data form as autoLogin.
     */
    public void loginWithWeChat(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        try {
            map.put("black_box", BlackBoxHelper.getBlackBox());
        } catch (Exception e) {
        }
        map.put("bd_did", BaseApplication.hsValue);
        String business_data;
        if (ConfigManager.isEncrypt) {
            business_data = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            business_data = new Gson().toJson(map);
        }
        LogUtils.d(logTag, "loginWithWeChat onSuccess result=" + business_data);
        PostRequest request = RetrofitHttpManager.post("https://api.service.example/login/login").params(
                "business_data", business_data);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            @Override
            public void onError(ApiException e) {
                // Failure is tracked under the same event name as success, told apart by code
                // "-1".
                Map<String, String> trackParams = new HashMap<>();
                trackParams.put("code", "-1");
                trackParams.put("msg", e.getMessage());
                AppTracker.reportEvent("b_login_success", trackParams);
                LogUtils.d(logTag, "loginWithWeChat onError e=" + e.getMessage());
            }

            public void onResult(String result) {
                super.onSuccess(result);
                LogUtils.d(logTag, "loginWithWeChat onSuccess result=" + result);

                try {
                    JSONObject loginObj = new JSONObject(result);
                    // optInt yields 0 for a missing code; whatever value it has is tracked before
                    // branching.
                    int code = loginObj.optInt("code");
                    Map<String, String> trackParams = new HashMap<>();
                    trackParams.put("code", code + "");
                    AppTracker.reportEvent("b_login_success", trackParams);
                    String message = loginObj.optString("message");
                    // yid and user_id must be present; the nickname is what gets persisted as the
                    // account name, and the register event fires only when wechat_register is
                    // true.
                    if (code == 1) {
                        JSONObject dataObj = loginObj.optJSONObject("data");
                        String newYid = dataObj.getString("yid");
                        setYid(newYid);
                        userId = dataObj.getString("user_id");
                        nickname = dataObj.optString("nickname");
                        headImgUrl = dataObj.optString("headimgurl");
                        if (dataObj.optBoolean("wechat_register")) {
                            CoreEventReporter.reportRegister();
                        }
                        saveAccount(newYid, nickname, userId);
                        notifyListeners(true, false, true);
                        ToastUtils.show(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT);
                        afterLogin();
                    } else if (code != -6666) {
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d("AccountUtils", e.getMessage());
                }
            }
        });
    }


    /**
     * Gender maps "male" to "1", "female" to "2" and anything else, null included, to "0". The
     * JSON goes to the ad SDK only once HomeActivity.isAdInit is set by SplashAdLoader.initAd,
     * then to AppTracker; any exception is dropped.
     */
    public void reportUserInfo() {
        try {
            LogUtils.d("jdoe", "gender=" + gender + ":::user_id:" + userId + ":::" + createTime);

            String genderCode = "0";
            if ("male".equals(gender)) {
                genderCode = "1";
            } else if ("female".equals(gender)) {
                genderCode = "2";
            }

            JSONObject object = new JSONObject();
            object.put("user_id", userId);
            object.put("gender", genderCode);
            object.put("create_time", createTime);
            if (HomeActivity.isAdInit) {
                AdTool.getAdTool().getAdxManager().setUserInfo(BaseApplication.getContext(), object.toString(), "");
            }
            AppTracker.setUserInfoJson(object.toString());
        } catch (Exception e) {

        }
    }




    public List<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 自动登录回调
     */
    public interface AutoLoginCallback {

        /**
         * Called on success with the server message.
         */
        void onLoginSuccess(String message);

        /**
         * Gets -1 with the localized unknown-error text for network or parse failures, otherwise
         * the server's code and message.
         */
        void onLoginFailed(int code, String reason);
    }

    /**
     * 账户监听
     */
    public interface AccountListener {

        /**
         * Called after logout and after a WeChat login.
         */
        void accountStateChange();

        /**
         * Called after a successful profile refresh.
         */
        void updateAccountInfo();

    }


    public interface UserInfoCallback {

        /**
         * Only ever called with true, after a successful refresh.
         */
        void onUserInfoUpdated(boolean b);

    }

}
