/*
 * A Tencent cloud video view that hosts an ad countdown overlay and moves it between inline and
 * full-screen layout. setAdVideoController builds a fresh FrameLayout container inside this view,
 * creates the AdVideoController once and records the Activity and TXVodPlayer; until that call the
 * orientation listener, startFullScreen and stopFullScreen do nothing. Full screen is entered from
 * the controller's button or, after autoRotate, from turning the device while playing; it
 * reparents the container into the Activity's content view and stopFullScreen moves it back.
 * currentOrientation and isFullScreen are tracked apart so rotation and button changes agree.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.videoplayer.BaseVideoView;
import com.alnora.mobile.hksc.videoplayer.utils.Constants;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;

public class AdTxVideoView extends TXCloudVideoView {
	private static final String TAG = "AdTxVideoView";
    protected static final int PORTRAIT = 0;
    protected static final int LANDSCAPE = 270;
    protected static final int REVERSE_LANDSCAPE = 270;

    private Context mContext;
    protected int currentOrientation = PORTRAIT;
    protected boolean isFullScreen;
    protected boolean mAutoRotate;
    protected OrientationEventListener orientationEventListener;
    protected Activity mActivity;
    protected AdVideoController mAdVideoController; // 广告播放控制
    protected FrameLayout playerContainer;
    TXVodPlayer mPlayer;
    private AnimationDrawable mLoadingAnimation; // 加载动画
    private ImageView mLoading;
    public AdTxVideoView(Context context) {
        this(context, null);
    }

    public AdTxVideoView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	mContext = context;
    	initListener();
    }

    private void initListener() {
        //监听设备方向
        orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
            	if(mAdVideoController == null){
            		return;
            	}
            	
            	if(mActivity == null){
            		return;
            	}
                
            	if (mPlayer != null && mPlayer.isPlaying()) {
                    // 如果手机没有打开允许旋转，则不执行
                    try {
                        if (Settings.System.getInt(mContext.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION) == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Angles of 340 and above count as upright, 260 to 280 and 70 to 90 as
                    // sideways, all others are ignored. E.g. 350 goes to portrait, 275 or 85 to
                    // landscape, 300 or 10 change nothing.
                    if (orientation >= 340) { //toPort
                        onOrientationPortrait(mActivity);
                    } else if (orientation >= 260 && orientation <= 280) { //toLand
                        onOrientationLandscape(mActivity);
                    } else if (orientation >= 70 && orientation <= 90) { //REVERSE_LANDSCAPE
                        onOrientationLandscape(mActivity);
                    }
                }
            }
        };
    }

    /**
     *
     * 自动旋转屏幕
     *
     */
    public AdTxVideoView autoRotate() {
        mAutoRotate = true;
        if (mAutoRotate) {
            orientationEventListener.enable();
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: rotation is no longer followed.
        orientationEventListener.disable();
    }

    public int getCurrentTime() {
        if (null == mPlayer)
            return 0;
        // Rounds the player's fractional position to the nearest whole unit (4.6 becomes 5), while
        // getDuration truncates (14.9 becomes 14); AdVideoController subtracts one from the other
        // for its countdown.
        return Math.round(mPlayer.getCurrentPlaybackTime());
    }

    public int getDuration() {
        if (null == mPlayer)
            return 0;
        return (int) mPlayer.getDuration();
    }

    protected void initContainerView(){
    	Constants.SCREEN_HEIGHT = WindowUtil.getScreenHeight(mContext,false);
    	Constants.SCREEN_WIDTH = WindowUtil.getScreenWidth(mContext);
    	// The new container takes the old one's place: in this view, or in the content view while
    	// in full screen.
    	ViewGroup parent = playerContainer != null && playerContainer.getParent() != null
    			? (ViewGroup) playerContainer.getParent() : this;
    	parent.removeView(playerContainer);
    	// A new container is made on every call, so views held by the old one go with it;
    	// setAdVideoController puts the controller back afterwards.
    	playerContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        parent.addView(playerContainer, containerParams);
    }

    /**
     * 是否是全屏状态
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 设置横向
     */
    protected void onOrientationLandscape(Activity activity) {
        if (currentOrientation == LANDSCAPE) {
            return;
        }
        // Full screen was already entered with the button while upright, so turning sideways only
        // records the angle; the next upright turn then passes the checks below and leaves full
        // screen.
        if (currentOrientation == PORTRAIT && isFullScreen()) {
            currentOrientation = LANDSCAPE;
            return;
        }
        currentOrientation = LANDSCAPE;
        LogUtil.d(TAG, "isFullScreen=>" + isFullScreen());
        if (!isFullScreen()) {
            startFullScreen();
        }
    }

    /**
     * 设置竖向
     */
    protected void onOrientationPortrait(Activity activity) {
        if (currentOrientation == PORTRAIT) {
            return;
        }
        // Mirror case: full screen was left with the button while sideways, so turning upright
        // only records the angle.
        if ((currentOrientation == LANDSCAPE || currentOrientation == REVERSE_LANDSCAPE) && !isFullScreen()) {
            currentOrientation = PORTRAIT;
            return;
        }
        currentOrientation = PORTRAIT;
        stopFullScreen();
    }

    /**
     * 移除AdVideoController
     */
    public void removeAdVideoController() {
        // Empties the container only when a controller was set, then detaches the container from
        // this view; mAdVideoController stays set, so a later setAdVideoController reuses it.
        if (playerContainer == null) {
            return;
        }

        if (mAdVideoController != null) {
            playerContainer.removeAllViews();
        }
        removeView(playerContainer);
    }

    /**
     * 设置自定义控制器
     */
    public void setAdVideoController(Activity mActivity , Handler mHandler , TXVodPlayer player) {
        //如果之前有添加过控制器，则移除
        initContainerView();
        if (null != mLoading) {
        	 mLoading.setVisibility(View.GONE);
		}
        if (null != mLoadingAnimation) {
        	mLoadingAnimation.stop();
		}
        // Only the first call builds the controller and stores the Activity and player; later
        // calls keep those and the first handler and only move the existing controller into the
        // new container. setParams also starts the controller's once-a-second countdown.
        if (mAdVideoController == null) {
            mAdVideoController = new AdVideoController(mContext);
            mAdVideoController.setParams( mActivity,AdTxVideoView.this , mHandler);
            this.mActivity = mActivity;
            this.mPlayer = player;
        }
        // The controller may still be a child of the previous container, and Android refuses to
        // add a view that has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mAdVideoController.getParent();
        if (parent != null) {
            parent.removeView(mAdVideoController);
        }

        playerContainer.addView(mAdVideoController);
    }

    /**
     * 启动全屏
     */
    public void startFullScreen() {
    	if(mAdVideoController == null){
    		return;
    	}
    	
    	if(mActivity == null){
    		return;
    	}
    	
    	if (isFullScreen) {
			return;
		}
    	
    	// change to land
    	WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
        //隐藏ActionBar、状态栏
        WindowUtil.hideSystemBar(mActivity);
        
        // The container leaves this view for the Activity's content view at full size, so the
        // overlay covers the whole window rather than this view's bounds.
        removeView(playerContainer);
        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);
        
        if (mAutoRotate) {
            orientationEventListener.enable();
        }
        
        isFullScreen = true;
        // 全屏状态
        mAdVideoController.setPlayerState(BaseVideoView.PLAYER_FULL_SCREEN);
    }
    
    /**
     * 退出全屏
     */
    public void stopFullScreen() {
    	
    	if(mAdVideoController == null){
    		return;
    	}
    	
    	if(mActivity == null){
    		return;
    	}
    	
    	if(!isFullScreen){
    		return;
    	}
    	
    	//关闭重力感应
    	if(!mAutoRotate){
    		orientationEventListener.disable();
    	}
    	
    	//切换到竖屏
    	WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	WindowUtil.showSystemBar(mActivity);
        
        // Reverses startFullScreen: the container goes from the content view back into this view.
        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);

        isFullScreen = false;
        if(mAdVideoController != null){
        	// 普通状态
        	mAdVideoController.setPlayerState(BaseVideoView.PLAYER_NORMAL);
        }
    }

	/**
	 * 初始化loading动画
	 */
	private void initLoadingView() {
	}
}
