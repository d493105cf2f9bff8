/*
 * Drives the overlay controls of a live-stream player: it reacts to the player's state changes,
 * shows and hides the control bars, and handles full screen and screen lock. Dragging the seek bar
 * sets a time-shift delay, which switches the player to a delayed-stream URL. Picking a quality
 * runs a play-auth request on a worker thread and switches the URL on the main thread. Timer
 * threads, the worker thread and the public show methods all route view changes through myHandler,
 * which runs on the main looper. The class also shows login, membership and preview prompts, and
 * loads the current stream onto a Cast device when a session starts. The host must call
 * setContentInfo before the controls are shown or a prompt code is sent, and setCastContext before
 * any cast work.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.nostra13.universalimageloader.utils.L;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.elements.ElementChannelInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.MainApplication;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.alnora.mobile.hksc.adapter.VodAnthologyAdapter;
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.videoplayer.utils.BatteryReceiver;
import com.alnora.mobile.hksc.videoplayer.utils.PlayerUtils;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;
import com.alnora.mobile.hksc.videoplayer.widget.ProgressWheel;
import com.alnora.mobile.hksc.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveVideoController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * One listener instance is used for both registration and removal, so removeSessionListener
     * can detach exactly what addSessionListener attached.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new MySessionManagerListener();
    private static final String TAG = "LiveVideoController";
    /**
     * Host name handed to PlayerUtils.getDelayUrl whenever delayTime is non-zero.
     */
    private static final String LIVE_DELAY_DOMAIN_NAME = "timeshift.live-stream.example";

    /**
     * These values double as myHandler's message codes. They must stay distinct from the private
     * message ids below.
     */
    public static final int NO_VIP = 2;
    public static final int NOT_LOGIN = 3;
    public static final int HINT_PLAY_AUTH_VIEW = 4;
    public static final int SHOW_NO_PLAYURL = 5;
    /**
     * Sent by showError. It shows the progress area together with the error layout.
     */
    public static final int PLAYER_PREAR_FAILE = 6;

    /**
     * MSG_SHOW_ID and MSG_HIDE_ID show and hide the user-id label in full screen. They are kept as
     * a repeating cycle in myHandler.
     */
    private static final int MSG_HIDE_ID = 21;
    private static final int MSG_SHOW_ID = 20;
    private static final int RESOLUTION = 1;
    private static final int DISSMISS_LOCK = 16;

    /**
     * Self-repeating sample of received network bytes. It keeps rescheduling itself through
     * updateLoadSpeed only while the speed label is visible.
     */
    private static final int MSG_LOAD_SPEED = 8;

    private static final int MSG_SHOW_BUFFER_LOADING = 17;
    private static final int MSG_HINT_BUFFER_LOADING = 18;
    /**
     * One-second tick that advances the live clock. setPlayedTime starts it, removePlayTimeCount
     * stops it, and each handled tick schedules the next.
     */
    private static final int MSG_COUNT_PLAY_TIME = 19;

    private Context mContext;

    private RelativeLayout mTopController;
    private RelativeLayout mBottomController;
    private SeekBar mSeekBar;

    private ImageView mProtraitBack;
    private ImageView mLockIcon;
    private ImageView mFullScreenBtn;
    private ImageView details_landspace_back;
    private TextView mLiveTime;

    private TextView details_live_name;
    private LinearLayout mErrorLayout;
    private RelativeLayout details_player_progress;

    private ImageView mBattery;
    private ImageView details_player_iv_play_center;
    private LinearLayout details_player_ll_net;
    private TextView details_player_system_time;
    private TextView details_player_speed;
    private TextView details_player_title;
    private TextView details_player_net_mobile;

    // resolution
    private ImageView details_video_thumbnail;
    private TextView mResolutionBtn;
    private RelativeLayout mResolutionLayout;
    private RecyclerView mRecyclerView;
    private VodAnthologyAdapter mAdapter;
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    // resolution

    private ProgressWheel details_player_progressBar;

    // 非会员提示

    private View mPlayAuthView;
    private TextView mPlayTitle;
    private TextView mPrompt;
    private Button mButtonSure;
    private Button mButtonCancel;

    private View mPreViewLayout;
    private ImageView mIvPreViewFullScreen;
    private TextView mTvPreViewPay;

    private TextView mTvUserId;

    private AppCompatActivity mActivity;

    private Handler mActivityHandler;

    private boolean isFirstPlay = false;
    /**
     * Gates show(). STATE_IDLE is the only state that sets it back to false, so the controls
     * cannot appear before the player has left idle.
     */
    private boolean isPrepared;
    /**
     * Toggled by the resolution button: true while the quality list is open.
     */
    private boolean isSelected = false;
    protected RelativeLayout mController;
    private Timer timer_controller;
    private TimerTask task_controller;
    private BatteryReceiver mBatteryReceiver;
    private int mCurrentPosition = 0;
    /** 为节目单接口返回的scheduleId **/
    private String mScheduleId = "";
    private String mChannelId = "";
    private String mProductId;
    private String mChannelName;
    /** 播放器总的播放时长 **/
    private long mPlayedTime = 0;
    /**
     * Wall-clock time in milliseconds of the last tick, used to correct drift when the next tick
     * is scheduled.
     */
    private long lastSystemTime;
    /**
     * Playback position in seconds while time-shifted. getDelayTime sets it, and the tick advances
     * it while delayTime is above zero.
     */
    private long mCurPlayedTime = 0;
    private String mPlayUrl = "";
    private String mBizid = "";
    private String mLiveResId = "";
    /**
     * Seconds behind live. Zero means the player uses mPlayUrl; any other value builds a delayed
     * URL.
     */
    private long delayTime = 0;

    private String mPlayId;

    private ElementChannelInfo mChannelInfo;

    private Timer timer_video_time;
    private TimerTask task_video_timer;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, the tick leaves
     * the time label alone.
     */
    private boolean isDragging;

    /**
     * Prompt saved by showPreView. setPreViewPrg puts it back when it receives a negative value.
     */
    private String defaultPreStr = "";

    /**
     * 流量监控代码 网络速度
     */
    private long mOldRxBytes; // 上一次统计的流量

    /**
     * While isPreView is true, show() returns at once and retry clicks send MSG_AUTH_FAIL instead
     * of MSG_ERROR_RETRY. init shows the seek bar and live time only when isOpenDelay is true.
     */
    private boolean isPreView, isOpenDelay = false;

    private CastContext mCastContext;
    private MediaRouteButton mMediaRouteButton;
    private MediaMetadata mMovieMetadata;
    private CastSession mCastSession;
    private CastStateListener mCastStateListener;

    public LiveVideoController(Context context) {
        this(context, null);
    }

    public LiveVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Reads mChannelInfo directly, so setContentInfo must run first. Subtitle and image come from
     * the channel; title, URL and duration come from the player. The content type is the HLS
     * playlist MIME type.
     */
    private MediaInfo buildMediaInfo() {
        LogUtil.e(TAG, "buildMediaInfo");

        mMovieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mMovieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mChannelInfo.description);
        mMovieMetadata.putString(MediaMetadata.KEY_TITLE, mMediaPlayer.getTitle());
        mMovieMetadata.addImage(new WebImage(Uri
                .parse(mChannelInfo.logo)));

        // If the builder throws, the exception is only logged and null is returned;
        // loadRemoteMedia passes that null straight to load.
        MediaInfo mediaInfo = null;
        try {
            mediaInfo = new MediaInfo.Builder(mMediaPlayer.getPlayUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegURL")
                    .setMetadata(mMovieMetadata)
                    .setStreamDuration(mMediaPlayer.getDuration())
                    .build();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return mediaInfo;
    }

    /**
     * Cancels the five-second controller timer and its task, then the one-second time task. The
     * fields are nulled so the next initControllerTask creates fresh objects, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private void destroyControllerTask() {
        if (timer_controller != null && task_controller != null) {
            timer_controller.cancel();
            task_controller.cancel();

            timer_controller = null;
            task_controller = null;

        }

        destroyTimeTask();
    }

    /**
     * Both fields must be non-null for anything to be cancelled. Either one being null leaves the
     * timer as it is.
     */
    private void destroyTimeTask() {
        if (timer_video_time != null && task_video_timer != null) {
            timer_video_time.cancel();
            task_video_timer.cancel();

            timer_video_time = null;
            task_video_timer = null;
        }
    }


    /**
     * Sets the orientation on the activity found from this view's context, then tells the player
     * to enter or leave full screen. The orientation request is made first in both directions.
     */
    private void doStartStopFullScreen(boolean isWillFullScreen) {
        if (isWillFullScreen) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaPlayer.startFullScreen();
        } else {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
        }
    }

    /**
     * 给delayTime赋值
     */
    private void getDelayTime(SeekBar seekBar) {
        /** 当前拖动到的播放时间 **/
        long playedTime = mPlayedTime * seekBar.getProgress() / seekBar.getMax();
        // Maps the drop point to seconds, with the multiply done before the divide so integer math
        // keeps precision. Example: mPlayedTime 3600, max 100, progress 90 gives playedTime 3240
        // and delay 360, so mCurPlayedTime becomes 3240.
        delayTime = mPlayedTime - playedTime;
        // Delays under 90 s are not kept. Example: progress 99 gives playedTime 3564 and delay 36.
        // Coming back from the live edge (mCurPlayedTime 3600 > 3564) snaps to a 90 s delay at
        // 3510. Moving forward from an earlier point snaps to live with delay 0.
        if (delayTime < 90) {
            if (mCurPlayedTime > playedTime) {
                delayTime = 90;
                mCurPlayedTime = mPlayedTime - delayTime;
            } else {
                delayTime = 0;
                mCurPlayedTime = mPlayedTime;
            }
        } else {
            mCurPlayedTime = playedTime;
        }
        LogUtil.d(TAG, "delayTime :" + delayTime + " mPlayedTime :" + mPlayedTime);

        if (null != mLiveTime) {
            // Labels take milliseconds, so the seconds value is multiplied by 1000.
            mLiveTime.setText(XMTimeUtil.stringForTime(mCurPlayedTime * 1000));
        }
    }

    /**
     * 根据delay返回播放url
     */
    private String getLiveDelayUrl() {
        // Called after getDelayTime, which sets delayTime. At delay 0 the resolution button
        // follows full-screen state; while time-shifted it is hidden. setPlayerState applies the
        // same delayTime check on entering full screen.
        String url;
        if (delayTime == 0) {
            url = mPlayUrl;
            if (mMediaPlayer.isFullScreen()) {
                mResolutionBtn.setVisibility(VISIBLE);
            } else {
                mResolutionBtn.setVisibility(GONE);
            }
        } else {
            url = PlayerUtils.getDelayUrl(delayTime, LIVE_DELAY_DOMAIN_NAME, mBizid, mLiveResId);
            mResolutionBtn.setVisibility(View.GONE);
        }

        return url;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.details_live_player_view;
    }

    @Override
    protected void initView() {
        // init looks up child views by id, so it runs after the base class's initView.
        super.initView();
        init();
    }

    /**
     * Finds every view, wires the Cast button, then registers listeners and sets the initial
     * visibility. initListener and initData dereference these views, so they must run after all
     * lookups.
     */
    private void init() {
        mController = (RelativeLayout) findViewById(R.id.details_controller_layout);
        mBottomController = (RelativeLayout) findViewById(R.id.details_player_bottom_menu);
        mFullScreenBtn = (ImageView) findViewById(R.id.details_player_fullScreen);
        details_player_system_time = (TextView) findViewById(R.id.details_player_system_time);
        mProtraitBack = (ImageView) findViewById(R.id.back);
        details_landspace_back = (ImageView) findViewById(R.id.details_landspace_back);

        details_player_title = (TextView) findViewById(R.id.details_player_title);
        details_live_name = (TextView) findViewById(R.id.details_live_name);
        mLiveTime = (TextView) findViewById(R.id.details_live_time);
        details_player_net_mobile = (TextView) findViewById(R.id.live_net_mobile);
        mTopController = (RelativeLayout) findViewById(R.id.details_player_top_menu);
        details_player_progress = (RelativeLayout) findViewById(R.id.details_player_rl_progress);
        details_player_speed = (TextView) findViewById(R.id.details_player_load_speed);
        mLockIcon = (ImageView) findViewById(R.id.details_player_lock);
        mErrorLayout = (LinearLayout) findViewById(R.id.details_player_ll_error);
        details_player_ll_net = (LinearLayout) findViewById(R.id.details_player_ll_net);
        details_player_progressBar = (ProgressWheel) findViewById(R.id.details_player_progressBar);
        mSeekBar = (SeekBar) findViewById(R.id.details_seekBar);
        // isOpenDelay decides once, at setup, whether time-shift controls exist for the user.
        if (isOpenDelay) {
            mSeekBar.setVisibility(View.VISIBLE);
            mLiveTime.setVisibility(View.VISIBLE);
        } else {
            mSeekBar.setVisibility(View.GONE);
            mLiveTime.setVisibility(View.GONE);
        }
        mBattery = (ImageView) findViewById(R.id.details_player_battery);
        details_player_iv_play_center = (ImageView) findViewById(R.id.details_player_iv_play_center);
        details_video_thumbnail = (ImageView) findViewById(R.id.details_video_thumbnail);

        // The receiver is registered in onAttachedToWindow and unregistered in
        // onDetachedFromWindow.
        mBatteryReceiver = new BatteryReceiver(mBattery);

        mResolutionBtn = (TextView) findViewById(R.id.live_player_resolution);
        mResolutionLayout = (RelativeLayout) findViewById(R.id.live_player_resolution_item);
        mRecyclerView = (RecyclerView) findViewById(R.id.live_player_recycleView);
        // The decoration is added only here; initResolutionView sets just the layout manager and
        // adapter, so repeated calls do not stack spacing.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));

        mPlayAuthView = findViewById(R.id.player_play_auth_live);
        mPlayTitle = (TextView) findViewById(R.id.play_title);
        mPrompt = (TextView) findViewById(R.id.play_auth_prompt);
        mButtonSure = (Button) findViewById(R.id.play_auth_sure);
        mButtonCancel = (Button) findViewById(R.id.play_auth_cancel);


        mPreViewLayout = findViewById(R.id.preview_layout);
        mIvPreViewFullScreen = (ImageView) findViewById(R.id.iv_preview_fullScreen);
        mTvPreViewPay = (TextView) findViewById(R.id.tv_preview_pay);


        mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        // Binds the route button to the Cast framework using the application-wide context.
        CastButtonFactory.setUpMediaRouteButton(MainApplication.sContext, mMediaRouteButton);

        mTvUserId = (TextView) findViewById(R.id.user_id);

        initListener();
        initData();
    }

    /**
     * Called by showController each time the bars appear. It schedules a one-shot task after 5000
     * ms on the Timer's own thread; that task only runs destroyControllerTask and does not change
     * any view.
     */
    private void initControllerTask() {
        timer_controller = new Timer();
        task_controller = new TimerTask() {
            @Override
            public void run() {
                destroyControllerTask();
            }
        };
        // The one-second video-time task starts right after, so both timers are cancelled together
        // by destroyControllerTask.
        timer_controller.schedule(task_controller, 5000);

        initTimeTask();
    }

    private void initData() {
        details_player_system_time.setText(PlayerUtils.getCurrentHHmmTime());
        mProtraitBack.setVisibility(View.VISIBLE);

        details_live_name.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);

        mResolutionLayout.setVisibility(GONE);
        details_player_ll_net.setVisibility(View.GONE);
        details_player_iv_play_center.setVisibility(View.GONE);
    }

    /**
     * All clickable views share this class's onClick, which dispatches on the view id.
     */
    private void initListener() {
        mFullScreenBtn.setOnClickListener(this);
        details_landspace_back.setOnClickListener(this);
        mLockIcon.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        details_player_ll_net.setOnClickListener(this);
        details_player_iv_play_center.setOnClickListener(this);
        mResolutionBtn.setOnClickListener(this);
        mProtraitBack.setOnClickListener(this);
        mButtonSure.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mIvPreViewFullScreen.setOnClickListener(this);
        mTvPreViewPay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        // The state listener ignores changes. It is created here so addSessionListener and
        // removeSessionListener pass the same non-null object.
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
            }
        };
    }

    /**
     * Runs every 1000 ms, starting at once, on the Timer thread.
     */
    private void initTimeTask() {
        timer_video_time = new Timer();
        task_video_timer = new TimerTask() {
            @Override
            public void run() {
                // The work is posted to myHandler so it runs on the main thread. It stops if the
                // player reference is null.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mMediaPlayer)
                            return;

                    }
                });
            }
        };
        timer_video_time.schedule(task_video_timer, 0, 1000);

    }

    /**
     * Uses the session the Cast session manager currently holds. It quietly does nothing when
     * there is no session or no remote client. mCastContext must already be set.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        if (mCastSession == null) {
            return;
        }

        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // Each call adds another listener to the remote client; every callback body is empty.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });
        // position comes from the local player, so the remote device starts where the phone is.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }

    /**
     * A locked screen consumes the press. In full screen, show() returns early while locked, so
     * the toast is the only visible effect. Full screen is left next; only otherwise does the base
     * class handle the press.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsLockScreen) {
            this.show();
            Toast.makeText(getContext(), R.string.lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        } else if (mMediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            setPlayerState(BaseVideoView.PLAYER_NORMAL);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Stores the flag, passes it to the player, and swaps the icon. Callers that need the bars
     * back must call this before show(), which refuses while locked.
     */
    private void setLockScreenIcon(boolean isLockScreen) {
        mIsLockScreen = isLockScreen;
        mMediaPlayer.setLock(mIsLockScreen);
        if (mIsLockScreen) {
            mLockIcon.setImageResource(R.mipmap.details_player_landscape_screen_lock_close);
        } else {
            mLockIcon.setImageResource(R.mipmap.details_player_landscape_screen_lock_open);
        }
    }

    /**
     * Refreshes the clock and titles, restarts the timers and makes the controls visible. Top bar
     * and lock layout depend on full-screen state.
     */
    private void showController() {
        details_player_system_time.setText(PlayerUtils.getCurrentHHmmTime());

        details_live_name.setText(mChannelName);
        details_player_title.setText(mChannelName);

        // The controller timers start before the bars become visible.
        initControllerTask();

        mController.setVisibility(View.VISIBLE);
        // setLockScreenIcon re-applies the current lock state so the icon matches after full
        // screen is re-entered.
        if (mMediaPlayer.isFullScreen()) {
            mTopController.setVisibility(View.VISIBLE);
            setLockScreenIcon(mIsLockScreen);
            setLockLayout(true);

        } else {
            mTopController.setVisibility(View.GONE);
            setLockLayout(false);
        }

    }

    @Override
    public void show() {
        // Preview mode suppresses the controls entirely.
        if (isPreView) {
            return;
        }

        // Acts only when the controls are hidden, the player has left idle, and they are not
        // already marked showing. A locked full-screen player stays bare.
        if (mController.getVisibility() != VISIBLE && isPrepared) {
            if (!mShowing) {
                if (mMediaPlayer.isFullScreen()) {
                    if (mIsLockScreen) {
                        return;
                    }
                    showController();
                } else {
                    showController();
                }
                mShowing = true;
            }
        }
    }


    /**
     * Hides the controls, the Cast button and the portrait back and name, and stops the timers.
     * The lock icon stays only in full screen, so a locked user can still unlock.
     */
    private void hideController() {
        mController.setVisibility(View.GONE);
        if (mMediaPlayer.isFullScreen()) {
            mLockIcon.setVisibility(VISIBLE);
        } else {
            mLockIcon.setVisibility(View.GONE);
        }
        mProtraitBack.setVisibility(View.GONE);

        // setLockLayout is what makes this button visible again.
        mMediaRouteButton.setVisibility(GONE);

        details_live_name.setVisibility(GONE);
        destroyControllerTask();
    }

    @Override
    public void hide() {
        // mShowing keeps the hide work from running twice; the lock-icon check below runs on every
        // call.
        if (mShowing) {
            hideController();
            mShowing = false;
        }

        //除横屏外，其他模式不显示锁屏状态
        if (mLockIcon.getVisibility() == VISIBLE && !mMediaPlayer.isFullScreen()) {
            mLockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing isPreView lets show() display the controls again.
     */
    @Override
    public void hindPreView() {
        isPreView = false;
        mPreViewLayout.setVisibility(GONE);
    }

    /**
     * Hides the play-auth and error views so the preview bar is the only prompt. It keeps the text
     * for setPreViewPrg to fall back on.
     */
    @Override
    public void showPreView(String prompt) {
        isPreView = true;
        mPlayAuthView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mPreViewLayout.setVisibility(VISIBLE);

        defaultPreStr = prompt;

        mTvPreViewPay.setText(prompt);
    }

    /**
     * A value of zero or more is formatted as milliseconds after the localized remaining-time
     * label. A negative value restores the prompt from showPreView.
     */
    @Override
    public void setPreViewPrg(int currentProgram) {
        if (currentProgram >= 0) {
            StringBuilder prompt = new StringBuilder();
            prompt.append(getContext().getString(R.string.preview_remaing_time)).append(" ").append(XMTimeUtil.stringForTime(currentProgram));
            mTvPreViewPay.setText(prompt.toString());
        } else {
            mTvPreViewPay.setText(defaultPreStr);
        }
    }

    /**
     * PLAYER_NORMAL is ignored while locked. Otherwise it fills the parent, disables gestures,
     * asks the activity to show the system bar, and hides the resolution UI.
     */
    @Override
    public void setPlayerState(int playerState) {
        switch (playerState) {
            // onBackPressed passes PLAYER_NORMAL after leaving full screen.
            case BaseVideoView.PLAYER_NORMAL:
                L.e("PLAYER_NORMAL");
                if (mIsLockScreen) {
                    return;
                }
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                mFullScreenBtn.setImageResource(R.mipmap.vod_details_player_full);
                mActivityHandler.sendEmptyMessage(LiveDetailsActivity.SHOW_SYSTEM_BAR);
                // The icon is made visible here, but hide() then hides it again if the player no
                // longer reports full screen.
                mLockIcon.setVisibility(VISIBLE);
                mResolutionBtn.setVisibility(GONE);
                mResolutionLayout.setVisibility(GONE);

                hide();
                break;

            // The user-id cycle is restarted before the lock check, so it runs even when entering
            // full screen locked.
            case BaseVideoView.PLAYER_FULL_SCREEN:
                L.e("PLAYER_FULL_SCREEN");
                // Removing pending show and hide messages first leaves exactly one cycle running.
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.removeMessages(MSG_HIDE_ID);
                myHandler.sendEmptyMessage(MSG_SHOW_ID);
                if (mIsLockScreen) {
                    return;
                }
                // Gestures are enabled and the system bar is hidden through the activity's
                // handler.
                gestureEnabled = true;
                mFullScreenBtn.setImageResource(R.mipmap.vod_details_player_normal);
                mActivityHandler.sendEmptyMessage(LiveDetailsActivity.HINT_SYSTEM_BAR);
                mLockIcon.setVisibility(GONE);
                // Same rule as getLiveDelayUrl: quality switching is offered only at the live
                // edge.
                if (delayTime == 0) {
                    mResolutionBtn.setVisibility(VISIBLE);
                }
                mResolutionLayout.setVisibility(GONE);
                hide();
                break;
        }

    }

    /**
     * super runs first, then each state updates isPrepared, the lock, buffering UI and
     * PlayerTimerHelper. PLAYING and BUFFERED start the helper; PAUSED and BUFFERING pause it.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            // Idle resets the lock in both this view and the player, and clears isPrepared so
            // show() does nothing until the next state.
            case BaseVideoView.STATE_IDLE:
                LogUtil.i(TAG, "STATE_IDLE");
                mIsLockScreen = false;
                mMediaPlayer.setLock(false);
                hide();
                isPrepared = false;
                break;
            case BaseVideoView.STATE_PREPARING:
                LogUtil.i(TAG, "STATE_PREPARING");
                isPrepared = true;
                break;
            // Putting the seek bar at its maximum marks the live edge. The user-id cycle starts
            // fresh.
            case BaseVideoView.STATE_PREPARED:
                LogUtil.i(TAG, "STATE_PREPARED");
                isPrepared = true;
                // This value matches delayTime 0 from getDelayTime's point of view.
                mSeekBar.setProgress(mSeekBar.getMax());
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.removeMessages(MSG_HIDE_ID);
                myHandler.sendEmptyMessage(MSG_SHOW_ID);
                break;
            case BaseVideoView.STATE_PLAYING:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_PLAYING");
                PlayerTimerHelper.getInstance().start();
                break;
            case BaseVideoView.STATE_PAUSED:
                LogUtil.i(TAG, "STATE_PAUSED");
                PlayerTimerHelper.getInstance().pause();
                break;
            case BaseVideoView.STATE_BUFFERING:
                LogUtil.i(TAG, "STATE_BUFFERING");
                isPrepared = true;
                myHandler.sendEmptyMessage(MSG_SHOW_BUFFER_LOADING);
                PlayerTimerHelper.getInstance().pause();
                break;
            case BaseVideoView.STATE_BUFFERED:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_BUFFERED");
                myHandler.sendEmptyMessage(MSG_HINT_BUFFER_LOADING);
                PlayerTimerHelper.getInstance().start();
                break;
            // Hides any buffering indicator, posts the error layout, cancels a pending user-id
            // show and hides the label.
            case BaseVideoView.STATE_ERROR:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_ERROR");
                myHandler.sendEmptyMessage(MSG_HINT_BUFFER_LOADING);
                showError();
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.sendEmptyMessage(MSG_HIDE_ID);
                break;
            // Completion unlocks and hides the controls like idle, and also stops the user-id
            // cycle; isPrepared is left as it is.
            case BaseVideoView.STATE_PLAYBACK_COMPLETED://播放完成
                LogUtil.i(TAG, "STATE_PLAYBACK_COMPLETED");
                mIsLockScreen = false;
                mMediaPlayer.setLock(false);
                hide();
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.sendEmptyMessage(MSG_HIDE_ID);
                break;
        }
    }

    /**
     * mScheduleId is the content id PlayUrlThread sends to playAuth. mActivity is finished by the
     * back and cancel buttons and used to open the login screen.
     */
    public void setContentId(String scheduleId, String channelId, AppCompatActivity activity) {
        mScheduleId = scheduleId;
        mChannelId = channelId;
        mActivity = activity;
    }

    /**
     * Must run before showController, buildMediaInfo, the NO_VIP and NOT_LOGIN prompts and
     * setPlayerState, which all read these fields.
     */
    public void setContentInfo(ElementChannelInfo channelInfo, Handler activityHandler) {
        mChannelName = channelInfo.channelName;
        mChannelInfo = channelInfo;
        mActivityHandler = activityHandler;
    }

    /**
     * 设置直播延迟时所需要的参数
     */
    public void setDelayParams(String playUrl, String bizid, String liveResId) {
        // mPlayUrl is the URL restored when the delay drops back to zero.
        mPlayUrl = playUrl;
        mBizid = bizid;
        mLiveResId = liveResId;
    }

    /**
     * Takes seconds. It records the wall time and replaces any pending tick, so a single tick
     * chain runs, first firing after one second.
     */
    public void setPlayedTime(long playedTime) {
        mPlayedTime = playedTime;
        lastSystemTime = System.currentTimeMillis();
        myHandler.removeMessages(MSG_COUNT_PLAY_TIME);
        myHandler.sendEmptyMessageDelayed(MSG_COUNT_PLAY_TIME, 1000);

    }

    /**
     * 显示错误布局
     */
    public void showError() {
        // Goes through myHandler, so any thread may call it and the views still change on the main
        // thread.
        myHandler.sendEmptyMessage(PLAYER_PREAR_FAILE);
    }

    @Override
    public void showProgress() {
    }

    /**
     * Does nothing until setCastContext has stored a context; setCastContext calls it straight
     * away.
     */
    public void addSessionListener() {
        if (mCastContext != null) {
            mCastContext.addCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Removes the same two listener objects that addSessionListener added.
     */
    public void removeSessionListener() {
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Stops the clock; setPlayedTime starts it again.
     */
    public void removePlayTimeCount() {
        myHandler.removeMessages(MSG_COUNT_PLAY_TIME);
    }

    /**
     * Unregisters the battery receiver that onAttachedToWindow registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mBatteryReceiver);
    }

    /**
     * The battery receiver listens only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    /**
     * Tracks the active Cast session. A started or resumed session loads the current stream
     * remotely; an ended session is cleared only if it is the one held. The other callbacks do
     * nothing.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            LogUtil.e(TAG, "onSessionEnded");
            // The reference comparison keeps a newer session from being cleared by the end of an
            // older one.
            if (session == mCastSession) {
                mCastSession = null;
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            LogUtil.e(TAG, "onSessionResumed");
            mCastSession = session;

            onApplicationConnected(mCastSession);
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            LogUtil.e(TAG, "onSessionStarted");
            mCastSession = session;
            onApplicationConnected(mCastSession);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

        /**
         * Whatever mCurrentPlayState is, the remote load starts at the local player's current
         * position and plays at once.
         */
        private void onApplicationConnected(CastSession castSession) {
            mCastSession = castSession;

            if (mCurrentPlayState == BaseVideoView.STATE_PLAYING) {
                loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
                return;
            } else {
                loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
            }
        }
    }

    /**
     * Stores the context and registers the session listeners at once, so Cast callbacks can arrive
     * from then on.
     */
    public void setCastContext(CastContext mCastContext) {
        this.mCastContext = mCastContext;
        addSessionListener();
    }

    /**
     * Ignores programmatic changes such as the reset to max in STATE_PREPARED.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.d(TAG, "onProgressChanged");
        if (!fromUser) {
            return;
        }
        // 用户拖动进度条时显示对应的时间
        long playedTime = mPlayedTime * progress / mSeekBar.getMax();
        // Only the label follows the drag; playback is unchanged until release. Example:
        // mPlayedTime 3600, max 100, progress 50 gives 1800 s, shown from 1800000 ms.
        if (null != mLiveTime) {
            mLiveTime.setText(XMTimeUtil.stringForTime(playedTime * 1000));
        }
    }

    /**
     * Sets the flag that stops the tick from overwriting the drag preview.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.d(TAG, "onStartTrackingTouch");
        isDragging = true;
    }

    /**
     * On release the delay is computed first, because getLiveDelayUrl reads delayTime.
     * setResolution then switches the player to that URL, and only after that is dragging cleared.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d(TAG, "onStopTrackingTouch");
        getDelayTime(seekBar);
        mMediaPlayer.setResolution(getLiveDelayUrl());

        isDragging = false;
    }

    /**
     * Acts only when the Cast context reports CONNECTED and a player exists. It shows the route
     * button and sends the current position.
     */
    public void startCast() {
        if (mCastContext == null){
            return;
        }
        LogUtil.d(TAG, "mCaststate=>" + mCastContext.getCastState());
        if (mCastContext.getCastState() == CastState.CONNECTED) {
            if (mMediaPlayer == null)
                return;
            mMediaRouteButton.setVisibility(View.VISIBLE);

            loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
        }

    }

    /**
     * Bound to the main looper, so messages from Timer threads, PlayUrlThread and callers off the
     * main thread all touch views on the main thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ID:
                    // Runs only when a user id is stored and the player is full screen. Otherwise
                    // it returns without rescheduling, and the cycle stays stopped until full
                    // screen or STATE_PREPARED sends MSG_SHOW_ID again.
                    if (!XMLocalSetting.newInstance().getUserID().isEmpty() && mMediaPlayer.isFullScreen()) {
                        mTvUserId.setText(XMLocalSetting.newInstance().getUserID());
                        mTvUserId.setVisibility(VISIBLE);
                        // The label shows for 5 seconds, then comes back every 300000 ms, which is
                        // five minutes.
                        myHandler.sendEmptyMessageDelayed(MSG_HIDE_ID, 5000);
                        myHandler.sendEmptyMessageDelayed(MSG_SHOW_ID, 300000);
                    } else {
                        return;
                    }
                    break;
                case MSG_HIDE_ID:
                    mTvUserId.setVisibility(GONE);
                    break;
                case DISSMISS_LOCK:
                    mLockIcon.setVisibility(View.GONE);
                    break;

                case MSG_SHOW_BUFFER_LOADING:
                    showBufferLoading(true);
                    break;

                case MSG_HINT_BUFFER_LOADING:
                    showBufferLoading(false);
                    break;

                case MSG_COUNT_PLAY_TIME:
                    mPlayedTime++;
                    // The label is left alone while the user drags, so it keeps showing the drag
                    // target set in onProgressChanged. It is refreshed only when mCurrentPlayState
                    // is STATE_BUFFERED.
                    if (!isDragging && mCurrentPlayState == BaseVideoView.STATE_BUFFERED) {
                        //如果是直播延时
                        if (delayTime > 0) {
                            // When time-shifted, the label counts on from the position chosen by
                            // the drag, not from the live clock.
                            mCurPlayedTime++;
                            mLiveTime.setText(XMTimeUtil.stringForTime(mCurPlayedTime * 1000));
                        } else {
                            mLiveTime.setText(XMTimeUtil.stringForTime(mPlayedTime * 1000));
                        }

                    }
                    // Next delay is 2000 minus the time since the last tick. Example: handled 1030
                    // ms after the previous one, the next waits 970 ms, keeping ticks about one
                    // second apart. Handler treats a negative delay as zero.
                    long nowTime = System.currentTimeMillis();
                    myHandler.sendEmptyMessageDelayed(MSG_COUNT_PLAY_TIME, 2000 - (nowTime - lastSystemTime));
                    lastSystemTime = nowTime;
                    break;

                case MSG_LOAD_SPEED:
                    // Bytes received since updateLoadSpeed took the baseline about one second ago.
                    long nowRxBytes = TrafficStats.getTotalRxBytes() - mOldRxBytes;
                    // A negative difference means the counter went backwards. The label is cleared
                    // and sampling stops.
                    if (nowRxBytes < 0) {
                        details_player_speed.setText("");
                        return;
                    }
                    details_player_speed.setText(XMTimeUtil.formatSpeed(nowRxBytes));
                    // Sampling continues only while the buffering UI keeps the speed label
                    // visible.
                    if (details_player_speed.getVisibility() == VISIBLE) {//加载时
                        updateLoadSpeed();
                    }
                    break;

                // PLAYER_PREAR_FAILE and SHOW_NO_PLAYURL produce the same error display.
                case PLAYER_PREAR_FAILE:
                    details_player_progress.setVisibility(VISIBLE);
                    mErrorLayout.setVisibility(VISIBLE);
                    details_player_iv_play_center.setVisibility(GONE);
                    break;
                case SHOW_NO_PLAYURL:
                    details_player_progress.setVisibility(VISIBLE);
                    mErrorLayout.setVisibility(VISIBLE);
                    details_player_iv_play_center.setVisibility(GONE);
                    break;

                // NO_VIP and NOT_LOGIN fill the shared play-auth view. The confirm button's text
                // set here later decides what onClick does.
                case NO_VIP:
                    mPlayAuthView.setVisibility(VISIBLE);
                    mErrorLayout.setVisibility(GONE);
                    details_player_iv_play_center.setVisibility(GONE);
                    mPlayTitle.setText(mChannelName);
                    mPrompt.setText(mContext.getString(R.string.player_no_vip_prompt_live));
                    mButtonSure.setText(mContext.getString(R.string.player_no_vip_button));
                    break;

                case NOT_LOGIN:
                    mPlayAuthView.setVisibility(VISIBLE);
                    mErrorLayout.setVisibility(GONE);
                    details_player_iv_play_center.setVisibility(GONE);
                    mPlayTitle.setText(mChannelName);
                    mPrompt.setText(mContext.getString(R.string.player_not_login_prompt));
                    mButtonSure.setText(mContext.getString(R.string.player_not_login_button));
                    break;

                // Posted by the confirm button after its activity message is sent.
                case HINT_PLAY_AUTH_VIEW:
                    mPlayAuthView.setVisibility(GONE);
                    break;
            }
        }

    };

    /**
     * 初始化分辨率列表
     */
    public void initResolutionView(ArrayList<String> channelQualitys) {
        // A channel without qualities offers no list.
        if (channelQualitys == null || channelQualitys.isEmpty()) {
            return;
        }
        // Builds one entry per quality. Any "auto", in any case, is shown and keyed by the
        // localized resolution label. The initially selected entry is the last "auto" index, or 0
        // if none. Example: ["720p","auto","1080p"] selects index 1, showing the localized label.
        LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layout);
        mEpisodeInfos = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < channelQualitys.size(); i++) {
            ElementEpisodeInfo episodeInfo = new ElementEpisodeInfo();
            // Label and contentId get the same text, so a click can be matched back by name.
            if (channelQualitys.get(i).equalsIgnoreCase("auto")) {
                episodeInfo.sort = mContext.getResources().getString(R.string.player_resolution);
                episodeInfo.contentId = mContext.getResources().getString(R.string.player_resolution);
            } else {
                episodeInfo.sort = channelQualitys.get(i);
                episodeInfo.contentId = channelQualitys.get(i);
            }
            mEpisodeInfos.add(episodeInfo);

            if (channelQualitys.get(i).equalsIgnoreCase("auto")) {
                position = i;
            }
        }
        // The button starts with the selected entry's text.
        mResolutionBtn.setText(mEpisodeInfos.get(position).sort);
        mAdapter = new VodAnthologyAdapter(mContext, mEpisodeInfos, position, 10);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

    }


    /**
     * Closes the list, shows the chosen name, and starts a worker fetch for that quality at the
     * current position.
     */
    private VodAnthologyAdapter.OnItemClickListener mOnItemClickListener = new VodAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, String name, int position, int vodCategory) {
            mResolutionLayout.setVisibility(GONE);

            mResolutionBtn.setText(name);
            // The localized label is mapped back to the literal "auto" that playAuth receives.
            if (name.equals(mContext.getResources().getString(R.string.player_resolution))) {
                new PlayUrlThread(mScheduleId, "auto", mMediaPlayer.getCurrentPosition()).start();
            } else {
                new PlayUrlThread(mScheduleId, name, mMediaPlayer.getCurrentPosition()).start();
            }
        }
    };

    /**
     * 获取播放地址,切换分辨率
     */
    private class PlayUrlThread extends Thread {
        /**
         * mContentId holds the scheduleId passed in, sent to playAuth with type "live".
         */
        private String mContentId;
        private String mQuality;
        private int mProgress;

        public PlayUrlThread(String scheduleId, String quality, int progress) {
            mContentId = scheduleId;
            mQuality = quality;
            mProgress = progress;
        }

        @Override
        public void run() {
            // playAuth is called off the main thread. Its answer is acted on in the main thread,
            // where the player and the views live, through myHandler.
            final ReturnDefaultElement result = new APIXMediaPlay().playAuth(mContentId, "live", mQuality);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    String url;
                    // Success needs result code 0 and a non-empty URL. Anything else pauses a
                    // playing player and posts the no-URL error.
                    if (result.resultCode == 0 && !TextUtils.isEmpty(result.playUrl)) {
                        url = result.playUrl;
                        // A non-empty live address from local settings takes precedence over the
                        // URL playAuth returned.
                        String liveAddress = XMLocalSetting.newInstance().getLiveAddress();
                        if (!liveAddress.isEmpty()) {
                            url = liveAddress;
                        }
                       mMediaPlayer.setResolution(url);
                    } else {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                        myHandler.sendEmptyMessage(SHOW_NO_PLAYURL);
                    }
                }
            });
            // The thread was built without a Runnable, so Thread.run adds nothing here.
            super.run();
        }
    }

    /**
     * Drops any pending sample, takes a new byte baseline and schedules the next sample in one
     * second.
     */
    private void updateLoadSpeed() {
        myHandler.removeMessages(MSG_LOAD_SPEED);
        mOldRxBytes = TrafficStats.getTotalRxBytes();
        // When the platform cannot report traffic, no sample is scheduled and the label keeps its
        // text.
        if (mOldRxBytes != TrafficStats.UNSUPPORTED) {
            myHandler.sendEmptyMessageDelayed(MSG_LOAD_SPEED, 1000);
        }
    }

    /**
     * Showing starts speed sampling and hides the error layout; hiding removes the pending sample
     * so the chain ends.
     */
    private void showBufferLoading(boolean isLoading) {
        if (isLoading) {
            details_player_progress.setVisibility(View.VISIBLE);
            details_player_progressBar.setVisibility(View.VISIBLE);
            details_player_speed.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
            updateLoadSpeed();

        } else {

            details_player_progress.setVisibility(View.GONE);
            details_player_progressBar.setVisibility(View.GONE);
            details_player_speed.setVisibility(View.GONE);

            myHandler.removeMessages(MSG_LOAD_SPEED);
        }
    }

    /**
     * Full screen shows the lock icon only if the controls are visible, hides the portrait back
     * and name, and moves the Cast button 90 dp from the right edge. Portrait does the reverse
     * with no margin.
     */
    private void setLockLayout(boolean isFullScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMediaRouteButton.getLayoutParams();
        if (isFullScreen) {
            if (mController.getVisibility() == VISIBLE) {
                mLockIcon.setVisibility(View.VISIBLE);
            }
            mProtraitBack.setVisibility(View.GONE);
            details_live_name.setVisibility(View.GONE);
            // dp2px converts so the gap is the same physical size on every screen density.
            layoutParams.rightMargin = WindowUtil.dp2px(mContext, 90);
            mMediaRouteButton.setLayoutParams(layoutParams);
        } else {
            mLockIcon.setVisibility(View.GONE);
            mProtraitBack.setVisibility(View.VISIBLE);
            details_live_name.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = WindowUtil.dp2px(mContext, 0);
            mMediaRouteButton.setLayoutParams(layoutParams);
        }

        // Both branches end with the Cast button visible; hideController hides it.
        mMediaRouteButton.setVisibility(VISIBLE);
    }

    /**
     * One handler for every clickable view, chosen by id; preview full-screen and the normal
     * full-screen button share a case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_preview_fullScreen:
            case R.id.details_player_fullScreen:
                doStartStopFullScreen(!mMediaPlayer.isFullScreen());
                hide();
                break;


            case R.id.details_landspace_back:
                if (mMediaPlayer.isFullScreen()) {
                    doStartStopFullScreen(false);
                    hide();
                } else {
                    mActivity.finish();
                }
                break;

            // 锁屏
            case R.id.details_player_lock:
                if (mMediaPlayer.isFullScreen()) {
                    // The lock toggles only in full screen. Unlocking clears the flag before
                    // show(), since show() refuses while locked.
                    if (mIsLockScreen) {
                        setLockScreenIcon(false);
                        show();
                    } else {
                        setLockScreenIcon(true);
                        hide();
                    }
                }
                break;


            // Retry clears the overlays and shows the progress area. In preview mode the activity
            // gets an auth-failure message instead of a retry.
            case R.id.details_player_ll_error:
            case R.id.details_player_ll_net:
            case R.id.details_player_iv_play_center:
                mPlayAuthView.setVisibility(GONE);
                mErrorLayout.setVisibility(GONE);
                details_player_progress.setVisibility(View.VISIBLE);
                if (!isPreView) {
                    // These go to the activity's handler, not to myHandler.
                    mActivityHandler.sendEmptyMessage(LiveDetailsActivity.MSG_ERROR_RETRY);
                } else {
                    mActivityHandler.sendEmptyMessage(LiveDetailsActivity.MSG_AUTH_FAIL);
                }
                break;

            // Opens or closes the quality list; isSelected tracks which.
            case R.id.live_player_resolution:
                if (isSelected) {
                    isSelected = false;
                    mResolutionLayout.setVisibility(View.GONE);
                } else {
                    isSelected = true;
                    mResolutionLayout.setVisibility(View.VISIBLE);
                }
                break;

            // The activity is told first. Hiding the auth view is posted, so it runs after this
            // click is handled.
            case R.id.play_auth_sure:
                mActivityHandler.sendEmptyMessage(LiveDetailsActivity.IS_FIRST_IN);
                myHandler.sendEmptyMessage(HINT_PLAY_AUTH_VIEW);
                // The action is chosen by the button text that myHandler set for NOT_LOGIN and NO_VIP.
                // The strings must stay different from each other.
                if (mButtonSure.getText().toString().equals(mContext.getString(R.string.player_not_login_button))) {
                    StartActivityTool.intentToActivity(mActivity, LoginFirstActivity.class);
                } else if (mButtonSure.getText().toString().equals(mContext.getString(R.string.player_no_vip_button))) {
                    // The flag on HomeActivity is set before finishExpectOfMain runs.
                    HomeActivity.mIsJumpMe = true;
                    ActivityManager.getInstance().finishExpectOfMain();
                }
                break;
            // Cancel and the portrait back button both finish the host activity.
            case R.id.play_auth_cancel:
                mActivity.finish();
                break;

            case R.id.back:
                mActivity.finish();
                break;

            // Same path as the membership button: set the flag, then call finishExpectOfMain.
            case R.id.tv_preview_pay:
                HomeActivity.mIsJumpMe = true;
                ActivityManager.getInstance().finishExpectOfMain();
                break;
        }
    }


    /**
     * Both this and showBuyView only post a code to myHandler, so the view work runs on the main
     * thread whichever thread calls them.
     */
    public void showNoLogin() {
        // NOT_LOGIN shows the login prompt in the play-auth view.
        myHandler.sendEmptyMessage(NOT_LOGIN);
    }

    public void showBuyView() {
        // NO_VIP shows the membership prompt in the play-auth view.
        myHandler.sendEmptyMessage(NO_VIP);
    }
}
