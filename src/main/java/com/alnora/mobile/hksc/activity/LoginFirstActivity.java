/*
 * Signs a user in with a typed account and password, then saves the returned session and profile.
 * Tapping next checks that both fields are filled and that the account is digits or an email
 * address. It then sets isChecking, shows the loading dialog through handler message 2 and starts
 * LoginTask. The result clears isChecking and dismisses the dialog through message 3. It then
 * either stores the token and user details in XMLocalSetting and finishes, or shows an error. At
 * start, GetTipsTask fetches a tip shown in Chinese or English depending on the saved language.
 */
package com.alnora.mobile.hksc.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.StringUtils;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;

public class LoginFirstActivity extends BaseActivity {

    private EditText mUserName;
    private EditText mPasswordView;
    private TextView mLoginFailMessage;
    private TextView mNext;
    private TextView mNewUser;
    private TextView mForgotPw;
    /**
     * Read by LoginTask on its background thread; they keep the values captured at the moment of
     * the tap.
     */
    private String mAccount = "";
    private String mPassword = "";
    /**
     * True from a submitted login until its result arrives.
     */
    private boolean isChecking;
    private LoadingDialog mLoadingDialog;
    private TextView mTxt;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    // Skips showing the dialog while the activity is finishing.
                    if (!isFinishing()) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                    }
                    break;
                case 3:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginfirst_layout;
    }

    @Override
    protected void initData() {
        // Underlines the two link-style texts; this needs the views found in initView.
        mNewUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mForgotPw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        new GetTipsTask().execute();
    }

    @Override
    protected void initListener() {
        // Tapping either input clears the previous error message.
        mUserName.setOnClickListener(this);
        mPasswordView.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mNewUser.setOnClickListener(this);
        mForgotPw.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mUserName = findViewById(R.id.login_username);
        mPasswordView = findViewById(R.id.login_password);
        mNext = findViewById(R.id.next);
        mNewUser = findViewById(R.id.new_user);
        mForgotPw = findViewById(R.id.forgot_password);
        mTxt = findViewById(R.id.login_txt);
        mLoginFailMessage = findViewById(R.id.login_fail_message);
        mLoadingDialog = new LoadingDialog(this, false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_username:
            case R.id.login_password:
                mLoginFailMessage.setText("");
                break;
            case R.id.next:
                //登录
                mAccount = mUserName.getText().toString();
                mPassword = mPasswordView.getText().toString();
                // Ignores taps while a login is already in flight.
                if (isChecking) return;
                if (mPassword.isEmpty() || mAccount.isEmpty()) {
                    mLoginFailMessage.setText(getString(R.string.login_password_empty));
                    return;
                }
                //检查字符串是否符合
                if (!StringUtils.isNum(mAccount) && !StringUtils.isEmail(mAccount)) {
                    CheckErrorCodeUtils.setText(this, -1, mLoginFailMessage);
                    return;
                }
                // The flag is set before the task starts, so a quick second tap cannot start
                // another login.
                isChecking = true;
                mHandler.sendEmptyMessage(2);
                new LoginTask().execute();
                break;
            case R.id.new_user:
                //注册
                StartActivityTool.intentToActivity(this, SendCodeActivity.class, "new_user");
                break;
            case R.id.forgot_password:
                //忘记密码
                StartActivityTool.intentToActivity(this, SendCodeForgotPSWActivity.class);
                break;
        }
    }


    private class LoginTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaUser().login(mAccount, mPassword, false);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // Cleared first, so every outcome, including a null result, lets the user try again.
            isChecking = false;
            // The screen may be gone (onDestroy dropped the handler); the result is still kept.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
            // Success needs a non-null result with code 0; userInfo is then read field by field.
            if (result != null && result.resultCode == 0) {
                XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
                xmLocalSetting.setUserStatus(1);
                xmLocalSetting.setToken(result.token);
                xmLocalSetting.setUserBalance(result.userInfo.balance);
                xmLocalSetting.setUserPacakge(result.userInfo.validPackage);
                xmLocalSetting.setUserID(result.userInfo.userid);
                xmLocalSetting.setUserName(result.userInfo.name);
                xmLocalSetting.setUserMobile(result.userInfo.phone);
                xmLocalSetting.setUserEmail(result.userInfo.email);
                // The password stored is the one typed here, not a value from the server.
                xmLocalSetting.setUserPassword(mPassword);
                finish();
                super.onPostExecute(result);
            } else if (result == null) {
                //没有返回结果
                return;
            } else if (result.resultCode == 1001) {
                XMToastUtil.showShortToast(LoginFirstActivity.this, getString(R.string.user_phone_fail));
            } else {
                CheckErrorCodeUtils.setText(LoginFirstActivity.this, result.resultCode, mLoginFailMessage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLoadingDialog is created in initView, so this normally runs: it drops pending dialog
        // messages and nulls the handler, which LoginTask checks before use.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private class GetTipsTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaBase().getTips(0);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.resultCode == 0){
                // Only the exact value "zh_HK" selects zhContent; any other language gets
                // enContent. A failed or non-zero result leaves mTxt unchanged.
                if(XMLocalSetting.newInstance().getLanguage().equals("zh_HK")){
                    mTxt.setText(result.zhContent);
                }else {
                    mTxt.setText(result.enContent);
                }
                super.onPostExecute(result);
            }
        }
    }
}
