/* Replacement for the appbox retrofithttp library's SimpleCallBack: the answer of one request,
 * called on the main thread. onSuccess gets the raw response body as a String. */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public class SimpleCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onError(ApiException e) {
    }
}
