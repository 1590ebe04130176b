/*
 * Wraps one MediaPlayer behind the AbstractVideoPlayer kernel. initPlayer must run first, because
 * every other method uses the mediaPlayer it creates. Then come setDataSource, setDisplay and
 * prepareAsync, with start, pause, seekTo and the getters after preparation, as MediaPlayer
 * requires. MediaPlayer callbacks are passed to mPlayerEventListener when one is set. Failures in
 * setDataSource, in prepareAsync or from the error callback all end in onError through
 * reportError. release frees the player and then closes the encrypted source, if one was opened.
 */
package com.dalnora.pack.video.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.BaseApplication;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.VideoEncryptConfig;
import com.yc.kernel.inter.AbstractVideoPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Player kernel on android.media.MediaPlayer. A video the cache proxy holds in full is read from
 * its file, through EncryptedMediaDataSource when the video_bytes flag says the bytes are
 * encoded; any other video is streamed through the proxy, which caches it on the way.
 */
public class CorePlayer extends AbstractVideoPlayer {

    private MediaPlayer mediaPlayer;
    /**
     * Set only when a fully cached file is read in encoded form. It is kept so that release can
     * close it.
     */
    private EncryptedMediaDataSource encryptedSource;

    public CorePlayer(Context context) {
    }

    @Override
    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onCompletion();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener as well.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.log("CorePlayer", "error " + what + " " + extra);
            reportError();
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onInfo(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        try {
            HttpProxyCacheServer proxy = BaseApplication.getProxy();
            // A fully cached video is played straight from its file. Otherwise getProxyUrl gives a
            // local url that streams the video and caches it as it plays.
            if (proxy.isCached(path)) {
                File file = proxy.getCacheFile(path);
                // With the global flag on, the file's bytes go through EncryptedMediaDataSource,
                // wrapped by SourceAdapter, instead of being opened by path.
                if (VideoEncryptConfig.getInstance().isEncrypted()) {
                    encryptedSource = new EncryptedMediaDataSource(file);
                    mediaPlayer.setDataSource(new SourceAdapter(encryptedSource));
                } else {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                }
            } else {
                mediaPlayer.setDataSource(proxy.getProxyUrl(path));
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.log("CorePlayer", "setDataSource " + path + " " + e);
            reportError();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(holder);
        } catch (RuntimeException e) {
            // a surface released meanwhile; the sound goes on without a picture
            LogUtils.log("CorePlayer", "setDisplay " + e);
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            reportError();
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(long time) {
        // MediaPlayer takes int milliseconds, so the long position is narrowed.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void release() {
        // The player is released before the source it reads from is closed.
        mediaPlayer.release();
        if (encryptedSource != null) {
            try {
                encryptedSource.close();
            } catch (IOException e) {
                LogUtils.log("CorePlayer", "close " + e);
            }
            // Cleared so that a second release does not close the same source again.
            encryptedSource = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Single path for every failure to reach the listener. It does nothing while no listener is
     * set.
     */
    private void reportError() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError();
        }
    }

    /**
     * Hands an EncryptedMediaDataSource to MediaPlayer, which reads android.media.MediaDataSource.
     */
    private static class SourceAdapter extends MediaDataSource {

        private final EncryptedMediaDataSource source;

        SourceAdapter(EncryptedMediaDataSource source) {
            this.source = source;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            // Passes the read through unchanged. Under the MediaDataSource contract the result is
            // the number of bytes read, or -1 at the end of the data.
            return source.readAt(position, buffer, offset, size);
        }

        @Override
        public long getSize() throws IOException {
            return source.getSize();
        }

        @Override
        public void close() throws IOException {
            source.close();
        }
    }
}
