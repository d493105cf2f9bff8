/*
 * Shows an on-demand title's details page and plays it. A background task loads the content for
 * the contentId extra, fills the episode, description and recommendation controls, and then asks
 * for a start ad. The ad listener and XMTencentPlayer post messages to mHandler. The prepared
 * message starts PlayUrlThread, which asks playAuth for the stream URL while the ad still plays,
 * and the ad-end message lets the main player run. When authorisation fails, the page tries a
 * preview request, then shows the buy or sign-in view, and asks for the URL again on resume.
 * Fields such as mPlayUrl and mPlayCode are written on PlayUrlThread and read on the main thread
 * after it posts to mHandler.
 */
package com.alnora.mobile.hksc.activity;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.cast.framework.CastContext;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementADInfo;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.tellato.xmedia.elements.ElementMaterialsInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.adtask.XMSyncTaskListener;
import com.alnora.mobile.hksc.content.VodAnthologyControl;
import com.alnora.mobile.hksc.content.VodDetailsBottomLayoutControl;
import com.alnora.mobile.hksc.content.VodDetailsContentControl;
import com.alnora.mobile.hksc.receiver.HomeKeyReceiver;
import com.alnora.mobile.hksc.receiver.PowerKeyReceiver;
import com.alnora.mobile.hksc.utils.AdUtils;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.StringUtils;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.videoplayer.VodVideoController;
import com.alnora.mobile.hksc.videoplayer.VodVideoView;
import com.alnora.mobile.hksc.videoplayer.XMTencentPlayer;
import com.alnora.mobile.hksc.videoplayer.utils.PlayerUtils;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;
import com.alnora.mobile.hksc.videoplayer.widget.AdTxVideoView;
import com.alnora.mobile.hksc.view.DialogUtils;

import java.util.ArrayList;

/**
 * VOD点播内容详情页
 */
public class VodDetailsActivity extends BaseActivity {
    private static final String TAG = "VodDetailsActivity";
    /**
     * Written from PlayUrlThread through setCurrentName after a successful URL request.
     */
    private String mTVName; // 当前分集名称
    private String mContentId; // 内容id
    private String mBannerLinkUrl = ""; // 广告跳转的地址
    /**
     * Id the first URL request uses. It is the episode picked from the playsort extra, or the
     * content's own id when the content has no episodes. ContentTask sets it before the start ad
     * is requested.
     */
    private String mContentPlayId;
    //点播内容对象，通过contentId获取ContentInfo
    private ElementContentInfo mContentInfo;
    // 点播数据接口
    private APIXMediaVod mVodObtain;
    /**
     * 视频播放控件本体
     */
    private VodVideoView mVodPlayer;
    /**
     * 自定义的VideoController
     */
    private VodVideoController mVideoController;

    private String mPlayUrl; // 播放地址
    /**
     * Play code returned with the URL. It is passed to PlayerTimerHelper.stop when the home or
     * power key pauses the page and when the page is destroyed.
     */
    private String mPlayCode = "";
    /**
     * Set by the PlayUrlThread constructor, so retries, resumes and the preview request reuse the
     * id last asked for.
     */
    private String mPlayId; //当前播放id
    /**
     * Player position saved in onPause while the main video is playing.
     */
    private int mCurrentProgress = 0;

    // banner广告
    private ImageView mIvBannerAd;

    // 传入的播放进度和播放集数
    private String mPlayProgress, mPlaySort;

    //视频名字
    private String mVideoName;

    // 是否是第一次播放
    private boolean isFirstPlay;
    //是否暂停
    public static boolean sIsPause = false;
    /**
     * Index into mEpisodeInfos and mContentIdList of the episode playing. ContentTask sets it from
     * the 1-based playsort extra, and VOD_ANTHOLOGY sets it from the picked id.
     */
    private int currentIndex = 0;
    /**
     * Index one past the picked episode; set only in VOD_ANTHOLOGY.
     */
    private int nextIndex;

    //集数列表
    private VodAnthologyControl mAnthologyControl;

    /**
     * Detail request, kept so startContentTask and onDestroy can cancel it while it runs.
     */
    private ContentTask mContentTask;

    /**
     * Episodes of the content; stays null when the content has none.
     */
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;

    /**
     * Episode content ids in the same order as mEpisodeInfos, so an index found here addresses the
     * same episode there. It is empty, not null, when the content has no episodes.
     */
    private ArrayList<String> mContentIdList;

    /**
     * Created only when the recommendation request returns a non-empty list.
     */
    private VodDetailsBottomLayoutControl mBottomLayoutControl;

    /**
     * Set once PreViewTask gets a non-null result, so a later authorisation failure goes to the
     * buy view instead of another preview request.
     */
    private boolean mIsRequsetPreView; // 判断是否已经经过预览试看接口请求

    /**
     * True when the content's isPreview is "Y"; only then can an authorisation failure lead to a
     * preview request.
     */
    private boolean mIsPreView;

    // 下方推荐列表数据
    private ArrayList<ElementContentInfo> mBottomContentInfos;

    /**
     * Divider shown only for content with episodes.
     */
    private View mViewLine;

    private boolean isShowingLoading = true;
    //loading界面
    private ImageView mImageViewLoading;
    /**
     * Frames taken from the ImageView by showLoading. hideLoading stops it, so hideLoading depends
     * on showLoading having run first.
     */
    private AnimationDrawable animationDrawable;

    //控制详细信息内容的显示
    private VodDetailsContentControl mVodDetailsContentControl;

    /**
     * Quality names parsed from contentInfo.quality by StringUtils and handed to the controller's
     * resolution view.
     */
    private ArrayList<String> mQualityList;

    /**
     * Stays null when getSharedInstance throws, and is passed to the controller either way.
     */
    private CastContext mCastContext;
    /**
     * Its callback finishes the page on either button; used for the no-data alert.
     */
    private DialogUtils mDialogUtils;

    private BottomContentTask mRecommendTask;

    /**
     * initData passes it to getBottomBannerAd, so initListener has to assign it before initData
     * runs.
     */
    private XMSyncTaskListener mBottomAdListener;

    // 开始广告模块
    private AdTxVideoView mAdVideoView;
    private ProgressBar mAdProgress;
    /**
     * Created in initVideoAd when the controller is built; released when the ad ends or fails, and
     * in onDestroy.
     */
    private XMTencentPlayer mAdPlayer;
    /**
     * Ad returned by the start ad request. It stays null when none came, which makes both ad-end
     * cases skip the status report.
     */
    private ElementADInfo mStartAdDetails;
    /**
     * Set when the ad ends or fails. Until then the main player is kept hidden on rotation, paused
     * when it reports preparing, and neither saved nor resumed by the lifecycle methods.
     */
    private boolean mIsAdFinish;
    /**
     * Handles the start ad response requested at the end of ContentTask.
     */
    private XMSyncTaskListener mStartAdListener;

    /**
     * Set when the sign-in, buy or error view is shown, and cleared by startPlay; while it is set,
     * onResume requests the URL again.
     */
    private boolean mIsNeedRefreshUrl;
    /**
     * Set once initPlayerControler has run; before that, back leaves the page without asking the
     * controller.
     */
    private boolean mIsInitPlayer;
    // 试看请求任务
    private PreViewTask mPreViewTask;
    /**
     * 当前分集播放键值
     */
    public static final int VOD_ANTHOLOGY = 0;
    /**
     * 处理播放URL获取成功后的开始play
     */
    public static final int MSG_START_PLAY = 2;
    /**
     * 处理播放URL获取出错重试消息
     */
    public static final int MSG_ERROR_RETRY = 16;
    /**
     * 处理播放URL获取成功后的开始play,需滑动到播放记录位置
     */
    public static final int MSG_SKIP_POSITION = 17;
    /**
     * 判断是否第一次进入,显示loading
     */
    public static final int IS_FIRST_IN = 6;
    public static final int MSG_NO_DATA = 1;
    public static final int SHOW_SYSTEM_BAR = 7;
    public static final int HINT_SYSTEM_BAR = 8;
    public static final int NET_MOBILE = 4;
    public static final int SCROLL_TO_POSITION = 5;
    public static final int HIDE_LOADING = 3;
    public static final int PAUSE_VIDEO = 9;

    public static final int MSG_NO_LOGIN = 20;
    public static final int MSG_AUTH_FAILED = 21;

    public static final int MSG_VIDEO_STATE_PREPARING = 18;

    public static final int VOD_NOT_PAID = 19; // 未购买

    /**
     * Created with the activity on the main thread, so work posted here from worker threads,
     * tasks, the ad player and the controls runs there, in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A thread, task or delayed message that reports after the page was left finds it
            // destroyed: nothing more is played or shown.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case VOD_ANTHOLOGY: // 切换分集后获取播放地址
                    isFirstPlay = false;
                    mPlayId = (String) msg.obj;
                    // Finds the position of the picked id: for example, the third id gives
                    // currentIndex 2 and nextIndex 3. With no match, the indexes and name keep
                    // their old values.
                    for (int i = 0; i < mContentIdList.size(); i++) {
                        if (mPlayId.equals(mContentIdList.get(i))) {
                            currentIndex = i;
                            mVideoName = mEpisodeInfos.get(currentIndex).name;
                            nextIndex = i + 1;  // 紧跟的下一个
                        }
                    }
                    if (mPlayId != null) {
                        new PlayUrlThread(mPlayId).start(); // 获取播放地址
                    }
                    break;
                case MSG_NO_DATA:
                    // The dialog's callbacks both finish the page through mDialogCallback.
                    mDialogUtils.AlertDialogShowNoCancle(getString(R.string.no_updata_data));
                    break;

                case MSG_START_PLAY:
                    startPlay();
                    break;
                case SHOW_SYSTEM_BAR:
                    tintManager.setStatusBarTintResource(R.color.home_menu_normal);
                    break;
                case HINT_SYSTEM_BAR:
                    tintManager.setStatusBarTintResource(R.color.transparent);
                    break;
                case HIDE_LOADING: //隐藏加载的动画
                    hideLoading();
                    break;
                case MSG_ERROR_RETRY:
                    // Retries the id last asked for.
                    new PlayUrlThread(mPlayId).start();
                    break;
                case SCROLL_TO_POSITION: //滑动到指定position反馈
                    // msg.obj carries the episode index boxed as an Integer, for example from
                    // ContentTask.
                    int currentPostion = (int) msg.obj;
                    mAnthologyControl.scrollToPoistion(currentPostion);
                    break;
                case MSG_SKIP_POSITION:
                    LogUtil.d(TAG, mPlayProgress + "==>mPlayProgress");
                    // mPlayProgress is the play_progress extra; startPlay posts this message only
                    // when it parses to a number above zero.
                    int progress = Integer.parseInt(mPlayProgress);
                    // The position it was opened with is used once; a picked episode starts from its beginning.
                    mPlayProgress = "0";
                    mVodPlayer.skipPositionWhenPlay(mPlayUrl, progress);
                    mVodPlayer.start();
                    break;
                case MSG_VIDEO_STATE_PREPARING:
                    // While the start ad still runs, the main player that just prepared is paused
                    // along with the play timer, so it waits for MSG_AD_END to start it.
                    if (!mIsAdFinish) {
                        PlayerTimerHelper.getInstance().pause();
                        mVodPlayer.pause();
                    }
                    break;

                case MSG_NO_LOGIN: // 显示未登录界面
                    // Stores user status 0 before the sign-in view is shown.
                    XMLocalSetting.newInstance().setUserStatus(0);
                    if (mVideoController != null) {
                        mIsNeedRefreshUrl = true;
                        mVideoController.showNoLogin();
                    }
                    break;

                case VOD_NOT_PAID: // 显示未购买界面
                    // A user who is not active gets the sign-in view instead of the buy view.
                    if (XMLocalSetting.newInstance().isUserActive()) {
                        if (mVideoController != null) {
                            mIsNeedRefreshUrl = true;
                            mVideoController.showBuyView();
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_NO_LOGIN);
                    }
                    break;

                case XMTencentPlayer.MSG_ERROR: // 广告播放结束
                    // The main URL request starts here. An ad position of "0" is reported, whereas
                    // case MSG_AD_END reports the ad player's real position.
                    mIsAdFinish = true;
                    mAdProgress.setVisibility(View.GONE);
                    mAdVideoView.setVisibility(View.GONE);
                    mAdVideoView.removeAdVideoController();
                    mAdPlayer.release();
                    mVodPlayer.setVisibility(View.VISIBLE);
                    // Requests the URL for the id chosen by ContentTask. mIsAdFinish is already
                    // set, so the player starts once MSG_START_PLAY arrives instead of being held
                    // paused.
                    new PlayUrlThread(mContentPlayId).start();
                    if (mStartAdDetails != null && mStartAdDetails.materials != null
                            && !mStartAdDetails.materials.isEmpty()) {
                        XMApiUtil.getInstance().postAdStatus(mStartAdDetails.adId,
                                mStartAdDetails.materials.get(0).materialId, mStartAdDetails.scheduleId,
                                "0", "ok");
                    }
                    break;

                // This case does not request the URL itself. It relies on MSG_PREPARED having
                // already started PlayUrlThread, or on the listener posting it right after.
                case XMTencentPlayer.MSG_AD_END: // 广告播放正常结束

                    mIsAdFinish = true;
                    // When the ad ended in full screen, the main player starts in full screen too.
                    if (mAdVideoView.isFullScreen()) {
                        mVodPlayer.startFullScreen();
                    }
                    if (mStartAdDetails != null && mStartAdDetails.materials != null
                            && !mStartAdDetails.materials.isEmpty()) {
                        XMApiUtil.getInstance().postAdStatus(mStartAdDetails.adId,
                                mStartAdDetails.materials.get(0).materialId, mStartAdDetails.scheduleId,
                                "" + mAdPlayer.getCurrentPosition(), "ok");
                    }
                    mAdProgress.setVisibility(View.GONE);
                    mAdVideoView.setVisibility(View.GONE);
                    mAdVideoView.removeAdVideoController();
                    mAdPlayer.release();
                    mVodPlayer.setVisibility(View.VISIBLE);
                    // Starts the main player, whose URL may already have been set by
                    // MSG_START_PLAY while the ad ran.
                    mVodPlayer.autoRotate().start();
                    break;

                case XMTencentPlayer.MSG_PREPARED: // 广告视频资源准备完成，显示广告视频
                    mAdProgress.setVisibility(View.GONE);
                    // Hands the ad player's underlying player, with mHandler, to the ad view's
                    // controller.
                    mAdVideoView.setAdVideoController(VodDetailsActivity.this, mHandler, mAdPlayer.getPlayer());
                    // The main URL is requested as soon as the ad is ready, so the stream can load
                    // while the ad plays.
                    new PlayUrlThread(mContentPlayId).start();
                    break;

                case MSG_AUTH_FAILED: // 授权失败
                    // Only when preview is allowed and not yet tried does the failure lead to a
                    // preview request; otherwise it goes on to the buy view.
                    if (mIsPreView) {
                        if (mIsRequsetPreView) {
                            mHandler.sendEmptyMessage(VOD_NOT_PAID);
                        } else {
                            startPreViewTask();
                        }
                    } else {
                        mHandler.sendEmptyMessage(VOD_NOT_PAID);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {
        @Override
        public void cancel() {
            finish();
        }

        @Override
        public void sure(String msg) {
            finish();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vod_details_layout;
    }

    @Override
    protected void initView() {
        // The extras are strings: play_progress is a position and playsort a 1-based episode
        // number, both parsed with Integer.parseInt later.
        mContentId = getIntent().getStringExtra("contentId");
        mPlayProgress = getIntent().getStringExtra("play_progress");
        mPlaySort = getIntent().getStringExtra("playsort");
        LogUtil.e(TAG, "mContentId : " + mContentId + "/mPlaySort:"
                + mPlaySort + "/mPlayProgress:" + mPlayProgress);
        mViewLine = findViewById(R.id.line);
        mVodObtain = new APIXMediaVod();
        mVodPlayer = (VodVideoView) findViewById(R.id.vod_videoplayer);
        mAdVideoView = (AdTxVideoView) findViewById(R.id.ad_videoplayer);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        mIvBannerAd = (ImageView) findViewById(R.id.iv_banner_ad);
        mAdProgress = (ProgressBar) findViewById(R.id.ad_progress);
        // Both players start at screen width and a 16:9 height; for example, 1080 wide gives 1080
        // * 9 / 16 = 607 after integer division.
        initVideoSize(mVodPlayer);
        initVideoSize(mAdVideoView);

        mDialogUtils = new DialogUtils(VodDetailsActivity.this);
        mDialogUtils.setonDialogCallback(mDialogCallback);

        // If this throws, mCastContext stays null and the page goes on without it.
        try {
            mCastContext = CastContext.getSharedInstance(this);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    //根据播放对象类型设置集数显示
    private void chooseVariety(String currentId) {
        // Only VARIETY content gets a selection label. Each matching episode's trimmed name is
        // used, cut to its first 7 characters when it has 8 or more, so a 10-character name keeps
        // 7.
        if (mContentInfo.templateModel.equals("VARIETY")) {
            for (int i = 0; i < mContentInfo.episodes.size(); i++) {
                ElementEpisodeInfo elVariety = mContentInfo.episodes.get(i);
                if (currentId.equals(elVariety.contentId)) {
                    String name = elVariety.name.trim();
                    if (name.length() < 8) {
                        mAnthologyControl.setVarietySelected(name);
                    } else {
                        mAnthologyControl.setVarietySelected(name.substring(0, 7));
                    }
                }
            }
        }
    }

    // 开始播放
    private void startPlay() {
        // A URL is had: later resumes no longer ask for one.
        mIsNeedRefreshUrl = false;
        // While isFirstPlay is false, as it is after an episode pick, the running stream is
        // stopped before the new URL is set.
        if (!isFirstPlay) {
            mVodPlayer.stopPlayer();
        }
        mVodPlayer.setUrl(mPlayUrl)
                .setTitle(mVideoName)
                .setAutoPlay(false)
                .setActivityHandler(mHandler);
        mVideoController.setVideoName(mVideoName);
        // With a saved position such as "120", starting is left to MSG_SKIP_POSITION 200 ms later,
        // which seeks and starts. With "0", an empty string or null, the player starts at once.
        if (!TextUtils.isEmpty(mPlayProgress) && Integer.parseInt(mPlayProgress) > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_SKIP_POSITION, 200);
        } else {
            mVodPlayer.start();
        }
        mVideoController.startCast();
    }

    //获取当前播放集数名称
    private void setCurrentName(String currentContentid) {
        // Keeps the last episode whose id matches; nothing changes when there are no episodes or
        // no match.
        if (mEpisodeInfos != null) {
            for (int i = 0; i < mEpisodeInfos.size(); i++) {
                if (currentContentid.equals(mEpisodeInfos.get(i).contentId)) {
                    mTVName = mEpisodeInfos.get(i).name;
                }
            }
        }
    }

    //加载动画
    private void showLoading() {
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    //隐藏加载动画
    private void hideLoading() {
        isShowingLoading = false;
        animationDrawable.stop();
        mImageViewLoading.setVisibility(View.GONE);

    }

    // 设置视频界面宽高
    private void initVideoSize(View videoView) {
        int screenWidth = PlayerUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        videoView.setLayoutParams(layoutParams);
    }

    // 初始化广告的尺寸大小
    private void initADSize(boolean isFullScreen) {
        int screenWidth = PlayerUtils.getScreenWidth(VodDetailsActivity.this);
        int screenHeight = PlayerUtils.getScreenHeight(VodDetailsActivity.this);
        ViewGroup.LayoutParams layoutParams = mAdVideoView.getLayoutParams();
        if (isFullScreen) {
            // In full screen the navigation bar is hidden when the device has one, and the ad
            // fills screen width by height. Otherwise the ad goes back to a 16:9 box and the
            // system bar is shown.
            if (WindowUtil.hasNavBar(this)) {
                LogUtil.d(TAG, "hideBottomUIMenu");
                AdUtils.getInstance().hideBottomUIMenu(this);
            }
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            WindowUtil.showSystemBar(VodDetailsActivity.this);
        }
        mAdVideoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {

        // Starts the detail, recommendation and banner requests together; the start ad is
        // requested only after the details arrive.
        showLoading();
        startContentTask();
        startRecommendTask();
        XMApiUtil.getInstance().getBottomBannerAd(mBottomAdListener);

    }

    @Override
    protected void initListener() {
        mIvBannerAd.setOnClickListener(this);
        mBottomAdListener = new XMSyncTaskListener() {
            @Override
            public void onComplete(Object object) {
                ReturnADElement returnADElement = (ReturnADElement) object;
                // Any missing part of the response leaves the banner hidden.
                if (returnADElement == null || returnADElement.adDetail == null
                        || returnADElement.adDetail.materials == null) {
                    return;
                }
                ArrayList<ElementMaterialsInfo> elementMaterialsInfos = returnADElement.adDetail.materials;
                // Only the first material is used. Its link is kept for clicks, and a status with
                // an empty position is posted once its image starts loading.
                if (elementMaterialsInfos.size() > 0) {
                    ElementMaterialsInfo elementMaterialsInfo = elementMaterialsInfos.get(0);
                    if (!TextUtils.isEmpty(elementMaterialsInfo.linkUrl)) {
                        mBannerLinkUrl = elementMaterialsInfo.linkUrl;
                    }
                    String url = elementMaterialsInfo.url;
                    if (!TextUtils.isEmpty(url)) {
                        mIvBannerAd.setVisibility(View.VISIBLE);
                        XMImageLoader.getInstance().loadBitmap(mIvBannerAd, url);
                        XMApiUtil.getInstance().postAdStatus(returnADElement.adDetail.adId,
                                elementMaterialsInfo.materialId, returnADElement.adDetail.scheduleId,
                                "", "ok");
                    }
                }
            }
        };

        mStartAdListener = new XMSyncTaskListener() {
            @Override
            public void onComplete(Object object) {
                ReturnADElement returnADElement = (ReturnADElement) object;
                // For result 1001 and for missing ad data (also no material, or none with a URL),
                // MSG_AD_END and then MSG_PREPARED are posted. This marks the ad as finished
                // before the URL request starts, so playback goes ahead without an ad.
                if (returnADElement != null && returnADElement.resultCode == 1001) {
                    mHandler.sendEmptyMessage(XMTencentPlayer.MSG_AD_END);
                    mHandler.sendEmptyMessage(XMTencentPlayer.MSG_PREPARED);
                    return;
                }
                if (returnADElement == null || returnADElement.adDetail == null
                        || returnADElement.adDetail.materials == null
                        || returnADElement.adDetail.materials.isEmpty()
                        || TextUtils.isEmpty(returnADElement.adDetail.materials.get(0).url)) {
                    mHandler.sendEmptyMessage(XMTencentPlayer.MSG_AD_END);
                    mHandler.sendEmptyMessage(XMTencentPlayer.MSG_PREPARED);
                    return;
                }
                // Stored so the end cases can report status for its first material.
                mStartAdDetails = returnADElement.adDetail;
                ArrayList<ElementMaterialsInfo> elementMaterialsInfos = mStartAdDetails.materials;
                // The ad plays from the first material; XMTencentPlayer, built with mHandler, then
                // posts its prepared, end or error message there.
                if (elementMaterialsInfos.size() > 0) {
                    String url = elementMaterialsInfos.get(0).url;
                    if (!TextUtils.isEmpty(url)) {
                        mAdPlayer.startPlay(url, true);
                    }
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG, "" + newConfig.orientation);
        // Portrait restores system UI, the 16:9 ad size and the banner; landscape makes the ad
        // full screen and hides the banner.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initADSize(false);
            mIvBannerAd.setVisibility(View.VISIBLE);
        } else {
            initADSize(true);
            if (mIvBannerAd != null) {
                mIvBannerAd.setVisibility(View.GONE);
            }
        }

        // The main player stays hidden behind the ad until mIsAdFinish is set.
        if (mIsAdFinish) {
            mVodPlayer.setVisibility(View.VISIBLE);
        } else {
            mVodPlayer.setVisibility(View.GONE);
        }
    }

    private void initVideoAd() {
        // The ad player is built on the ad view with mHandler, so its messages reach the ad cases
        // of the switch. The progress bar stays until MSG_PREPARED or an end case hides it.
        mAdVideoView.autoRotate();
        mAdPlayer = new XMTencentPlayer(this, mAdVideoView, mHandler);
        mAdProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner_ad:
                AdUtils.getInstance().showAdLink(VodDetailsActivity.this, mBannerLinkUrl);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Before the controller exists, back leaves the page. Afterwards the controller gets the
        // key first, and the page closes only when it returns false.
        if (!mIsInitPlayer) {
            super.onBackPressed();
            return;
        }
        if (mVideoController != null && !mVideoController.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The session listener is removed here and added back in onResume.
        if (mVideoController != null) {
            mVideoController.removeSessionListener();
        }
        if (mAdPlayer != null) {
            mAdPlayer.pause();
        }
        // The main player's position is saved and the player paused only after the ad has
        // finished.
        if (mVodPlayer != null && mIsAdFinish && mVodPlayer.isPlaying()) {
            mCurrentProgress = mVodPlayer.getCurrentPosition();
            sIsPause = true;
            mVodPlayer.pause();
        }
        // A home or power key press ends the play timer for this id with an empty last argument;
        // onDestroy passes "1".
        if (HomeKeyReceiver.sIsHomePress || PowerKeyReceiver.sIsPowerOFF) {
            PlayerTimerHelper.getInstance().stop(mPlayId, "vod", mPlayCode, "");
        }
        PlayerTimerHelper.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoController != null) {
            mVideoController.addSessionListener();
        }
        if (mAdPlayer != null) {
            mAdPlayer.resume();
        }
        // The main player resumes only after the ad, and only when the user did not pause it with
        // the controller's button.
        if (mVodPlayer != null && !mVodPlayer.isPlaying() && mIsAdFinish && !mVideoController.isBtnPause()) {
            mVodPlayer.resume();
        }
        // This re-requests the URL after the sign-in, buy or error view was shown (until a URL
        // plays again), for the episode last asked for (mPlayId).
        if (mIsNeedRefreshUrl) {
            new PlayUrlThread(mPlayId).start();
        }
        sIsPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdPlayer != null) {
            mAdVideoView.removeAdVideoController();
            mAdPlayer.release();
        }

        // Cancelling a running detail request keeps its onPostExecute from running on the
        // destroyed page.
        if (mContentTask != null && mContentTask.getStatus() == AsyncTask.Status.RUNNING) {
            mContentTask.cancel(true);
        }
        if (mVideoController != null) {
            // History is written from the controller before the player stops.
            mVideoController.addHistory();
        }
        if (mVodPlayer != null) {
            mVodPlayer.stopPlayer();
            mVodPlayer.hindPreView();
        }

        // Ends the play timer with the last id and play code.
        PlayerTimerHelper.getInstance().stop(mPlayId, "vod", mPlayCode, "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键，先关闭选集弹窗
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes an open episode dialog and is consumed there; otherwise default
                // handling applies.
                if (mAnthologyControl != null && mAnthologyControl.isShowingDialog()) {
                    mAnthologyControl.hintAnthology();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private class ContentTask extends AsyncTask<Void, Void, ElementContentInfo> {

        @Override
        protected ElementContentInfo doInBackground(Void... params) {
            // Runs off the main thread; a null contentInfo is handled as no data in onPostExecute.
            return mVodObtain.queryContentDetailInfo(mContentId).contentInfo;
        }

        @Override
        protected void onPostExecute(ElementContentInfo contentInfo) {
            if (contentInfo == null) {
                // The no-data dialog that follows finishes the page from either button.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(MSG_NO_DATA);
            } else {
                hideLoading();
                String productId = contentInfo.productId;
                mContentIdList = new ArrayList<>();
                mContentInfo = contentInfo;
                // Preview is allowed only for the exact value "Y".
                mIsPreView = mContentInfo.isPreview.equals("Y"); // 判断是否允许试看
                if (contentInfo.episodes != null && contentInfo.episodes.size() > 0) {
                    for (int i = 0; i < contentInfo.episodes.size(); i++) {
                        mContentIdList.add(contentInfo.episodes.get(i).contentId);
                    }
                    mEpisodeInfos = contentInfo.episodes;
                }

                // Controls are built once per page and kept on later loads.
                if (mVodDetailsContentControl == null) {
                    mVodDetailsContentControl = new VodDetailsContentControl(VodDetailsActivity.this, contentInfo, mContentId);
                }
                if (mAnthologyControl == null) {
                    mAnthologyControl = new VodAnthologyControl(VodDetailsActivity.this, mHandler, contentInfo);
                }
                // Builds the controller and ad player before the start ad is requested below, so
                // mAdPlayer exists when the ad listener plays the ad.
                initPlayerControler();
                mQualityList = StringUtils.getStringArray(contentInfo.quality);
                mVideoController.initResolutionView(mQualityList);

                if (contentInfo.episodes != null && contentInfo.episodes.size() > 0) {
                    // playsort is 1-based: "3" gives currentIndex 2, which picks the episode name
                    // and id for the first request and scrolls the episode list to it.
                    if (mPlaySort != null && !mPlaySort.isEmpty())
                        currentIndex = Integer.parseInt(mPlaySort) - 1;
                    mHandler.obtainMessage(SCROLL_TO_POSITION, currentIndex).sendToTarget();
                    mVideoName = mEpisodeInfos.get(currentIndex).name;
                    mContentPlayId = mEpisodeInfos.get(currentIndex).contentId;
                    mViewLine.setVisibility(View.VISIBLE);
                } else {
                    // Content without episodes plays its own id under its own name.
                    mViewLine.setVisibility(View.GONE);
                    mVideoName = mContentInfo.name;
                    mContentPlayId = contentInfo.contentId;
                }

                // Asked last so the ad's messages find the controller, mContentPlayId and the ad
                // player already set.
                XMApiUtil.getInstance().getStartAd(mStartAdListener);

                super.onPostExecute(contentInfo);
            }
        }
    }

    private void initPlayerControler() {
        mIsInitPlayer = true;
        mVideoController = new VodVideoController(this);
        mVideoController.setCastContext(mCastContext);
        mVodPlayer.setVideoController(mVideoController);
        mVideoController.setContentInfo(mContentInfo, mHandler, VodDetailsActivity.this);
        mVideoController.setContentId(mContentId);
        initVideoAd();
    }

    private class PlayUrlThread extends Thread {

        public PlayUrlThread(String playId) {
            // The id is stored on the caller's thread before the thread starts, so
            // MSG_ERROR_RETRY, onResume and PreViewTask reuse it.
            mPlayId = playId;
        }

        @Override
        public void run() {
            mVideoController.setPlayId(mPlayId);

            // playAuth blocks this worker thread; its resultCode picks the branch below.
            ReturnDefaultElement returnDefaultElements = new APIXMediaPlay().playAuth(mPlayId, "vod", null);
            // Posted for any result, so the loading animation ends whatever happens next.
            mHandler.sendEmptyMessage(HIDE_LOADING);
            if (returnDefaultElements.resultCode == 0
                    && !TextUtils.isEmpty(returnDefaultElements.playUrl)) {
                sIsPause = false;
                mPlayUrl = returnDefaultElements.playUrl;
                // A non-empty VOD address from local settings replaces the returned URL.
                String vodAdd = XMLocalSetting.newInstance().getVodAddress();
                if (!vodAdd.isEmpty()) {
                    mPlayUrl = vodAdd;
                }
                mPlayCode = returnDefaultElements.playCode;
                setCurrentName(mPlayId);
                mHandler.sendEmptyMessage(MSG_START_PLAY);
            } else if (returnDefaultElements.resultCode == 2000) {
                mHandler.sendEmptyMessage(MSG_AUTH_FAILED);
            } else if (returnDefaultElements.resultCode == 1009) {
                LogUtil.d(TAG, mIsPreView + ":" + mIsRequsetPreView);
                if (mIsPreView && !mIsRequsetPreView) {
                    startPreViewTask();
                } else {
                    mHandler.sendEmptyMessage(MSG_NO_LOGIN);
                }
            } else {
                // Any other result pauses the main player, shows the error view and marks the URL
                // for a new request on resume.
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                }
                if (mVideoController != null) {
                    mIsNeedRefreshUrl = true;
                    mVideoController.showError();
                }
            }
            super.run();

        }
    }

    private void startContentTask() {
        // A still-running previous request is cancelled, and the new one runs on the thread pool
        // beside the recommendation and ad requests instead of waiting behind them.
        if (mContentTask != null) {
            if (mContentTask.getStatus() == AsyncTask.Status.RUNNING) {
                mContentTask.cancel(true);
            }
        }
        mContentTask = new ContentTask();
        mContentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern as startContentTask; the task reads mPlayId when it runs.
     */
    private void startPreViewTask() {
        if (mPreViewTask != null) {
            if (mPreViewTask.getStatus() == AsyncTask.Status.RUNNING) {
                mPreViewTask.cancel(true);
            }
        }
        mPreViewTask = new PreViewTask();
        mPreViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 获取底部的栏目推荐
    private class BottomContentTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            return new APIXMediaVod().querySimilarContentList(mContentId, 30, 0);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            // A null response or an empty list leaves the bottom area unbuilt.
            if (returnDefaultElement == null) {
                return;
            }
            if (returnDefaultElement.contents != null && !returnDefaultElement.contents.isEmpty()) {
                mBottomContentInfos = new ArrayList<>();
                mBottomContentInfos = returnDefaultElement.contents;
                mBottomLayoutControl = new VodDetailsBottomLayoutControl(VodDetailsActivity.this, mBottomContentInfos);
                super.onPostExecute(returnDefaultElement);
            }
        }
    }

    private void startRecommendTask() {
        if (mRecommendTask != null) {
            if (mRecommendTask.getStatus() == AsyncTask.Status.RUNNING) {
                mRecommendTask.cancel(true);
            }
        }
        mRecommendTask = new BottomContentTask();
        mRecommendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class PreViewTask extends AsyncTask<Integer, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Integer... params) {
            // Requests a preview URL for the id last asked for, without authorisation.
            return new APIXMediaPlay().playNoAuth(mPlayId, "preview", "vod");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            // No response goes straight to the buy view without marking the preview as tried.
            if (returnDefaultElement == null) {
                mHandler.sendEmptyMessage(VOD_NOT_PAID);
                return;
            }
            // Set before the result is checked, so any answer ends further preview attempts on
            // this page.
            mIsRequsetPreView = true;
            if (returnDefaultElement.resultCode == 0
                    && !TextUtils.isEmpty(returnDefaultElement.playUrl)) {
                LogUtil.e("PreViewTask", "duration :" + mContentInfo.duration);
                // Puts the player in preview mode and passes the content's duration field, parsed
                // with Integer.parseInt, to setVodPreViewDuration.
                mVodPlayer.setIsPreView(mIsRequsetPreView)
                        .setVodPreViewDuration(Integer.parseInt(mContentInfo.duration));
                mPlayUrl = returnDefaultElement.playUrl;
                mHandler.sendEmptyMessage(MSG_START_PLAY);
            } else if (returnDefaultElement.resultCode == 1009) {
                mHandler.sendEmptyMessage(MSG_NO_LOGIN);
            } else {
                mHandler.sendEmptyMessage(VOD_NOT_PAID);
            }
        }
    }
}
