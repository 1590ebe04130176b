/* Replacement for the appbox retrofithttp library's GzipRequestInterceptor: an OkHttp interceptor
 * that gzips each request body and marks it with Content-Encoding: gzip. */
package com.appbox.retrofithttp.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Bodies already encoded are passed on as they are.
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        Buffer gzipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(gzipped));
        body.writeTo(sink);
        sink.close();
        RequestBody zipped = RequestBody.create(gzipped.readByteString(), body.contentType());
        return chain.proceed(request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), zipped)
                .build());
    }
}
