/* Stand-in for the Meiqia customer-service SDK's OnInitCallback (the real SDK can't run
 * here). */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
