/* Replacement for the appbox retrofithttp library's HttpParams: form fields of a request. */
package com.appbox.retrofithttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> toMap() {
        return params;
    }
}
