/*
 * Hosts two collection pages, film and live, in a ViewPager driven by a two-button RadioGroup, and
 * keeps a shared delete icon in step with the page fragments through Handler messages. Tapping a
 * tab and swiping a page each update the other, so the checked button always matches the shown
 * page. The activity sends the public message codes to handlers that the fragments register
 * through setFilmHandler and setLiveHandler, and it receives codes on its own public mHandler.
 * isLive records which page is current, so each delete-icon tap reaches only that page's handler.
 */
package com.alnora.mobile.hksc.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.fragment.CollectionFilmFragment;
import com.alnora.mobile.hksc.fragment.CollectionLiveFragment;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity {
    private TextView mTitleName;
    private RadioGroup mRadioGroup;
    private RadioButton mRBFilm;
    private RadioButton mRBLive;
    private ViewPager mViewPager;
    private ImageView mImageViewDelete;

    private CollectionPagerAdapter mPagerAdapter;
    /**
     * Flipped by each delete-icon tap and reset to false by CHECK_DELETE; it decides which code
     * the next tap sends.
     */
    private boolean isSelected = false;
    /**
     * True while the live tab is checked; onClick uses it to pick the target handler.
     */
    private boolean isLive = false;
    private boolean isShowFilm = true;
    private boolean isShowLive = true;

    /**
     * Codes used in both directions: the activity sends CHECK_DELETE and HINT_DELETE to the
     * fragment handlers, and mHandler handles all five.
     */
    public final static int CHECK_DELETE = 1;
    public final static int HINT_DELETE = 2;
    public final static int FILM_NO_DATE = 3;
    public final static int LIVE_NO_DATE = 4;
    public final static int HAVE_DATE = 5;
    /**
     * Set when HAVE_DATE arrives and never cleared in this class; while it is false, HINT_DELETE
     * hides the delete icon.
     */
    private boolean isHaveDate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_upgrade_layout;
    }

    @Override
    protected void initData() {
        // Needs mViewPager already found by initView; the adapter supplies the two page fragments.
        mPagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The delete icon's taps go to this activity's onClick.
        mImageViewDelete.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mTitleName = findViewById(R.id.name);
        mRadioGroup = findViewById(R.id.order_center_group_content);
        mRBFilm = findViewById(R.id.vip_hot);
        mRBLive = findViewById(R.id.vip_purchase_record);
        mViewPager = findViewById(R.id.vip_viewpager_content);
        mImageViewDelete = findViewById(R.id.delete);

        mTitleName.setText(getString(R.string.collection));
        mRBFilm.setText(getString(R.string.collection_film));
        mRBLive.setText(getString(R.string.collection_live));
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int position = 0;

            // Tab ids map to pager positions: film is 0 and live is 1. This order must match the
            // list order in CollectionPagerAdapter.
            switch (checkedId) {
                case R.id.vip_hot:
                    isLive = false;
                    // Before the page changes, the activity's own delete state is reset and the
                    // page being left gets HINT_DELETE, so both fragment handlers must be
                    // registered before any tab change.
                    mHandler.sendEmptyMessage(CHECK_DELETE);
                    mLiveFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    position = 0;
                    break;
                case R.id.vip_purchase_record:
                    isLive = true;
                    mHandler.sendEmptyMessage(CHECK_DELETE);
                    mFilmFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    position = 1;
                    break;
            }
            // An unknown id leaves position at 0, which shows the film page.
            mViewPager.setCurrentItem(position);
        }
    };

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the button for a swiped-to page fires onCheckedChanged, which asks for the
            // page already shown, so a swipe also runs the delete-state reset above.
            switch (position) {
                case 0:
                    mRBFilm.setChecked(true);
                    break;
                case 1:
                    mRBLive.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // From true, the icon becomes delete_selete and the current page gets
                // CHECK_DELETE; from false, it becomes delete_normal and the page gets
                // HINT_DELETE.
                if (isSelected) {
                    isSelected = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                    if (isLive) {
                        mLiveFragmentHandler.sendEmptyMessage(CHECK_DELETE);
                    } else {
                        mFilmFragmentHandler.sendEmptyMessage(CHECK_DELETE);
                    }
                } else {
                    isSelected = true;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    if (isLive) {
                        mLiveFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    } else {
                        mFilmFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    }
                }
                break;
        }
    }

    private class CollectionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are built once with the adapter, and the order of the list fixes their
         * pager positions: film at 0, live at 1.
         */
        private CollectionFilmFragment mCollectionFilmFragment = new CollectionFilmFragment();
        private CollectionLiveFragment mLiveFragment = new CollectionLiveFragment();
        private ArrayList<Fragment> mFragments;

        public CollectionPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            if (mFragments == null) {
                mFragments = new ArrayList<>();
            }
            mFragments.clear();

            mFragments.add(mCollectionFilmFragment);
            mFragments.add(mLiveFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for a position every time; any position other than 0 or 1
            // throws IndexOutOfBoundsException.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            if (mFragments != null) {
                return mFragments.size();
            }
            return 0;
        }
    }

    private Handler mFilmFragmentHandler;
    private Handler mLiveFragmentHandler;

    /**
     * Registers the film page's handler for CHECK_DELETE and HINT_DELETE; the field stays null
     * until this is called.
     */
    public void setFilmHandler(Handler mCollectionFilmHandler) {
        mFilmFragmentHandler = mCollectionFilmHandler;
    }

    public void setLiveHandler(Handler mCollectionLiveHandler) {
        mLiveFragmentHandler = mCollectionLiveHandler;
    }

    /**
     * Built on the main thread during activity construction, so its messages are handled there; it
     * is public so the page fragments can post codes back.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_DELETE:
                    // CHECK_DELETE restores the idle state, isSelected false with the normal icon,
                    // so the next icon tap sends HINT_DELETE.
                    isSelected = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    break;
                case HINT_DELETE:
                    if (!isHaveDate)
                        mImageViewDelete.setVisibility(View.GONE);
                    break;

                case FILM_NO_DATE:
                    isShowFilm = false;
                    break;
                case LIVE_NO_DATE:
                    isShowLive = false;
                    break;
                case HAVE_DATE:
                    isHaveDate = true;
                    break;
            }
        }
    };
}
