/*
 * Runs the app's main tabbed screen. After a network check and, from API 23, a permission flow, it
 * posts INIT_DATE to its handler. That message starts the loading animation and two background
 * tasks: one fetches the config (logo URLs, texts and durations kept in XMLocalSetting), and one
 * fetches the menu list in the chosen language. When menus arrive, their names build the bottom
 * NavigationView once its height is measured, and tabs 0 to 3 map to four fragments that are
 * created when first shown and then hidden or shown in one transaction. Notification extras and
 * mIsJumpMe request a tab through mFirebaseFragmentPos and the SHOW_FRAGMENT message, which polls
 * every second until the menu list exists.
 */
package com.alnora.mobile.hksc.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementConfigInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.fragment.BaseFragment;
import com.alnora.mobile.hksc.fragment.LiveAllFragment;
import com.alnora.mobile.hksc.fragment.MeFragment;
import com.alnora.mobile.hksc.fragment.VodFragment;
import com.alnora.mobile.hksc.upgrade.XmediaUpgrader;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.NetworkChangeMonitor;
import com.alnora.mobile.hksc.utils.PermissionUtils;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMDeviceUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMLoadUtil;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;
import com.alnora.mobile.hksc.view.NavigationView;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    public static final String TAG = "HomeActivity";

    /**
     * Static, so it does not belong to one activity instance. onResume reads it, clears it and
     * turns it into a request for the Me tab at position 3.
     */
    public static boolean mIsJumpMe = false;

    private static final int REQUEST_CODE_PERMISSIONS = 0;
    private ImageView mImageViewLogo;
    private ImageView mImageViewSearch;
    private ImageView mImageViewHistory;
    private NavigationView mNavigationView;
    private FrameLayout mFrameLayoutContent;
    private View mNoDataLayout;
    private TextView mNoDataRetry;


    private VodFragment mVodFragment;
    private LiveAllFragment mLiveFragment;
    private BaseFragment mBaseFragment;
    private MeFragment mMeFragment;
    private QueryMenuTask mQueryMenuTask;
    private XmediaUpgrader mUpgrader;
    private ImageView mLoading;
    private AnimationDrawable animationDrawable;

    /**
     * Selected-state icons for navigation positions 0 to 3, in the same order as the four fragment
     * slots in showFragment; passed to NavigationView.setLayout.
     */
    private int selectedImage[] = new int[]{R.mipmap.home_home_selected, R.mipmap.home_live_selected, R.mipmap.home_vod_selected, R.mipmap.home_me_selected};
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;
    private int mHeight;
    /**
     * Lets the pre-draw listener lay out the navigation bar only on its first call.
     */
    private boolean isGetHeight = true;

    /**
     * Server menus. This stays null until QueryMenuTask succeeds, and SHOW_FRAGMENT checks that
     * before switching tabs. showFragment reads the entry at the tab's own index for its menuId,
     * so the list must reach that index.
     */
    private ArrayList<ElementMenuInfo> mMenuList;
    private ArrayList<String> mMenus;

    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Logo URLs from the config response. They stay empty when the config fails, and
     * setLogo(false) then uses the bundled images.
     */
    private String mEnLogo="";
    private String mCHLogo="";

    /**
     * Message codes that mHandler dispatches on. CHECK_UPGRADE_DELAYED is not a code but a delay
     * of 5000 ms.
     */
    private static final int SHOW_FRAGMENT =5;
    public  static final int UPGRADE =3;
    public static final int NO_DATE =2;
    public static final int HIDE_LOADING =1;
    public static final int INIT_DATE =4;
    public static final int CHECK_UPGRADE_DELAYED =5*1000;

    /**
     * Navigation position requested by a notification or by mIsJumpMe. 0 means nothing is
     * pending, so the home tab is shown directly. It is reset to 0 after SHOW_FRAGMENT handles it.
     */
    private int mFirebaseFragmentPos=0;

    private NavigationView.OnItemClickListener mOnItemClickListener = new NavigationView.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            showFragment(pos);
        }
    };


    /**
     * Created as an activity field, so it runs on the main thread's looper. Task callbacks and
     * permission callbacks therefore reach the UI through it in posting order.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HIDE_LOADING:
                    XMLoadUtil.stopLoading(mLoading);
                    break;
                case NO_DATE:
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    break;
                case UPGRADE:
                    // The upgrader is created on the first UPGRADE message and reused after that.
                    if (null==mUpgrader){
                        mUpgrader= new XmediaUpgrader(HomeActivity.this);
                    }
                    mUpgrader.checkUpgrade(true);
                    break;
                case INIT_DATE:
                    // The logo and menu tasks start together. Only the menu task's result hides
                    // the loading view or shows the no-data layout.
                    XMLoadUtil.startLoading(mLoading);
                    queryLogoTask task = new queryLogoTask();
                    task.execute();
                    startQueryMenuTask();
                    break;
                case SHOW_FRAGMENT:
                    LogUtil.e(TAG,mOnItemClickListener==null?"null":mFirebaseFragmentPos+"");

                    // Menus not loaded yet: retry later
                    if (null==mMenuList){
                        // Returning here skips the reset below, so the retry one second later
                        // still sees the same pending position.
                        mHandler.sendEmptyMessageDelayed(SHOW_FRAGMENT,1000);
                        return;
                    }
                    if (null != mOnItemClickListener){
                        // Highlights the tab first, then routes through the same listener a user
                        // tap uses, so the fragment switch stays identical.
                        mNavigationView.setColorLing(mFirebaseFragmentPos);
                        mOnItemClickListener.onItemClick(mFirebaseFragmentPos);

                    }
                    // Cleared so that a later initnavigationView, for example after a retry, opens
                    // the home tab.
                    mFirebaseFragmentPos=0;
                    break;
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected void initView() {
        mImageViewLogo = (ImageView) findViewById(R.id.home_logo);
        mImageViewSearch = (ImageView) findViewById(R.id.home_search);
        mImageViewHistory = (ImageView) findViewById(R.id.home_history);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.home_content);
        mNavigationView = (NavigationView) findViewById(R.id.home_navigationView);
        mLoading = (ImageView) findViewById(R.id.loading_imageview);
        mNoDataLayout = findViewById(R.id.no_data_layout);
        mNoDataRetry=findViewById(R.id.tv_retry);

        // The upgrade check is scheduled 5 s after the views are bound, whether or not the network
        // or permissions allow loading.
        mHandler.sendEmptyMessageDelayed(UPGRADE,CHECK_UPGRADE_DELAYED);

    }



    @Override
    protected void initListener() {
        mImageViewSearch.setOnClickListener(this);
        mImageViewHistory.setOnClickListener(this);
        mFrameLayoutContent.setOnClickListener(this);
        mNoDataRetry.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When offline, only the no-data layout appears. Its retry button posts INIT_DATE later.
        if (NetworkChangeMonitor.getInstance().isNetConnect()){
            // From API 23 the storage and notification permissions are requested at runtime.
            // Loading waits for that flow, which posts INIT_DATE whatever the user decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestMorePermissions();
            } else {
                mHandler.sendEmptyMessage(INIT_DATE);
            }
        }else {
            mHandler.sendEmptyMessage(NO_DATE);
        }

        // Runs after loading has started. It only records a pending tab or opens a detail screen.
        initFirebaseNotificationMsg(getIntent());
    }

    /**
     * Reads the "type", "contentId" and "sort" extras. "account" sets position 3 and posts
     * SHOW_FRAGMENT after 1 s. "vod" opens VodDetailsActivity with contentId, "0" and sort. "live"
     * opens LiveDetailsActivity with contentId. A null type, "home", "subscription" or any other
     * value does nothing.
     */
    private void initFirebaseNotificationMsg(Intent intent) {
        if (null!=intent.getExtras()){
            String type = intent.getStringExtra("type");
            String contentId = intent.getStringExtra("contentId");
            String sort = intent.getStringExtra("sort");
            if (type==null)return;
            if (type.equals("home")){
                return;
            }else if (type.equals("account")){
                mFirebaseFragmentPos=3;
                LogUtil.e(TAG,"SHOW_FRAGMENT");
                mHandler.sendEmptyMessageDelayed(SHOW_FRAGMENT,1000);
            } else if (type.equals("subscription")) {
                return;
            }else  if (type.equals("vod")){
                StartActivityTool.intentToActivityProgress(this, VodDetailsActivity.class,  contentId,"0", sort);
            }else if (type.equals("live")){
                StartActivityTool.intentToActivity(this, LiveDetailsActivity.class,  contentId);
            }
        }
    }


    /**
     * Called from QueryMenuTask.onPostExecute each time the menus load successfully.
     */
    private void initnavigationView() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();


        // The navigation view's measured height is known only at pre-draw, so the bar's layout
        // waits until then. Returning true lets that draw go ahead.
        mNavigationView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isGetHeight) {
                    mHeight = mNavigationView.getMeasuredHeight();

                    mNavigationView.setLayout(mMenus, HomeActivity.this.selectedImage, screenWidth, mHeight, HomeActivity.this);
                    mNavigationView.setColorLing(0);

                    mNavigationView.setOnItemClickListener(mOnItemClickListener);

                    isGetHeight = false;
                }
                return true;
            }
        });
        // Position 0 means no tab is pending, so the home tab opens. Otherwise showFragment(3) is
        // called once for each menu whose type is "user", ignoring case.
        if (mFirebaseFragmentPos==0){
            showFragment(0);
        }else {
            for (int i=0;i<mMenuList.size();i++){
                if (mMenuList.get(i).type.equalsIgnoreCase("user")){
                    showFragment(3);
                }
            }
        }
    }

    /**
     * Hides every fragment already created, then adds or shows the requested one in the same
     * transaction. A position outside 0 to 3 leaves all of them hidden. Each fragment is built
     * once with the menuId at its own index and reused after that. commitAllowingStateLoss does
     * not throw when a delayed handler message commits after the state is saved.
     */
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        switch (position) {
            case 0:
                if (mBaseFragment == null) {
                    mBaseFragment = BaseFragment.newInstance(mMenuList.get(0).menuId);
                    ft.add(R.id.home_content, mBaseFragment);
                } else {
                    ft.show(mBaseFragment);
                }
                break;
            case 1:
                if (mLiveFragment == null) {
                    mLiveFragment = LiveAllFragment.newInstance(mMenuList.get(1).menuId);
                    ft.add(R.id.home_content, mLiveFragment);
                } else {
                    ft.show(mLiveFragment);
                }
                break;
            case 2:
                if (mVodFragment == null) {
                    mVodFragment = VodFragment.newInstance(mMenuList.get(2).menuId);
                    ft.add(R.id.home_content, mVodFragment);
                } else {
                    ft.show(mVodFragment);
                }
                break;
            case 3:
                if (mMeFragment == null) {
                    mMeFragment = MeFragment.newInstance(mMenuList.get(3).menuId);
                    ft.add(R.id.home_content, mMeFragment);
                } else {
                    ft.show(mMeFragment);
                }
                break;
        }
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction ft) {
        if (mVodFragment != null) {
            ft.hide(mVodFragment);
        }
        if (mLiveFragment != null) {
            ft.hide(mLiveFragment);
        }

        if (mBaseFragment != null) {
            ft.hide(mBaseFragment);
        }

        if (mMeFragment != null) {
            ft.hide(mMeFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms end the process. For example, a press at 10000 shows the
        // toast; a press at 11500 (difference 1500) kills the process; a press at 12500 instead
        // (difference 2500) shows the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            XMToastUtil.showToast(HomeActivity.this, this.getString(R.string.back));
            mExitTime = System.currentTimeMillis();
        }else{
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search:
                StartActivityTool.intentToActivity(this, SearchActivity.class);
                break;
            case R.id.home_history:
                StartActivityTool.intentToActivity(this, HistoryActivity.class);
                break;
            case R.id.tv_retry:
                // A visible loading view means a load is still running, so a retry tap is ignored.
                if (mLoading.getVisibility()==View.VISIBLE){
                    return;
                }
                mHandler.sendEmptyMessage(INIT_DATE);
                break;
        }
    }

    /**
     * Fetches the menu list on a background thread and, back on the main thread, either shows the
     * no-data state or builds the navigation bar and the first tab.
     */
    private class QueryMenuTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod apiXMediaVod = new APIXMediaVod();
            String language ="";
            XMLocalSetting instance = XMLocalSetting.newInstance();
            // A language the user chose explicitly wins over the device locale. The stored "zh_HK"
            // maps to "CN_zh" and "US_en" stays as it is. Any other stored value leaves the
            // language as an empty string.
            if (instance.isLanguageChange()){
                String storedLanguage = instance.getLanguage();
                if (storedLanguage.equals("zh_HK")){
                    language = "CN_zh";
                } else if (storedLanguage.equals("US_en")) {
                    language= "US_en";
                }
            }else {
                if (XMDeviceUtil.isZH()) {
                    language= "CN_zh";
                } else {
                    language="US_en";
                }
            }

            return apiXMediaVod.queryMenuList(0, language);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement elementVodContentInfos) {
            // A null response, null menus or an empty menu list all count as no data. The loading
            // view is hidden and the retry layout is shown.
            if (elementVodContentInfos == null || null==elementVodContentInfos.menus
                    || elementVodContentInfos.menus.size()==0) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_DATE);
                return;
            }
            mNoDataLayout.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(HIDE_LOADING);
            mMenuList = new ArrayList<>();
            // The response's list replaces the one just created. mMenus then holds the menu names
            // in the same order, which gives the navigation labels.
            mMenuList = elementVodContentInfos.menus;

            mMenus = new ArrayList<>();
            for (int i=0;i<mMenuList.size();i++){
                mMenus.add(mMenuList.get(i).menuName);
            }


            initnavigationView();
            super.onPostExecute(elementVodContentInfos);
        }
    }




    /**
     * Android 6.0 权限请求
     */
    private void requestMorePermissions() {
        // If all permissions are already granted, loading starts at once. Otherwise the system
        // dialog is requested, and its result arrives in onRequestPermissionsResult.
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                mHandler.sendEmptyMessage(INIT_DATE);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                PermissionUtils.requestMorePermissions(HomeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(HomeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        mHandler.sendEmptyMessage(INIT_DATE);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        mHandler.sendEmptyMessage(INIT_DATE);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        mHandler.sendEmptyMessage(INIT_DATE);
                    }
                });
                break;
        }
    }

    /**
     * Cancels a previous task only while it is RUNNING; a cancelled AsyncTask does not reach
     * onPostExecute. executeOnExecutor runs it in parallel with queryLogoTask, which uses the
     * default execute().
     */
    private void startQueryMenuTask() {
        if (mQueryMenuTask != null && mQueryMenuTask.getStatus() == AsyncTask.Status.RUNNING) {
            mQueryMenuTask.cancel(true);
        }
        mQueryMenuTask = new QueryMenuTask();
        mQueryMenuTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Fetches the system config, stores its texts and the live and VOD durations in
     * XMLocalSetting, then loads the logo from the returned URLs.
     */
    private class queryLogoTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaBase base = new APIXMediaBase();

            return base.queryConfig();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            // With no response or no sysInfo, the bundled logo is shown and nothing is stored.
            if (null==returnDefaultElement||null==returnDefaultElement.sysInfo){
                setLogo(false);
                return;
            }
            ElementConfigInfo sysInfo = returnDefaultElement.sysInfo;
            mEnLogo = sysInfo.en_logo;
            mCHLogo = sysInfo.zh_logo;

            XMLocalSetting instance = XMLocalSetting.newInstance();
            instance.setAbout(sysInfo.description);
            instance.setCopright(sysInfo.serviceProtocol);
            instance.setUserProtocal(sysInfo.userProtocol);
            LogUtil.d(TAG,"live: "+sysInfo.pLiveDuration+"==> vod: "+sysInfo.pVodDuration);
            XMLocalSetting.newInstance().setLiveDuration(sysInfo.pLiveDuration);
            XMLocalSetting.newInstance().setVodDuration(sysInfo.pVodDuration);
            setLogo(true);
            super.onPostExecute(returnDefaultElement);
        }
    }

    /**
     * Chooses Chinese or English from the explicitly stored language, or from the device locale
     * when none was chosen. With fromInternet it loads the matching URL through XMImageLoader and
     * also passes the bundled logo. Otherwise it sets the bundled resource directly. A stored
     * language other than "zh_HK" or "US_en" leaves the logo unchanged.
     */
    private void setLogo(boolean fromInternet) {
        if (XMLocalSetting.newInstance().isLanguageChange()){
            if (fromInternet){
                if (XMLocalSetting.newInstance().getLanguage().equals("zh_HK")){
                    XMImageLoader.getInstance().loadBitmap(mImageViewLogo,mCHLogo,R.mipmap.logo_zh);
                }else if (XMLocalSetting.newInstance().getLanguage().equals("US_en")){
                    XMImageLoader.getInstance().loadBitmap(mImageViewLogo,mEnLogo,R.mipmap.logo_en);
                }
            }else {
                if (XMLocalSetting.newInstance().getLanguage().equals("zh_HK")){
                    mImageViewLogo.setImageResource(R.mipmap.logo_zh);
                }else if (XMLocalSetting.newInstance().getLanguage().equals("US_en")){
                    mImageViewLogo.setImageResource(R.mipmap.logo_en);
                }
            }

        }else {
            if (fromInternet){
                if (XMDeviceUtil.isZH()){
                    XMImageLoader.getInstance().loadBitmap(mImageViewLogo,mCHLogo,R.mipmap.logo_zh);
                }else {
                    XMImageLoader.getInstance().loadBitmap(mImageViewLogo,mEnLogo,R.mipmap.logo_en);
                }

            }else {
                if (XMDeviceUtil.isZH()){
                    mImageViewLogo.setImageResource(R.mipmap.logo_zh);
                }else {
                    mImageViewLogo.setImageResource(R.mipmap.logo_en);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFirebaseNotificationMsg(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot: the flag is cleared first, so later resumes stay on the current tab. The
        // switch goes through SHOW_FRAGMENT, which waits for the menu list if it isn't loaded yet.
        if (mIsJumpMe){
            mIsJumpMe=false;
            mFirebaseFragmentPos=3;
            mHandler.sendEmptyMessage(SHOW_FRAGMENT);
        }
    }
}
