/*
 * Shows one menu's video home page: an auto-scrolling poster carousel with position dots and a
 * title, above a list of recommendation sections (one per submenu), with pull-down refresh.
 * onCreateView inflates the layout once and reads the menu ID from the arguments;
 * onActivityCreated binds the views and starts queryMenuList and queryTopRecommend. The menu list
 * result launches one queryMenuRecommend per submenu, each adding a section to mVodRecommendInfos,
 * while the top result fills TopAdapter and the dots. mHandler and every AsyncTask result run on
 * the main thread: the handler reruns both queries on refresh and advances the carousel every 10
 * seconds until the pager is touched.
 */
package com.alnora.mobile.hksc.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.adapter.VodListAdapter;
import com.alnora.mobile.hksc.data.VodRecommendInfo;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMDeviceUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.view.CustomListView;
import com.alnora.mobile.hksc.view.RVEmptyFooterView;
import com.alnora.mobile.hksc.view.RVHeaderView;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseFragment extends Fragment {
    public static final String EXTRA_BUNDLE = "bundle";
    public static final String TAG = "BaseFragment";
    /**
     * Carousel items from the first recommendation group of this fragment's menu; TopAdapter, the
     * dots and mTitleList all follow this order.
     */
    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mTopInfoList;
    private ArrayList<ElementMenuInfo> mMenuList;
    private ArrayList<String> mTitleList;
    /**
     * Indices, as strings, recorded for submenus whose recommendation list came back empty;
     * cleared at the start of each menu load.
     */
    private ArrayList<String> mListMnues;
    private TextView mVodName;
    private LinearLayout mPointContainer;
    private ViewPager mViewPagerContainer;
    /**
     * Menu ID from the arguments; both top-level queries use it.
     */
    private int mMenuID;
    private View mPointView;
    private CustomListView mContent;
    private View mBaseView;
    private TwinklingRefreshLayout mRefreshLayout;
    private VodListAdapter mAdapter;
    private TopAdapter mTopAdapter;
    /**
     * Set by pull-down refresh and cleared once queryTopRecommend returns.
     */
    private boolean mIsRefresh = true;
    private ArrayList<VodRecommendInfo> mVodRecommendInfos;
    /**
     * Index of the currently highlighted dot, always in 0..size-1 of mTopInfoList.
     */
    private int prePoint = 0;
    public static final int REFRESH_CONTENT = 1;
    public static final int VIEWPAGER_MOVE = 2;
    public static final int PULL_UP = 3;
    private int mMenuCurrentIndex = 0;
    /**
     * Auto-advance flag: it starts true and is only ever cleared, by touching the pager, so after
     * the first touch the carousel stays still until the fragment is recreated.
     */
    private boolean isLoop = true;
    /**
     * Reloads the content and moves the top ViewPager automatically
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rerunning both queries rebuilds the list sections and the carousel; the result
                // of queryTopRecommend closes the refresh header.
                case REFRESH_CONTENT:
                    new queryMenuList().execute();
                    new queryTopRecommend().execute();
                    break;
                case VIEWPAGER_MOVE:
                    if (isLoop) {
                        // Moves one page forward with animation and reposts itself 10 seconds
                        // later, forming the loop that stopAuto breaks by removing the pending
                        // message; when isLoop is false the chain ends here.
                        mViewPagerContainer.setCurrentItem(mViewPagerContainer.getCurrentItem() + 1);
                        mHandler.sendEmptyMessageDelayed(VIEWPAGER_MOVE, 10000);
                    }
                    break;
            }
        }
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * @param position the ViewPager position
         * @param positionOffset the ViewPager position offset
         * @param positionOffsetPixels delta offset in pixels
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // When the pager settles on either end of the virtual range, it jumps without
            // animation back to the middle, to a position that shows the same item. For example,
            // with 5 items position 0 jumps to 1000 and position 1999 to 999 (999 % 5 = 4).
            if (positionOffset == 0.0) {
                if (position == 0) {
                    mViewPagerContainer.setCurrentItem(mTopInfoList.size() * 200, false);
                } else if (position == mTopInfoList.size() * 400 - 1) {
                    mViewPagerContainer.setCurrentItem(mTopInfoList.size() * 200 - 1, false);
                }
            }
        }

        /**
         * @param position the ViewPager position
         */
        @Override
        public void onPageSelected(int position) {
            // Moves the highlight from the dot at prePoint to the dot for this page and shows that
            // item's title; e.g. with 5 items, page 1003 selects dot 3 and mTitleList.get(3).
            // getImage must already have built the dots and titles for the current list.
            View pre_view = mPointContainer.getChildAt(prePoint);
            // Set normal when moveViewPager
            pre_view.setBackgroundResource(R.mipmap.vod_point_normal);
            pre_view.setSelected(false);
            // mPointContainer current view
            View point_view = mPointContainer.getChildAt(position % mTopInfoList.size());
            // Set selected
            point_view.setBackgroundResource(R.mipmap.vod_point_selected);
            point_view.setSelected(true);
            // record the prePoint position
            prePoint = position % mTopInfoList.size();
            mVodName.setText(mTitleList.get(prePoint));
        }

        /** ViewPager state changed */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    /**
     * On touch listener
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the ViewPager still handles the
            // swipe; the listener only records that the user touched it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // if the viewPager touched the viewPager will stop moving
                    isLoop = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // after the finger is lifted the viewPager stays stopped
                    isLoop = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * New instance of this class to set arguments
     *
     * @param menuID menu id
     * @return new class object
     */
    public static BaseFragment newInstance(int menuID) {
        // The ID travels in the argument bundle under EXTRA_BUNDLE, which the framework keeps
        // across fragment recreation, and onCreateView reads it back.
        BaseFragment baseFragment = new BaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_BUNDLE, menuID);
        baseFragment.setArguments(bundle);

        return baseFragment;
    }

    private void startAuto() {
        // The first advance comes 1 second after resume, then the handler repeats it every 10
        // seconds. Called from onResume, while stopAuto in onPause keeps messages from piling up
        // across pause and resume.
        mHandler.sendEmptyMessageDelayed(VIEWPAGER_MOVE, 1000);
    }

    private void stopAuto() {
        // Removes any pending advance, which ends the self-reposting chain in the handler.
        mHandler.removeMessages(VIEWPAGER_MOVE);
    }

    /**
     * get images from content
     *
     * @param count image count
     */
    private void getImage(int count) {

        if (mTitleList == null) {
            mTitleList = new ArrayList<>();
        }
        // Titles and dots are rebuilt from scratch on every load, with the first dot selected.
        // count must not exceed mTopInfoList.size().
        mTitleList.clear();
        mPointContainer.removeAllViews();
        prePoint = 0;
        for (int i = 0; i < count; i++) {
            mTitleList.add(mTopInfoList.get(i).title);
            mPointView = new View(getActivity());
            // Each dot is 16 by 16 pixels (not dp), and every dot after the first gets a 20-pixel
            // left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);

            if (i != 0) {
                params.leftMargin = 20;
            }
            if (i == 0) {
                mPointView.setBackgroundResource(R.mipmap.vod_point_selected);
            } else {
                mPointView.setBackgroundResource(R.mipmap.vod_point_normal);
            }
            mPointContainer.addView(mPointView, params);
        }
    }

    /**
     * Handler the menu list callback function
     * @param returnDefaultElement menu list result
     */
    private void getMenuList(ReturnDefaultElement returnDefaultElement) {
        // An empty menu list returns before anything is cleared, so the previous sections stay
        // shown.
        mMenuList = returnDefaultElement.menus;
        if (mMenuList.isEmpty()) {
            return;
        }
        if (mListMnues == null) {
            mListMnues = new ArrayList<>();
        }
        // Sections are rebuilt from scratch: the list is emptied here and each queryMenuRecommend
        // result appends one. AsyncTask.execute runs tasks one at a time in submission order, so
        // sections follow the menu order, minus submenus that return nothing.
        mVodRecommendInfos.clear();
        mListMnues.clear();
        for (int i = 0; i < mMenuList.size(); i++) {
            mMenuCurrentIndex = i;
            new queryMenuRecommend().execute(mMenuList.get(i).menuId);
        }
    }

    /**
     * Handler the menu recommend information parse the menu recommend result
     *
     * @param returnDefaultElement menuRecommend result
     */
    private void getMenuRecommend(ReturnDefaultElement returnDefaultElement) {
        // 当前默认一个menu仅有一个rect分组
        ElementMenuInfo currentMenuInfo = returnDefaultElement.menus.get(0);
        // A submenu with no recommendation groups adds no section; only its index is recorded.
        if (currentMenuInfo.recommend.isEmpty()) {
            mListMnues.add("" + mMenuCurrentIndex);
            return;
        }
        ElementMenuInfo.MenuRecommendInfo menuRecommendInfoList = currentMenuInfo.recommend.get(0);
        String categoryId = currentMenuInfo.categoryId;
        String type = currentMenuInfo.type;
        if (menuRecommendInfoList == null) {
            return;
        }
        ArrayList<ElementMenuInfo.MenuRecommendContentInfo> rRecommendInfo = menuRecommendInfoList.rContent;
        // Groups with no content add no section either, so a submenu whose first group is empty is
        // left out of the list.
        if (rRecommendInfo == null || rRecommendInfo.isEmpty()) {
            return;
        } else {
            VodRecommendInfo vodRecommendInfo = new VodRecommendInfo();
            vodRecommendInfo.mTitle = currentMenuInfo.menuName;
            LogUtil.d(TAG, menuRecommendInfoList.title);
            vodRecommendInfo.mType = type;
            vodRecommendInfo.mCategoryId = categoryId;
            vodRecommendInfo.mRecommendInfoList = rRecommendInfo;

            mVodRecommendInfos.add(vodRecommendInfo);
            // The first section creates the list adapter; later ones hand the whole, grown list to
            // the existing adapter and ask the list to redraw.
            if (mAdapter == null) {
                mAdapter = new VodListAdapter(getActivity(), mVodRecommendInfos);
                mContent.setAdapter(mAdapter);
            } else {
                mAdapter.refreshAdapter(getActivity(), mVodRecommendInfos);
                mContent.refresh(mAdapter);
            }
        }
    }

    /**
     * Handler the top recommend menu Async task
     * @param returnDefaultElement the top recommend information
     */
    private void getTopContent(ReturnDefaultElement returnDefaultElement) {
        // Picks the first menu in the response whose menuId equals this fragment's mMenuID; if
        // none matches, or it has no groups or content, the carousel and dots keep their previous
        // state.
        ArrayList<ElementMenuInfo.MenuRecommendInfo> recommendInfos = null;
        Iterator<ElementMenuInfo> iterator = returnDefaultElement.menus.iterator();
        while (iterator.hasNext()) {
            ElementMenuInfo menuInfo = iterator.next();
            if (menuInfo.menuId == mMenuID) {
                recommendInfos = menuInfo.recommend;
                break;
            }
        }

        if (recommendInfos == null || recommendInfos.isEmpty()) {
            return;
        }
        ElementMenuInfo.MenuRecommendInfo recomendRect = recommendInfos.get(0);
        if (recomendRect == null || recomendRect.rContent == null) {
            return;
        }

        mTopInfoList = recomendRect.rContent;
        // Builds one dot and title per item before the adapter changes, so onPageSelected finds a
        // dot for every position modulo the new size.
        getImage(mTopInfoList.size());

        if (mTopAdapter == null) {
            mTopAdapter = new TopAdapter(mTopInfoList);
            // The adapter is created once; later loads swap its list and notify the pager.
            mViewPagerContainer.setAdapter(mTopAdapter);
        } else {
            mTopAdapter.refreshAdapter(mTopInfoList);
        }
        mViewPagerContainer.addOnPageChangeListener(mOnPageChangeListener);
        // Starts in the middle of the 400x virtual range so the user can swipe both ways. For
        // example, 5 items give a count of 2000, and the pager starts at 1000, which is item 0.
        // The pager ignores this until it has the adapter; the listener shows the item's title.
        int currentItem = (mTopInfoList.size() * 200);
        mViewPagerContainer.setCurrentItem(currentItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the query results and initListener both use the views it
        // binds; mBaseView already exists because onCreateView runs before onActivityCreated.
        initView();
        initDate();
        initListener();
    }

    /**
     * initial the view
     */
    private void initView() {
        mRefreshLayout = (TwinklingRefreshLayout) mBaseView.findViewById(R.id.vod_refresh_layout);
        mVodName = (TextView) mBaseView.findViewById(R.id.base_vod_name);
        mViewPagerContainer = (ViewPager) mBaseView.findViewById(R.id.base_viewpager_container);
        mPointContainer = (LinearLayout) mBaseView.findViewById(R.id.base_point);
        mContent = (CustomListView) mBaseView.findViewById(R.id.base_container);

        RVHeaderView rvHeaderView = new RVHeaderView(getActivity());
        mRefreshLayout.setHeaderView(rvHeaderView);
        // The footer is an empty view; initListener closes any pull-up load at once.
        mRefreshLayout.setBottomView(new RVEmptyFooterView(getActivity()));
    }

    /**
     * Initial the data
     */
    private void initDate() {
        // Created before the queries start, since getMenuList clears it and getMenuRecommend
        // appends to it.
        mVodRecommendInfos = new ArrayList<>();
        new queryMenuList().execute();
        new queryTopRecommend().execute();
        mContent.setFocusable(false);
    }

    /**
     * initial the listener
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             * onLoadMore (pull up load)
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // There is no paging, so a pull-up load is closed immediately.
                mRefreshLayout.finishLoadmore();
            }

            /**
             * onRefresh (pull down refresh))
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mIsRefresh = true;

                // The reload starts after 1 second; the header is closed when queryTopRecommend
                // delivers its result, whether or not that result holds data.
                mHandler.sendEmptyMessageDelayed(REFRESH_CONTENT, 1000);
            }
        });

        mViewPagerContainer.setOnTouchListener(mOnTouchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once per fragment instance and returned again on later
        // onCreateView calls, so the view fields bound in initView keep pointing into the same
        // tree. A null parent means the root's XML layout parameters are not applied during
        // inflation.
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_base_layout, null);
        }
        // Without arguments, mMenuID stays 0.
        if (getArguments() != null) {
            mMenuID = getArguments().getInt(EXTRA_BUNDLE);
        }
        return mBaseView;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAuto();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAuto();
    }

    private class queryMenuList extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod apixMediaVod = new APIXMediaVod();
            String lang = "";
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            // A language chosen in the app's settings wins: "zh_HK" is sent as "CN_zh" and "US_en"
            // as is, while any other value sends an empty string. Otherwise the device locale
            // picks between the two.
            if (xmLocalSetting.isLanguageChange()) {
                String newLang = xmLocalSetting.getLanguage();
                if (newLang.equals("zh_HK")) {
                    lang = "CN_zh";
                } else if (newLang.equals("US_en")) {
                    lang = "US_en";
                }
            } else {
                lang = XMDeviceUtil.isZH() ? "CN_zh" : "US_en";
            }
            // Runs on a background thread, so the request does not block the UI; onPostExecute
            // handles the result on the main thread.
            return apixMediaVod.queryMenuList(mMenuID,lang);
        }

        /**
         * Async task post execute method
         */
        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {

            // A null result or a null menu list leaves the current sections as they are.
            if (returnDefaultElement == null || returnDefaultElement.menus == null) {
                return;
            }
            getMenuList(returnDefaultElement);
            super.onPostExecute(returnDefaultElement);
        }
    }

    private class queryTopRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod apixMediaVod = new APIXMediaVod();
            // The same request as queryMenuRecommend, but for this fragment's own menu;
            // getTopContent then picks the matching menu out of the response.
            return apixMediaVod.queryMenuRecommends(mMenuID);
        }

        /**
         * Async task post execute method
         */
        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            // mIsRefresh starts true, so the first load also closes the header. Later loads close
            // it only after a pull-down refresh, whatever the answer.
            if (mIsRefresh) {
                mRefreshLayout.finishRefreshing();
                mIsRefresh = false;
            }
            if (returnDefaultElement == null || returnDefaultElement.menus == null) {
                return;
            }
            getTopContent(returnDefaultElement);
            super.onPostExecute(returnDefaultElement);
        }
    }

    private class queryMenuRecommend extends AsyncTask<Integer, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Integer... params) {
            APIXMediaVod apixMediaVod = new APIXMediaVod();
            // params[0] is the submenu ID passed to execute in getMenuList.
            return apixMediaVod.queryMenuRecommends(params[0]);
        }

        /**
         * Async task post execute method
         */
        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {

            // An empty menu list is rejected here because getMenuRecommend reads menus.get(0)
            // without checking.
            if (returnDefaultElement == null || returnDefaultElement.menus == null || returnDefaultElement.menus.isEmpty()) {
                return;
            }
            getMenuRecommend(returnDefaultElement);

            super.onPostExecute(returnDefaultElement);
        }
    }

    /**
     * Pager adapter that repeats the carousel items 400 times, giving a swipe range that feels
     * endless; positions map back to items by modulo.
     */
    private class TopAdapter extends PagerAdapter {

        private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mContentInfos;

        /**
         * constructor
         */
        public TopAdapter(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> infoArrayList) {
            mContentInfos = infoArrayList;
        }

        /**
         * Get the current ViewPager item count
         *
         * @return return the current ViewPager item count
         */
        @Override
        public int getCount() {
            // E.g. 5 items give 2000 pages; an empty list gives 0 pages, so the pager shows
            // nothing.
            return mContentInfos.size() * 400;
        }

        /**
         * Destroy arg position object method
         *
         * @param container current ViewPager
         * @param position  position
         * @param object    current object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are plain ImageViews added in instantiateItem, so the page object itself is
            // removed.
            container.removeView((View) object);
        }

        /**
         * Add data method
         *
         * @param container current ViewPager
         * @param position  current position
         * @return current image view
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps the page index to an item, e.g. page 1003 of 5 items shows item 3. Each call
            // builds a new ImageView, since the same item recurs on many pages.
            final ElementMenuInfo.MenuRecommendContentInfo contentInfo = mContentInfos.get(position % mContentInfos.size());

            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            XMImageLoader xmImageLoader = XMImageLoader.getInstance();
            // Loads the item's poster URL into the view, passing the default 720x350 poster
            // resource to the loader.
            xmImageLoader.loadBitmap(imageView, contentInfo.poster, R.mipmap.default_poster_720x350);
            container.addView(imageView);
            /**
             * 跳转代码
             */
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "vod" opens VodDetailsActivity with the item URL; "live" opens
                    // LiveDetailsActivity with the URL, title and product ID; any other type
                    // ignores the tap.
                    if (contentInfo.type.equals("vod")) {
                        StartActivityTool.intentToActivity(getActivity(), VodDetailsActivity.class,
                                contentInfo.url);
                    } else if (contentInfo.type.equals("live")) {
                        StartActivityTool.intentToActivity(getContext(),LiveDetailsActivity.class,
                                contentInfo.url, "", contentInfo.title, "", contentInfo.productId);
                    }
                }
            });
            return imageView;
        }

        /**
         * Is view from object
         *
         * @param arg0 current view
         * @param arg1 current object
         * @return boolean result
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so a page's key object and its view are the
            // same object.
            return arg0 == arg1;
        }

        /**
         * Refresh the adapter
         *
         * @param temInfos recommend information list
         */
        public void refreshAdapter(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> temInfos) {
            // Replaces the list and updates the page count; from then on, getCount and
            // instantiateItem read the new list.
            mContentInfos = temInfos;
            notifyDataSetChanged();
        }
    }
}
