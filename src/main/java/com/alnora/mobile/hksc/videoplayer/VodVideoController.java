/*
 * Drives the on-screen controls of an on-demand video player: it reacts to player state changes
 * with play, buffering, progress, lock and error views, and sends user taps back to the player or,
 * through a Handler from the host activity, to that activity. All view updates that may start off
 * the main thread go through myHandler, which runs on the main looper and also drives two
 * self-repeating loops: the download speed label and the full-screen user id label. The host must
 * call setContentInfo (content, activity Handler, Activity), setPlayId and setVideoName before the
 * controls are used, and setCastContext before casting. Resolution changes fetch a new play URL on
 * a PlayUrlThread and switch the player on the main thread. The episode picker splits a series
 * into pages of COUTPERPAGE or groups a variety show by the first seven characters of each episode
 * name, and keeps the page and cell of the playing episode selected.
 */
package com.alnora.mobile.hksc.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementADInfo;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.tellato.xmedia.elements.ElementMaterialsInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.MainApplication;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.adapter.DividerItemDecoration;
import com.alnora.mobile.hksc.adapter.VodAnthologyAdapter;
import com.alnora.mobile.hksc.adapter.VodDialogGridViewAdapter;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.adtask.XMSyncTaskListener;
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.AdUtils;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;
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
import java.util.TreeMap;

/**
 * 描述：点播控制器实现类.
 */

public class VodVideoController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final static String TAG = "VodVideoController";
    private static final int RESOLUTION = 1;
    /**
     * Episodes per page in the series picker. For example, 65 episodes give three pages labelled
     * "1-30", "31-60" and "61-65".
     */
    private static final int COUTPERPAGE = 30;
    /**
     * Main controller layout. show() only reveals the controls while this view is not VISIBLE, and
     * hideController sets it to GONE.
     */
    protected RelativeLayout mController;
    private RelativeLayout details_player_bottom_menu;
    private RelativeLayout mTopController;
    /**
     * Handler from the host activity, set in setContentInfo. It stays null until then, yet
     * setPlayerState, the error retry tap, the first STATE_BUFFERED and the episode grid tap all
     * send messages to it.
     */
    private Handler mActivityHandler;

    /**
     * Set by setCastContext. loadRemoteMedia reads the session manager from it, so casting needs
     * it set first; startCast checks it for null.
     */
    private CastContext mCastContext;

    /**
     * These public codes share myHandler's switch with the private MSG_ codes below, so every
     * value handled there must stay distinct from the others.
     */
    public static final int HINT_PLAY_AUTH_VIEW = 5;//播放鉴权View
    public static final int ADD_PLAYHISTORY = 8;//添加播放历史
    public static final int NOT_LOGIN = 4;//用户未登录
    public static final int NO_VIP = 3;//无VIP权限
    public static final int SHOW_NO_PLAYURL = 6;//播放失败
    public static final int PLAYER_PREAR_FAILE = 7;//播放失败
    /**
     * Queued one second after updateLoadSpeed samples the received byte counter. The handler turns
     * the difference into a speed and samples again while the label is visible.
     */
    private static final int MSG_LOAD_SPEED = 16;
    private static final int PLAYER_LOAD_SPEED = 9;

    /**
     * Sent from showProgress, setPlayState and hintProgress so that the buffering views change on
     * the main thread, whatever thread the call came from.
     */
    private static final int MSG_SHOW_BUFFER_LOADING = 17;
    private static final int MSG_HINT_BUFFER_LOADING = 18;
    private static final int MSG_PLAY_COMPLETE = 19;
    /**
     * MSG_SHOW_ID shows the user id label for five seconds and requeues itself every five minutes.
     * MSG_HIDE_ID hides the label.
     */
    private static final int MSG_SHOW_ID = 20;
    private static final int MSG_HIDE_ID = 21;

    private LinearLayout mErrorLayout;
    private LinearLayout details_player_ll_net;
    private RelativeLayout details_player_progress;
    private TextView currTime;
    private TextView totalTime;
    private ImageView details_player_fullScreen;
    private TextView sysTime;
    private SeekBar mSeekBar;
    private ImageView playButton;
    private ImageView mProtraitBack;
    private ImageView details_landspace_back;
    private TextView mPlayerTitle;
    private TextView vod_player_speed;
    private ProgressWheel details_player_progressBar;
    private ImageView mLockIcon;
    private ImageView mBattery;
    private BatteryReceiver mBatteryReceiver;
    private TextView details_player_net_mobile;
    private ImageView startPlayButton;
    private TextView details_player_resolution;
    private TextView details_player_anthology;
    private RecyclerView mRecyclerView;
    private RelativeLayout mResolutionLayout;
    private LinearLayout mDialogView;
    private RecyclerView mDialogRecycle;
    private GridView mDialogGridView;
    private VodAnthologyAdapter mDialogAdapter;
    /**
     * Picker tabs: page ranges for a series, or distinct name prefixes for a variety show.
     * initData rebuilds the list each time the picker opens.
     */
    private ArrayList<ElementEpisodeInfo> mDialogData;
    /**
     * Episodes shown in the grid for the selected tab. The grid adapter keeps this same list, so
     * it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ElementEpisodeInfo> mDialogGroupData;
    /**
     * The first mEpisodeUpdated entries of the content's episode list, in order. Series pages
     * index into it.
     */
    private ArrayList<ElementEpisodeInfo> mDialogEpisodeInfos;
    /**
     * Distinct seven-character name prefixes in the order they first appear in the episode list. A
     * variety tab's position is its index here.
     */
    private ArrayList<String> mDateList;
    /**
     * Maps each name prefix to its episodes in list order. Keys are looked up by prefix, so the
     * map's sorted key order does not set the tab order; mDateList does.
     */
    private TreeMap<String, ArrayList<ElementEpisodeInfo>> mTreeMapMap;
    private DividerItemDecoration mItemDecoration;
    private VodDialogGridViewAdapter mGridViewAdapter;
    private VodAnthologyAdapter mAdapter;
    private int mCurrentPosition;
    private View mPlayAuthView;
    private TextView mAuthTitle;
    private TextView mPrompt;
    private Button mButtonSure;
    private Button mButtonCancel;
    /**
     * Quality names wrapped as episode entries, so the resolution list can reuse the episode
     * adapter. The "auto" entry holds the localized label in place of the raw name.
     */
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    /**
     * 1 pages the picker by COUTPERPAGE; 2 groups it by name prefix. initData sets it from the
     * content's templateModel.
     */
    private int mVodType;
    /**
     * Episode count for the picker. It is parsed from episodeUpdated, then replaced by the size of
     * the episode list when that list exists.
     */
    private int mEpisodeUpdated;
    private ImageView mPauseAdImg;
    private RelativeLayout mPauseAdLayout;
    private ImageView mBtnAdClose;
    /**
     * Ad detail from the latest pause ad reply. It is kept so the status report can name the ad
     * and material once the image has loaded.
     */
    private ElementADInfo mAdDetail;
    /**
     * Id of the episode being played. The picker uses it to find the selection, history records
     * it, and resolution requests ask for a URL for it.
     */
    private String mPlayId;
    private String mVideoName;
    private ElementContentInfo mContentInfo;
    private Activity mActivity;
    private ArrayList<String> mQualityList;
    /**
     * Name prefix of the playing episode, set by setVarietySelected. It is the key used to fill
     * the variety grid.
     */
    private String mVarietySelected;
    /**
     * Content id sent with play history, separate from the playing episode's id in mPlayId.
     */
    private String mContentId;
    private String mProductId;
    /**
     * TrafficStats total received bytes at the last speed sample, subtracted one second later.
     */
    private long mOldRxBytes;
    private boolean isSelected = false;
    private Context mContext;

    /**
     * Click target of the pause ad. It starts empty and changes only when an ad material has a
     * non-empty link, so an ad without a link keeps the previous value.
     */
    private String mPauseAdLinkUrl = "";
    /**
     * Gets the pause ad reply and starts the image load. The image target then shows the ad
     * layout.
     */
    private XMSyncTaskListener mPauseAdListener;
    private SimpleTarget<Drawable> mPauseAdImgListener;
    private View mPreViewLayout;
    private ImageView mIvPreViewFullScreen;
    private TextView mTvPreViewPay;
    /**
     * Cast route button. Its right margin depends on the screen mode (see setLockLayout).
     */
    private MediaRouteButton mMediaRouteButton;

    /**
     * Empty callback, registered and removed together with the session listener.
     */
    private CastStateListener mCastStateListener;
    private CastSession mCastSession;
    private MediaMetadata mMovieMetadata;
    /**
     * Label that shows the logged-in user id over the video while in full screen.
     */
    private TextView mTvUserId;

    /**
     * Every constructor ends in the three-argument one, with null attributes and default style 0.
     */
    public VodVideoController(@NonNull Context context) {
        this(context, null);
    }

    public VodVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is assigned after super returns. init and the picker build layout managers and
     * adapters with it.
     */
    public VodVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * A single listener instance, so removeSessionListener unregisters the same object that
     * addSessionListener registered.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new MySessionManagerListener();

    /**
     * Tracks the current cast session. Started and resumed sessions load the local video onto the
     * receiver at the local position, and an ended session clears the field only when it is the
     * one being tracked.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            LogUtil.e(TAG, "onSessionEnded");
            // Compares by reference, so an end callback for an older session does not drop a newer
            // one.
            if (session == mCastSession) {
                mCastSession = null;
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            LogUtil.e(TAG, "onSessionResumed");
            // Stores the session, then pushes the current video to it straight away.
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
         * Calls loadRemoteMedia with the local position and autoplay on, whatever the local play
         * state. loadRemoteMedia then reads the session again from the cast context.
         */
        private void onApplicationConnected(CastSession castSession) {
            mCastSession = castSession;
            if (mCurrentPlayState == BaseVideoView.STATE_PLAYING) {
                loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
                return;
            }
            loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
        }
    }

    /**
     * Builds the cast description from the content and the local player: description as subtitle,
     * the player's title and poster image as metadata, and the same play URL as a buffered HLS
     * stream with the local duration. It needs mContentInfo set, because that object is read
     * before the try. If the builder throws, the error is logged and null is returned.
     */
    private MediaInfo buildMediaInfo() {
        LogUtil.e(TAG, "buildMediaInfo");
        mMovieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mMovieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mContentInfo.description);
        mMovieMetadata.putString(MediaMetadata.KEY_TITLE, mMediaPlayer.getTitle());

        // The poster string is parsed outside the try, so a failure here is not caught by the
        // block below.
        mMovieMetadata.addImage(new WebImage(Uri.parse(mContentInfo.poster)));

        try {
            LogUtil.d(TAG, "cast url:" + mMediaPlayer.getPlayUrl());
            // The local play URL is sent as is. The receiver fetches the same stream with the HLS
            // playlist MIME type.
            return new MediaInfo.Builder(mMediaPlayer.getPlayUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegURL")
                    .setMetadata(mMovieMetadata)
                    .setStreamDuration(mMediaPlayer.getDuration()).build();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Looks up the live session on every call instead of trusting mCastSession, and returns
     * quietly if there is no session or no remote media client. position comes from the local
     * player's getCurrentPosition, and autoPlay starts remote playback at once.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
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
        // buildMediaInfo may return null when the builder threw.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }

    @Override
    protected void initView() {
        super.initView();
        init();
    }

    /**
     * Binds every child view, gives the episode tab strip a horizontal layout manager, connects
     * the cast button to the media router, then sets the starting visibility and listeners, in
     * that order.
     */
    private void init() {
        mController = (RelativeLayout) findViewById(R.id.details_controller_layout);
        details_player_bottom_menu = (RelativeLayout) findViewById(R.id.details_player_bottom_menu);
        playButton = (ImageView) findViewById(R.id.details_player_pause);
        details_player_fullScreen = (ImageView) findViewById(R.id.details_player_fullScreen);
        currTime = (TextView) findViewById(R.id.details_video_current_time);
        totalTime = (TextView) findViewById(R.id.details_video_total_time);
        sysTime = (TextView) findViewById(R.id.details_player_system_time);
        details_player_net_mobile = (TextView) findViewById(R.id.vod_net_mobile);
        mProtraitBack = (ImageView) findViewById(R.id.vod_controller_back);
        details_landspace_back = (ImageView) findViewById(R.id.details_landspace_back);
        mPlayerTitle = (TextView) findViewById(R.id.details_player_title);
        mTopController = (RelativeLayout) findViewById(R.id.details_player_top_menu);

        details_player_progress = (RelativeLayout) findViewById(R.id.details_player_rl_progress);
        mLockIcon = (ImageView) findViewById(R.id.details_player_lock);
        mErrorLayout = (LinearLayout) findViewById(R.id.details_player_ll_error);
        details_player_ll_net = (LinearLayout) findViewById(R.id.details_player_ll_net);
        details_player_progressBar = (ProgressWheel) findViewById(R.id.details_player_progressBar);
        mSeekBar = (SeekBar) findViewById(R.id.details_seekBar);
        vod_player_speed = (TextView) findViewById(R.id.details_player_load_speed);

        mBattery = (ImageView) findViewById(R.id.details_player_battery);
        startPlayButton = (ImageView) findViewById(R.id.details_player_iv_play_center);

        // The receiver draws the battery level into mBattery. It is registered only while the view
        // is attached (see onAttachedToWindow).
        mBatteryReceiver = new BatteryReceiver(mBattery);
        details_player_resolution = (TextView) findViewById(R.id.details_player_resolution);
        details_player_anthology = (TextView) findViewById(R.id.details_player_anthology);
        mResolutionLayout = (RelativeLayout) findViewById(R.id.details_player_resolution_item);
        mRecyclerView = (RecyclerView) findViewById(R.id.details_player_recycleView);

        mDialogView = (LinearLayout) findViewById(R.id.player_anthology_item);
        mDialogRecycle = (RecyclerView) findViewById(R.id.player_anthology_recycleView);
        // Episode picker tabs scroll sideways. The grid below lists the episodes of the selected
        // tab.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mDialogRecycle.setLayoutManager(linearLayoutManager);
        mDialogGridView = (GridView) mDialogView.findViewById(R.id.player_anthology_gridView);

        mPlayAuthView = findViewById(R.id.player_play_auth_vod);
        mAuthTitle = (TextView) findViewById(R.id.play_title);
        mPrompt = (TextView) findViewById(R.id.play_auth_prompt);

        mButtonSure = (Button) findViewById(R.id.play_auth_sure);
        mButtonCancel = (Button) findViewById(R.id.play_auth_cancel);
        mPauseAdLayout = (RelativeLayout) findViewById(R.id.rl_ad_vod_pause);
        mPauseAdImg = (ImageView) findViewById(R.id.iv_ad_img);
        mBtnAdClose = (ImageView) findViewById(R.id.iv_ad_close);
        mPreViewLayout = findViewById(R.id.preview_layout);
        mIvPreViewFullScreen = (ImageView) findViewById(R.id.iv_preview_fullScreen);
        mTvPreViewPay = (TextView) findViewById(R.id.tv_preview_pay);
        mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        // Set up with the application context, which lives longer than this view.
        CastButtonFactory.setUpMediaRouteButton(MainApplication.sContext, mMediaRouteButton);

        mTvUserId = (TextView) findViewById(R.id.user_id);

        // Listeners are attached only after every view has been found, since initListener uses all
        // of them.
        initViews();
        initListener();
    }

    /**
     * Starting state: the clock is shown, the buffering area is visible, and the lock, resolution
     * list, error and network views are hidden.
     */
    private void initViews() {
        // The clock is set here once and refreshed each time showController runs; nothing updates
        // it while the controls stay open.
        sysTime.setText(PlayerUtils.getCurrentHHmmTime());

        mLockIcon.setVisibility(GONE);
        details_player_progress.setVisibility(VISIBLE);

        mResolutionLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        details_player_ll_net.setVisibility(GONE);
    }

    /**
     * Every tappable view and the seek bar report to this controller, which picks the action by
     * view id in onClick. It also builds the pause ad chain: showPauseAd passes mPauseAdListener
     * to getPauseAd, that listener loads the first material's image into mPauseAdImgListener, and
     * the image target reveals the ad.
     */
    private void initListener() {
        mProtraitBack.setOnClickListener(this);
        playButton.setOnClickListener(this);
        details_player_fullScreen.setOnClickListener(this);
        details_landspace_back.setOnClickListener(this);
        mLockIcon.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        details_player_ll_net.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);
        details_player_resolution.setOnClickListener(this);
        details_player_anthology.setOnClickListener(this);

        mButtonSure.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPauseAdLayout.setOnClickListener(this);
        mBtnAdClose.setOnClickListener(this);
        mTvPreViewPay.setOnClickListener(this);
        mIvPreViewFullScreen.setOnClickListener(this);

        mPauseAdListener = new XMSyncTaskListener() {

            @Override
            public void onComplete(Object object) {
                // A null reply, a null ad detail or a null materials list ends here without
                // changing any view.
                ReturnADElement adInfo = (ReturnADElement) object;
                if (adInfo == null || adInfo.adDetail == null || adInfo.adDetail.materials == null) {
                    return;
                }

                mAdDetail = adInfo.adDetail;
                ArrayList<ElementMaterialsInfo> materialsInfoList = mAdDetail.materials;
                // Only the first material is used. An empty list does nothing.
                if (materialsInfoList.size() > 0) {
                    ElementMaterialsInfo materialsInfo = materialsInfoList.get(0);
                    if (!TextUtils.isEmpty(materialsInfo.linkUrl)) {
                        mPauseAdLinkUrl = materialsInfo.linkUrl;
                    }
                    String materialsUrl = materialsInfo.url;
                    // With no image URL the ad is never shown, although the link may already have
                    // been updated above.
                    if (TextUtils.isEmpty(materialsUrl)) {
                        return;
                    }
                    // The ad layout becomes visible only in the image callback, so a failed image
                    // load leaves it hidden.
                    XMImageLoader.getInstance().loadBitmap(mPauseAdImg, materialsUrl, mPauseAdImgListener);
                }

            }
        };

        mPauseAdImgListener = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The ad is shown first, then the status is reported, then the image is set.
                mPauseAdLayout.setVisibility(VISIBLE);
                // 广告状态统计
                if (mAdDetail != null && mAdDetail.materials != null && !mAdDetail.materials.isEmpty()) {
                    XMApiUtil.getInstance().postAdStatus(mAdDetail.adId, mAdDetail.materials.get(0).materialId, mAdDetail.scheduleId, "", "ok");
                }
                mPauseAdImg.setImageDrawable(resource);
            }
        };

        // Has no body; it exists so that addSessionListener and removeSessionListener have an
        // instance to pass.
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.details_vod_player_view;
    }

    /**
     * Starts a Timer that runs destroyControllerTask after 5000 ms on the timer thread, and starts
     * the one-second time task. The scheduled task cancels both timers and touches no views.
     */
    private void initControllerTask() {
        /**
         * 隐藏控制栏
         */
        timer_controller = new Timer();
        task_controller = new TimerTask() {

            @Override
            public void run() {
                destroyControllerTask();
            }
        };
        /** 5秒后执行 */
        timer_controller.schedule(task_controller, 5000);

        initTimeTask();
    }

    /**
     * Cancels and clears the controller timer and its task, then the time task. The null check
     * makes repeat calls do nothing. It runs both on the timer thread and from hideController.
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

    private Timer timer_controller;
    private TimerTask task_controller;
    private Timer timer_video_time;
    private TimerTask task_video_timer;
    /**
     * Lets STATE_BUFFERED send MSG_VIDEO_STATE_PREPARING to the activity only on this controller's
     * first buffered event.
     */
    private boolean isFirstPlay = true;

    /**
     * Repeats every 1000 ms from the start. Each run posts to myHandler a runnable whose only
     * action is the null check on mMediaPlayer.
     */
    private void initTimeTask() {
        timer_video_time = new Timer();
        task_video_timer = new TimerTask() {

            @Override
            public void run() {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer == null) {
                            return;
                        }
                    }
                });
            }
        };
        timer_video_time.schedule(task_video_timer, 0, 1000);
    }

    /**
     * Cancels the repeating time task. It is guarded by the null check, so calling it twice does
     * nothing.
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
     * Bound to the main looper, so messages sent from timers, PlayUrlThread or public callers on
     * any thread update views on the UI thread. MSG_LOAD_SPEED and MSG_SHOW_ID requeue themselves
     * and so act as loops.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent when the auth prompt's confirm button is tapped, before that tap's action
                // runs.
                case HINT_PLAY_AUTH_VIEW:
                    mPlayAuthView.setVisibility(View.GONE);
                    break;

                // The confirm button text set here is compared in onClick with the same string
                // resource to pick the action, so the text and that check must stay in step.
                case NO_VIP:
                    mPlayAuthView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                    startPlayButton.setVisibility(View.GONE);
                    mAuthTitle.setText(mVideoName);
                    mPrompt.setText(mContext.getString(R.string.player_no_vip_prompt_vod));
                    mButtonSure.setText(mContext.getString(R.string.player_no_vip_button));
                    break;

                case NOT_LOGIN:
                    mPlayAuthView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                    startPlayButton.setVisibility(View.GONE);
                    mAuthTitle.setText(mVideoName);
                    mPrompt.setText(mContext.getString(R.string.player_not_login_prompt));
                    mButtonSure.setText(mContext.getString(R.string.player_not_login_button));
                    break;

                // SHOW_NO_PLAYURL and PLAYER_PREAR_FAILE give the same result: the tappable error
                // view, whose tap asks the activity to retry.
                case SHOW_NO_PLAYURL:

                    mErrorLayout.setVisibility(View.VISIBLE);
                    startPlayButton.setVisibility(View.GONE);
                    break;

                case PLAYER_PREAR_FAILE:
                    mErrorLayout.setVisibility(View.VISIBLE);
                    startPlayButton.setVisibility(View.GONE);
                    break;

                // A history entry is written only while the player is playing; at other times the
                // message is dropped.
                case ADD_PLAYHISTORY:
                    if (mMediaPlayer.isPlaying()) {
                        addHistory();
                    }
                    break;

                case MSG_LOAD_SPEED:

                    // Bytes received since the sample one second ago, which is bytes per second.
                    // For example, 5,000,000 then 5,250,000 gives 250,000 for formatSpeed.
                    long curRxBytes = TrafficStats.getTotalRxBytes() - mOldRxBytes;

                    // If the counter went backwards, the label is cleared, and returning here ends
                    // the loop because no new sample is queued.
                    if (curRxBytes < 0) {
                        vod_player_speed.setText("");
                        return;
                    }
                    vod_player_speed.setText(XMTimeUtil.formatSpeed(curRxBytes));

                    // Samples again only while the speed label is visible. Hiding the buffering
                    // views also removes any pending sample.
                    if (vod_player_speed.getVisibility() == View.VISIBLE) {
                        updateLoadSpeed();
                    }
                    break;
                case MSG_SHOW_BUFFER_LOADING:
                    showBufferLoading(true);
                    break;
                case MSG_HINT_BUFFER_LOADING:
                    showBufferLoading(false);
                    break;
                // On completion the screen lock is released in both the controller and the player,
                // the controls hide, and the centre play button appears so the user can replay.
                case MSG_PLAY_COMPLETE:
                    mIsLockScreen = false;
                    mMediaPlayer.setLock(false);
                    hide();
                    playButton.setSelected(false);
                    startPlayButton.setVisibility(View.VISIBLE);
                    break;

                case MSG_SHOW_ID:
                    // The loop ends, with nothing queued, when there is no user id or the player
                    // is not in full screen.
                    if (XMLocalSetting.newInstance().getUserID().isEmpty() || !mMediaPlayer.isFullScreen()) {
                        return;
                    }
                    mTvUserId.setText(XMLocalSetting.newInstance().getUserID());
                    mTvUserId.setVisibility(VISIBLE);
                    // Hides after 5000 ms and shows again after 300,000 ms. Callers remove both
                    // messages before starting a cycle, so only one cycle runs at a time.
                    myHandler.sendEmptyMessageDelayed(MSG_HIDE_ID, 5000);
                    myHandler.sendEmptyMessageDelayed(MSG_SHOW_ID, 5 * 60 * 1000);
                    break;

                case MSG_HIDE_ID:
                    mTvUserId.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * PLAYER_NORMAL is the inline layout and PLAYER_FULL_SCREEN is full screen. While the screen is
     * locked, both branches return before changing the layout.
     */
    @Override
    public void setPlayerState(int playerState) {
        // The full-screen branch starts the user id cycle before the lock check, so that cycle
        // restarts even when the screen is locked.
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                L.e("PLAYER_NORMAL");
                if (mIsLockScreen)
                    return;
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                details_player_fullScreen.setImageResource(R.mipmap.vod_details_player_full);

                // Needs mActivityHandler set through setContentInfo.
                mActivityHandler.sendEmptyMessage(VodDetailsActivity.SHOW_SYSTEM_BAR);
                mLockIcon.setVisibility(VISIBLE);
                details_player_resolution.setVisibility(GONE);
                mResolutionLayout.setVisibility(GONE);
                mPauseAdLayout.setVisibility(GONE);

                hide();
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:

                L.e("PLAYER_FULL_SCREEN");
                // Pending id messages are dropped first so that two cycles never overlap.
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.removeMessages(MSG_HIDE_ID);
                myHandler.sendEmptyMessage(MSG_SHOW_ID);
                if (mIsLockScreen)
                    return;
                gestureEnabled = true;
                details_player_fullScreen.setImageResource(R.mipmap.vod_details_player_normal);

                mActivityHandler.sendEmptyMessage(VodDetailsActivity.HINT_SYSTEM_BAR);
                mLockIcon.setVisibility(GONE);
                details_player_resolution.setVisibility(VISIBLE);
                mResolutionLayout.setVisibility(GONE);
                // A pause made with the play/pause button asks for a new pause ad on entering full
                // screen, since pause ads are only requested in full screen.
                if (mIsBtnPause) {
                    showPauseAd();
                } else
                    mPauseAdLayout.setVisibility(GONE);
                hide();
                break;
        }

    }

    /**
     * Text shown when there is no remaining preview time. showPreView sets it.
     */
    private String defaultPreStr = "";

    @Override
    public void setPreViewPrg(int sec) {
        LogUtil.d(TAG, "setPreViewPrg: " + sec);
        if (sec >= 0) {
            StringBuilder preStr = new StringBuilder();
            preStr.append(getContext().getString(R.string.preview_remaing_time));
            preStr.append(" ");
            preStr.append(XMTimeUtil.stringForTime(sec));
            mTvPreViewPay.setText(preStr.toString());
        } else {
            mTvPreViewPay.setText(defaultPreStr);
        }
    }

    @Override
    public void showPreView(String defaultPreStr) {
        isPreView = true;
        mPlayAuthView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mPreViewLayout.setVisibility(VISIBLE);
        this.defaultPreStr = defaultPreStr;
        mTvPreViewPay.setText(defaultPreStr);
    }

    @Override
    public void hindPreView() {
        isPreView = false;
        mPreViewLayout.setVisibility(GONE);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        myHandler.sendEmptyMessage(MSG_SHOW_BUFFER_LOADING);
    }

    @Override
    public void hintProgress() {
        super.hintProgress();
        myHandler.sendEmptyMessage(MSG_HINT_BUFFER_LOADING);
    }

    /**
     * Showing the views also starts the speed sampling loop. Hiding them removes the pending
     * sample, which stops the loop.
     */
    private void showBufferLoading(boolean show) {
        if (show) {
            details_player_progress.setVisibility(VISIBLE);
            details_player_progressBar.setVisibility(VISIBLE);
            vod_player_speed.setVisibility(VISIBLE);
            updateLoadSpeed();
        } else {
            details_player_progress.setVisibility(GONE);
            details_player_progressBar.setVisibility(GONE);
            vod_player_speed.setVisibility(GONE);
            myHandler.removeMessages(MSG_LOAD_SPEED);
        }
    }

    /**
     * Pending samples are removed first, so at most one is ever queued. If the platform reports
     * UNSUPPORTED, nothing is queued and the label keeps its text.
     */
    private void updateLoadSpeed() {
        myHandler.removeMessages(MSG_LOAD_SPEED);
        mOldRxBytes = TrafficStats.getTotalRxBytes();
        if (mOldRxBytes != TrafficStats.UNSUPPORTED)
            myHandler.sendEmptyMessageDelayed(MSG_LOAD_SPEED, 1000);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                LogUtil.i(TAG, "STATE_IDLE");
                // Going idle clears the screen lock in both the controller and the player, and
                // hides the controls.
                mIsLockScreen = false;
                mMediaPlayer.setLock(false);
                hide();
                isPrepared = false;
                startPlayButton.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                LogUtil.i(TAG, "STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                isPrepared = true;
                PlayerTimerHelper.getInstance().pause();
                break;
            case BaseVideoView.STATE_PREPARED:
                LogUtil.i(TAG, "STATE_PREPARED");
                isPrepared = true;
                playButton.setSelected(true);
                playButton.setVisibility(VISIBLE);
                startPlayButton.setVisibility(GONE);

                // A new user id cycle starts once the video is prepared.
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.removeMessages(MSG_HIDE_ID);
                myHandler.sendEmptyMessage(MSG_SHOW_ID);
                break;
            case BaseVideoView.STATE_PLAYING:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_PLAYING");
                playButton.setSelected(true);
                startPlayButton.setVisibility(GONE);
                mPauseAdLayout.setVisibility(GONE);
                PlayerTimerHelper.getInstance().start();
                break;
            case BaseVideoView.STATE_PAUSED:
                LogUtil.i(TAG, "STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(GONE);
                PlayerTimerHelper.getInstance().pause();
                break;
            case BaseVideoView.STATE_BUFFERING:
                LogUtil.i(TAG, "STATE_BUFFERING");
                isPrepared = false;
                myHandler.sendEmptyMessage(MSG_SHOW_BUFFER_LOADING);
                startPlayButton.setVisibility(GONE);
                PlayerTimerHelper.getInstance().pause();
                break;
            case BaseVideoView.STATE_BUFFERED:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_BUFFERED");
                // The progress runnable is removed before it is posted so that only one copy runs.
                removeCallbacks(mShowProgress);
                post(mShowProgress);
                myHandler.sendEmptyMessage(MSG_HINT_BUFFER_LOADING);
                startPlayButton.setVisibility(GONE);
                PlayerTimerHelper.getInstance().start();
                // MSG_VIDEO_STATE_PREPARING goes to the activity only on the first buffered event
                // of this controller instance.
                if (isFirstPlay) {
                    mActivityHandler.sendEmptyMessage(VodDetailsActivity.MSG_VIDEO_STATE_PREPARING);
                    isFirstPlay = false;
                }
                break;
            case BaseVideoView.STATE_ERROR:
                isPrepared = false;
                LogUtil.i(TAG, "STATE_ERROR");
                startPlayButton.setVisibility(GONE);
                // Stops the id cycle: pending shows are removed and a hide is queued.
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.sendEmptyMessage(MSG_HIDE_ID);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                isPrepared = true;
                LogUtil.i(TAG, "STATE_PLAYBACK_COMPLETED");
                PlayerTimerHelper.getInstance().pause();
                // Completion hides the buffering views first, then MSG_PLAY_COMPLETE resets the
                // lock and shows the play button; the id label is hidden as well.
                myHandler.sendEmptyMessage(MSG_HINT_BUFFER_LOADING);
                myHandler.sendEmptyMessage(MSG_PLAY_COMPLETE);
                myHandler.removeMessages(MSG_SHOW_ID);
                myHandler.sendEmptyMessage(MSG_HIDE_ID);
                break;

        }
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null || isDragging) {
            return 0;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        if (mSeekBar != null) {
            if (duration > 0) {
                mSeekBar.setEnabled(true);
                int pos = (int) (1.0 * position / duration * mSeekBar.getMax());
                mSeekBar.setProgress(pos);
            } else {
                mSeekBar.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferPercentage();
            // At 95 percent or more the buffer mark fills the bar. Below that it is percent times
            // 10, which is that share of the bar when max is 1000; 40 gives 400.
            if (percent >= 95) {
                mSeekBar.setSecondaryProgress(mSeekBar.getMax());
            } else {
                mSeekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTime != null)
            totalTime.setText(XMTimeUtil.stringForTime(duration));
        if (currTime != null)
            currTime.setText(XMTimeUtil.stringForTime(position));

        return position;
    }

    @Override
    public void hide() {

        if (mShowing) {
            hideController();
            mShowing = false;
        }

        if (mLockIcon.getVisibility() == VISIBLE && !mMediaPlayer.isFullScreen()) {
            mLockIcon.setVisibility(GONE);
        }
    }

    private boolean isPrepared;
    private boolean isPreView;
    @Override
    public void show() {
        if (isPreView) {
            return;
        }
        if (mController.getVisibility() != VISIBLE && isPrepared) {
            if (!mShowing) {
                if (mMediaPlayer.isFullScreen()) {
                    if (mIsLockScreen)
                        return;
                    showController();

                } else {
                    showController();
                }

                // mShowing is set only after showController, so hide() knows there is something to
                // hide.
                mShowing = true;
            }
        }

    }

    /**
     * Refreshes the clock and title, and starts the auto-hide timers before revealing the
     * controls. The top bar and the lock icon belong to full screen only, and setLockLayout moves
     * the cast button to suit the mode.
     */
    private void showController() {
        sysTime.setText(PlayerUtils.getCurrentHHmmTime());
        mPlayerTitle.setText(mVideoName);
        initControllerTask();
        mController.setVisibility(VISIBLE);
        if (mMediaPlayer.isFullScreen()) {
            mTopController.setVisibility(VISIBLE);
            // Reapplies the current lock state to both the icon and the player.
            setLockScreenIcon(mIsLockScreen);
            setLockLayout(true);
        } else {
            mTopController.setVisibility(GONE);
            setLockLayout(false);
        }
    }

    /**
     * In full screen the lock icon stays visible after the controls hide, so the user can still
     * unlock. The portrait back button and the cast button are hidden, and the timers are
     * cancelled.
     */
    private void hideController() {

        mController.setVisibility(GONE);

        if (mMediaPlayer.isFullScreen()) {
            mLockIcon.setVisibility(VISIBLE);
        } else {

            mLockIcon.setVisibility(GONE);
        }

        mProtraitBack.setVisibility(GONE);
        mMediaRouteButton.setVisibility(GONE);
        destroyControllerTask();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mBatteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mBatteryReceiver);
    }

    @Override
    public boolean onBackPressed() {
        if (mIsLockScreen) {
            show();
            Toast.makeText(getContext(), R.string.lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mMediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            setPlayerState(BaseVideoView.PLAYER_NORMAL);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 设置播放ID
     */
    public void setPlayId(String playId) {
        this.mPlayId = playId;

    }

    /**
     * 设置视频名称
     */
    public void setVideoName(String videoName) {
        this.mVideoName = videoName;
    }

    /**
     * Content id sent with play history; the playing episode's id is set separately by setPlayId.
     */
    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    /**
     * Must run before the controls are used: clicks, setPlayerState, buildMediaInfo and the picker
     * all read these three values.
     */
    public void setContentInfo(ElementContentInfo contentInfo, Handler handler, Activity activity) {
        this.mContentInfo = contentInfo;
        this.mActivityHandler = handler;
        this.mActivity = activity;
    }

    /**
     * Registers the session and state listeners at once. removeSessionListener undoes this.
     */
    public void setCastContext(CastContext castContext) {
        this.mCastContext = castContext;
        addSessionListener();
    }

    /**
     * Turns the quality names into list entries. Any case of "auto" shows the localized resolution
     * label, and the label of the last "auto" entry (index 0 if there is none) goes on the
     * resolution button. For example, ["1080p","auto","720p"] selects index 1. At least one
     * quality is needed, since that index is read for the label.
     */
    public void initResolutionView(ArrayList<String> qualities) {
        setQuality(qualities);
        //线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mEpisodeInfos = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < qualities.size(); i++) {
            ElementEpisodeInfo episodeInfo = new ElementEpisodeInfo();
            if (qualities.get(i).equalsIgnoreCase("auto")) {
                episodeInfo.sort = mActivity.getResources().getString(R.string.player_resolution);
                episodeInfo.contentId = mActivity.getResources().getString(R.string.player_resolution);
            } else {
                episodeInfo.sort = qualities.get(i);
                episodeInfo.contentId = qualities.get(i);
            }

            mEpisodeInfos.add(episodeInfo);

            if (qualities.get(i).equalsIgnoreCase("auto")) {
                index = i;
            }
        }
        details_player_resolution.setText(mEpisodeInfos.get(index).sort);
        // The adapter and its spacing are created once. Later calls refresh the same adapter,
        // which keeps the decoration from being added twice.
        if (mAdapter == null) {
            // Group code 10 marks resolution items. The tab listener acts only on group 3, so the
            // two adapters are told apart by this code.
            mAdapter = new VodAnthologyAdapter(mActivity, mEpisodeInfos, index, 10);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));

            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(mOnItemClickListener);
        } else {
            mAdapter.VodAnthologyRefreshAdapter(mActivity, mEpisodeInfos, index, 10);
        }
    }

    /**
     * A quality tap closes the list, relabels the button, and asks for a new URL for the playing
     * episode at the current position. The localized auto label is sent back as "auto".
     */
    private VodAnthologyAdapter.OnItemClickListener mOnItemClickListener = new VodAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, String sort, int position, int group) {
            LogUtil.d(TAG, sort);
            mResolutionLayout.setVisibility(GONE);
            details_player_resolution.setText(sort);
            if (sort.equalsIgnoreCase(mActivity.getResources().getString(R.string.player_resolution)))
                new PlayUrlThread(mPlayId, "auto", mMediaPlayer.getCurrentPosition()).start();
            else
                new PlayUrlThread(mPlayId, sort, mMediaPlayer.getCurrentPosition()).start();
        }
    };

    /**
     * Sends the chosen episode to the activity as VOD_ANTHOLOGY with the sort in obj. Nothing is
     * sent when the content has no episode list.
     */
    private VodDialogGridViewAdapter.OnItemClickListener mOnGridViewItemClickListener = new VodDialogGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, String sort) {
            if (mContentInfo.episodes != null) {
                mDialogView.setVisibility(GONE);
                Message message = new Message();
                message.obj = sort;
                message.what = VodDetailsActivity.VOD_ANTHOLOGY;
                mActivityHandler.sendMessage(message);
            }
        }
    };

    /**
     * Reads the position on the calling thread, then posts history on a new thread. The episode
     * number is the 1-based index of the last entry whose id equals mPlayId, or empty when there
     * is none; index 4 gives "5". The position is sent in whole seconds: 95,400 ms becomes "95".
     */
    public void addHistory() {
        final int position = mMediaPlayer.getCurrentPosition();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mPlaysort = "";
                if (mContentInfo != null && mContentInfo.episodes != null) {
                    for (int i = 0; i < mContentInfo.episodes.size(); i++) {
                        if (mPlayId.equals(mContentInfo.episodes.get(i).contentId)) {
                            mPlaysort = Integer.toString(i + 1);
                        }
                    }
                }
                APIXMediaVod playAPI = new APIXMediaVod();
                playAPI.addPlayHistory(mContentId, mPlayId, "", mPlaysort, String.valueOf(position / (1000)));
                LogUtil.e(TAG, "mContentId : " + mContentInfo.contentId + "/mPlayId:" + mPlayId + "/mPlaysort:" + mPlaysort);
            }
        }).start();
    }

    /**
     * Keeps the quality names given to initResolutionView.
     */
    public void setQuality(ArrayList<String> qualityList) {
        this.mQualityList = qualityList;
    }

    /**
     * Rebuilds all picker data each time the picker is toggled, so a new episode list or a new
     * playing episode is picked up.
     */
    private void showAnthology() {
        initData();
        initDialogData();
    }

    /**
     * Starts from fresh lists. episodeUpdated must parse as an integer. An empty templateModel and
     * "TVSERIES" give type 1 and "VARIETY" gives 2; any other value leaves the previous type in
     * place.
     */
    private void initData() {
        mEpisodeUpdated = Integer.parseInt(mContentInfo.episodeUpdated);
        mDialogData = new ArrayList<>();
        mDialogGroupData = new ArrayList<>();
        mDialogEpisodeInfos = new ArrayList<>();

        if (mContentInfo.templateModel.isEmpty())
            mVodType = 1;
        if (mContentInfo.templateModel.equals("TVSERIES")) { //连续剧1
            mVodType = 1;
        } else if (mContentInfo.templateModel.equals("VARIETY")) { //集锦2
            mVodType = 2;
        }

        if (mContentInfo.episodes != null) {
            mEpisodeUpdated = mContentInfo.episodes.size();
            setEpisodeInfos();
        }
    }

    private void setEpisodeInfos() {
        // Copies the first mEpisodeUpdated episodes. initData has just set that count to the list
        // size, so the whole list is copied.
        for (int i = 0; i < mEpisodeUpdated; i++) {
            mDialogEpisodeInfos.add(mContentInfo.episodes.get(i));
        }
    }

    /**
     * 更新dialog
     */
    private void initDialogData() {
        // Series tabs are 1-based ranges; 65 episodes give "1-30", "31-60" and "61-65". Variety
        // tabs are trimmed names cut to their first seven characters when eight or longer;
        // "Episode One" becomes "Episode". Equal prefixes share one tab.
        if (mVodType == 1) {
            for (int i = 0; i < getEpisodeColum(mEpisodeUpdated); i++) {
                int startSort = COUTPERPAGE * i;
                int endSort = startSort + COUTPERPAGE;
                if (endSort > mEpisodeUpdated) {
                    endSort = mEpisodeUpdated;
                }

                ElementEpisodeInfo dialogData = new ElementEpisodeInfo();
                dialogData.sort = startSort + 1 + "-" + endSort;
                mDialogData.add(dialogData);
            }
        } else if (mVodType == 2) {
            ArrayList<ElementEpisodeInfo> mEpisodes = mContentInfo.episodes;
            mDateList = new ArrayList<>();
            mDateList.clear();

            for (int i = 0; i < mEpisodes.size(); i++) {
                ElementEpisodeInfo episodeInfo = mEpisodes.get(i);
                String name = episodeInfo.name.trim();
                if (name.length() >= 8) {
                    name = name.substring(0, 7);
                }
                if (!mDateList.contains(name)) {
                    mDateList.add(name);
                }
            }

            for (String date : mDateList) {
                ElementEpisodeInfo dialogData = new ElementEpisodeInfo();
                dialogData.sort = date;
                mDialogData.add(dialogData);
            }

            initVarietyData();
        }

        // The tab adapter and divider are created once. setChecked must run before chooseVodType,
        // because the grid is filled from the selected tab it computes.
        if (mDialogAdapter == null) {
            mDialogAdapter = new VodAnthologyAdapter(mContext, mDialogData, mRecycleSelected, 3);
            mItemDecoration = new DividerItemDecoration(24);
            mDialogRecycle.addItemDecoration(mItemDecoration);
            mDialogRecycle.setAdapter(mDialogAdapter);
        }
        mDialogAdapter.setOnItemClickListener(mAnthologyOnItemClickListener);

        setChecked();
        chooseVodType();
    }

    /**
     * Groups the episodes by the same seven-character prefix rule used for the tabs, keeping list
     * order within each group.
     */
    private void initVarietyData() {
        mTreeMapMap = new TreeMap<>();
        for (int i = 0; i < mContentInfo.episodes.size(); i++) {
            ElementEpisodeInfo episodeInfo = mContentInfo.episodes.get(i);
            String name = episodeInfo.name.trim();
            if (name.length() >= 8) {
                name = name.substring(0, 7);
            }
            ArrayList<ElementEpisodeInfo> episodes = mTreeMapMap.get(name);
            if (episodes != null) {
                episodes.add(episodeInfo);
            } else {
                ArrayList<ElementEpisodeInfo> newEpisodes = new ArrayList<>();
                newEpisodes.add(episodeInfo);
                mTreeMapMap.put(name, newEpisodes);
            }
        }
    }

    /**
     * mRecycleSelected is the tab that holds the playing episode. mGrideSelected is that episode's
     * cell within the tab's grid.
     */
    private int mRecycleSelected = 0;
    private int mGrideSelected = 0;

    /**
     * A series grid gets every episode from the first one of the selected page to the end of the
     * list; with 65 episodes and page 1 that is indices 30 to 64. A variety grid gets the group of
     * the playing episode's prefix.
     */
    private void chooseVodType() {
        mDialogGroupData.clear();
        if (mVodType == 1) {
            for (int i = mRecycleSelected * COUTPERPAGE; i < mEpisodeUpdated; i++) {
                mDialogGroupData.add(mDialogEpisodeInfos.get(i));
            }
        } else if (mVodType == 2) {
            setVarietySelected();
            mDialogGroupData.addAll(mTreeMapMap.get(mVarietySelected));
        }

        // Grid adapters are created once: five columns of numbers for a series, one column of
        // names for a variety show. Later calls refresh both the grid and the tabs.
        if (mGridViewAdapter == null && mVodType == 1) {
            mGridViewAdapter = new VodDialogGridViewAdapter(mContext, mDialogGroupData, mGrideSelected, 1);
            mDialogGridView.setNumColumns(5);
            mDialogGridView.setVerticalSpacing(20);
            mDialogGridView.setAdapter(mGridViewAdapter);
        } else if (mGridViewAdapter == null && mVodType == 2) {
            mGridViewAdapter = new VodDialogGridViewAdapter(mContext, mDialogGroupData, mGrideSelected, 2);
            mDialogGridView.setNumColumns(1);
            mDialogGridView.setVerticalSpacing(20);
            mDialogGridView.setAdapter(mGridViewAdapter);
        } else {
            mGridViewAdapter.refreshAdapter(mContext, mDialogGroupData, mGrideSelected, mVodType);
            mDialogAdapter.VodAnthologyRefreshAdapter(mContext, mDialogData, mRecycleSelected, 3);
        }
        mGridViewAdapter.setOnItemClickListener(mOnGridViewItemClickListener);
    }

    /**
     * Index of the playing episode set by initNumbers. It keeps its old value when no id matches.
     */
    private int numbers = 0;

    /**
     * Scans the whole list. If ids repeat, the last match wins.
     */
    private void initNumbers(ArrayList<ElementEpisodeInfo> allEpisodes) {
        for (int i = 0; i < allEpisodes.size(); i++) {
            if (mPlayId.equals(allEpisodes.get(i).contentId))
                numbers = i;
        }
    }

    private boolean isAnthology = false;
    /**
     * Handles tab taps only (group 3) by refilling the grid for the tapped tab.
     */
    private VodAnthologyAdapter.OnItemClickListener mAnthologyOnItemClickListener = new VodAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, String sort, int position, int group) {
            if (group == 3) {
                gridViewRefresh(position, group);
            }
        }
    };

    /**
     * Refills the grid for the tapped tab. Only the tab that holds the playing episode keeps its
     * cell highlighted; other tabs pass -1, so no cell is marked. Variety tabs are matched to
     * groups through mDateList order.
     */
    private void gridViewRefresh(int postion, int group) {
        if (group == 3 && mGridViewAdapter != null) {
            mDialogGroupData.clear();
            if (mVodType == 1) {
                for (int i = postion * COUTPERPAGE; i < mEpisodeUpdated; i++) {
                    mDialogGroupData.add(mDialogEpisodeInfos.get(i));
                }
            } else if (mVodType == 2) {
                mDialogGroupData.addAll(mTreeMapMap.get(mDateList.get(postion)));
            }

            if (postion == mRecycleSelected)
                mGridViewAdapter.refreshAdapter(mContext, mDialogGroupData, mGrideSelected, mVodType);
            else
                mGridViewAdapter.refreshAdapter(mContext, mDialogGroupData, -1, mVodType);
        }
    }

    /**
     * Rounds the page count up: 65 gives 3, 60 gives 2, and 0 gives 0.
     */
    private int getEpisodeColum(int episodeTotal) {
        if (episodeTotal % COUTPERPAGE != 0) {
            return episodeTotal / COUTPERPAGE + 1;
        } else {
            return episodeTotal / COUTPERPAGE;
        }
    }

    /**
     * Finds where the playing episode sits. For a series, index 37 gives tab 1 and cell 7. For
     * variety, the cell is the episode index minus the sizes of earlier tabs; with tabs of 4 and 3
     * and the episode at index 5, that is 1. That offset matches the grid only when each prefix's
     * episodes are adjacent in the list.
     */
    private void setChecked() {
        ArrayList<ElementEpisodeInfo> allEpisodes = mContentInfo.episodes;
        if (allEpisodes == null) {
            return;
        }
        if (mVodType == 1) {
            initNumbers(allEpisodes);
            mRecycleSelected = numbers / COUTPERPAGE;
            if (mRecycleSelected > 0) {
                mGrideSelected = numbers - mRecycleSelected * COUTPERPAGE;
            } else {
                mGrideSelected = numbers;
            }
        } else if (mVodType == 2) {    //集锦
            // mDateList is built only for variety content. Without it there are no tabs to select.
            if (mDateList == null) {
                return;
            }
            initNumbers(allEpisodes);
            int number = 0;
            for (int i = 0; i < mContentInfo.episodes.size(); i++) {
                if (mPlayId.equals(mContentInfo.episodes.get(i).contentId))
                    number = i;
            }
            String name = mContentInfo.episodes.get(number).name.trim();
            if (name.length() >= 8) {
                name = name.substring(0, 7);
            }
            for (int i = 0; i < mDateList.size(); i++) {
                if (name.equals(mDateList.get(i)))
                    mRecycleSelected = i;
            }

            if (mRecycleSelected == 0) {
                mGrideSelected = number;
            } else {
                int select = 0;
                for (int i = 0; i < mRecycleSelected; i++) {
                    select += mTreeMapMap.get(mDateList.get(i)).size();
                }
                mGrideSelected = number - select;
            }
        }

    }


    /**
     * Uses the same seven-character prefix rule as the tabs, so the result is a key of
     * mTreeMapMap. With several matches the last wins, and with none the previous value stays.
     */
    private void setVarietySelected() {
        for (int i = 0; i < mContentInfo.episodes.size(); i++) {
            ElementEpisodeInfo episodeInfo = mContentInfo.episodes.get(i);
            if (mPlayId.equals(episodeInfo.contentId)) {
                String name = episodeInfo.name.trim();
                if (name.length() < 8) {
                    mVarietySelected = name;
                } else {
                    mVarietySelected = name.substring(0, 7);
                }
            }
        }
    }

    /**
     * 横竖屏切换
     */
    private void doStartStopFullScreen(boolean isStart) {
        // The orientation is requested before the player changes mode.
        if (isStart) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaPlayer.startFullScreen();
        } else {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
        }
    }

    /**
     * 暂停&&播放
     */
    public void doPauseResume() {
        // Taps during buffering are ignored. After completion the player is stopped before start
        // is called.
        LogUtil.d(TAG, "isPlaying" + mMediaPlayer.isPlaying() + "");
        if (mCurrentPlayState == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            if (mCurrentPlayState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                mMediaPlayer.stopPlayer();
            }
            mMediaPlayer.start();
        }
    }

    /**
     * One handler for every view registered in initListener, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        // Both full-screen buttons toggle the mode, then hide the controls.
        if (v.getId() == R.id.details_player_fullScreen || v.getId() == R.id.iv_preview_fullScreen) {
            doStartStopFullScreen(!mMediaPlayer.isFullScreen());
            hide();
        } else if (v.getId() == R.id.details_landspace_back) {
            // In full screen this back button leaves full screen; otherwise it closes the
            // activity.
            if (mMediaPlayer.isFullScreen()) {
                doStartStopFullScreen(false);
                hide();
            } else {
                mActivity.finish();
            }

        } else if (v.getId() == R.id.details_player_lock) {
            // The lock works only in full screen. Locking hides the controls; unlocking shows them
            // again.
            if (mMediaPlayer.isFullScreen()) {
                if (mIsLockScreen) {
                    setLockScreenIcon(false);
                    show();
                } else {
                    setLockScreenIcon(true);
                    hide();
                }
            }
        } else if (v.getId() == R.id.details_player_ll_error) {
            // Hides both overlays and sends MSG_ERROR_RETRY to the activity.
            mPlayAuthView.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mActivityHandler.sendEmptyMessage(VodDetailsActivity.MSG_ERROR_RETRY);

        } else if (v.getId() == R.id.details_player_resolution) {
            // The resolution list opens and closes only in full screen, since the resolution
            // button is hidden inline.
            if (mMediaPlayer.isFullScreen()) {
                if (mResolutionLayout.getVisibility() == View.VISIBLE)
                    mResolutionLayout.setVisibility(GONE);
                else
                    mResolutionLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.play_auth_sure) {

            // The action depends on the confirm button's current text. The not-login text opens
            // the login screen. The no-VIP text sets HomeActivity.mIsJumpMe and closes every
            // activity except the main one.
            myHandler.sendEmptyMessage(HINT_PLAY_AUTH_VIEW);
            if (mButtonSure.getText().toString().equals(mContext.getString(R.string.player_not_login_button))) {
                StartActivityTool.intentToActivity(mActivity, LoginFirstActivity.class);
            } else if (mButtonSure.getText().toString().equals(mContext.getString(R.string.player_no_vip_button))) {
                HomeActivity.mIsJumpMe = true;
                ActivityManager.getInstance().finishExpectOfMain();

            }
        } else if (v.getId() == R.id.play_auth_cancel || v.getId() == R.id.vod_controller_back) {
            mActivity.finish();
        } else if (v.getId() == R.id.details_player_pause) {
            doPauseResume();
            // Read right after the toggle: a pause made in full screen asks for a pause ad, and
            // any other outcome hides the ad.
            mIsBtnPause = !mMediaPlayer.isPlaying();
            if (mIsBtnPause && mMediaPlayer.isFullScreen()) {
                showPauseAd();
            } else {
                mPauseAdLayout.setVisibility(GONE);
            }
        } else if (v.getId() == R.id.details_player_iv_play_center) {
            doPauseResume();
        } else if (v.getId() == R.id.details_player_anthology && mContentInfo.episodes != null) {
            showAnthology();
            mDialogView.setVisibility(mDialogView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v.getId() == R.id.iv_ad_close) {
            mPauseAdLayout.setVisibility(GONE);
        } else if (v.getId() == R.id.rl_ad_vod_pause) {
            // Opens the stored ad link, which stays empty if no ad has supplied one.
            AdUtils.getInstance().showAdLink(mActivity, mPauseAdLinkUrl);
        } else if (v.getId() == R.id.tv_preview_pay) {
            HomeActivity.mIsJumpMe = true;
            ActivityManager.getInstance().finishExpectOfMain();
        }
    }

    /**
     * True when the play/pause button left the player not playing. Entering full screen reads it
     * to decide on a pause ad, and isBtnPause exposes it.
     */
    private boolean mIsBtnPause = false;

    /**
     * Each call asks for a new ad. What is shown depends on the reply handled in mPauseAdListener.
     */
    private void showPauseAd() {
        XMApiUtil.getInstance().getPauseAd(mPauseAdListener);
    }

    public boolean isBtnPause() {
        return mIsBtnPause;
    }

    /**
     * In full screen the lock icon appears only while the controls are visible, the portrait back
     * button hides, and the cast button gets a 90 dp right margin. Inline, the lock hides, the
     * back button shows, and the margin is 0. The cast button is made visible in both cases.
     */
    private void setLockLayout(boolean isFullScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMediaRouteButton.getLayoutParams();
        if (isFullScreen) {
            if (mController.getVisibility() == VISIBLE) {
                mLockIcon.setVisibility(VISIBLE);
            }
            mProtraitBack.setVisibility(GONE);
            layoutParams.rightMargin = WindowUtil.dp2px(mContext, 90);
            mMediaRouteButton.setLayoutParams(layoutParams);
        } else {
            mLockIcon.setVisibility(GONE);
            mProtraitBack.setVisibility(VISIBLE);
            layoutParams.rightMargin = 0;
            mMediaRouteButton.setLayoutParams(layoutParams);
        }
        mMediaRouteButton.setVisibility(VISIBLE);
    }

    /**
     * Keeps the controller's flag and the player's lock in step and swaps the icon.
     */
    private void setLockScreenIcon(boolean isLock) {
        mIsLockScreen = isLock;
        mMediaPlayer.setLock(mIsLockScreen);

        if (mIsLockScreen)
            mLockIcon.setImageResource(R.mipmap.details_player_landscape_screen_lock_close);
        else
            mLockIcon.setImageResource(R.mipmap.details_player_landscape_screen_lock_open);
    }


    /**
     * 无权限
     */
    public void showBuyView() {
        // Goes through myHandler so that callers on other threads, such as an auth check, still
        // update the views on the main thread.
        myHandler.sendEmptyMessage(NO_VIP);
    }

    /**
     * 用户未登录
     */
    public void showNoLogin() {
        myHandler.sendEmptyMessage(NOT_LOGIN);
    }

    /**
     * 播放错误
     */
    public void showError() {
        myHandler.sendEmptyMessage(PLAYER_PREAR_FAILE);
    }

    /**
     * True between the start and the end of a seek bar touch. setProgress leaves the bar alone
     * while it is set.
     */
    private boolean isDragging;

    /**
     * Only user drags act. The computed position updates the time label; example: duration
     * 120,000, progress 250 and max 1000 give 30,000. The player receives that position through
     * skipPositionWhenPlay; the seek itself waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mMediaPlayer.getDuration();
        long newposition = (duration * progress) / mSeekBar.getMax();
        if (currTime != null)
            currTime.setText(XMTimeUtil.stringForTime((int) newposition));


        mMediaPlayer.skipPositionWhenPlay(mMediaPlayer.getPlayUrl(), (int) newposition);
    }

    /**
     * Stops the periodic progress update so it does not move the thumb during the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        removeCallbacks(mShowProgress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the final thumb position; duration 120,000 with progress 750 of max 1000 gives
        // 90,000. isDragging is cleared before the progress runnable is posted, so its first
        // update is not skipped. The controls are then shown again.
        long duration = mMediaPlayer.getDuration();
        long newposition = (duration * seekBar.getProgress()) / mSeekBar.getMax();
        mMediaPlayer.seekTo((int) newposition);
        isDragging = false;

        post(mShowProgress);
        show();
    }

    /**
     * Does nothing without a cast context. It registers the same instances that
     * removeSessionListener later removes.
     */
    public void addSessionListener() {
        if (mCastContext != null) {
            mCastContext.addCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    public void removeSessionListener() {
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Acts only when a cast device is connected and a local player exists. It then shows the route
     * button and starts the video on the receiver at the local position.
     */
    public void startCast() {
        if (mCastContext == null) {
            return;
        }
        LogUtil.d(TAG, "mCaststate=>" + mCastContext.getCastState());
        if (mCastContext.getCastState() == CastState.CONNECTED) {
            if (mMediaPlayer != null) {
                mMediaRouteButton.setVisibility(VISIBLE);
                loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
            }
        }
    }

    /**
     * Requests a play URL for a content id and quality off the main thread, and acts on the answer
     * in the main thread. Code 0 with a URL switches resolution, 2000 shows the purchase prompt and
     * 1009 the login prompt; any other result shows the error view. The prompts and error view are
     * raised through myHandler.
     */
    private class PlayUrlThread extends Thread {
        /**
         * This field hides the outer mContentId. Here it holds the id passed in, which the
         * resolution listener takes from mPlayId.
         */
        private String mContentId;
        private String mQuality;
        private int mProgress;

        public PlayUrlThread(String contentId, String quality, int progress) {
            this.mContentId = contentId;
            this.mQuality = quality;
            this.mProgress = progress;
        }

        @Override
        public void run() {
            APIXMediaPlay playAPI = new APIXMediaPlay();
            // A blocking network call, kept on this background thread; the reply is only read
            // inside the posted runnable.
            final ReturnDefaultElement returnPlayInfo = playAPI.playAuth(mContentId, "vod", mQuality);
            // The answer is acted on in the main thread, where the player and the views live.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    String urlString = "";
                    if (returnPlayInfo.resultCode == 0 && !TextUtils.isEmpty(returnPlayInfo.playUrl)) {
                        urlString = returnPlayInfo.playUrl;

                        // setResolution gets the address stored in local settings when one exists.
                        // The URL just returned is used only when the stored one is empty.
                        String oldUrl = XMLocalSetting.newInstance().getVodAddress();
                        if (oldUrl.isEmpty()) {
                            oldUrl = urlString;
                        }

                        mMediaPlayer.setResolution(oldUrl);
                    } else if (returnPlayInfo.resultCode == 2000) { //无vip权限
                        // For every refused result the player pauses before the prompt or error
                        // view is queued.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                        myHandler.sendEmptyMessage(NO_VIP);
                    } else if (returnPlayInfo.resultCode == 1009) { //登录过期 未登录
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                        myHandler.sendEmptyMessage(NOT_LOGIN);
                    } else {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                        myHandler.sendEmptyMessage(SHOW_NO_PLAYURL);
                    }
                }
            });
            super.run();
        }
    }
}
