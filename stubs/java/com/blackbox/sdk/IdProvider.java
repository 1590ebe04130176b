/* Stand-in for the device-config SDK's IdProvider (the real SDK can't run here): the ids the
 * app hands to com.blackbox.sdk.BlackBoxHelper. */
package com.blackbox.sdk;

public interface IdProvider {
    String getOaid();

    String getUdid();
}
