/* Replacement for the appbox base-utils library's AppInfo (the member the app uses). */
package com.appbox.baseutils;

/**
 * Facts about the running app without a context argument.
 */
public class AppInfo {

    /** The same channel as ChannelUtils.getChannel, read through the Application. */
    public static String getChannel() {
        return ChannelUtils.getChannel(AppContextHolder.getApplication());
    }
}
