/* Stand-in for the lannevel union ad SDK's UnionSDKDialog: the plain "download this app?" confirmation (the real SDK can't run here). */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.banner.AdInfo;

public class UnionSDKDialog {

    /**
     * Builds (does not show) the confirmation. "取消" calls onCancel, "下载" onDownload.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        String name = adInfo == null ? null
                : !TextUtils.isEmpty(adInfo.defaultAppName) ? adInfo.defaultAppName : adInfo.title;
        String message = TextUtils.isEmpty(name) ? "是否下载该应用？" : "是否下载「" + name + "」？";
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDownload();
                        }
                    }
                })
                .create();
    }

    public interface OnDownloadDialogBtnClickListener {

        void onCancel();

        void onDownload();
    }
}
