/*
 * Shows one VOD menu as tabbed pages. newInstance stores a menu id in the arguments, onCreateView
 * copies it into mMenuID, and queryMenuTask fetches that menu's sub-menus in a language picked
 * from local settings. Each sub-menu becomes a BaseFragment page in pagerAdapter, and the
 * TabLayout takes its titles from the menu names. A failed query posts MSG_NOTIFY_DATA, which
 * shows an alert dialog instead.
 */
package com.alnora.mobile.hksc.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.XMDeviceUtil;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.view.DialogUtils;

import java.util.ArrayList;

public class VodFragment extends Fragment
{
    private static final String TAG = "VodFragment";
    private ViewPager mViewPager;
    private View mBaseView;
    private TabLayout mTabLayout;
    private pagerAdapter mPagerAdapter;
    private ArrayList<ElementMenuInfo> menuInfoArrayList;
    private int mMenuID;
    private Bundle mBundle;
    private ArrayList<Fragment> mFragments;
    private DialogUtils mDialog;
    private static final int MSG_NOTIFY_DATA = 0;

    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback()
    {
        @Override
        public void sure(String currentText)
        {
        }

        @Override
        public void cancel()
        {
        }
    };

    /**
     * Shows the no-update alert with an empty callback; a failed query sends it the message.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_NOTIFY_DATA:
                mDialog.AlertDialogShow(getString(R.string.no_updata_data));
                mDialog.setonDialogCallback(mDialogCallback);
                break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mBundle = new Bundle();
        mBundle = savedInstanceState;
        initView();
        initListener();
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_vod_layout, null);
        }
        // The menu id is read from the key newInstance writes. Without arguments, mMenuID stays 0.
        if (getArguments() != null)
        {
            mMenuID = getArguments().getInt("bundle");
        }
        return mBaseView;
    }

    private void initListener()
    {
    }

    private void initView()
    {
        mViewPager = (ViewPager) mBaseView.findViewById(R.id.vod_container);
        mTabLayout = (TabLayout) mBaseView.findViewById(R.id.vod_tablayout);
        // The tabs are linked before any adapter exists; they are filled from getPageTitle once
        // onPostExecute sets the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mDialog = new DialogUtils(getActivity());
    }

    /**
     * Creating the fragment this way is what lets onCreateView later read the menu id.
     */
    public static VodFragment newInstance(int param)
    {
        VodFragment fragment = new VodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initData()
    {
        new queryMenuTask().execute();
    }

    private class queryMenuTask extends AsyncTask<Void, Void, ReturnDefaultElement>
    {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params)
        {
            APIXMediaVod apiVod = new APIXMediaVod();
            String langCode = "";
            XMLocalSetting setting = XMLocalSetting.newInstance();
            // An explicit language setting takes priority. "zh_HK" maps to "CN_zh" and "US_en"
            // stays "US_en", while any other stored value leaves langCode as "". Without such a
            // setting, the device locale decides: Chinese gives "CN_zh", anything else "US_en".
            if (setting.isLanguageChange())
            {
                String language = setting.getLanguage();
                if (language.equals("zh_HK"))
                {
                    langCode = "CN_zh";
                }
                else if (language.equals("US_en"))
                {
                    langCode = "US_en";
                }
            }
            else
            {
                langCode = XMDeviceUtil.isZH() ? "CN_zh" : "US_en";
            }
            return apiVod.queryMenuList(mMenuID, langCode);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result)
        {
            // A fragment that has left its activity before the answer came has no pages or
            // dialog to show.
            if (!isAdded())
            {
                return;
            }
            // Both a failed request and a reply without menus lead to the same dialog.
            if (result == null || result.menus == null)
            {
                mHandler.sendEmptyMessage(MSG_NOTIFY_DATA);
                return;
            }
            menuInfoArrayList = new ArrayList<ElementMenuInfo>();
            // menuInfoArrayList must be set before the adapter is built, because the pagerAdapter
            // constructor reads it to create the pages.
            menuInfoArrayList = result.menus;
            // The child fragment manager nests the page fragments under this fragment.
            mPagerAdapter = new pagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            super.onPostExecute(result);
        }
    }

    public class pagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Builds every page up front, one BaseFragment per menu entry in list order, and replaces
         * mFragments each time. Page i therefore shows menuId i and is titled with menuName i.
         */
        public pagerAdapter(FragmentManager fm)
        {
            super(fm);
            mFragments = new ArrayList<Fragment>();
            for (int i = 0; i < menuInfoArrayList.size(); i++)
            {
                Fragment fragment = BaseFragment.newInstance(menuInfoArrayList.get(i).menuId);
                mFragments.add(fragment);
            }
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles are looked up by the same position as the pages; with no pages it returns
            // null.
            return mFragments.size() > 0 ? menuInfoArrayList.get(position).menuName : null;

        }
    }
}
