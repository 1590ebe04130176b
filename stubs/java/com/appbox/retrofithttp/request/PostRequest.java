/* Replacement for the appbox retrofithttp library's PostRequest: one form POST sent with
 * RetrofitHttpManager's OkHttp client; its callback runs on the main thread. */
package com.appbox.retrofithttp.request;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.model.HttpParams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PostRequest {

    private final String url;
    private final HttpParams params = new HttpParams();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Sends the request. The callback gets the response body as a String, or an ApiException
     * for a network failure or a non-2xx status.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final SimpleCallBack callBack) {
        final RetrofitHttpManager manager = RetrofitHttpManager.getInstance();
        HttpUrl httpUrl = manager.requestUrl(url);
        if (httpUrl == null) {
            deliverError(manager, callBack, new ApiException("Invalid url: " + url, null));
            return;
        }
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> entry : manager.getCommonParams().toMap().entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (Map.Entry<String, String> entry : params.toMap().entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(form.build());
        for (Map.Entry<String, String> entry : manager.getCommonHeaders().toMap().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        manager.log("POST " + httpUrl + " " + params.toMap());
        manager.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.log("POST " + httpUrl + " failed: " + e);
                deliverError(manager, callBack, new ApiException(e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        manager.log("POST " + httpUrl + " answered " + response.code());
                        deliverError(manager, callBack, new ApiException(
                                "HTTP " + response.code() + " " + response.message(), null));
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    manager.log("POST " + httpUrl + " -> " + text);
                    manager.runOnMainThread(() -> callBack.onSuccess(text));
                } catch (IOException e) {
                    deliverError(manager, callBack, new ApiException(e.toString(), e));
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void deliverError(RetrofitHttpManager manager, final SimpleCallBack callBack, final ApiException e) {
        manager.runOnMainThread(() -> callBack.onError(e));
    }
}
