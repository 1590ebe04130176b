/* Replacement for the yc video player library's OnVideoStateListener: state callbacks of a player view. */
package com.yc.video.player;

/**
 * Listener of a VideoPlayer. onPlayStateChanged gets the play states (VideoPlayer.STATE_*: -1 error,
 * 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing, 6 buffering while
 * paused, 7 completed, 8 start aborted). onPlayerStateChanged is for screen modes; this view only
 * has its normal mode, so it never reports one.
 */
public interface OnVideoStateListener {

    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
