/* Replacement for the appbox retrofithttp library's UrlCommonParamsInterceptor: an OkHttp
 * interceptor adding the user's ids (user_id, yid) to the query of each request URL. */
package com.appbox.retrofithttp.interceptors;

import android.text.TextUtils;

import com.appbox.retrofithttp.ConfigInterface;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlCommonParamsInterceptor implements Interceptor {

    private final ConfigInterface config;
    private final String extraQuery;

    /**
     * @param extraQuery a fixed query such as "a=1&b=2" added to every URL; empty for none
     */
    public UrlCommonParamsInterceptor(ConfigInterface config, String extraQuery) {
        this.config = config;
        this.extraQuery = extraQuery;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        String userId = config.getUserId();
        String yid = config.getYId();
        url.setQueryParameter("user_id", userId == null ? "" : userId);
        url.setQueryParameter("yid", yid == null ? "" : yid);
        if (!TextUtils.isEmpty(extraQuery)) {
            for (String pair : extraQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    url.setQueryParameter(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
