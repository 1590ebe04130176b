/*
 * Video view built on the library's VideoPlayer that, in each constructor, uses reflection to put
 * a PlayerFactoryImpl into the config from VideoViewManager, so the players it creates are
 * CorePlayer instances. A prepared flag is cleared by setUrl and set by onPrepared, letting
 * callers ask whether the current url is ready. playOrResume either starts fresh or resumes,
 * depending on the library's play state. setOnVideoStatusListener turns the library's play-state
 * codes into calls on the StatusListener interface.
 */
package com.dalnora.pack.video.player;

import android.content.Context;
import android.util.AttributeSet;

import com.appbox.baseutils.LogUtils;
import com.yc.kernel.utils.VideoLogUtils;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;
import com.yc.video.tool.VideoException;

import java.lang.reflect.Field;

public class MyVideoPlayer extends VideoPlayer<CorePlayer> {

    /**
     * Handed to the listener from inside the anonymous state listener, where this would name the
     * anonymous class.
     */
    private final MyVideoPlayer self = this;
    private StatusListener listener;
    private boolean prepared = false;

    public MyVideoPlayer(Context context) {
        super(context);
        VideoPlayerConfig playerConfig = VideoViewManager.getConfig();
        // The private mPlayerFactory field is written by reflection; if it is missing or
        // inaccessible, the exception is only printed and the config keeps its old factory.
        try {
            Field factoryField = playerConfig.getClass()
                    .getDeclaredField("mPlayerFactory");
            factoryField.setAccessible(true);
            factoryField.set(playerConfig, PlayerFactoryImpl.createFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        VideoPlayerConfig playerConfig = VideoViewManager.getConfig();
        try {

            Field factoryField = playerConfig.getClass()
                    .getDeclaredField("mPlayerFactory");
            factoryField.setAccessible(true);
            // Only this constructor turns on the library's logging.
            VideoLogUtils.setIsLog(true);
            factoryField.set(playerConfig, PlayerFactoryImpl.createFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VideoPlayerConfig playerConfig = VideoViewManager.getConfig();
        try {
            Field factoryField = playerConfig.getClass()
                    .getDeclaredField("mPlayerFactory");
            factoryField.setAccessible(true);
            factoryField.set(playerConfig, PlayerFactoryImpl.createFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        // Cleared after super.setUrl so that the flag always refers to the new url.
        prepared = false;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        prepared = true;
    }

    /**
     * Throws VideoException code 21 when no controller is set. From idle or an aborted start it
     * begins playback again; in a playback state it resumes. In any other state the call does
     * nothing.
     */
    public void playOrResume() {
        if (mVideoController == null) {
            throw new VideoException(21,
                    "Controller must not be null , please setController first");
        }
        if (isInIdleState() || mCurrentPlayState == STATE_START_ABORT) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }


    /**
     * Inside the callbacks, listener is this method's parameter captured at this call, not the
     * field. Passing null therefore silences every callback until the method is called again.
     */
    public void setOnVideoStatusListener(StatusListener listener) {
        this.listener = listener;
        setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                LogUtils.log("onPlayStateChanged", "onPlayerStateChanged " + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case STATE_IDLE:
                        LogUtils.log("onPlayStateChanged", "STATE_IDLE");
                        break;
                    case STATE_PREPARING:
                        LogUtils.log("onPlayStateChanged", "preparing");
                        if (listener != null) {
                            listener.onPreparing(self);
                        }
                        break;
                    case STATE_PREPARED:
                        LogUtils.log("onPlayStateChanged", "prepared");
                        if (listener != null) {
                            listener.onPrepared(self);
                        }
                        break;
                    case STATE_PLAYING:
                        LogUtils.log("onPlayStateChanged", "STATE_PLAYING");
                        if (listener != null) {
                            listener.onPlay(self);
                        }
                        break;
                    case STATE_PAUSED:
                        LogUtils.log("onPlayStateChanged", "STATE_PAUSED" + isPlaying());
                        if (listener != null) {
                            listener.onPause(self);
                        }
                        break;
                    case STATE_BUFFERING_PLAYING:
                        LogUtils.log("onPlayStateChanged", "STATE_BUFFERING_PLAYING");
                        if (listener != null) {
                            listener.onBuffering(self);
                        }
                        break;
                    // Buffering-paused, idle and start-abort states are only logged and reach no
                    // callback.
                    case STATE_BUFFERING_PAUSED:
                        LogUtils.log("onPlayStateChanged", "STATE_BUFFERING_PAUSED" + isPlaying());
                        break;
                    case STATE_ERROR:
                        LogUtils.log("onPlayStateChanged", "STATE_ERROR");
                        if (listener != null) {
                            listener.onError(self);
                        }
                        break;
                    case STATE_COMPLETED:
                        // completed
                        if (listener != null) {
                            listener.onEnd(self);
                        }
                        break;
                    case STATE_START_ABORT:
                        LogUtils.log("onPlayStateChanged", "STATE_START_ABORT");
                        break;
                }

            }
        });
    }

    /**
     * True from onPrepared until the next setUrl.
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Each method matches one mapped play state, and the player that changed state is passed to
     * it.
     */
    public interface StatusListener {
        void onPreparing(MyVideoPlayer player);

        void onPrepared(MyVideoPlayer player);

        void onBuffering(MyVideoPlayer player);

        void onPlay(MyVideoPlayer player);

        void onPause(MyVideoPlayer player);

        void onError(MyVideoPlayer player);

        void onEnd(MyVideoPlayer player);
    }
}
