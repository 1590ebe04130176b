/* Stand-in for the lannevel adx SDK's UnionCustomController: the app hands the SDK its device ids through it (the real SDK can't run here). */
package com.lannevel.adx.sdk;

/**
 * Device ids the SDK asks the app for. The defaults give none.
 */
public class UnionCustomController {

    public String getDevAndroidId() {
        return "";
    }

    public String getDevSmid() {
        return "";
    }

    public String getDevOaid() {
        return "";
    }

    /**
     * Told the SDK's init result code.
     */
    public void onInitEnd(String code) {
    }
}
