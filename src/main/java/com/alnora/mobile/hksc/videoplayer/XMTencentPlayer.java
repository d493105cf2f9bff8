/*
 * Wraps a TXVodPlayer that draws into a TXCloudVideoView and turns selected play events into
 * messages on the Handler passed in. startPlay configures the player and starts a URL. pause,
 * resume, isPlaying and the position, duration and percent getters pass through to the player and
 * return a default or do nothing when it is null. release stops playback.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.alnora.mobile.hksc.utils.LogUtil;

/**
 * 腾讯点播播放器的封装
 *
 */

public class XMTencentPlayer {
   private Handler mHandler;
    private static final String TAG = "XMTencentPlayer";
    private TXVodPlayer mVodPlayer;
    public final static int MSG_AD_END = 4096;      // 播放广告结束
    public final static int MSG_ERROR = 4097;       // 播放器状态
    public final static int MSG_PREPARED = 4098;    // 播放器准备播放的状态

    /**
     * mPlayListener is set by a field initializer, so it is already built when the constructor
     * body passes it to setVodListener.
     */
    public XMTencentPlayer(Activity activity, TXCloudVideoView videoView, Handler handler) {
        // 创建腾讯点播播放器
        mVodPlayer = new TXVodPlayer(activity);
        mVodPlayer.setPlayerView(videoView);
        //监听器的设置
        mVodPlayer.setVodListener(mPlayListener);
        this.mHandler = handler;

    }
    //播放器的监听事件
    private ITXVodPlayListener mPlayListener = new ITXVodPlayListener(){

        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            LogUtil.e(TAG,"onPlayEvent:"+event);
           // Only the listed codes are forwarded: the four negative ones as MSG_ERROR, 2006 as
           // MSG_AD_END and 2013 as MSG_PREPARED; every other event is only logged.
           switch (event){
               case -2307:
               case -2306:
               case -2304:
               case -2301:
                   LogUtil.d(TAG,"MSG_ERROR");
                   mHandler.sendEmptyMessage(MSG_ERROR);
                   break;
               case 2006:
                   LogUtil.d(TAG,"MSG_AD_END");
                   mHandler.sendEmptyMessage(MSG_AD_END);
                   break;
               case 2013:
                   mHandler.sendEmptyMessage(MSG_PREPARED);
                   break;
               default:
                   break;
           }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };

    public void release(){
       mVodPlayer.stopPlay(true);
    }
    
    /**
     * 播放
     *
     * @param playUrl
     * @param isHardWareDecode
     */
    public void startPlay(String playUrl, boolean isHardWareDecode) {
        // A null or empty URL is ignored and nothing is configured.
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        // 配置播放器
        TXVodPlayConfig config = new TXVodPlayConfig();
        // A fresh default config is applied on each start.
        mVodPlayer.setConfig(config);
        // 设置播放器铺满屏幕
        mVodPlayer.setRenderMode(0);
        // 开始播放
        mVodPlayer.enableHardwareDecode(isHardWareDecode);
        mVodPlayer.startPlay(playUrl);
    }
    public boolean isPlaying(){
        if(mVodPlayer !=null){
            return mVodPlayer.isPlaying();
        }
        return false;
    }
    /**
     * 暂停
     */
    public void pause() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    /**
     * 重新播放
     */
    public void resume() {
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    /**
     * 获取当前的位置
     *
     * @return
     */
    public int getCurrentPosition() {
        if (mVodPlayer == null) {
            return 0;
        }
        // The player's time is rounded to the nearest int here, while getCurrentPercent truncates
        // it.
        return Math.round(mVodPlayer.getCurrentPlaybackTime());
    }

    /**
     * 获取时长
     *
     * @return
     */
    public int getDuration() {
        if (mVodPlayer == null) {
            return 0;
        }
        return (int) mVodPlayer.getDuration();
    }

    /**
     * 返回播放的百分比
     *
     * @return
     */
    public int getCurrentPercent() {
        if (mVodPlayer == null) {
            return 0;
        }
        int currentPosition = (int) mVodPlayer.getCurrentPlaybackTime();
        int duration = getDuration();
        // A zero or negative duration returns 0 instead of dividing by zero.
        if (duration <= 0) {
            return 0;
        }
        // Example: position 45 and duration 90 give 4500 / 90 = 50, while dividing first would
        // give 45 / 90 = 0.
        return currentPosition * 100 / duration;//  先乘后除，避免精度丢失
    }

    /**
     * 获取播放器
     *
     * @return
     */
    public TXVodPlayer getPlayer() {
        // Gives direct access to the wrapped player for calls not covered here.
        return mVodPlayer;
    }

}
