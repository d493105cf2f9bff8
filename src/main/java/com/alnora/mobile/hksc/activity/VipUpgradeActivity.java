/*
 * Hosts two pages in a ViewPager, VipOrderFragment then PurchaseRecordFragment, with two text tabs
 * whose colours follow the selected page. A delete icon toggles a mode in the purchase-record
 * fragment by posting SHOW_DELETE or HINT_DELETE to the handler passed in through setHandler. In
 * the other direction, the fragment side can post the same codes, or No_DATE, to the public
 * mHandler to show or hide the icon and to turn it off for good. setHandler must be called before
 * the icon is tapped, because onClick posts to mFragmentHandler without a null check.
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
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.fragment.PurchaseRecordFragment;
import com.alnora.mobile.hksc.fragment.VipOrderFragment;

import java.util.ArrayList;

public class VipUpgradeActivity extends BaseActivity {
    private TextView mRBHot, mRBPurchase;
    private ViewPager mViewPager;
    private vipAdapter mVipAdapter;
    private ImageView mImageViewDelete;
    /**
     * Toggled by the delete icon. When it is true, the next click sends SHOW_DELETE to the
     * fragment; when false, it sends HINT_DELETE. It starts true, so the first tap shows the
     * checkboxes.
     */
    private boolean isSelected = true;
    private boolean isShowPurchase = false;
    /**
     * Starts true and only the No_DATE message sets it to false; nothing in this class sets it
     * back.
     */
    private boolean mIsShowDelete = true;
    /**
     * Stays null until setHandler is called. The delete icon's click posts to it directly.
     */
    private Handler mFragmentHandler;
    public final static int SHOW_DELETE = 1;
    public final static int HINT_DELETE = 2;
    public final static int No_DATE = 3;
    /**
     * The same codes mean different things here: on this handler, SHOW_DELETE and HINT_DELETE show
     * or hide the icon itself.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_DELETE:
                    // The icon appears only once the purchase tab has been tapped. isShowPurchase
                    // is never cleared, so after that, SHOW_DELETE keeps working even on the hot
                    // tab.
                    if (isShowPurchase) {
                        mImageViewDelete.setVisibility(View.VISIBLE);
                    }
                    break;
                case HINT_DELETE:
                    mImageViewDelete.setVisibility(View.GONE);
                    break;
                case No_DATE:
                    // After this, tapping the purchase tab no longer shows the icon, though an
                    // icon already visible stays until HINT_DELETE arrives.
                    mIsShowDelete = false;
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_upgrade_layout;
    }

    @Override
    protected void initData() {
        mVipAdapter = new vipAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(mVipAdapter);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mImageViewDelete.setOnClickListener(this);
        mRBHot.setOnClickListener(this);
        mRBPurchase.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mRBHot = (TextView) findViewById(R.id.vip_hot);
        mRBPurchase = (TextView) findViewById(R.id.vip_purchase_record);
        // Sets the selected colour for page 0 at startup, since the page listener only recolours
        // the tabs on later page changes.
        mRBHot.setTextColor(getResources().getColor(R.color.home_menu_normal));
        mViewPager = (ViewPager) findViewById(R.id.vip_viewpager_content);
        mImageViewDelete = (ImageView) findViewById(R.id.delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (isSelected) {
                    isSelected = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                    // The icon image and isSelected flip together, so the next tap sends the
                    // opposite message to the fragment.
                    mFragmentHandler.sendEmptyMessage(SHOW_DELETE);
                } else {
                    isSelected = true;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    mFragmentHandler.sendEmptyMessage(HINT_DELETE);
                }
                break;
            case R.id.vip_hot:
                // Leaving for the hot tab hides the icon but does not reset isSelected, so the
                // next delete tap continues from the last mode.
                mHandler.sendEmptyMessage(HINT_DELETE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.vip_purchase_record:
                // Only a tap on the tab can show the icon. Swiping to page 1 just recolours the
                // tabs.
                isShowPurchase = true;
                if (mIsShowDelete) {
                    mHandler.sendEmptyMessage(SHOW_DELETE);
                }
                mViewPager.setCurrentItem(1);

                break;
        }
    }

    private class vipAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragments;
        private VipOrderFragment mHotFragment = new VipOrderFragment();
        private PurchaseRecordFragment mPurchaseRecordFragment = new PurchaseRecordFragment();

        public vipAdapter(FragmentManager fm) {
            super(fm);
            // The list is always null at this point, so it is created here. The clear and the two
            // adds give a fixed order: hot at index 0, purchase record at index 1.
            if (mFragments == null) {
                mFragments = new ArrayList<>();
            }
            mFragments.clear();
            mFragments.add(mHotFragment);
            mFragments.add(mPurchaseRecordFragment);
        }

        @Override
        public int getCount() {
            if (mFragments != null) {
                return mFragments.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 match the adapter's fragment order. The selected tab gets
            // home_menu_normal and the other gets live_menu_normal.
            switch (position) {
                case 0:
                    mRBHot.setTextColor(getResources().getColor(R.color.home_menu_normal));
                    mRBPurchase.setTextColor(getResources().getColor(R.color.live_menu_normal));
                    break;
                case 1:
                    mRBPurchase.setTextColor(getResources().getColor(R.color.home_menu_normal));
                    mRBHot.setTextColor(getResources().getColor(R.color.live_menu_normal));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Replaces any handler set earlier. Delete-icon taps post SHOW_DELETE and HINT_DELETE to
     * whichever handler was set last.
     */
    public void setHandler(Handler handler){
        mFragmentHandler = handler;
    }
}
