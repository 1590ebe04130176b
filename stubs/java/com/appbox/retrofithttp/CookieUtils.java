/* Replacement for the appbox retrofithttp library's CookieUtils: a process-wide cookie store that
 * RetrofitHttpManager's OkHttp client sends with every request, whatever the host. */
package com.appbox.retrofithttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieUtils {

    private static Map<String, String> cookies;

    /**
     * Creates the store if it does not exist yet. Cookies added before stay.
     */
    public static synchronized void init() {
        if (cookies == null) {
            cookies = new LinkedHashMap<>();
        }
    }

    public static synchronized void addCookie(String name, String value) {
        init();
        cookies.put(name, value == null ? "" : value);
    }

    public static synchronized void removeCookie(String name) {
        init();
        cookies.remove(name);
    }

    /**
     * The cookies as OkHttp sends them: every stored cookie goes to every host. Cookies set by
     * responses are not kept; the app sets its own.
     */
    static CookieJar cookieJar() {
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> result = new ArrayList<>();
                synchronized (CookieUtils.class) {
                    init();
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        result.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue())
                                .hostOnlyDomain(url.host()).build());
                    }
                }
                return result;
            }
        };
    }
}
