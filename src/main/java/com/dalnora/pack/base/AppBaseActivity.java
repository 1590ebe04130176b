/*
 * Base activity for the app's screens: it sets up the status bar, reads the "from" and extra-info
 * values that setFrom writes into launching intents, and reports page entry and page leave with a
 * duration to AppTracker and CoreEventReporter. onCreate takes pageId from getPageId and params
 * from getPageParams. onResume then calls enterPage and onPause calls leavePage, so each duration
 * runs from the latest resume. Phone-state permission results are routed to the three annotated
 * callbacks. Registering with AccountManager in onCreate and removing in onDestroy both depend on
 * the same stored "is_first_enter" flag being false.
 */
package com.dalnora.pack.base;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lib.anti.AntiBaseActivity;
import com.lib.anti.BlackBoxHelper;

import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.PhoneStateManager;
import com.appbox.baseutils.SpUtils;
import com.appbox.baseutils.permission.PermissionDispatcher;
import com.appbox.baseutils.permission.PermissionTracker;
import com.appbox.baseutils.permission.annotation.PermissionDenied;
import com.appbox.baseutils.permission.annotation.PermissionGranted;
import com.appbox.baseutils.permission.annotation.PermissionNeverAsk;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.tracking.CoreEventReporter;
import com.dalnora.pack.user.AccountManager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppBaseActivity extends AntiBaseActivity {

  /**
   * Static and shared by every instance; each onResume overwrites it with the fully qualified
   * class name of the subclass that resumed last.
   */
  public static String currentActivityName = "";

  public static final String key_from = "key_from";
  public static final String key_extra_info = "key_extra_info";
  // for local trace
  public static final String key_extra_scene_info = "local_click_from";
  /**
   * The one request code shared by onRequestPermissionsResult and the three annotated callbacks;
   * only results carrying it are forwarded to PermissionDispatcher.
   */
  public static final int PHONESTATUS_PERMISSION_REQUEST_CODE = 4113;
  /**
   * Filled from the key_from extra in onCreate, so it becomes null when the launching intent lacks
   * that extra; getExtraInfo checks it with TextUtils.isEmpty.
   */
  public String mFrom = "";
  public String pageId = "";
  public boolean isAdx = false;
  protected boolean isFirstResume = true;
  protected boolean isOnResume = true;
  /**
   * Raw JSON array string from key_extra_info, parsed only when getExtraInfo is called; null when
   * the intent carried no such extra.
   */
  private String extraInfo = "";
  private long resumeTime = -1;
  /**
   * Base parameters supplied by the subclass and copied into every enter and leave report; null
   * means the reports carry only what putExtraInfo adds.
   */
  protected HashMap<String, String> params = null;
  /**
   * Set by enterPage and subtracted in leavePage; it keeps its value after leaving, so a leave
   * always measures from the latest enter.
   */
  protected long startTime = 0;

  /**
   * 授权成功回调
   */
  @PermissionGranted(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
  public void grantedPhoneStatus() {
    LogUtils.log("bobge", "grantedPhoneStatus");
    PhoneStateManager.getInstance().onPermissionGranted();
  }

  /**
   * 拒绝授权回调
   */
  @PermissionDenied(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
  public void deniedPhoneStatus() {
    LogUtils.log("bobge", "deniedPhoneStatus");
    PhoneStateManager.getInstance().onPermissionDenied();
    // The boolean tells PermissionTracker whether "never ask again" was also chosen: false here,
    // true in neverAskPhoneStatus.
    PermissionTracker.reportDenied(false, new String[]{Manifest.permission.READ_PHONE_STATE});
  }

  /**
   * 拒绝授权并且勾选了不再提示
   */
  @PermissionNeverAsk(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
  public void neverAskPhoneStatus() {
    LogUtils.log("bobge", "neverAskPhoneStatus");
    PhoneStateManager.getInstance().onPermissionDenied();
    PermissionTracker.reportDenied(true, new String[]{Manifest.permission.READ_PHONE_STATE});
  }

  /**
   * 页面跳转监控，通过设置统一的from的参数值
   *
   * @param intent         intent
   * @param from           页面来源
   * @param scene_info_map scene_info_map 当前位置
   */
  public static void setFrom(Intent intent, String from, Map<String, String> scene_info_map) {
    // Each map entry becomes its own single-key JSON object, so {"banner":"home"} is stored as
    // [{"banner":"home"}]; getExtraInfo flattens this back into a map.
    LogUtils.log("setFrom", "from=" + from);
    if (intent != null) {
      intent.putExtra(key_from, from);
    }
    if (scene_info_map != null) {
      Iterator<Map.Entry<String, String>> entries = scene_info_map.entrySet().iterator();
      JSONArray jsonArray = new JSONArray();
      while (entries.hasNext()) {
        Map.Entry<String, String> entry = entries.next();
        String position = entry.getKey();
        String scene = entry.getValue();
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put(position, scene);
          jsonArray.put(jsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Nothing is written for an empty map or a null intent, and the receiving activity's
      // extraInfo then stays null.
      if (jsonArray.length() > 0 && intent != null) {
        LogUtils.log("AppBaseActivity", "setFrom from=" + from + "   result=" + jsonArray.toString());
        intent.putExtra(key_extra_info, jsonArray.toString());
      }
    }
  }

  protected abstract String getPageId();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.log("onCreate  setStatusBar start-------------");
    initImmersionBar();
    LogUtils.log("onCreate  setStatusBar end-------------");

    Intent intent = getIntent();
    if (intent != null) {
      extraInfo = intent.getStringExtra(key_extra_info);
      mFrom = intent.getStringExtra(key_from);
    }
    // Registration and auto-login run only once "is_first_enter" has been stored as false; with
    // the default of true neither happens. onDestroy checks the same flag before removing the
    // activity.
    if (!SpUtils.getBoolean("is_first_enter", true)) {
      AccountManager.getInstance().addActivity(this);
      AccountManager.getInstance().tryAutoLogin(0);
    }
    // pageId must be set here, before the first onResume, because an empty id suppresses both the
    // enter and the leave report.
    pageId = getPageId();
    params = getPageParams();

  }

  protected HashMap<String, String> getPageParams() {
    return null;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Touches are collected only after HomeActivity.isAdInit becomes true, and each collected
    // result is reported as a "u_on_touch" event. The event always continues to the normal
    // dispatch whatever the flag is.
    if (HomeActivity.isAdInit) {
      LogUtils.log("MainActivity moveCallBack", BlackBoxHelper.getStatus() + " ");
      BlackBoxHelper.collectTouch(ev, new BlackBoxHelper.TouchCallback() {

        @Override
        public void onResult(Map<String, String> data) {
          LogUtils.log("MainActivity moveCallBack", data + "  ");
          AppTracker.reportEvent("u_on_touch", data);
        }
      });
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
  }

  @Override protected void onResume() {
    super.onResume();
    currentActivityName = this.getClass().getName();
    resumeTime = System.currentTimeMillis();
    // Subclasses whose getPageId returns null or empty get no page tracking at all.
    if (!TextUtils.isEmpty(pageId)) {
      enterPage();
    }
    isFirstResume = false;
    isOnResume = true;
  }

  /**
   * Hook that lets subclasses add entries to a report map; isEnter is true for an enter report and
   * false for a leave report. The map is a fresh copy, so additions never reach the params field.
   */
  public void putExtraInfo(boolean isEnter, HashMap<String, String> map) {
  }

  private void enterPage() {
    startTime = System.currentTimeMillis();
    LogUtils.log("AppBaseActivity", "enterPage:" + pageId);
    // A new map per report keeps putExtraInfo additions from piling up in the shared params field.
    HashMap<String, String> params = new HashMap<>();
    if (this.params != null) {
      params.putAll(this.params);
    }
    putExtraInfo(true, params);
    AppTracker.reportEntryPage(pageId, params);
    CoreEventReporter.reportPageEntry(pageId);
    LogUtils.log("AppBaseActivity enterPage params", params.toString());
  }

  public void initImmersionBar() {

    ImmersionBar.with(this).init();
  }

  private void leavePage() {
    HashMap<String, String> params = new HashMap<>();
    if (this.params != null) {
      params.putAll(this.params);
    }
    putExtraInfo(false, params);
    // Example: entering at 10000 ms and pausing at 13500 ms gives 3500. It is sent as the string
    // entry "duration" and also as a long to CoreEventReporter.
    long duration = System.currentTimeMillis() - startTime;

    LogUtils.log("AppBaseActivity",
        "leavePage:" + pageId + "===duration==" + duration + "======key_extra_scene_info==="
            + params.get(key_extra_scene_info));
    params.put("duration", String.valueOf(duration));
    AppTracker.reportLeavePage(pageId, params);
    CoreEventReporter.reportPageLeave(pageId, duration);
    LogUtils.log("AppBaseActivity leavePage params", params.toString());
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onPause() {
    super.onPause();
    if (!TextUtils.isEmpty(pageId)) {
      leavePage();
    }
    isOnResume = false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (!SpUtils.getBoolean("is_first_enter", true)) {
      AccountManager.getInstance().removeActivity(this);
    }
  }

  /**
   * Merges every single-key object from the setFrom array into one map, so a later duplicate key
   * overwrites an earlier one. On a parse error the map keeps what was added before it. A
   * non-empty mFrom is then stored under "from".
   */
  public Map<String, String> getExtraInfo() {
    Map<String, String> extraInfo_map = new HashMap<>();
    if (!TextUtils.isEmpty(extraInfo)) {
      try {
        JSONArray jsonArray = new JSONArray(extraInfo);
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
          JSONObject info = jsonArray.optJSONObject(i);
          Iterator<String> keys = info.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            String value = info.optString(key);
            LogUtils.log("AppBaseActivity", "getExtraInfo key=" + key + "   value=" + value);
            extraInfo_map.put(key, value);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (!TextUtils.isEmpty(mFrom)) {
      extraInfo_map.put("from", mFrom);
    }
    return extraInfo_map;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results with any other request code stop at the superclass handler.
    if (requestCode == PHONESTATUS_PERMISSION_REQUEST_CODE) {
      PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
  }

  /**
   * 放大、缩小 都不生效
   */
  @Override
  public Resources getResources() {
    // setToDefaults sets fontScale to 1, and the configuration is reapplied on every call, so
    // lookups made through this method are not scaled by the system font size.
    Resources resources = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }
}
