/*
 * Base view for player controls: it inflates the subclass layout, keeps the state the video view
 * passes in, and while playing refreshes progress on whole-second ticks. A single tap toggles show
 * and hide. When gestureEnabled is set and the screen is not locked, the first scroll of a touch
 * picks seeking, volume or brightness for the rest of it. Volume and brightness change as the
 * finger moves, while a seek is only recorded and is applied when the finger lifts.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;

/**
 * 控制器的基类: 载入布局, 记录播放状态, 播放时刷新进度, 单击显示/隐藏,
 * 全屏时滑动调节进度、亮度和音量
 */
public abstract class BaseVideoController extends FrameLayout {

    /**
     * Set through setmMediaPlayer; until then the progress loop stops after one pass and scroll
     * gestures are ignored.
     */
    protected BaseVideoView mMediaPlayer;
    protected int mCurrentPlayState;
    protected boolean mShowing;
    protected boolean mIsLockScreen;
    //手势只在全屏时可用
    protected boolean gestureEnabled;

    /**
     * 刷新进度, 播放时每秒再来一次
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // The delay lands the next refresh on the next whole second: at pos 2300 it waits
                // 700 ms, and with the default setProgress returning 0 it waits 1000 ms.
                postDelayed(this, 1000 - pos % 1000);
            }
        }
    };

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mStartVolume;
    private float mStartBrightness;
    private int mStartPosition;
    /**
     * -1 means no seek is pending; onScroll sets a target and onTouchEvent applies it on
     * ACTION_UP.
     */
    private int mSeekPosition = -1;
    private boolean mFirstScroll, mChangePosition, mChangeVolume;

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // initView runs inside the constructor, before a subclass's own field initialisers, so
        // getLayoutId must not rely on subclass fields.
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    public void setmMediaPlayer(BaseVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /**
     * 播放开始时刷新进度
     */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (playState == BaseVideoView.STATE_PLAYING) {
            // Removing first keeps a single refresh loop when PLAYING is reported more than once.
            removeCallbacks(mShowProgress);
            post(mShowProgress);
        }
    }

    public abstract void setPlayerState(int playerState);

    /**
     * 更新进度显示, 返回当前位置
     */
    protected int setProgress() {
        return 0;
    }

    public abstract void show();

    public abstract void hide();

    /**
     * 缓冲的提示, 由子类显示
     */
    public void showProgress() {
    }

    public void hintProgress() {
    }

    /**
     * 返回键是否已处理, 默认交给页面
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract void setPreViewPrg(int sec);

    public abstract void showPreView(String defaultPreStr);

    public abstract void hindPreView();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mSeekPosition >= 0) {
            mMediaPlayer.seekTo(mSeekPosition);
            mSeekPosition = -1;
            // After the seek, the refresh loop is posted again so the progress shows the new
            // position.
            post(mShowProgress);
        }
        return handled || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mFirstScroll = true;
            // Returning true makes onTouchEvent claim ACTION_DOWN, so the view keeps receiving the
            // move and up events that reach onScroll.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mShowing) {
                hide();
            } else {
                show();
            }
            return true;
        }

        /**
         * 第一次滑动决定手势: 横向调进度, 右半边竖向调音量, 左半边竖向调亮度
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!gestureEnabled || mIsLockScreen || mMediaPlayer == null || e1 == null) {
                return false;
            }
            Activity activity = WindowUtil.scanForActivity(getContext());
            if (mFirstScroll) {
                mFirstScroll = false;
                // The mode is fixed by the first move only: distanceX 10 and distanceY 4 choose
                // seeking for the whole gesture.
                mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                mChangeVolume = e1.getX() > getWidth() / 2;
                mStartPosition = mMediaPlayer.getCurrentPosition();
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mStartBrightness = activity.getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system setting, so 0.5
                // is used as the starting point.
                if (mStartBrightness < 0) {
                    mStartBrightness = 0.5f;
                }
            }
            float deltaX = e2.getX() - e1.getX();
            // Y is reversed so that moving up gives a positive change.
            float deltaY = e1.getY() - e2.getY();
            if (mChangePosition) {
                int duration = mMediaPlayer.getDuration();
                if (duration > 0) {
                    // 滑过整个宽度为两分钟
                    int position = mStartPosition + (int) (deltaX / getWidth() * 120000);
                    // Example: width 1080 and a 540-pixel swipe right from 30000 ms targets 90000
                    // ms, which is then clamped to 0..duration.
                    mSeekPosition = Math.max(0, Math.min(duration, position));
                }
            } else if (mChangeVolume) {
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: maximum 15, height 1080, and a 540-pixel swipe up adds 7 steps to the
                // starting volume, clamped to 0..max.
                int volume = mStartVolume + (int) (deltaY / getHeight() * max);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
            } else {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // A full-height swipe covers the whole range; the result is clamped to 0.01..1.
                attributes.screenBrightness = Math.max(0.01f, Math.min(1f, mStartBrightness + deltaY / getHeight()));
                activity.getWindow().setAttributes(attributes);
            }
            return true;
        }
    }
}
