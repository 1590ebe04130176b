/* Replacement for the appbox retrofithttp library's HttpHeaders: headers added to every request. */
package com.appbox.retrofithttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public Map<String, String> toMap() {
        return headers;
    }
}
