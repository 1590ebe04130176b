/* Replacement for the appbox base-utils library's StringUtils (the member the app uses). */
package com.appbox.baseutils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * URL-decodes a value (UTF-8), e.g. a channel name written percent-encoded. A value that is
     * not valid percent-encoding, or null, is returned unchanged.
     */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
