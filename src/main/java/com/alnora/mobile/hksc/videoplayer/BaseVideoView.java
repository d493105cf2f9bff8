/*
 * Wraps a media engine and turns its callbacks into the STATE_ codes that subclasses get through
 * setPlayState, while subclasses supply the URL, network check, screen mode and data source.
 * start() either prepares from scratch through startPlay, which builds a new AndroidMediaEngine,
 * sets the data source and asks checkNetwork first, or restarts an engine already in a playback
 * state. onPrepared applies a stored start position and begins playing, and stopPlayer releases
 * the engine and returns to STATE_IDLE. With mAutoRotate on and the screen not locked, device
 * rotation drives full-screen switches. State changes made off the main thread reach setPlayState
 * through a post.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.alnora.mobile.hksc.videoplayer.listener.MediaEngineInterface;
import com.alnora.mobile.hksc.videoplayer.player.AndroidMediaEngine;
import com.alnora.mobile.hksc.videoplayer.player.BaseMediaEngine;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;

/**
 * 播放器视图的基类: 持有播放引擎, 把引擎的回调变成播放状态交给子类和控制器
 */
public abstract class BaseVideoView extends FrameLayout implements MediaEngineInterface {

    protected static final String TAG = "BaseVideoView";

    /**
     * 播放状态, 由setPlayState交给控制器
     */
    public static final int STATE_ERROR = -1;
    /**
     * mCurrentPlayState starts as STATE_IDLE, and stopPlayer returns it there.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /**
     * 播放器状态(小屏、全屏), 由setPlayerState交给控制器
     */
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Compared with mCurrentOrientation so that only a change of range triggers a switch.
     */
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int REVERSE_LANDSCAPE = 2;

    protected BaseVideoController mVideoController;
    protected BaseMediaEngine mMediaPlayer;
    protected Handler mActivityHandler;
    protected String mCurrentUrl;
    protected String mCurrentTitle = "";
    protected String mVideoTime;
    //准备完成后要跳到的位置(毫秒)
    protected int mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mBufferedPercentage;
    protected boolean addToPlayerManager;
    protected boolean mAutoPlay;
    protected boolean mAutoRotate;
    //全屏锁定时不跟随设备旋转
    protected boolean mIsLockFullScreen;
    /**
     * Starts as PORTRAIT, so the first portrait reading changes nothing.
     */
    protected int mCurrentOrientation = PORTRAIT;
    protected OrientationEventListener orientationEventListener;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //监听设备方向, 自动旋转时横屏进入全屏, 竖屏退出全屏
        orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                Activity activity = WindowUtil.scanForActivity(getContext());
                if (activity == null || !mAutoRotate || mIsLockFullScreen) {
                    return;
                }
                // 手机关闭了自动旋转时不执行
                if (Settings.System.getInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 1) == 0) {
                    return;
                }
                // Degrees from the natural position: 340..20 is portrait, 260..280 landscape and
                // 70..90 reverse landscape, so 275 gives LANDSCAPE. Other readings, and -1 when
                // the device lies flat, change nothing, so the screen keeps its state between the
                // ranges.
                if (orientation >= 340 || (orientation >= 0 && orientation <= 20)) {
                    onOrientation(activity, PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation >= 260 && orientation <= 280) {
                    onOrientation(activity, LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation >= 70 && orientation <= 90) {
                    onOrientation(activity, REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    /**
     * 方向改变时才切换: 竖屏退出全屏, 横屏进入全屏
     */
    private void onOrientation(Activity activity, int orientation, int requestedOrientation) {
        if (mCurrentOrientation == orientation) {
            return;
        }
        mCurrentOrientation = orientation;
        // The activity is pinned to the matching orientation before the full-screen switch.
        activity.setRequestedOrientation(requestedOrientation);
        if (orientation == PORTRAIT) {
            stopFullScreen();
        } else {
            startFullScreen();
        }
    }

    /**
     * 创建播放引擎, 上一次出错留下的引擎先释放
     */
    protected void initPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // This view, which implements MediaEngineInterface, is handed to the new engine.
        mMediaPlayer = new AndroidMediaEngine(this);
        mMediaPlayer.initPlayer();
    }

    /**
     * 设置数据源、检查网络后开始准备
     */
    protected void startPlay() {
        if (TextUtils.isEmpty(mCurrentUrl)) {
            // Without a URL nothing happens and the state stays as it was.
            return;
        }
        initPlayer();
        setDataSource(mCurrentUrl);
        if (checkNetwork()) {
            // When checkNetwork returns true, the engine keeps its data source but is not
            // prepared, and the state is left unchanged.
            return;
        }
        // PREPARING is set before prepareAsync, so until onPrepared the view is outside
        // isInPlaybackState, and seek, duration and position calls do nothing or return 0.
        setState(STATE_PREPARING);
        mMediaPlayer.prepareAsync(true);
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
    }

    /**
     * 开始播放: 空闲或出错时重新准备, 否则继续播放
     */
    public void start() {
        // An earlier error or a stopPlayer call leads to a full new preparation with a fresh
        // engine.
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            startPlay();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * 继续暂停的播放, 播放完成的不重新开始
     */
    public void resume() {
        if (isInPlaybackState() && mCurrentPlayState != STATE_PLAYBACK_COMPLETED && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /**
     * 停止播放并释放引擎, 之后的start()重新准备
     */
    public void stopPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // The engine is dropped, so isInPlaybackState is false until the next start() builds a
            // new one; the stored start position is cleared too.
            mMediaPlayer = null;
        }
        mCurrentPosition = 0;
        setState(STATE_IDLE);
    }

    public void release() {
        stopPlayer();
    }

    public void seekTo(int position) {
        // A seek made before preparation finishes is dropped; setting mCurrentPosition before
        // start() is what makes playback begin at an offset.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        // The engine's long value is cast to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        return mBufferedPercentage;
    }

    public String getTitle() {
        return mCurrentTitle;
    }

    public void setLock(boolean isLocked) {
        mIsLockFullScreen = isLocked;
    }

    /**
     * 为true时视图显示出来就开始播放
     */
    public BaseVideoView setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BaseVideoView setActivityHandler(Handler handler) {
        mActivityHandler = handler;
        return this;
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, BUFFERING and BUFFERED, and only
        // while an engine exists.
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING;
    }

    /**
     * 记录状态并交给setPlayState; pause()也会在子线程里被调用, 这时状态在主线程交出去
     */
    private void setState(int playState) {
        // The field is updated at once on any thread, so isInPlaybackState sees the new state
        // before the subclass hears of it.
        mCurrentPlayState = playState;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setPlayState(playState);
        } else {
            post(new BaseVideoViewTask(this));
        }
    }

    final void dispatchPlayState() {
        // Hands on the state as it is when this runs, which may be newer than the one set when the
        // task was posted.
        setPlayState(mCurrentPlayState);
    }

    @Override
    public void onPrepared() {
        // PREPARED must be set before the seek, because seekTo is ignored outside a playback
        // state.
        setState(STATE_PREPARED);
        if (mCurrentPosition > 0) {
            // Example: mCurrentPosition 30000 seeks to 30 s and is then reset, so the next
            // preparation starts at the beginning unless it is set again.
            seekTo(mCurrentPosition);
            mCurrentPosition = 0;
        }
        //准备完成时第一段数据已缓冲好
        setState(STATE_BUFFERED);
        mMediaPlayer.start();
        // Each setState here reaches setPlayState, so the subclass sees PREPARED, BUFFERED and
        // PLAYING in that order.
        setState(STATE_PLAYING);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_BUFFERED);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The value is only stored and is read back through getBufferPercentage.
        mBufferedPercentage = percent;
    }

    @Override
    public void onCompletion() {
        setState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        // After an error, start() builds a new engine and prepares again.
        setState(STATE_ERROR);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops orientation readings once the view leaves the window, so rotation no longer drives
        // full-screen changes.
        orientationEventListener.disable();
    }

    public abstract void onNetMobile(boolean isMobile);

    /**
     * 开始准备之前调用, 返回true时不准备
     */
    protected abstract boolean checkNetwork();

    protected abstract void setPlayState(int playState);

    protected abstract void setPlayerState(int playerState);

    public abstract String getPlayUrl();

    public abstract void skipPositionWhenPlay(String url, int position);

    public abstract void setResolution(String url);

    public abstract boolean isFullScreen();

    public abstract boolean isLive();

    public abstract void startFullScreen();

    public abstract void stopFullScreen();

    public abstract void setScreenScale(int screenScale);

    public abstract void setDataSource(String dataSource);

    public abstract void playAuth();
}
