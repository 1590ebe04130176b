/* Replacement for the appbox retrofithttp library's ConfigInterface: where
 * UrlCommonParamsInterceptor reads the signed-in user's ids from. */
package com.appbox.retrofithttp;

public interface ConfigInterface {

    String getUserId();

    String getYId();
}
