/* Stand-in for the tracker SDK's UserInfoProvider (the real SDK can't run here): where the
 * tracker asks the app for the user's ids. */
package com.g.is;

public interface UserInfoProvider {
    String getDeviceToken();

    String getOaid();

    UserInfo getUserInfo();
}
