/*
 * Adapts android.media.MediaPlayer to the BaseMediaEngine operations. It forwards the player's
 * prepared, completion, error, info, buffering and video-size callbacks to the
 * MediaEngineInterface given at construction. initPlayer must run before any other method, because
 * all of them call through the player that initPlayer creates. switchQuality resets the player,
 * loads the new address and re-attaches the last surface remembered by setDisplay or setSurface.
 * It then prepares asynchronously, and the prepared listener seeks to the stored position before
 * reporting. Failures while preparing, or while changing the source in switchQuality, are reported
 * through onError instead of being thrown.
 */
package com.alnora.mobile.hksc.videoplayer.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alnora.mobile.hksc.videoplayer.listener.MediaEngineInterface;

import java.io.IOException;

/**
 * 系统MediaPlayer的播放引擎, 把MediaPlayer的回调交给MediaEngineInterface
 */
public class AndroidMediaEngine extends BaseMediaEngine {

    /**
     * Receives every forwarded callback and error report; fixed for the engine's lifetime.
     */
    private final MediaEngineInterface mEngineInterface;
    /**
     * Created by initPlayer and null before it, so every other method depends on initPlayer having
     * run.
     */
    private MediaPlayer mMediaPlayer;
    //切换清晰度后准备完成时要跳到的位置
    private int mSwitchPosition;
    //reset之后要重新交给MediaPlayer的画面
    private Surface mSurface;

    public AndroidMediaEngine(MediaEngineInterface engineInterface) {
        mEngineInterface = engineInterface;
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only a positive pending position causes a seek, and it is cleared afterwards so
                // a later ordinary prepare starts from the beginning; e.g. switchQuality(url,
                // 30000) makes this prepare seek to 30000 ms and then resets the value to 0.
                if (mSwitchPosition > 0) {
                    mp.seekTo(mSwitchPosition);
                    mSwitchPosition = 0;
                }
                // The listener is told the player is prepared only after the resume seek has been
                // requested.
                mEngineInterface.onPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEngineInterface.onCompletion();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mEngineInterface.onError();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mEngineInterface.onInfo(what, extra);
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mEngineInterface.onBufferingUpdate(percent);
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mEngineInterface.onVideoSizeChanged(width, height);
            }
        });
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The surface is kept because reset in switchQuality detaches the display, and it must be
        // re-attached before the next prepare.
        mSurface = sh.getSurface();
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        // Kept for the same re-attach in switchQuality.
        mSurface = surface;
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(url);
    }

    @Override
    public void prepareAsync(boolean async) {
        try {
            if (async) {
                mMediaPlayer.prepareAsync();
            } else {
                mMediaPlayer.prepare();
            }
        } catch (IOException | IllegalStateException e) {
            // 没有可用的数据源时按播放出错处理
            mEngineInterface.onError();
        }
    }

    @Override
    public void seekTo(long position) {
        // MediaPlayer takes int milliseconds, so the long position is narrowed here.
        mMediaPlayer.seekTo((int) position);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    /**
     * 换一个地址重新准备, 准备完成后从position继续
     */
    @Override
    public void switchQuality(String url, int position) {
        // reset returns the player to the idle state, the only state in which setDataSource is
        // allowed; it also drops the current surface.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
        } catch (IOException | IllegalArgumentException e) {
            mEngineInterface.onError();
            // On a bad address the player stays idle after the reset and nothing is prepared.
            return;
        }
        // If neither setDisplay nor setSurface has been called, no surface is attached and the new
        // source plays without a picture.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        // Stored before preparing so that the prepared listener sees it when preparation
        // completes.
        mSwitchPosition = position;
        prepareAsync(true);
    }
}
