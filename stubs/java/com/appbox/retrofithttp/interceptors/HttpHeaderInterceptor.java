/* Replacement for the appbox retrofithttp library's HttpHeaderInterceptor: an OkHttp interceptor
 * adding the app's common headers (package name and version) to each request. The server reads
 * the package name to derive the AesUtils key of business_data. */
package com.appbox.retrofithttp.interceptors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = RetrofitHttpManager.getContext();
        if (context == null) {
            return chain.proceed(chain.request());
        }
        Request.Builder builder = chain.request().newBuilder()
                .header("Package-Name", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                builder.header("Version-Name", info.versionName);
            }
            builder.header("Version-Code", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info only the package name goes out.
        }
        return chain.proceed(builder.build());
    }
}
