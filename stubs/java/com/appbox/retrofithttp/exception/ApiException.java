/* Replacement for the appbox retrofithttp library's ApiException: a failed request (network
 * failure or a non-2xx answer). */
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
