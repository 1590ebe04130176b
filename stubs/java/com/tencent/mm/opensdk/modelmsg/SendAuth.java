/* Stand-in for the WeChat SDK's SendAuth (the real SDK can't reach a WeChat app here): the
 * sign-in request handed to IWXAPI.sendReq. */
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req {
        public String scope;
        public String state;
    }
}
