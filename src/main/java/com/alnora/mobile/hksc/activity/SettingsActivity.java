/*
 * Shows the settings list, opens a detail screen for each item, and switches one button between
 * signing in and signing out. Each entry is an included row layout whose inner setting_text view
 * is found in initView, so initView must run before initListener and initData touch those fields.
 * Whether the user is logged in is read from XMLocalSetting and cached in mIsOnline, which decides
 * what the sign button does. Signing out goes from a confirmation dialog to LogoutTask, which
 * calls the server and, only on success, wipes the stored user fields and closes the screen.
 */
package com.alnora.mobile.hksc.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.view.DialogUtils;

public class SettingsActivity extends BaseActivity {

    /**
     * Created the first time the user taps sign-out, then kept and reused, so the callback is
     * attached only once.
     */
    private DialogUtils mDialog;
    private TextView mLanguage;
    private TextView mAbout;
    private TextView mTerms;
    private TextView mPrivate;
    private TextView mVersion;
    private TextView mSignView;
    private TextView mTest;
    private View mLanguageView;
    private View mAboutView;
    private View mTermsView;
    private View mPrivateView;
    private View mVersionView;
    private View mTestView;
    private String mStrAbout = "";
    private String mStrTerms = "";
    private String mStrPrivate = "";
    /**
     * Mirrors XMLocalSetting.isUserActive() at the last refresh. It decides whether the sign
     * button opens the logout dialog or the login screen.
     */
    private boolean mIsOnline = false;

    /**
     * 托管dialog对话框处理事件
     */
    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {
        @Override
        public void sure(String str) {
            // The dialog's confirm button starts the logout; the string it passes in is not used.
            new LogoutTask().execute();
        }

        @Override
        public void cancel() {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initData() {
        // The test row is hidden here, so a user can't tap it even though initListener still
        // registers it.
        mTestView.setVisibility(View.GONE);
        mLanguage.setText(getString(R.string.setting_language));
        mAbout.setText(getString(R.string.setting_about));
        mTerms.setText(getString(R.string.setting_terms));
        mPrivate.setText(getString(R.string.setting_private));
        mVersion.setText(getString(R.string.setting_version));
        mTest.setText(getString(R.string.setting_test));
        // The label and mIsOnline are set together, so the button's text always matches the branch
        // that onClick will take.
        if (XMLocalSetting.newInstance().isUserActive()) {
            mIsOnline = true;
            mSignView.setText(getString(R.string.sign_out));
        } else {
            mIsOnline = false;
            mSignView.setText(getString(R.string.sign_in));
        }
    }

    @Override
    protected void initListener() {
        mLanguageView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mTermsView.setOnClickListener(this);
        mPrivateView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);
        mSignView.setOnClickListener(this);
        mTestView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mLanguageView = findViewById(R.id.language_item);
        mLanguage = (TextView) mLanguageView.findViewById(R.id.setting_text);

        mAboutView = findViewById(R.id.about_item);
        mAbout = (TextView) mAboutView.findViewById(R.id.setting_text);

        mTermsView = findViewById(R.id.terms_item);
        mTerms = (TextView) mTermsView.findViewById(R.id.setting_text);

        mPrivateView = findViewById(R.id.privacyPolicy_item);
        mPrivate = (TextView) mPrivateView.findViewById(R.id.setting_text);

        mVersionView = findViewById(R.id.version_item);
        mVersion = (TextView) mVersionView.findViewById(R.id.setting_text);

        mTestView = findViewById(R.id.test_item);
        mTest = (TextView) mTestView.findViewById(R.id.setting_text);

        mSignView = (TextView) findViewById(R.id.setting_sign);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.language_item://设置语言
                StartActivityTool.intentToActivity(this, LanguageActivity.class);
                break;
            case R.id.about_item:
                // The text is read again from local settings on every tap, so the detail screen
                // shows whatever was stored last rather than a copy taken when this screen was
                // built.
                mStrAbout = XMLocalSetting.newInstance().getAbout();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrAbout,
                        getString(R.string.setting_about));
                break;
            case R.id.terms_item:
                mStrTerms = XMLocalSetting.newInstance().getCopright();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrTerms,
                        getString(R.string.setting_terms));
                break;
            case R.id.privacyPolicy_item:
                mStrPrivate = XMLocalSetting.newInstance().getUserProtocal();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrPrivate,
                        getString(R.string.setting_private));
                break;
            case R.id.version_item:
                // Unlike the three text rows above, this one passes no content or title to
                // SettingBaseActivity.
                StartActivityTool.intentToActivity(this, SettingBaseActivity.class);
                break;
            case R.id.test_item:
                StartActivityTool.intentToActivity(this, TestVideoAddressActivity.class);
                break;
            case R.id.setting_sign:
                // If the user is logged in, the tap only shows a confirmation; the logout itself
                // waits for the dialog's confirm callback.
                if (mIsOnline) {
                    //退出登录
                    //执行一个异步任务登出
                    if (mDialog == null) {
                        mDialog = new DialogUtils(SettingsActivity.this);
                        mDialog.setonDialogCallback(mDialogCallback);
                    }
                    mDialog.AlertDialogShow(getString(R.string.sign_out_message));
                } else {//登录
                    StartActivityTool.intentToActivity(this, LoginFirstActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private class LogoutTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser api = new APIXMediaUser();
            return api.logout();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            // A null reply or any nonzero resultCode leaves every stored user field as it was and
            // keeps this screen open, with nothing shown to the user.
            if (element == null || element.resultCode != 0) {
                return;
            }
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            // Status 0 plus empty strings for the token, profile fields and password marks the
            // local session as logged out. VipCenterActivity writes the same status value when the
            // server returns code 1009.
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
            // The screen closes after a successful logout, so its label never has to change to
            // sign-in here.
            SettingsActivity.this.finish();
            super.onPostExecute(element);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This only switches the label to sign-out after a login done on another screen. If the
        // user is no longer active, mIsOnline and the label stay as they were.
        if (XMLocalSetting.newInstance().isUserActive()) {
            mIsOnline = true;
            mSignView.setText(getString(R.string.sign_out));
        }

    }
}
