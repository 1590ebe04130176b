/*
 * Wraps an Android MediaPlayer for music in two modes chosen at construction. For a URL player,
 * the public calls post message codes to a handler on its own HandlerThread, and that thread
 * creates, prepares, stops and releases the MediaPlayer. onPrepared then starts playback and posts
 * an EventBus event, and onCompletion replays the same url unless the state says paused or
 * stopped. A local-file player has its MediaPlayer built at once and is driven directly by play
 * and pause. The mediaPlayer, state and url fields are written from the caller's thread and from
 * the play thread.
 */
package com.dalnora.pack.video.player;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalnora.pack.BaseApplication;
import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.message.MessageEvent;
import com.lannevel.adx.sdk.tracker.report.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static MusicPlayer instance;
    private static final byte[] lock = new byte[]{};

    public MediaPlayer mediaPlayer;
    // 0 released, 1 created, 3 playing, 4 started, 5 paused, 6 stopped
    public int state = 0;
    /**
     * The timer is only cancelled, in releasePlayer; a java.util.Timer cannot schedule tasks after
     * cancel.
     */
    private Timer timer = new Timer();
    private String url;
    private AssetFileDescriptor fileDescriptor;
    /**
     * Read by onCompletion to decide whether to replay; playUrl sets it to true.
     */
    private boolean looping = true;
    /**
     * Bound to playThread's looper, so every message-driven step runs in order on that one thread.
     */
    private Handler handler;
    private HandlerThread playThread;
    /**
     * Only its pending callbacks are used, and they are cleared in releasePlayer.
     */
    private Handler mainHandler;

    /**
     * A local file player builds its MediaPlayer at once but gets no handler thread, so playUrl,
     * stop and requestRelease do nothing useful for it.
     */
    public MusicPlayer(boolean isLocalFile) {
        if (isLocalFile) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
                ensureHandlerThread();
                initHandler();
            } catch (Exception e) {
                e.printStackTrace();
                // Returns before state = 1, so a failed setup leaves state at 0.
                return;
            }
        }

        state = 1;
    }

    /**
     * Needs playThread already started, because getLooper is read here. Codes: 101 plays the url,
     * 102 stops, 103 releases, 105 prepares the file descriptor.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        handler = new Handler(playThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        startUrlPlayback();
                        break;
                    case 102:
                        stopPlayer();
                        break;
                    case 103:
                        releasePlayer();
                        break;
                    case 105:
                        prepareAndPlayFile();
                        break;
                }
            }
        };

    }

    private void prepareAndPlayFile() {
        ensureMediaPlayer();
        prepareFile();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // Only a playing player is stopped; release takes the player from any state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                state = 0;
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }
        }
        // Cleared even after a failed release. The timer's and the play thread end too, so a
        // released URL player plays no more.
        mediaPlayer = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        timer.cancel();
        if (playThread != null) {
            playThread.quitSafely();
        }
    }

    /**
     * Listeners are removed first so that a prepareAsync still running cannot start playback
     * through onPrepared. stop throws IllegalStateException on a player that was never prepared,
     * so that exception is swallowed.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
        }
        // The stopped player is released and dropped; startUrlPlayback then creates a new one.
        mediaPlayer = null;
    }

    private void startUrlPlayback() {
        ensureMediaPlayer();
        prepareUrl(url);
    }

    /**
     * prepareAsync returns at once. MediaPlayer delivers its callbacks on the looper of the thread
     * that created it, here the play thread, so onPrepared starts playback there.
     */
    private void prepareUrl(String url) {
        try {
            // reset brings the player back to idle whatever its state, so setDataSource is allowed;
            // only a playing player is stopped first, as a stop on a fresh one throws.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
}

    }

    /**
     * The descriptor's start offset and length limit playback to that region of the underlying
     * file.
     */
    private void prepareFile() {
        try {
            LogUtils.log("mediaPlayer", "playFileMusic:" + (fileDescriptor == null));
            if (fileDescriptor == null) {
                return;
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void ensureMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    private void ensureHandlerThread() {
        if (playThread == null) {

            playThread = new HandlerThread("playHandlerThread");
            playThread.start();
        }
    }

    /**
     * state becomes 4 even when there is no player yet, since it is set before the null check.
     */
    public void play() {
        try {
            LogUtils.log("mediaPlayer", "play");
            state = 4;
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.start();
        } catch (Exception e) {

        }
    }

    /**
     * An empty url or no network returns without posting, but looping is still set to true. For a
     * local-file player handler is null, and the NullPointerException is caught and printed.
     */
    public void playUrl(String url) {
        try {
            LogUtils.log("mediaPlayer", "playUrl");
            looping = true;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
                return;
            }
            this.url = url;
            // A delay of 0 queues the work behind any pending stop or release on the play thread.
            handler.sendEmptyMessageDelayed(101, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * state 5 is set only when a player exists, and it makes onCompletion skip the replay.
     */
    public void pause() {
        LogUtils.log("mediaPlayer", "playUrl pause");
        try {
            if (mediaPlayer == null) {
                return;
            }
            state = 5;
            mediaPlayer.pause();

        } catch (Exception e) {

        }
    }

    /**
     * state 6 is set before posting, so replay is suppressed even when the post fails for a
     * local-file player.
     */
    public void stop() {
        try {
            LogUtils.log("mediaPlayer", "playUrl stop");
            state = 6;
            handler.sendEmptyMessage(102);
        } catch (Exception e) {

        }

    }

    /**
     * Without a handler, as in the local-file case, nothing is released.
     */
    public void requestRelease() {
        LogUtils.log("mediaPlayer", "playUrl release");
        try {
            if (handler != null) {
                handler.sendEmptyMessage(103);
            }
        } catch (Exception e) {

        }
    }


    /**
     * state 3 is set and the event posted only if start did not throw.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mp.start();
            state = 3;
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MUSIC_PLAYER_PREPARED));

        } catch (Exception e) {

        }
        Log.d("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("mediaPlayer", "onCompletion:" + state + "isLooper=" + looping);
        try {
            // replay unless paused or stopped
            if (state != 5 && state != 6) {
                if (mediaPlayer != null && looping) {
                    // The replay passes through playUrl's checks again. A local-file player has a
                    // null url, so TextUtils.isEmpty returns true and nothing replays.
                    playUrl(url);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Log.d("mediaPlayer", i + " buffer");

    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            // The play thread may have released it meanwhile
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return false;
    }

}
