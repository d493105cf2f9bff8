/*
 * Shows the Me tab of HomeActivity: a header that switches between a login prompt and the stored
 * user's details, a set of function entries, and a list of packages loaded for the menu id passed
 * in. Login state is read from XMLocalSetting, and every redraw of the header and member entries
 * goes through the REFRESH_CONTENT message on mHandler, posted from onResume, from onHiddenChanged
 * and after a successful logout. onActivityCreated runs initView, initListener and initData in
 * that order, because listeners and texts need the views that initView finds. Package data is
 * fetched by queryMenuRecommend off the main thread and handed to the adapter by initPackageList.
 */
package com.alnora.mobile.hksc.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.FavoritesActivity;
import com.alnora.mobile.hksc.activity.HistoryActivity;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.alnora.mobile.hksc.activity.SendCodeActivity;
import com.alnora.mobile.hksc.activity.SettingsActivity;
import com.alnora.mobile.hksc.activity.VipCenterActivity;
import com.alnora.mobile.hksc.activity.WebActivity;
import com.alnora.mobile.hksc.adapter.PackageAdapter;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;
import com.alnora.mobile.hksc.view.DialogUtils;

import java.util.ArrayList;

/**
 * One onClick serves the header and all function entries, choosing the action by the clicked
 * view's id.
 */
public class MeFragment extends Fragment implements View.OnClickListener{
    private final static String TAG = "MeFragment";

    /**
     * The only message value the handler acts on; any other value falls to the default branch and
     * is ignored.
     */
    private static final int REFRESH_CONTENT = 1000;

    private HomeActivity mHomeActivity;
    /**
     * Stays -1 when no arguments were set, and initData then skips the package query entirely.
     */
    private int mMenuID = -1;

    /**
     * Kept across onCreateView calls so a recreated fragment view returns the same inflated tree,
     * which the fields bound in initView already point into.
     */
    private View mBaseView;
    private XMLocalSetting mLocalSetting;

    private RelativeLayout mTopLayout;
    private RelativeLayout mNotLoginItem;
    private ImageView mAvatar;
    private TextView mLoginClick;
    private TextView mLoginIntroduction;
    private LinearLayout mLoginItem;
    private TextView mUserName;
    private TextView mUserId;
    private TextView mTelphone;
    private TextView mEmail;

    private View mHistoryView;
    private ImageView mHistoryIcon;
    private TextView mHistoryText;
    private View mFavoritesView;
    private ImageView mFavoritesIcon;
    private TextView mFavoritesText;
    private View mVipCenterView;
    private ImageView mVipCenterIcon;
    private TextView mVipCenterText;
    private View mChangePwView;
    private ImageView mChangePwIcon;
    private TextView mChangePwText;
    private View mSettingView;
    private ImageView mSettingIcon;
    private TextView mSettingText;
    private View mSignOutView;
    private ImageView mSignOutIcon;
    private TextView mSignOutText;

    private RecyclerView mPackageContainer;
    private PackageAdapter mPackageAdapter;

    /**
     * Starts empty and is given to the adapter at construction; initPackageList later replaces
     * this reference with the server's list, and item clicks read from whichever list is assigned
     * at that moment.
     */
    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mPackageList = new ArrayList<>();

    private DialogUtils mSignOutDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * handleMessage runs there, so view updates posted from the AsyncTask callbacks run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          switch (msg.what) {
              case REFRESH_CONTENT:
                  // A sign-out that ends after the fragment has left its activity has nothing to
                  // redraw; the Me tab shown next redraws it in its onResume.
                  if (getActivity() == null) {
                      break;
                  }
                  // Logged-out branch: the header becomes clickable so a tap leads to login, and
                  // the member-only entries are hidden; the settings entry is never toggled here
                  // and stays visible in both states.
                  if (mLocalSetting == null || !mLocalSetting.isUserActive()) {
                      mTopLayout.setClickable(true);
                      mAvatar.setClickable(true);
                      mLoginClick.setText(getActivity().getString(R.string.me_click_avatar));
                      mNotLoginItem.setVisibility(View.VISIBLE);
                      mLoginIntroduction.setVisibility(View.VISIBLE);
                      mLoginItem.setVisibility(View.GONE);
                      mHistoryView.setVisibility(View.GONE);
                      mFavoritesView.setVisibility(View.GONE);
                      mVipCenterView.setVisibility(View.GONE);
                      mChangePwView.setVisibility(View.GONE);
                      mSignOutView.setVisibility(View.GONE);
                      mLoginItem.setVisibility(View.GONE);
                  } else {
                      mNotLoginItem.setVisibility(View.GONE);
                      mUserName.setText(getActivity().getString(R.string.user_name) + " " + mLocalSetting.getUserName());
                      mUserId.setText(getActivity().getString(R.string.user_id) + " " + mLocalSetting.getUserID());
                      // An empty mobile still prints the label followed by one space, so the line
                      // keeps its layout instead of showing a bare label.
                      if (mLocalSetting.getUserMobile().isEmpty()) {
                          mTelphone.setText(getActivity().getString(R.string.user_tel) + " ");
                      } else
                          mTelphone.setText(getActivity().getString(R.string.user_tel) + " " + mLocalSetting.getUserMobile());

                      // Same rule as the mobile line: an empty email leaves just the label and a
                      // trailing space.
                      if (mLocalSetting.getUserEmail().isEmpty()) {
                          mEmail.setText(getActivity().getString(R.string.user_email) + " ");
                      } else
                          mEmail.setText(getActivity().getString(R.string.user_email) + " " + mLocalSetting.getUserEmail());

                      // Logged-in branch: the member entries reappear; the header stays clickable
                      // from any earlier logged-out pass, but onClick does nothing for it while
                      // the user is active.
                      mLoginItem.setVisibility(View.VISIBLE);
                      mHistoryView.setVisibility(View.VISIBLE);
                      mFavoritesView.setVisibility(View.VISIBLE);
                      mVipCenterView.setVisibility(View.VISIBLE);
                      mChangePwView.setVisibility(View.VISIBLE);
                      mSignOutView.setVisibility(View.VISIBLE);

                  }
                  break;
              default:
                  break;
          }
      }
    };

    /**
     * The menu id is stored under the key "bundle", which onCreateView reads back with the same
     * key.
     */
    public static MeFragment newInstance(int menuID) {
        MeFragment fragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle", menuID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_me_layout, null);
        }
        if (getArguments()!= null) {
            // Read on every onCreateView, so mMenuID reflects the arguments even when the cached
            // view is reused.
            mMenuID = getArguments().getInt("bundle");
        }
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        mHomeActivity = (HomeActivity) getActivity();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a logged-out state is redrawn when the tab becomes visible; showing a logged-in
        // state relies on onResume's refresh.
        if (!hidden && !XMLocalSetting.newInstance().isUserActive()) {
            mHandler.sendEmptyMessage(REFRESH_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume redraws from the stored settings, so returning from a login screen shows
        // the newly saved user details.
        mHandler.sendEmptyMessage(REFRESH_CONTENT);
    }

    private void initView() {
        // Each use in this class calls newInstance again; the handler reads login state through
        // this stored reference.
        mLocalSetting = XMLocalSetting.newInstance();
        mTopLayout = (RelativeLayout) mBaseView.findViewById(R.id.me_login_item);
        mNotLoginItem = (RelativeLayout) mBaseView.findViewById(R.id.me_not_login);
        mAvatar = (ImageView) mBaseView.findViewById(R.id.me_avatar);
        mLoginClick = (TextView) mBaseView.findViewById(R.id.me_login_click);
        mLoginIntroduction = (TextView) mBaseView.findViewById(R.id.me_login_introduction);
        mLoginItem = (LinearLayout) mBaseView.findViewById(R.id.me_login);
        mUserName = (TextView) mBaseView.findViewById(R.id.me_username);
        mUserId = (TextView) mBaseView.findViewById(R.id.me_userId);
        mTelphone = (TextView) mBaseView.findViewById(R.id.me_userTel);
        mEmail = (TextView) mBaseView.findViewById(R.id.me_userEmail);
        mHistoryView = mBaseView.findViewById(R.id.me_history);
        // Every function entry exposes the same child ids, so the icon and text must be looked up
        // inside each entry's root rather than in mBaseView, or all six would resolve to the same
        // child.
        mHistoryIcon = (ImageView) mHistoryView.findViewById(R.id.me_function_icon);
        mHistoryText = (TextView) mHistoryView.findViewById(R.id.me_function_text);
        mFavoritesView = mBaseView.findViewById(R.id.me_collection);
        mFavoritesIcon = (ImageView) mFavoritesView.findViewById(R.id.me_function_icon);
        mFavoritesText = (TextView) mFavoritesView.findViewById(R.id.me_function_text);
        mVipCenterView = mBaseView.findViewById(R.id.me_vip);
        mVipCenterIcon = (ImageView) mVipCenterView.findViewById(R.id.me_function_icon);
        mVipCenterText = (TextView) mVipCenterView.findViewById(R.id.me_function_text);
        mChangePwView = mBaseView.findViewById(R.id.me_change_pw);
        mChangePwIcon = (ImageView) mChangePwView.findViewById(R.id.me_function_icon);
        mChangePwText = (TextView) mChangePwView.findViewById(R.id.me_function_text);
        mSettingView = mBaseView.findViewById(R.id.me_setting);
        mSettingIcon = (ImageView) mSettingView.findViewById(R.id.me_function_icon);
        mSettingText = (TextView) mSettingView.findViewById(R.id.me_function_text);
        mSignOutView = mBaseView.findViewById(R.id.me_sign_out);
        mSignOutIcon = (ImageView) mSignOutView.findViewById(R.id.me_function_icon);
        mSignOutText = (TextView) mSignOutView.findViewById(R.id.me_function_text);

        mPackageContainer = (RecyclerView) mBaseView.findViewById(R.id.rv_package_buy);
        // The list's size does not change with its content, which lets the RecyclerView skip
        // relayout when items change.
        mPackageContainer.setHasFixedSize(true);
        mPackageContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPackageAdapter = new PackageAdapter(mPackageList, getActivity());
        mPackageContainer.setAdapter(mPackageAdapter);
    }

    private void initListener() {
        mTopLayout.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mLoginClick.setOnClickListener(this);
        mFavoritesView.setOnClickListener(this);
        mHistoryView.setOnClickListener(this);
        mVipCenterView.setOnClickListener(this);
        mChangePwView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mSignOutView.setOnClickListener(this);
        // Uses the clicked position to index mPackageList, so positions must match the list last
        // passed to the adapter; an empty url logs and opens nothing.
        onMyItemClickListener = new PackageAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.d(TAG, mPackageList.get(position).url);
                if(!mPackageList.get(position).url.isEmpty()) {
                    StartActivityTool.intentToWebActivity(getActivity(), WebActivity.class, mPackageList.get(position).url);
                }
            }
        };
        mPackageAdapter.setOnMyItemClickListener(onMyItemClickListener);
    }

    private PackageAdapter.OnMyItemClickListener onMyItemClickListener;

    private void initData() {
        // The package list is fetched only when a menu id came in through newInstance; the entry
        // icons and texts below are set regardless.
        if (mMenuID != -1) {
            new queryMenuRecommend().execute();
        }
        mHistoryIcon.setImageResource(R.mipmap.me_play_history);
        mHistoryText.setText(getActivity().getString(R.string.me_histroy));
        mFavoritesIcon.setImageResource(R.mipmap.me_collection);
        mFavoritesText.setText(getActivity().getString(R.string.me_collection));
        mVipCenterIcon.setImageResource(R.mipmap.me_order_center);
        mVipCenterText.setText(getActivity().getString(R.string.me_vip));
        mChangePwIcon.setImageResource(R.mipmap.me_change_pw);
        mChangePwText.setText(getActivity().getString(R.string.me_change_pw));
        mSettingIcon.setImageResource(R.mipmap.me_setting);
        mSettingText.setText(getActivity().getString(R.string.me_setting));
        mSignOutIcon.setImageResource(R.mipmap.me_logout);
        mSignOutText.setText(getActivity().getString(R.string.sign_out));
    }

    @Override
    public void onClick(View v) {
        // The three header views open LoginFirstActivity only while logged out; history, favorites
        // and settings open without any login check, while VIP center and change password show a
        // toast instead when logged out.
        switch (v.getId()) {
            case R.id.me_login_item:
                if (!XMLocalSetting.newInstance().isUserActive()) {
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                }
                break;
            case R.id.me_avatar:
                if (!XMLocalSetting.newInstance().isUserActive()) {
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                }
                break;
            case R.id.me_login_click:
                if (!XMLocalSetting.newInstance().isUserActive()) {
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                }
                break;
            case R.id.me_history:
                StartActivityTool.intentToActivity(this.getContext(), HistoryActivity.class);
                break;
            case R.id.me_collection:
                StartActivityTool.intentToActivity(this.getContext(), FavoritesActivity.class);
                break;
            case R.id.me_vip:
                if (!XMLocalSetting.newInstance().isUserActive()) {
                    XMToastUtil.showShortToast(this.getContext(), getString(R.string.user_not_login));
                } else {
                    StartActivityTool.intentToActivity(this.getContext(), VipCenterActivity.class);
                }
                break;
            case R.id.me_change_pw:
                if (!XMLocalSetting.newInstance().isUserActive()) {
                    XMToastUtil.showShortToast(this.getContext(), getString(R.string.user_not_login));
                } else {
                    StartActivityTool.intentToActivity(this.getContext(), SendCodeActivity.class);
                }
                break;
            case R.id.me_setting:
                StartActivityTool.intentToActivity(this.getContext(), SettingsActivity.class);
                break;
            case R.id.me_sign_out:
                // The dialog is built once and reused; the callback is set again before each show.
                if (mSignOutDialog == null) {
                    mSignOutDialog = new DialogUtils(getActivity());
                }
                mSignOutDialog.setonDialogCallback(mSignOutCallback);
                mSignOutDialog.AlertDialogShow(getString(R.string.sign_out_message));
                break;
        }
    }

    /**
     * Confirming starts LogoutTask; cancelling leaves the login state untouched.
     */
    private DialogUtils.DialogCallback mSignOutCallback = new DialogUtils.DialogCallback() {
        @Override
        public void sure(String message) {
            (new LogoutTask()).execute();
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Runs the logout request off the main thread; only a non-null result with resultCode 0 clears
     * the stored profile and redraws, while a null or failed result changes nothing and posts no
     * refresh.
     */
    private class LogoutTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaUser().logout();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            if (returnDefaultElement != null && returnDefaultElement.resultCode == 0) {
                // Clear the stored user data after a successful logout
                XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
                xmLocalSetting.setUserStatus(0);
                xmLocalSetting.setToken("");
                xmLocalSetting.setUserName("");
                xmLocalSetting.setUserBalance("");
                xmLocalSetting.setUserEmail("");
                xmLocalSetting.setUserHead("");
                xmLocalSetting.setUserIntegral("");
                xmLocalSetting.setUserMobile("");
                xmLocalSetting.setUserPacakge("");
                xmLocalSetting.setUserPassword("");
                // Posted only after all the settings above are written, so the handler's
                // isUserActive check sees the cleared values and shows the logged-out layout.
                mHandler.sendEmptyMessage(REFRESH_CONTENT);
                super.onPostExecute(returnDefaultElement);
            }
        }
    }

    /**
     * Fetches recommendations for mMenuID in the background and passes a usable result to
     * initPackageList on the main thread.
     */
    private class queryMenuRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaVod().queryMenuRecommends(mMenuID);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            // A null result, null menus or an empty menu list returns early and leaves the initial
            // empty package list shown.
            if (returnDefaultElement == null || returnDefaultElement.menus == null || returnDefaultElement.menus.size() == 0) {
                return;
            }
            initPackageList(returnDefaultElement);
            super.onPostExecute(returnDefaultElement);
        }
    }

    private void initPackageList(ReturnDefaultElement returnDefaultElement) {
        // Only the first menu and its first recommendation group are used; for example menus [A,
        // B] where A has groups [r1, r2] shows just r1's content.
        ElementMenuInfo menuInfo = returnDefaultElement.menus.get(0);
        if (menuInfo.recommend.isEmpty()) {
            return;
        }
        ElementMenuInfo.MenuRecommendInfo menuRecommendInfo = menuInfo.recommend.get(0);
        if (menuRecommendInfo == null) {
            return;
        }
        // The field is reassigned before the emptiness check, so the click listener reads the same
        // list the adapter receives below.
        mPackageList = menuRecommendInfo.rContent;
        if (mPackageList == null || mPackageList.isEmpty()) {
            return;
        }
        mPackageAdapter.refreshAdapter(mPackageList);
    }
}
