/*
 * An Android screen that plays one live channel, gets its play URL and schedule from the media
 * API, and shows a bottom banner ad. It opens with the intent's channel id, or, when there is
 * none, first loads all channels and picks the one whose schedule id matches. initData wires the
 * controller and player, then starts the authorization thread, the schedule task and the ad
 * request. Workers and tasks report through mHandler, whose cases run on the main thread and chain
 * authorization failures into preview, buy or login views. The mIsNeedRefreshUrl flag, shared
 * across these paths, makes onResume request a new URL.
 */
package com.alnora.mobile.hksc.activity;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.tellato.xmedia.acpi.APIXMediaLive;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.elements.ElementChannelInfo;
import com.tellato.xmedia.elements.ElementMaterialsInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.adtask.XMSyncTaskListener;
import com.alnora.mobile.hksc.content.LiveAnthologyControl;
import com.alnora.mobile.hksc.receiver.HomeKeyReceiver;
import com.alnora.mobile.hksc.receiver.PowerKeyReceiver;
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.AdUtils;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.StringUtils;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.videoplayer.LiveVideoController;
import com.alnora.mobile.hksc.videoplayer.VodVideoView;
import com.alnora.mobile.hksc.videoplayer.utils.PlayerUtils;
import com.alnora.mobile.hksc.view.DialogUtils;
import com.alnora.mobile.hksc.view.SystemBarTintManager;

import java.util.ArrayList;

public class LiveDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message codes handled by mHandler. The handler is also passed to the video controller, the
     * player and the schedule control, so those objects can post to it as well.
     */
    public static final int LIVE_REFRESH = 2;
    public static final int NO_MORE_EPG = 3;
    public static final int NET_MOBILE = 4;
    public static final int HIDE_LOADING = 1;
    public static final int IS_FIRST_IN = 5;
    public static final int SHOW_SYSTEM_BAR = 6;
    public static final int HINT_SYSTEM_BAR = 7;
    public static final int SET_QUAILITY = 8;
    public static final int START_PALY = 9;

    /**
     * Authorization outcomes. They chain: AUTH_FAIL may start a preview or fall to NOT_PAID, and
     * NOT_PAID falls to NO_LOGIN when the user is not active.
     */
    public static final int MSG_ERROR_RETRY = 16;
    public static final int MSG_NO_DATA = 17;
    public static final int MSG_AUTH_FAIL = 18;          //需要有权限的
    public static final int MSG_NOT_PAID = 19;
    public static final int MSG_NO_LOGIN = 20;       //试看未登录

    private VodVideoView mLivePlayer;
    private CastContext mCastContext;
    private ImageView mImageViewLoading;
    private AnimationDrawable animationDrawable;
    private TextView mTextViewNodata;
    private View mNoDataView;
    private View mContentView;
    private ElementChannelInfo mCurrentChannelInfo;

    public SystemBarTintManager mTintManager = null;

    ArrayList<ElementChannelInfo> mChannelInfos = null;
    private String mScheduleId;
    private String mChannelId;
    private String mChannelName;
    private String mQuality;
    private String mProductId;
    private String mPlayUrl;
    private boolean isFirstWifi = false;
    private boolean isFirstMobile = false;
    private boolean isFirstPlay = true;
    private boolean isFirstIn = true;
    private boolean mIsPreview;         //是否试看
    /**
     * Set once a preview response arrives. After that, a 1009 login failure goes straight to the
     * no-login view instead of trying a preview again.
     */
    private boolean mIsRequsetPreView;   //是否已请求过试看
    /**
     * Set true by initPlayerControler. While it is true, onBackPressed gives the controller the
     * first chance to handle back.
     */
    private boolean isInitPlayer = true;
    private boolean mIsNeedRefreshUrl;                  //是否需要刷新url
    public static boolean sIsPause;

    private ArrayList<String> mQualityList;
    private PreViewTask mPreViewTask;
    private DialogUtils mDialogUtils;
    private String mBannerLinkUrl = "";
    private ImageView mIvBannerAd;
    private XMSyncTaskListener mBottomAdListener;

    private static final String TAG = "LiveDetailsActivity";

    private LiveVideoController mVideoController;
    private LiveAnthologyControl mAnthologyControl;
    private Handler mPlayerHandler;

    /**
     * Stays empty until an authorization succeeds. It is then passed to PlayerTimerHelper on play,
     * pause and stop.
     */
    private String mPlayCode = "";

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread. Messages posted from PlayUrlThread therefore touch views on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A thread or task that reports after the page was left finds it destroyed: nothing
            // more is played or shown.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case IS_FIRST_IN:
                    isFirstIn = false;
                    break;
                case HIDE_LOADING:
                case LIVE_REFRESH:
                    // a refresh only hides the loading view while there is no player
                    if (msg.what == LIVE_REFRESH && mLivePlayer != null) {
                        return;
                    }
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    mImageViewLoading.setVisibility(View.GONE);
                    break;
                case NO_MORE_EPG:
                    mContentView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    break;
                case SHOW_SYSTEM_BAR:
                    mTintManager.setStatusBarTintResource(R.color.home_menu_normal);
                    break;
                case HINT_SYSTEM_BAR:
                    mTintManager.setStatusBarTintResource(R.color.transparent);
                    break;
                case SET_QUAILITY:
                    mVideoController.initResolutionView(mQualityList);
                    break;
                case START_PALY:
                    startPlay();
                    break;
                case MSG_ERROR_RETRY:
                    // Retries by running a fresh authorization thread for the same schedule id.
                    new PlayUrlThread(mScheduleId).start();
                    break;
                case MSG_NO_DATA:
                    mDialogUtils.AlertDialogShowNoCancle(getString(R.string.no_updata_data));
                    break;
                // Example: a preview-allowed channel with unused preview time runs PreViewTask. If
                // the preview time is used up, or the channel is not a preview, NOT_PAID is posted
                // instead. Nothing is done while the controller is still null.
                case MSG_AUTH_FAIL:
                    if (mVideoController != null) {
                        if (mIsPreview) {
                            if (!isPreViewUsed()) {
                                startPreViewTask();
                            } else {
                                mHandler.sendEmptyMessage(MSG_NOT_PAID);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MSG_NOT_PAID);
                        }
                    }
                    break;
                case MSG_NOT_PAID:
                    // An active user gets the buy view. Otherwise the stored user status is reset
                    // to 0 through MSG_NO_LOGIN, and the login view is shown.
                    if (XMLocalSetting.newInstance().isUserActive()) {
                        if (mVideoController != null) {
                            mIsNeedRefreshUrl = true;
                            mVideoController.showBuyView();
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_NO_LOGIN);
                    }
                    break;
                case MSG_NO_LOGIN:
                    XMLocalSetting.newInstance().setUserStatus(0);
                    if (mVideoController != null) {
                        mIsNeedRefreshUrl = true;
                        mVideoController.showNoLogin();
                    }
                    break;
            }
        }
    };

    /**
     * Authorizes playback off the main thread. Result code 0 with a URL leads to play, 2000 to the
     * auth-fail chain, 1009 to preview or login, and any other code to the error view.
     */
    private class PlayUrlThread extends Thread {
        public String mContentId;

        public PlayUrlThread(String contentId) {
            this.mContentId = contentId;
        }

        @Override
        public void run() {
            ReturnDefaultElement returnDefaultElement = new APIXMediaPlay().playAuth(mContentId, "live", null);
            if (returnDefaultElement.resultCode == 0 && !TextUtils.isEmpty(returnDefaultElement.playUrl)) {
                mPlayUrl = returnDefaultElement.playUrl;
                // A non-empty live address in local settings replaces the URL returned by the
                // server.
                String liveAddress = XMLocalSetting.newInstance().getLiveAddress();
                if (!liveAddress.isEmpty()) {
                    mPlayUrl = liveAddress;
                }
                mVideoController.setDelayParams(mPlayUrl, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
                mPlayCode = returnDefaultElement.playCode;
                // The channel's quality string is split into the list the resolution view shows.
                // If it is empty, mQualityList keeps its earlier value.
                if (mQuality != null && !mQuality.isEmpty()) {
                    mQualityList = StringUtils.getStringArray(mQuality);
                }
                // Posted before START_PALY. A handler runs messages in the order they are sent, so
                // the resolution view is built before playback starts.
                mHandler.sendEmptyMessage(SET_QUAILITY);
                mHandler.sendEmptyMessage(START_PALY);
            } else if (returnDefaultElement.resultCode == 2000) {
                mHandler.sendEmptyMessage(MSG_AUTH_FAIL);
            } else if (returnDefaultElement.resultCode == 1009) {           //登陆认证失败
                // A preview channel whose preview was never requested takes the auth-fail path and
                // may still get a preview. Otherwise the login view is shown.
                if (mIsPreview && !mIsRequsetPreView) {
                    mHandler.sendEmptyMessage(MSG_AUTH_FAIL);
                } else {
                    mHandler.sendEmptyMessage(MSG_NO_LOGIN);
                }
            } else {
                if (mVideoController != null) {
                    // The flag makes onResume request a new play URL. It is set whenever an error,
                    // buy or no-login view is shown, and startPlay clears it.
                    mIsNeedRefreshUrl = true;
                    mVideoController.showError();
                }
            }
            super.run();
        }
    }

    /**
     * Loads the schedule list for mChannelId. A null result or null schedules hides the loading
     * view and swaps the content area for the no-data view. Otherwise the schedules go to a
     * LiveAnthologyControl built with the shared handler.
     */
    private class epgTASK extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            return new APIXMediaLive().queryChannelEpgList(mChannelId, "0");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            if (returnDefaultElement == null || returnDefaultElement.schedules == null) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_MORE_EPG);
                return;
            }
            mHandler.sendEmptyMessage(HIDE_LOADING);
            mAnthologyControl = new LiveAnthologyControl(LiveDetailsActivity.this, mHandler, returnDefaultElement.schedules, 1);
            super.onPostExecute(returnDefaultElement);
        }
    }

    /**
     * Requests a preview URL without authorization. A null result posts NOT_PAID without marking
     * the preview as requested. Any other result marks it requested. Success then puts the player
     * into preview mode and plays the returned URL.
     */
    private class PreViewTask extends AsyncTask<Integer, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Integer... params) {
            return new APIXMediaPlay().playNoAuth(mScheduleId, "preview", "live");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            if (returnDefaultElement == null) {
                mHandler.sendEmptyMessage(MSG_NOT_PAID);
                return;
            }
            mIsRequsetPreView = true;
            if (returnDefaultElement.resultCode == 0 && !TextUtils.isEmpty(returnDefaultElement.playUrl)) {
                mLivePlayer.setIsPreView(mIsRequsetPreView);
                mPlayUrl = returnDefaultElement.playUrl;
                mHandler.sendEmptyMessage(START_PALY);
            } else if (returnDefaultElement.resultCode == 1009) {           //登陆认证失败
                mHandler.sendEmptyMessage(MSG_NO_LOGIN);
            } else {
                mHandler.sendEmptyMessage(MSG_NOT_PAID);
            }
        }
    }

    /**
     * Used only when the intent carried no channel id. A null or empty channel list does nothing,
     * so no player or loading view is set up.
     */
    private class queryAllChannelTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            return new APIXMediaLive().queryAllChannel(0, -1);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            if (element == null) {
                return;
            }
            if (element.channels != null && !element.channels.isEmpty()) {
                mChannelInfos = element.channels;
                initChannelData();
                super.onPostExecute(element);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_banner_ad:
                AdUtils.getInstance().showAdLink(this, mBannerLinkUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While isInitPlayer is false, back finishes the screen directly. Otherwise the controller
        // is asked first, and back goes to the system only when the controller returns false.
        if (!isInitPlayer) {
            super.onBackPressed();
        }
        if (mVideoController != null && !mVideoController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The status bar is set up before initView, because initView may already start loading and
     * playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_details_layout);
        ActivityManager.getInstance().addActivity(this);
        systembar();
        initView();
        initBack();
    }

    private void initBack() {
        ImageView back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Matches the server's channels against the schedule id from the intent. With duplicate
     * matches the last one wins. If nothing matches, mChannelId stays empty and the screen is left
     * without a player or data.
     */
    private void initChannelData() {
        for (int x = 0; x < mChannelInfos.size(); x++) {
            ElementChannelInfo channelInfo = mChannelInfos.get(x);
            if (channelInfo.scheduleId.equals(mScheduleId)) {
                mCurrentChannelInfo = channelInfo;
                mChannelId = channelInfo.channelId;
                mChannelName = channelInfo.channelName;
                mQuality = channelInfo.quality;
                mProductId = channelInfo.productId;
            }
        }
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }
        setView();
        initData();
    }

    /**
     * Reads the intent extras "contentId", "cagetoryname", "channelId", "quality", "productId" and
     * "isPreview". If the cast context cannot be obtained, the error is logged and mCastContext
     * stays null, and that null is later handed to the controller.
     */
    protected void initView() {
        mScheduleId = getIntent().getStringExtra("contentId");
        mChannelName = getIntent().getStringExtra("cagetoryname");
        mChannelId = getIntent().getStringExtra("channelId");
        mQuality = getIntent().getStringExtra("quality");
        mProductId = getIntent().getStringExtra("productId");               //产品包id
        mIsPreview = getIntent().getBooleanExtra("isPreview", false);           //是否试看
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        mIvBannerAd = (ImageView) findViewById(R.id.iv_banner_ad);
        try {
            mCastContext = CastContext.getSharedInstance(this);
        } catch (Exception exception) {
            LogUtil.e(TAG, exception.toString());
        }
        initListener();
        if (TextUtils.isEmpty(mChannelId)) {
            setChannelInfo();
        } else {
            // Opened with a channel id, the channel record holds what the intent gives: no logo
            // or description.
            mCurrentChannelInfo = new ElementChannelInfo();
            mCurrentChannelInfo.channelName = mChannelName;
            mCurrentChannelInfo.logo = "";
            setView();
            initData();
        }
    }

    private void setChannelInfo() {
        new queryAllChannelTask().execute();
    }

    /**
     * Builds the banner-ad callback and the dialog helper. Only the first ad material is used. Its
     * link is kept for clicks. The image is shown and an "ok" status is reported only when the
     * material has a non-empty image URL.
     */
    private void initListener() {
        mIvBannerAd.setOnClickListener(this);
        mBottomAdListener = new XMSyncTaskListener() {
            @Override
            public void onComplete(Object data) {
                ReturnADElement returnADElement = (ReturnADElement) data;
                if (returnADElement == null || returnADElement.adDetail == null || returnADElement.adDetail.materials == null) {
                    // Logs which part was missing: "adDetail" when the result or its detail is
                    // null, otherwise "materials".
                    LogUtil.e(TAG, returnADElement == null || returnADElement.adDetail == null ? "adDetail" : returnADElement.adDetail.materials == null ? "materials" : "no null");
                    return;
                }
                ArrayList<ElementMaterialsInfo> materials = returnADElement.adDetail.materials;
                if (materials.size() > 0) {
                    ElementMaterialsInfo elementMaterialsInfo = materials.get(0);
                    String linkUrl = elementMaterialsInfo.linkUrl;
                    if (!TextUtils.isEmpty(linkUrl)) {
                        mBannerLinkUrl = linkUrl;
                    }
                    String url = elementMaterialsInfo.url;
                    if (!TextUtils.isEmpty(url)) {
                        mIvBannerAd.setVisibility(View.VISIBLE);
                        XMImageLoader.getInstance().loadBitmap(mIvBannerAd, url);
                        XMApiUtil.getInstance().postAdStatus(returnADElement.adDetail.adId, elementMaterialsInfo.materialId, returnADElement.adDetail.scheduleId, "", "ok");
                    }
                }
            }
        };

        mDialogUtils = new DialogUtils(this);
        mDialogUtils.setonDialogCallback(mDialogCallback);
    }

    /**
     * Both dialog buttons close the screen, so the no-data dialog always ends this page.
     */
    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {
        @Override
        public void sure(String code) {
            LiveDetailsActivity.this.finish();
        }

        @Override
        public void cancel() {
            LiveDetailsActivity.this.finish();
        }
    };

    /**
     * Order matters here. The controller and player must exist before PlayUrlThread runs, because
     * the thread calls the controller and posts START_PALY, which plays through mLivePlayer.
     */
    protected void initData() {
        initPlayerControler();
        new PlayUrlThread(mScheduleId).start();
        new epgTASK().execute();
        XMApiUtil.getInstance().getBottomBannerAd(mBottomAdListener);
    }

    /**
     * The controller is created once and keeps the channel info and handler it got then. The
     * player is re-bound to it on every call.
     */
    private void initPlayerControler() {
        isInitPlayer = true;
        if (mVideoController == null) {
            mVideoController = new LiveVideoController(this);
            mVideoController.setContentId(mScheduleId, mChannelId, this);
            mVideoController.setContentInfo(mCurrentChannelInfo, mHandler);
            mVideoController.setCastContext(mCastContext);
        }
        mLivePlayer.autoRotate().addToPlayerManager().setVideoController(mVideoController);
        mLivePlayer.setIsLive(true);
        mLivePlayer.setActivityHandler(mHandler);
        mLivePlayer.setTitle(mChannelName);

    }

    private void setView() {
        mNoDataView = findViewById(R.id.live_details_no_data);
        mContentView = findViewById(R.id.details_anthology_pop);
        mTextViewNodata = (TextView) findViewById(R.id.no_data);
        mTextViewNodata.setText(getString(R.string.no_more_epg));
        mLivePlayer = (VodVideoView) findViewById(R.id.live_videoplayer);
        initVideoSize();
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        mImageViewLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Sizes the player to full screen width at 16:9 using integer division. Example: a width of
     * 1080 gives 1080 * 9 / 16 = 607.
     */
    private void initVideoSize() {
        int screenWidth = PlayerUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = mLivePlayer.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 9 / 16;
        mLivePlayer.setLayoutParams(params);
    }

    /**
     * Any current playback is stopped before the new URL is set. Afterwards, casting is started
     * and the timer helper gets this schedule's id and play code.
     */
    private void startPlay() {
        // A URL is had: later resumes no longer ask for one.
        mIsNeedRefreshUrl = false;
        if (mLivePlayer.isPlaying()) {
            mLivePlayer.stopPlayer();
        }
        mLivePlayer.setUrl(mPlayUrl);
        mVideoController.setPlayedTime(3600);
        mLivePlayer.start();
        isFirstIn = false;
        mVideoController.startCast();
        PlayerTimerHelper.getInstance().setPostParameter(mScheduleId, "live", mPlayCode);
    }

    /**
     * 试看
     */
    private void startPreViewTask() {
        // A running preview request is cancelled first, so only the newest response is acted on.
        // The task runs on the thread pool, so it does not wait behind other serial AsyncTasks
        // such as the schedule task.
        if (mPreViewTask != null && mPreViewTask.getStatus() == AsyncTask.Status.RUNNING) {
            mPreViewTask.cancel(true);
        }
        mPreViewTask = new PreViewTask();
        mPreViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 试看使用
     */
    public boolean isPreViewUsed() {
        long millis = System.currentTimeMillis();
        String curDate = XMTimeUtil.getCurDate("yyyy/MM/dd");
        String key = curDate + mChannelId;
        XMLocalSetting localSetting = XMLocalSetting.newInstance();
        long lastCurrentTimeMillis = localSetting.getTimeKey(key);
        if (XMLocalSetting.newInstance().getLiveDuration() == 0) {
            return true;
        }
        long liveDuration = XMLocalSetting.newInstance().getLiveDuration() * 1000;
        if (lastCurrentTimeMillis == 0) {
            localSetting.setTimeKey(key, millis);
            mLivePlayer.setLiveTime(liveDuration - 0);
        } else {
            long disTime = millis - lastCurrentTimeMillis;
            if (disTime >= liveDuration) {
                return true;
            }
            mLivePlayer.setLiveTime(liveDuration - disTime);
        }
        return false;
    }

    /**
     * Session listener, playback and play-time counting are paused. The timer report is stopped
     * only when the home key or power key receivers flagged the pause. Otherwise it is just
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoController != null) {
            mVideoController.removeSessionListener();
        }
        if (mLivePlayer != null && mLivePlayer.isPlaying()) {
            mLivePlayer.pause();
        }
        if (HomeKeyReceiver.sIsHomePress || PowerKeyReceiver.sIsPowerOFF) {
            PlayerTimerHelper.getInstance().stop(mScheduleId, "live", mPlayCode, "");
        }
        PlayerTimerHelper.getInstance().pause();
        if (mVideoController != null) {
            mVideoController.removePlayTimeCount();
        }
    }

    /**
     * Re-adds the session listener and resumes the player. When an error, buy or login view was
     * shown, it starts a new authorization so a purchase or login made elsewhere takes effect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoController != null) {
            mVideoController.addSessionListener();
        }
        if (mLivePlayer != null && !mLivePlayer.isPlaying()) {
            mLivePlayer.resume();
        }
        if (mIsNeedRefreshUrl) {
            new PlayUrlThread(mScheduleId).start();
        }
    }

    /**
     * Stops playback and preview, then sends the final timer stop with "1". The onPause stop, by
     * contrast, passes an empty string.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (mLivePlayer != null) {
            isFirstIn = false;
            mLivePlayer.stopPlayer();
            mLivePlayer.hindPreView();
        }
        if (mVideoController != null) {
            mVideoController.removePlayTimeCount();
        }
        PlayerTimerHelper.getInstance().stop(mScheduleId, "live", mPlayCode, "1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Makes the status bar translucent from API 19 on and tints it. The SHOW_SYSTEM_BAR and
     * HINT_SYSTEM_BAR messages later switch this tint between the menu color and transparent.
     */
    public void systembar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.home_menu_normal);
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they are.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
