/*
 * Fetches remote configuration and keeps the results in static fields that other code reads, such
 * as whether request bodies are encrypted and the xiaomi match flag. requestConfig first records a
 * counted tracking event and then posts without waiting. Only a response with code 1 updates the
 * fields, passes the video-byte switch to VideoEncryptConfig and may fire the activation event.
 * reportPrivacyPolicy sends the stored agreement URLs and encrypts them according to isEncrypt, so
 * its output depends on whether a config response has arrived yet.
 */
package com.dalnora.pack.config;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.SpUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.danikula.videocache.VideoEncryptConfig;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.tracking.CoreEventReporter;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigManager {
  private static final String TAG = ConfigManager.class.getSimpleName();

  // 测试服务器h5地址
  public static String testH5Url = "http://h5.app.example/h5/test/index.html#/is_log_out";
  public static String onlineH5Url = "http://h5.app.example/h5/online/index.html#/is_log_out";

  // 正式服务器h5
  public static String helpCenterUrl = "https://web.app.example/help_center?package_name=com.quick.drama";
  public static String helpCenterUrlAlt = "https://web.app.example/help_center?package_name=com.quick.drama";
  public static String addEditUrl = "https://web.app.example/addedt?package_name=com.quick.drama";
  public static String addEditUrlAlt = "https://web.app.example/addedt?package_name=com.quick.drama";
  public static String userUrl = "https://web.app.example/user?package_name=com.quick.drama";
  public static String privateUrl = "https://web.app.example/private?package_name=com.quick.drama";

  /**
   * 小米渠道且 match_tf 为 0 时为 1，否则为 0
   */
  public static int xiaomiMatchFlag = 0;

  // 是否加密请求参数
  public static boolean isEncrypt = true;

  /**
   * While this stays empty, reportPrivacyPolicy sends no request for it; the same holds for
   * userAgreementUrl.
   */
  public static String privacyPolicyUrl = "";//隐私政策地址
  public static String userAgreementUrl = "";//用户协议地址


  /**
   * Overwritten from data.peaking_city on each config response with code 1; a missing key gives
   * false.
   */
  public static boolean peakingCity = false;

  public static boolean adEnabled = false;

  public static void onAppStart() {
  }

  public static void requestConfig() {
    LogUtils.d("MiitHelper", "start request config");

    HashMap<String, String> requestParams = new HashMap<>();
    requestParams.put("request_config", System.currentTimeMillis() + "");
    // Per-install call counter kept in SharedPreferences that starts at 1: the first call reports
    // get_count 1 and stores 2, the next reports 2, and so on.
    int count = SpUtils.getInt("key_request_config", 1);
    requestParams.put("get_count", count + "");
    AppTracker.reportEvent("u_request_config", requestParams);
    SpUtils.putInt("key_request_config", count + 1);

    // The request runs asynchronously, so the static fields change only after this method has
    // returned; code that reads them at once still sees the earlier values.
    RetrofitHttpManager.post("https://api.app.example/config").
        execute(new SimpleCallBack() {
          @Override
          public void onSuccess(Object o) {
            onConfigResponse((String) o);
          }

          public void onConfigResponse(String t) {
            super.onSuccess(t);

            try {
              LogUtils.d(TAG, "requestConfig=" + t);
              // A body that is not valid JSON throws here, before any field is assigned, and the
              // catch leaves every value as it was.
              JSONObject jsonObject = new JSONObject(t);
              int code = jsonObject.optInt("code");
              JSONObject dataObject = jsonObject.optJSONObject("data");
              // Any code other than 1 leaves every field untouched.
              if (code == 1) {

                // optBoolean gives false when is_encrypt is absent, so a config without the key
                // turns request encryption off.
                isEncrypt = dataObject.optBoolean("is_encrypt");

                peakingCity = dataObject.optBoolean("peaking_city");
                // Unlike the flags above, video_bytes defaults to true when absent, so video
                // encryption stays on unless the server sends false.
                VideoEncryptConfig.getInstance().setEncrypted(dataObject.optBoolean("video_bytes", true));

                //激活上报
                JSONObject configData = dataObject.optJSONObject("config_data");
                // The activation event is sent only when config_data.activate is true.
                if (configData != null && configData.optBoolean("activate")) {
                  CoreEventReporter.reportActivate();
                }
                int match = dataObject.optInt("match_tf");
                // optInt gives 0 for a missing match_tf. Example: match_tf 0 or missing on channel
                // xiaomi sets the flag to 1, while match_tf 1, or any other channel, resets it to
                // 0.
                if (match == 0 && "xiaomi".equals(ChannelUtils.getChannel(BaseApplication.getContext()))) {
                  xiaomiMatchFlag = 1;
                } else {
                  xiaomiMatchFlag = 0;
                }

              }
            } catch (Exception e) {
            }
          }

          // Failures change nothing, so the fields keep their current values.
          @Override
          public void onError(ApiException e) {

          }
        });
  }


  /**
   * Each non-empty agreement URL goes out as its own POST to the same endpoint, with business_data
   * holding the JSON object {"url": ...}.
   */
  public static void reportPrivacyPolicy() {

    if (!privacyPolicyUrl.equals("")) {
      HashMap<String, String> params = new HashMap<>();
      params.put("url", privacyPolicyUrl);
      String args = "";
      // isEncrypt starts as true and only a config response can turn it off, so a call made before
      // that response always sends the AES-encrypted form.
      if (isEncrypt) {
        args = AesUtils.encrypt(new Gson().toJson(params));
      } else {
        args = new Gson().toJson(params);
      }
      RetrofitHttpManager.post("https://api.app.example/report_privacy_policy").
          params("business_data", args).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
              onReportResponse((String) t);
            }

            @Override
            public void onError(ApiException e) {
            }

            public void onReportResponse(String t) {
            }
          });
    }
    // Same request for the user-agreement URL; the two posts are independent, and either may be
    // skipped.
    if (!userAgreementUrl.equals("")) {
      HashMap<String, String> params = new HashMap<>();
      params.put("url", userAgreementUrl);
      String args = "";
      if (isEncrypt) {
        args = AesUtils.encrypt(new Gson().toJson(params));
      } else {
        args = new Gson().toJson(params);
      }
      RetrofitHttpManager.post("https://api.app.example/report_privacy_policy").
          params("business_data", args).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
              onReportResponse((String) t);
            }

            @Override
            public void onError(ApiException e) {
            }

            public void onReportResponse(String t) {
            }
          });
    }
  }


  /**
   * Defaults to true when nothing has been stored under key_ad_status.
   */
  public static boolean getAdStatus() {
    return SpUtils.getBoolean("key_ad_status", true);
  }

}
