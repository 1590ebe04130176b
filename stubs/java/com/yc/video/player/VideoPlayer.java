/* Replacement for the yc video player library's VideoPlayer: a FrameLayout that drives a player kernel through its play states. */
package com.yc.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.inter.AbstractVideoPlayer;
import com.yc.kernel.utils.VideoLogUtils;
import com.yc.video.controller.BaseVideoController;

/**
 * Video view: a surface for the picture, the controller on top, and a kernel made by the factory
 * of the shared config each time a source starts. Every change of mCurrentPlayState is reported
 * to the OnVideoStateListener.
 */
public class VideoPlayer<P extends AbstractVideoPlayer> extends FrameLayout
        implements AbstractVideoPlayer.PlayerEventListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    /** Not entered by this view (nothing here holds a start back); start() treats it like idle. */
    public static final int STATE_START_ABORT = 8;

    /** Scale type that fills the view and crops what overflows; any other value fits the whole picture. */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    protected P mMediaPlayer;
    protected BaseVideoController mVideoController;
    protected int mCurrentPlayState = STATE_IDLE;

    private String mUrl;
    private OnVideoStateListener mOnStateChangeListener;
    /** Cleared by pause() before the kernel is prepared, so the prepared source waits paused. */
    private boolean mStartWhenPrepared = true;
    private final RenderView mRenderView;
    private SurfaceHolder mSurfaceHolder;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderView = new RenderView(context);
        mRenderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    /**
     * Sets the source for the next start. A different url drops the kernel of the old one, so the
     * view is idle again.
     */
    public void setUrl(String url) {
        if (mMediaPlayer != null && !TextUtils.equals(url, mUrl)) {
            releasePlayer();
            setPlayState(STATE_IDLE);
        }
        mUrl = url;
    }

    /**
     * Puts the controller over the video, replacing (and destroying) the one before.
     */
    public void setController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
            mVideoController.destroy();
        }
        mVideoController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnVideoStateListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setScreenScaleType(int screenScaleType) {
        mRenderView.setScaleType(screenScaleType);
    }

    /**
     * Starts the source from idle, or plays on from prepared, paused or completed.
     */
    public void start() {
        if (isInIdleState() || mCurrentPlayState == STATE_START_ABORT) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    /**
     * Makes a kernel and prepares the url; the kernel starts once prepared unless paused before.
     */
    protected void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            VideoLogUtils.e("startPlay: no url set");
            return;
        }
        PlayerFactory factory = VideoViewManager.getConfig().getPlayerFactory();
        if (factory == null) {
            VideoLogUtils.e("startPlay: no player factory in VideoPlayerConfig");
            setPlayState(STATE_ERROR);
            return;
        }
        releasePlayer();
        @SuppressWarnings("unchecked")
        P player = (P) factory.createPlayer(getContext());
        mMediaPlayer = player;
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        mStartWhenPrepared = true;
        setPlayState(STATE_PREPARING);
        mMediaPlayer.setDataSource(mUrl);
        // A source that failed has already turned the state to error.
        if (mMediaPlayer != null && mCurrentPlayState == STATE_PREPARING) {
            mMediaPlayer.prepareAsync();
        }
    }

    protected void startInPlaybackState() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PREPARING || mCurrentPlayState == STATE_PREPARED) {
            mStartWhenPrepared = false;
        } else if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(mCurrentPlayState == STATE_BUFFERING_PLAYING
                    ? STATE_BUFFERING_PAUSED : STATE_PAUSED);
        }
    }

    /**
     * Plays on a paused source; a source still preparing starts once prepared.
     */
    public void resume() {
        if (mCurrentPlayState == STATE_PREPARING) {
            mStartWhenPrepared = true;
        } else if (isInPlaybackState() && !mMediaPlayer.isPlaying()
                && mCurrentPlayState != STATE_COMPLETED) {
            startInPlaybackState();
        }
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * Frees the kernel; the url stays, so start() plays it again from the beginning.
     */
    public void release() {
        releasePlayer();
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** Position in ms; 0 until the source is prepared. */
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Duration in ms; 0 until the source is prepared. */
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    protected boolean isInIdleState() {
        return mCurrentPlayState == STATE_IDLE;
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_START_ABORT;
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        // The listener may have released the kernel or paused the view on "prepared".
        if (mMediaPlayer == null || mCurrentPlayState != STATE_PREPARED) {
            return;
        }
        if (mStartWhenPrepared) {
            startInPlaybackState();
        } else {
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == AbstractVideoPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentPlayState == STATE_PLAYING) {
                setPlayState(STATE_BUFFERING_PLAYING);
            } else if (mCurrentPlayState == STATE_PAUSED) {
                setPlayState(STATE_BUFFERING_PAUSED);
            }
        } else if (what == AbstractVideoPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentPlayState == STATE_BUFFERING_PLAYING) {
                setPlayState(STATE_PLAYING);
            } else if (mCurrentPlayState == STATE_BUFFERING_PAUSED) {
                setPlayState(STATE_PAUSED);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mRenderView.setVideoSize(width, height);
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        VideoLogUtils.d("play state " + playState + " " + mUrl);
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onPlayStateChanged(playState);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerEventListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Surface sized to the video's aspect ratio, fitted into the view or cropped to fill it.
     */
    private static class RenderView extends SurfaceView {

        private int videoWidth;
        private int videoHeight;
        private int scaleType;

        RenderView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        void setScaleType(int type) {
            scaleType = type;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                float scaleX = (float) width / videoWidth;
                float scaleY = (float) height / videoHeight;
                float scale = scaleType == SCREEN_SCALE_CENTER_CROP
                        ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                width = Math.round(videoWidth * scale);
                height = Math.round(videoHeight * scale);
            }
            setMeasuredDimension(width, height);
        }
    }
}
