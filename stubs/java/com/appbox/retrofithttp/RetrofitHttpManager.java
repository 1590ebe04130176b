/* Replacement for the appbox retrofithttp library's RetrofitHttpManager: real HTTP on OkHttp with
 * the app's settings chain; callbacks run on the main thread. The system property
 * "appbox.server" (e.g. "http://127.0.0.1:8080"), when set, replaces scheme, host and port of
 * every request URL, so the app talks to the local server stand-in. */
package com.appbox.retrofithttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appbox.retrofithttp.model.HttpHeaders;
import com.appbox.retrofithttp.model.HttpParams;
import com.appbox.retrofithttp.request.PostRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RetrofitHttpManager {

    /** System property naming the server every request goes to instead of its own host. */
    public static final String SERVER_PROPERTY = "appbox.server";

    private static RetrofitHttpManager instance = new RetrofitHttpManager();
    private static Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private String tag = "RetrofitHttpManager";
    private boolean debug;
    private int readTimeOut = 60 * 1000;
    private int connectTimeout = 60 * 1000;
    private int retryCount;
    private int retryIncreaseDelay;
    private String baseUrl;
    /** Built on first use and dropped whenever a setting changes. */
    private OkHttpClient client;

    /**
     * Starts a fresh configuration for the given application; the settings chain follows.
     */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        instance = new RetrofitHttpManager();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized RetrofitHttpManager getInstance() {
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized RetrofitHttpManager debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        return this;
    }

    /** @param readTimeOut in milliseconds */
    public synchronized RetrofitHttpManager setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        client = null;
        return this;
    }

    /** @param connectTimeout in milliseconds */
    public synchronized RetrofitHttpManager setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        client = null;
        return this;
    }

    /** How often a request that failed on the network is sent again. */
    public synchronized RetrofitHttpManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        client = null;
        return this;
    }

    /** The wait before the n-th retry is n times this many milliseconds. */
    public synchronized RetrofitHttpManager setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        client = null;
        return this;
    }

    /** Relative request URLs are resolved against it. */
    public synchronized RetrofitHttpManager setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized RetrofitHttpManager addCommonHeaders(HttpHeaders headers) {
        commonHeaders.toMap().putAll(headers.toMap());
        return this;
    }

    public synchronized RetrofitHttpManager addCommonParams(HttpParams params) {
        commonParams.toMap().putAll(params.toMap());
        return this;
    }

    public synchronized RetrofitHttpManager addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(CookieUtils.cookieJar())
                    .addInterceptor(new RetryInterceptor(retryCount, retryIncreaseDelay));
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public synchronized HttpParams getCommonParams() {
        return commonParams;
    }

    /**
     * The URL a request for url goes to: resolved against the base URL, then pointed at the
     * "appbox.server" setting when it is set. Null if url is not a valid http(s) URL.
     */
    public synchronized HttpUrl requestUrl(String url) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        HttpUrl result = base != null ? base.resolve(url) : HttpUrl.parse(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (result != null && server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.parse(server);
            if (target != null) {
                result = result.newBuilder().scheme(target.scheme()).host(target.host())
                        .port(target.port()).build();
            }
        }
        return result;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void log(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    /**
     * Sends a request again after a network failure, waiting a growing delay between tries.
     * Answers with any HTTP status are not retried.
     */
    private static final class RetryInterceptor implements Interceptor {

        private final int retryCount;
        private final int retryIncreaseDelay;

        RetryInterceptor(int retryCount, int retryIncreaseDelay) {
            this.retryCount = retryCount;
            this.retryIncreaseDelay = retryIncreaseDelay;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            for (int attempt = 0; ; attempt++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    if (attempt >= retryCount || chain.call().isCanceled()) {
                        throw e;
                    }
                    try {
                        Thread.sleep((long) retryIncreaseDelay * (attempt + 1));
                    } catch (InterruptedException interrupted) {
                        throw new InterruptedIOException("retry interrupted");
                    }
                }
            }
        }
    }
}
