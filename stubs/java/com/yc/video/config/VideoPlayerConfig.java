/* Replacement for the yc video player library's VideoPlayerConfig: the shared player settings. */
package com.yc.video.config;

import com.yc.kernel.factory.PlayerFactory;

/**
 * Settings shared by every player view. The kernel factory has no setter (the app writes
 * mPlayerFactory by reflection) and no default: until it is set, starting a player reports an
 * error.
 */
public class VideoPlayerConfig {

    private PlayerFactory mPlayerFactory;

    public PlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }
}
