/* Replacement for the yc video player library's AbstractVideoPlayer: the kernel contract a player view drives. */
package com.yc.kernel.inter;

import android.view.SurfaceHolder;

/**
 * A player kernel. The view calls initPlayer, setDataSource and prepareAsync, then start/pause/
 * seekTo, and finally release; the kernel reports back through its PlayerEventListener.
 */
public abstract class AbstractVideoPlayer {

    /** Info codes passed to PlayerEventListener.onInfo (the same values as MediaPlayer's). */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public abstract void initPlayer();

    /** Errors are reported through PlayerEventListener.onError, not thrown. */
    public abstract void setDataSource(String path);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /**
     * Callbacks of a kernel, on the main thread.
     */
    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }
}
