/* Replacement for the appbox base-utils library's ChannelUtils: the build's distribution channel. */
package com.appbox.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The channel comes from the manifest's application meta-data "CHANNEL"; a build without it is
 * the "official" channel.
 */
public class ChannelUtils {

    private static final String META_DATA_KEY = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    @SuppressWarnings("deprecation")
    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object raw = metaData.get(META_DATA_KEY);
                    value = raw == null ? null : String.valueOf(raw);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(e);
            }
            channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }
}
