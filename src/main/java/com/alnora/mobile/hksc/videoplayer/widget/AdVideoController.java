/*
 * An overlay for ad playback with back, full-screen and skip buttons and a remaining-seconds
 * label. After setParams hands it the Activity, the AdTxVideoView and the page Handler, a
 * main-looper Handler refreshes the label once a second and, while in full screen, sends
 * HINT_SYSTEM_BAR to the page on each tick. Button presses drive AdTxVideoView's full-screen
 * switch, finish the Activity or send MSG_AD_END to the page handler; AdTxVideoView in turn calls
 * setPlayerState to swap the button icon and send SHOW_SYSTEM_BAR or HINT_SYSTEM_BAR.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.videoplayer.BaseVideoView;
import com.alnora.mobile.hksc.videoplayer.XMTencentPlayer;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;

public class AdVideoController extends FrameLayout implements View.OnClickListener {
	
	private static final String TAG = "AdVideoController";
	
    private ImageView mAdBack;
    private TextView mAdTime;
    private ImageView mBtnFullScreen;
    private RelativeLayout mSkipLayout; //跳过广告布局
    private AdTxVideoView mAdTxVideoView;
    private Handler mActivityHandler;
    private static final int MSG_UPDATE_AD_TIME = 1;
    private Activity mActivity;
    
	/**
	 * Bound to the main looper so each tick touches views on the UI thread whichever thread builds
	 * the controller.
	 */
	private Handler myHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_AD_TIME:
				// The loop runs while the controller is on screen: skipping, the ad's end (which
				// takes the controller away) or the page closing stops it.
				if (!isAttachedToWindow()) {
					break;
				}
				if(mAdTxVideoView != null){
				// The label shows duration minus rounded position: for a 15 s ad at 4.6 s it reads
				// 15 - 5, so "10s".
				mAdTime.setText((mAdTxVideoView.getDuration() - mAdTxVideoView.getCurrentTime())+"s");
					// Sent on every tick in full screen, not just once, so the page is reminded
					// each second.
					if(mAdTxVideoView.isFullScreen()){
						// 通知页面当前为全屏状态
						mActivityHandler.sendEmptyMessage(VodDetailsActivity.HINT_SYSTEM_BAR);
					}
				}
				// Removing first leaves at most one tick queued, so the countdown can't run at
				// double speed if it was started again.
				myHandler.removeMessages(MSG_UPDATE_AD_TIME);
				myHandler.sendEmptyMessageDelayed(MSG_UPDATE_AD_TIME, 1000);
				break;
			default:
					break;
			}
		}
	};

    public AdVideoController(Context context) {
        this(context, null);
    }

    public AdVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the overlay layout into this FrameLayout and routes the three clickable views
        // to onClick.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.details_ad_player_view, this);
        mAdBack = (ImageView) view.findViewById(R.id.back);
        mBtnFullScreen = (ImageView) view.findViewById(R.id.details_player_fullScreen);
        mAdTime = (TextView) view.findViewById(R.id.ad_time);
        mSkipLayout = (RelativeLayout) view.findViewById(R.id.ad_skip_layout);
        mAdBack.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);
        mSkipLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                // In full screen Back returns to the inline view in portrait; otherwise it closes
                // the Activity given to setParams, and does nothing before setParams.
                if (mAdTxVideoView != null && mAdTxVideoView.isFullScreen()) {
                    WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mAdTxVideoView.stopFullScreen();
                } else {
                    if (null != mActivity) {
                    	mActivity.finish();
					}
                }
                break;

            //全屏.
            case R.id.details_player_fullScreen:
                // Toggles full screen, requesting the matching orientation here as well as inside
                // start or stopFullScreen.
                if (mAdTxVideoView != null) {
                    if (!mAdTxVideoView.isFullScreen()) {
                        WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mAdTxVideoView.startFullScreen();
                    } else {
                        WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mAdTxVideoView.stopFullScreen();
                    }
                }
                break;
            //跳过广告.
            case R.id.ad_skip_layout:
            	// Skipping stops the countdown before asking the page, through its handler, to end
            	// the ad; without a handler only the countdown stops.
            	myHandler.removeMessages(MSG_UPDATE_AD_TIME);
            	if(mActivityHandler != null){
            		mActivityHandler.sendEmptyMessage(XMTencentPlayer.MSG_AD_END);
            	}
            	break;
        }
    }

    /**
     * 设置广告播放相关参数
     * @param activity
     * @param adTxVideoView
     * @param handler
     */
	public void setParams(Activity activity, AdTxVideoView adTxVideoView, Handler handler) {
		mActivity = activity;
		mAdTxVideoView = adTxVideoView;
		mActivityHandler = handler;
		// Starts the countdown loop at once; the first tick runs as soon as the main thread gets
		// to it.
		myHandler.sendEmptyMessage(MSG_UPDATE_AD_TIME);
	}

    //切换播放器模式
    public void setPlayerState(int playerState) {
        // PLAYER_NORMAL and PLAYER_FULL_SCREEN come from AdTxVideoView on leaving and entering full
        // screen; other codes do nothing. setParams must come first, because the page handler is used
        // without a null check.
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                LogUtil.e(TAG,"PLAYER_NORMAL");
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mBtnFullScreen.setImageResource(R.mipmap.vod_details_player_full);
                mActivityHandler.sendEmptyMessage(VodDetailsActivity.SHOW_SYSTEM_BAR);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                LogUtil.e(TAG,"PLAYER_FULL_SCREEN");
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mBtnFullScreen.setImageResource(R.mipmap.vod_details_player_normal);
                mActivityHandler.sendEmptyMessage(VodDetailsActivity.HINT_SYSTEM_BAR);
                break;
        }
    }
}
