/* Replacement for the appbox base-utils library's UpgradeManager: asks the app server for a
 * newer version and offers it. */
package com.appbox.baseutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the channel and the installed version code to /app/upgrade. The answer
 * {"code":1,"data":{"version_code":..,"version_name":..,"url":..}} brings a dialog with the
 * version name and an update button opening the download URL, only when its version code is
 * newer than the installed one and the activity is still showing.
 */
public class UpgradeManager {

    private static final String TAG = "UpgradeManager";
    private static final String UPGRADE_URL = "https://api.app.example/app/upgrade";
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void check(final Activity activity, String channel) {
        final int versionCode = installedVersionCode(activity);
        RetrofitHttpManager.post(UPGRADE_URL)
                .params("channel", channel)
                .params("version_code", String.valueOf(versionCode))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("code") != 1 || data == null) {
                                return;
                            }
                            int newest = data.getInt("version_code");
                            if (newest > versionCode && !activity.isFinishing() && !activity.isDestroyed()) {
                                showDialog(activity, data.optString("version_name"), data.optString("url"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(TAG, "bad upgrade answer: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.d(TAG, "upgrade check failed: " + e.getMessage());
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private static int installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showDialog(final Activity activity, String versionName, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 已发布，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            LogUtils.d(TAG, "no app opens " + url);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
