/*
 * Process-wide singleton that keeps a weak link to one VodVideoView so only one player is tracked
 * at a time. setCurrentVideoPlayer replaces the link, back presses are forwarded to that view, and
 * releaseVideoPlayer releases it and drops the link. Every method returns quietly (null, false or
 * nothing) when no view was set or the view has already been collected.
 */
package com.alnora.mobile.hksc.videoplayer.player;

import com.alnora.mobile.hksc.videoplayer.VodVideoView;

import java.lang.ref.WeakReference;

/**
 * 播放器管理类,用于同时只有一个视频在播放的情况
 *
 */

public class VideoViewManager {

    /**
     * Weak so the singleton never keeps a view, and through it its Activity, alive.
     */
    private WeakReference<VodVideoView> mPlayer;

    private static VideoViewManager sInstance;

    private VideoViewManager() {

    }

    /**
     * 获取单例模式
     *
     * @return VideoViewManager
     */
    public static synchronized VideoViewManager instance() {

        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /**
     * 设置当前播放器
     *
     * @param videoPlayer 播放器
     */
    public void setCurrentVideoPlayer(VodVideoView videoPlayer) {
        mPlayer = new WeakReference<VodVideoView>(videoPlayer);
    }

    /**
     * 获取当前播放的播放器
     *
     * @return VodVideoView
     */
    public VodVideoView getCurrentVideoPlayer() {

        if (mPlayer == null) {
            return null;
        }

        return mPlayer.get();
    }

    /**
     * 退出全屏的方法，需要在activity的onBackPress中被调用
     *
     * @return 是否已处理返回事件
     */
    public boolean onBackPressed() {
        if (mPlayer == null) {
            return false;
        }

        if (mPlayer.get() == null) {
            return false;
        }

        return mPlayer.get().onBackPressed();
    }

    /**
     * 释放当前播放器并清除VideoView实例引用
     */
    public void releaseVideoPlayer() {

        if (mPlayer == null) {
            return;
        }

        if (mPlayer.get() == null) {
            return;
        }

        mPlayer.get().release();

        // When the view was already collected the link is left in place, which still reads as no
        // player to every method here.
        mPlayer = null;
    }
}
