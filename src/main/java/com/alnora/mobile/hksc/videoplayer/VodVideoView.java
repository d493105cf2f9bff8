/*
 * Hosts the video output and its controller inside a black FrameLayout, playerContainer, which
 * startFullScreen and stopFullScreen move between this view and the activity's content view.
 * initPlayer puts either a ResizeSurfaceView or a ResizeTextureView at the bottom of the container
 * and binds it to mMediaPlayer once its surface is ready. A saved SurfaceTexture lets the texture
 * survive re-parenting. In preview mode, checkNetwork starts a one-second tick on mHandler: the
 * on-demand tick compares the position with a preview limit, and the live tick counts mliveLimit
 * down. When either runs out, it stops the player and sends 19 to mActivityHandler; hindPreView
 * and release cancel both ticks. Most setters return this so calls can be chained.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.videoplayer.player.VideoViewManager;
import com.alnora.mobile.hksc.videoplayer.utils.Constants;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;
import com.alnora.mobile.hksc.videoplayer.widget.ResizeSurfaceView;
import com.alnora.mobile.hksc.videoplayer.widget.ResizeTextureView;

import java.io.IOException;

/**
 * 实现播放器视图,包括SurfaceView的载入，
 */
public class VodVideoView extends BaseVideoView {
    /**
     * Message codes; mHandler acts only on MSG_PLAY_VIDEO, MSG_SHOW_PROGRESS,
     * MSG_PROGRESS_LISTENER and MSG_LIVE_TIME, and any other code falls to the default branch and
     * does nothing.
     */
    public static final int MSG_PLAY_VIDEO = 1;
    public static final int MSG_SHOW_BUY = 2;
    public static final int MSG_SHOW_PROGRESS = 3;
    public static final int MSG_PROGRESS_LISTENER = 4;
    public static final int MSG_SHOW_PRE_BUY = 5;
    public static final int MSG_LIVE_TIME = 6;
    public static final int MSG_SHOW_AREA_NO_SUPPORT= 7;

    /**
     * 屏幕比例
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    protected boolean isFullScreen;//是否全屏

    /**
     * Holds the render view at index 0 and the controller above it; it is the one view moved when
     * entering or leaving full screen, so both travel together.
     */
    protected FrameLayout playerContainer;
    //scale(缩放) of MediaPlayer
    protected int mCurrentScreenScale = 1;
    protected boolean useSurfaceView;
    /**
     * The texture kept from the first onSurfaceTextureAvailable; it is reused when the TextureView
     * is attached again, and released in addTextureView and release.
     */
    protected SurfaceTexture mSurfaceTexture;
    protected ResizeTextureView mTextureView;
    protected ResizeSurfaceView mSurfaceView;

    //预览时长（毫秒）
    protected int mVodPreDuration = 0;
    /**
     * Remaining live preview time in milliseconds, set by setLiveTime and lowered by 1000 on each
     * MSG_LIVE_TIME tick.
     */
    protected long mliveLimit = 0;
    //预览模式
    private boolean mIsPreView = false;
    //直播模式
    private boolean mIsLive = false;
    private Activity mActivity;
    /**
     * 处理视图播放或加载的handler
     */
    private Handler mHandler = new Handler(){
        // Built with the no-argument constructor, so messages run on the looper of the thread that
        // created the view; each countdown case removes its pending message before posting the
        // next, so a tick does not queue a second copy of itself.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_VIDEO:// 播放视频
                    start();
                    break;
                case MSG_SHOW_PROGRESS:// 转圈圈的处理
                    mVideoController.showProgress();
                    break;
                case MSG_PROGRESS_LISTENER:// 用于处理非直播秒数的时间处理
                    if(!mIsLive){
                        // Preview length from local settings in seconds, turned into milliseconds,
                        // e.g. 30 becomes 30000.
                        int vod = XMLocalSetting.newInstance().getVodDuration() * 1000;
                        // A true result means the preview ended and the player stopped, so
                        // returning here ends the tick without rescheduling it.
                        if(setPreViewTime(vod))
                            return;
                        //动态更新UI
                        mHandler.removeMessages(MSG_PROGRESS_LISTENER);
                        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_LISTENER,1000);
                    }
                    break;
                case MSG_LIVE_TIME:// 用于直播秒数
                    // 动态更新UI
                    mliveLimit = mliveLimit - 1000;
                    if(mliveLimit>0){
                        mHandler.removeMessages(MSG_LIVE_TIME);
                        mHandler.sendEmptyMessageDelayed(MSG_LIVE_TIME,1000);
                    }else{
                        // Clamps to zero so the display does not show a negative time when the
                        // start value is not a multiple of 1000, e.g. 1500 goes to 500, then -500,
                        // shown as 0.
                        mliveLimit = 0;
                        stopPlayer();
                        if(null!=mActivityHandler){
                            mActivityHandler.sendEmptyMessage(19);
                        }
                    }
                    // Runs on every tick, including the last, so the controller shows either the
                    // remaining time or zero.
                    setLiveLimit(mliveLimit);
                    break;
                default:
                    break;
            }
        }
    };

    public VodVideoView(Context context) {
        this(context, null);
    }

    public VodVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化一个FrameLayout.播放器的容器
     */
    protected void initView() {
        // Screen size is written into shared static fields of Constants each time a view is
        // constructed.
        Constants.SCREEN_HEIGHT = WindowUtil.getScreenHeight(getContext(),false);
        Constants.SCREEN_WIDTH = WindowUtil.getScreenWidth(getContext());
        // 初始化容器
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
    }

    /**
     * 初始化Player
     */
    @Override
    protected void initPlayer() {
        super.initPlayer();
        // Chooses the render view after the base setup; each add method first removes any previous
        // view of its own kind.
        if(useSurfaceView){
            addSurfaceView();
        }else {
            addTextureView();
        }
    }

    /**
     * 添加SurfaceView
     */
    private void addSurfaceView() {
        playerContainer.removeView(mSurfaceView);
        mSurfaceView = new ResizeSurfaceView(getContext());
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The display is bound on surfaceChanged, and only if a player exists at that
                // moment.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        holder.setFormat(PixelFormat.RGBA_8888);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the video beneath the controller, since FrameLayout draws later children on
        // top.
        playerContainer.addView(mSurfaceView, 0, params);
    }

    /**
     * 添加TextureView
     */
    private void addTextureView() {
        playerContainer.removeView(mTextureView);
        // Clearing the saved texture means the first onSurfaceTextureAvailable for the new view
        // binds the player. The destroy callback declined to release it, so it is freed here.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = null;
        mTextureView = new ResizeTextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A saved texture means the view was attached again, e.g. after playerContainer
                // moved for full screen; handing the texture back keeps the player's existing
                // Surface in use instead of binding a new one.
                if (mSurfaceTexture != null) {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                } else {
                    // On first availability the texture is kept and the player is bound to a
                    // Surface wrapping it; with no player, nothing is bound yet.
                    mSurfaceTexture = surfaceTexture;
                    if (mMediaPlayer != null) {
                        Surface surface = new Surface(surfaceTexture);
                        mMediaPlayer.setSurface(surface);
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false while a texture is saved tells TextureView not to release it, so
                // it can be reused on re-attach; the result is true only once the texture has been
                // cleared.
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 keeps the video under the controller.
        playerContainer.addView(mTextureView, 0, params);
    }

    /**
     *  判断预览的时间
     * @param vod
     * @return
     */
    private boolean setPreViewTime(final int vod){

        // Decides one preview tick. The limit is the smaller of vod and mVodPreDuration; reaching
        // it stops the player, zeroes the shown time, sends 19 and returns true. Otherwise it
        // shows the time left and returns false. With no controller it does nothing and returns
        // false.
        LogUtil.d(TAG,"vodDuration: "+vod+"mVodPreDuration: "+mVodPreDuration+"getDuration: "+getDuration()+"getCurrentPosition: "+getCurrentPosition());
        if(null != mVideoController){
            // With no limit set, it is filled from the media duration but left at 0 for durations
            // under one second, so the next tick tries again; this tick only shows vod minus the
            // position.
            if(mVodPreDuration == 0){
                int duration = getDuration();
                if(duration <1000){
                    mVodPreDuration = 0;
                }else{
                    mVodPreDuration = duration;
                }
                int prot = vod-getCurrentPosition();
                mVideoController.setPreViewPrg(prot);
            }else{
                // Example: vod 30000 and a 120000 ms video give a limit of 30000; at position
                // 31000 playback stops, and at 12000 the controller shows 18000.
                if(mVodPreDuration > vod){
                    if(getCurrentPosition() >= vod){
                        stopPlayer();
                        mVideoController.setPreViewPrg(0);
                        if(null!=mActivityHandler){
                            mActivityHandler.sendEmptyMessage(19);
                        }
                        return true;
                    }else {
                        int prot = vod-getCurrentPosition();
                        mVideoController.setPreViewPrg(prot);
                    }

                }else{
                    // When the video is not longer than vod, e.g. vod 30000 and mVodPreDuration
                    // 20000, playback stops at position 20000.
                    if(getCurrentPosition() >= mVodPreDuration){
                        stopPlayer();
                        mVideoController.setPreViewPrg(0);
                        if(null!=mActivityHandler){
                            mActivityHandler.sendEmptyMessage(19);
                        }
                        return true;
                    }  else{
                        int prot = mVodPreDuration-getCurrentPosition();
                        mVideoController.setPreViewPrg(prot);
                    }
                }
            }
        }

        return  false;
    }

    /**
     * 视频播放完毕回调
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        // Leaving full screen on completion forces portrait orientation first.
        if (isFullScreen()) {
            Activity activity = WindowUtil.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            stopFullScreen();
        }

    }

    /**
     * 视频大小改变
     * @param videoWidth
     * @param videoHeight
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // The stored scale is applied again, together with the new size, to whichever render view
        // is active.
        if (useSurfaceView) {
            mSurfaceView.setScreenScale(mCurrentScreenScale);
            mSurfaceView.setVideoSize(videoWidth, videoHeight);
        } else {
            mTextureView.setScreenScale(mCurrentScreenScale);
            mTextureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    /**
     * 播放网络状态改变
     * @param isMobile
     */
    @Override
    public void onNetMobile(boolean isMobile) {

    }

    /**
     * 检查网络，预览模式下开始计时
     * @return
     */
    @Override
    protected boolean checkNetwork() {
        LogUtil.d(TAG,"mIsPreView:"+mIsPreView);
        // In preview mode, shows the remaining-time label and posts the first tick one second
        // later; mIsLive picks which countdown runs, and nothing starts without a controller. Both
        // branches return false.
        if (mIsPreView){
            if(null!=mVideoController){
                mVideoController.showPreView(getContext().getString(R.string.preview_remaing_time));
                if(mIsLive){
                    mHandler.sendEmptyMessageDelayed(MSG_LIVE_TIME,1000);
                }else{
                    mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_LISTENER,1000);
                }
            }
            return false;
        }else{
            return false;
        }

    }

    /**
     * 当播放状态发生变化的时候
     * @param playState
     */
    @Override
    protected void setPlayState(int playState) {
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    /**
     * 当播放器状态发生变化的时候（全屏、小屏） 小屏 默认的都是小屏幕的时候
     * @param playerState
     */
    @Override
    protected void setPlayerState(int playerState) {
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
    }

    /**
     * 获取播放的路劲
     * @return
     */
    @Override
    public String getPlayUrl() {
        return mCurrentUrl;
    }

    /**
     * 开始播放逻辑
     */
    @Override
    protected void startPlay() {
        // addToPlayerManager is set only by addToPlayerManager(); the manager work is done before
        // the base start.
        if (addToPlayerManager) {
            VideoViewManager.instance().releaseVideoPlayer();//保证manager只保存当前视频播放的引用，方便在不需要的时候释放播放器资源
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        super.startPlay();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Order matters: removing the TextureView runs its destroy callback while mSurfaceTexture
        // is still set, so the framework keeps the texture and it is freed here; clearing it
        // afterwards keeps addTextureView from releasing it again.
        super.release();
        // A preview or live countdown ends with the player.
        mHandler.removeMessages(MSG_PROGRESS_LISTENER);
        mHandler.removeMessages(MSG_LIVE_TIME);
        playerContainer.removeView(mTextureView);
        // Resets the shared mobile-network flag in Constants.
        Constants.IS_PLAY_ON_MOBILE_NETWORK = false;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }


    /**
     * 跳到某个时间开始播放
     * @param url url
     * @param position 位置
     */
    @Override
    public void skipPositionWhenPlay(String url, int position) {
        // Only records the URL and position; nothing seeks here.
        mCurrentUrl = url;
        mCurrentPosition = position;
    }

    /**
     * 切换清晰度，从当前位置继续播放
     * @param url
     */
    @Override
    public void setResolution(String url) {
        // Without a player the call is ignored.
        if (mMediaPlayer == null) {
            return;
        }
        int currentPosition = getCurrentPosition();
        // Recording the new URL and the current position keeps mCurrentUrl and mCurrentPosition in
        // line with the stream that switchQuality moves to.
        skipPositionWhenPlay(url, currentPosition);
        mMediaPlayer.switchQuality(url, currentPosition);
    }

    /**
     * 是否全屏
     * @return
     */
    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 是否是直播模式
     */
    @Override
    public boolean isLive(){
        return mIsLive;
    }

    /**
     * 返回键处理，交给controller
     */
    public boolean onBackPressed() {
        // False when there is no controller, so the caller handles the back key itself.
        return mVideoController != null && mVideoController.onBackPressed();
    }

    /**
     * 开始FullScreen
     */
    @Override
    public void startFullScreen() {
        // Needs a controller, an activity reachable from the controller's context, and not already
        // being in full screen; otherwise it returns with nothing changed.
        if (mVideoController == null) {
            return;
        }
        Activity activity = WindowUtil.scanForActivity(mVideoController.getContext());
        if (activity == null) {
            return;
        }

        if (isFullScreen) {
            return;
        }

        // 隐藏状态栏、ActionBar
        WindowUtil.hideSystemBar(getContext());

        // 从原始的位置删除playerContainer
        removeView(playerContainer);

        // 添加到content中全屏显示
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // playerContainer leaves this view and is added to the activity's android.R.id.content so
        // that it covers the window; the controller and render view move with it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);

        // Rotation is watched only when auto-rotate was requested.
        if (mAutoRotate) {
            orientationEventListener.enable();
        }

        isFullScreen = true;
        mVideoController.setPlayerState(PLAYER_FULL_SCREEN);

    }

    /**
     * 停止FullScreen
     */
    @Override
    public void stopFullScreen() {
        if (mVideoController == null) {
            return;
        }
        Activity activity = WindowUtil.scanForActivity(mVideoController.getContext());
        if (activity == null) {
            return;
        }
        if (!isFullScreen) {
            return;
        }

        // With auto-rotate on, the orientation listener is left enabled.
        if (!mAutoRotate) {
            orientationEventListener.disable();
        }
        WindowUtil.showSystemBar(mVideoController.getContext());

        // Reverses startFullScreen: the container goes from the content view back into this view
        // at full size.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
        isFullScreen = false;

        if (mVideoController != null) {
            mVideoController.setPlayerState(PLAYER_NORMAL);
        }
    }

    /**
     * 切换比例大小
     * @param screenScale
     */
    @Override
    public void setScreenScale(int screenScale) {
        // Stored so that onVideoSizeChanged reuses it; applied to every render view that exists.
        mCurrentScreenScale = screenScale;
        if (mSurfaceView != null) {
            mSurfaceView.setScreenScale(mCurrentScreenScale);
        }
        if (mTextureView != null) {
            mTextureView.setScreenScale(mCurrentScreenScale);
        }
    }

    /**
     * 播放出错的时候
     */
    @Override
    public void onError() {
        super.onError();
        if (mVideoController != null) {
            // After the base error handling, the controller shows its progress indicator.
            mVideoController.showProgress();
        }
    }

    /**
     * 指定视屏源
     * @param dataSource  使用mediaPlayer的播放路径
     */
    @Override
    public void setDataSource(String dataSource) {
        // An IOException is only printed; the method returns normally.
        try {
            mMediaPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playAuth() {
    }

    /**
     * 设置当前播放控制类，自己定义的
     * @param controller 自定义的controller
     * @return VodVideoView
     */
    public VodVideoView setVideoController(@Nullable BaseVideoController controller) {
        // The old controller view is removed first; with a null argument the method stops there,
        // leaving mVideoController unchanged.
        playerContainer.removeView(mVideoController);
        if (controller != null) {
            // The controller gets a reference back to this view and is added last, above the
            // render view.
            controller.setmMediaPlayer(this);
            mVideoController = controller;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(mVideoController, params);
        }
        return this;
    }

    /**
     * 添加播放管理器
     * @return VodVideoView
     */
    public VodVideoView addToPlayerManager() {
        addToPlayerManager = true;
        return this;
    }

    /**
     * 设置播放路径或者是在线播放
     * @param url
     * @return
     */
    public VodVideoView setUrl(String url) {
        mCurrentUrl = url;
        return this;
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public VodVideoView setTitle(String title) {
        LogUtil.e(TAG, title);
        // A null title keeps the previous one.
        if (title != null) {
            mCurrentTitle = title;
        }
        return this;
    }

    /**
     * 设置视频时间
     * @param videoTime
     * @return
     */
    public VodVideoView setVideoTime(String videoTime){
        // A null time keeps the previous value.
        if(null != videoTime){
            mVideoTime = videoTime;
        }
        return this;
    }

    /**
     * 设置是否是预览模式
     * @param isPreView
     * @return
     */
    public VodVideoView setIsPreView(boolean isPreView){
        mIsPreView = isPreView;
        return this;
    }

    /**
     * 设置是否是直播模式
     * @param isLive
     */
    public void setIsLive(boolean isLive){
        mIsLive = isLive;
    }
    /**
     * 自动旋转屏幕
     *
     * @return VodVideoView
     */
    public VodVideoView autoRotate() {
        // Enables the orientation listener right away, not only in full screen.
        mAutoRotate = true;
        if (mAutoRotate) {
            orientationEventListener.enable();
        }
        return this;
    }

    /**
     * 设置预览的秒数
     * @param preViewTime
     */
    public VodVideoView setVodPreViewDuration(int preViewTime){
        // Seconds to milliseconds, e.g. 60 becomes 60000; a non-zero value keeps setPreViewTime
        // from filling the limit from the video duration.
        mVodPreDuration = preViewTime*1000;
        return this;
    }
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void hindPreView(){
        // Without a controller nothing changes, including mIsPreView.
        if(null!=mVideoController){
            mIsPreView = false;
            mVideoController.hindPreView();
            mHandler.removeMessages(MSG_PROGRESS_LISTENER);
            mHandler.removeMessages(MSG_LIVE_TIME);
        }
    }
    //更新直播剩余时间的显示
    public void setLiveLimit(long liveLimit) {
        // The long is cast to int for display.
        mVideoController.setPreViewPrg((int) liveLimit);
    }

    public void setLiveTime(long liveLimit) {
        // Starting value in milliseconds for the MSG_LIVE_TIME countdown.
        this.mliveLimit = liveLimit;
        LogUtil.d(TAG,"liveLimit:"+mliveLimit);
    }
}
