/*
 * Asks only for the password of the account name already stored in XMLocalSetting. Sign-in shows
 * the loading dialog through handler message 2 and runs LoginTask with the stored name and the
 * typed password. On code 0 it saves the token, profile and password, then finishes. Any other
 * outcome shows the code's message, if a result came back, and dismisses the dialog through
 * message 3. The forgot-password link opens recovery and closes this screen.
 */
package com.alnora.mobile.hksc.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

public class LoginForPasswordActivity extends BaseActivity {

    private EditText mPasswordView;
    private TextView mLoginFailMessage;
    private Button mSignIn;
    private TextView mForgotPwd;
    /**
     * Filled from XMLocalSetting in initData, not from any field on screen.
     */
    private String mUserName = "";
    private String mPassword = "";
    private LoadingDialog mLoadingDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 2 shows the loading dialog and message 3 dismisses it.
                case 2:
                    mLoadingDialog.show();
                    break;
                case 3:
                    mLoadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginforpassword_layout;
    }

    @Override
    protected void initData() {
        mUserName =  XMLocalSetting.newInstance().getUserName();
    }

    @Override
    protected void initListener() {
        mSignIn.setOnClickListener(this);
        mPasswordView.setOnClickListener(this);
        mForgotPwd.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mPasswordView = findViewById(R.id.login_password);
        mSignIn = findViewById(R.id.sign_in);
        mLoginFailMessage=findViewById(R.id.login_fail_message);
        mForgotPwd = findViewById(R.id.forgot_password);
        mLoadingDialog = new LoadingDialog(this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_password:
                mLoginFailMessage.setText("");
                break;
            case R.id.forgot_password:
                //忘记密码
                StartActivityTool.intentToActivity(this, SendCodeForgotPSWActivity.class);
                // Finishing here takes this screen off the back stack once recovery opens.
                finish();
                break;
            case R.id.sign_in:
                //登录
                mPassword = mPasswordView.getText().toString();
                // An empty stored name gives the same message as an empty password.
                if (mPassword.isEmpty() || mUserName.isEmpty()) {
                    mLoginFailMessage.setText(getString(R.string.login_password_empty));
                    return;
                }
                //显示对话框
                mHandler.sendEmptyMessage(2);
                new LoginTask().execute();
                break;
        }
    }

    private class LoginTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaUser().login(mUserName, mPassword, false);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // Only a non-null result with code 0 counts as success.
            if(result!=null&&result.resultCode==0){
                //销毁当前对话框; after onDestroy there is no handler, but the login is still saved
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
                //保存信息
                XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
                xmLocalSetting.setUserStatus(1);
                xmLocalSetting.setToken(result.token);
                xmLocalSetting.setUserBalance(result.userInfo.balance);
                xmLocalSetting.setUserPacakge(result.userInfo.validPackage);
                xmLocalSetting.setUserID(result.userInfo.userid);
                // The stored name is replaced by the name the server returns.
                xmLocalSetting.setUserName(result.userInfo.name);
                xmLocalSetting.setUserMobile(result.userInfo.phone);
                xmLocalSetting.setUserEmail(result.userInfo.email);
                xmLocalSetting.setUserPassword(mPassword);
                finish();
                super.onPostExecute(result);
            }else{
                // A null result shows no message but still dismisses the dialog.
                if (result != null) {
                    CheckErrorCodeUtils.setText(LoginForPasswordActivity.this, result.resultCode, mLoginFailMessage);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending dialog messages and nulls the handler, which LoginTask checks before
        // sending.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
