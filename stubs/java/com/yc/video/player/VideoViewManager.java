/* Replacement for the yc video player library's VideoViewManager: holds the one shared config. */
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

/**
 * Owner of the config every player view reads.
 */
public class VideoViewManager {

    private static final VideoPlayerConfig CONFIG = new VideoPlayerConfig();

    public static VideoPlayerConfig getConfig() {
        return CONFIG;
    }
}
