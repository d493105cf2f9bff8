/*
 * Changes the password of the account whose user name is stored in XMLocalSetting. A tap on the
 * confirm button validates the two entries in getPwd, posts a message that shows the loading
 * dialog, and runs UpdatePwdTask off the main thread. The task's result dismisses the dialog
 * through the same handler. On success it stores the new credentials, opens the success screen and
 * finishes this one. onDestroy drops the dialog and the handler, so the task checks the handler
 * for null before posting.
 */
package com.alnora.mobile.hksc.activity;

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
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

public class UpdatePasswordActivity extends BaseActivity {
    private String mAccount="";
    private EditText mNewPwdView;
    private EditText mNewPwdAgainView;
    private String mNewPwd = "";
    private TextView mUpdateMsgFail;
    private Button mSignIn;
    private LoadingDialog mLoadingDialog;

    /**
     * 处理开启显示dialog和去除dialog的handle
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 shows the loading dialog and message 3 dismisses it. Posting them through
            // the handler keeps both calls on the main thread.
            switch (msg.what) {
                case 2:
                    mLoadingDialog.show();
                    break;
                case 3:
                    mLoadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 获取两次输入的新密码，一致时提交修改
     */
    private void getPwd() {
        String newPwd = mNewPwdView.getText().toString();
        String newPwdAgain = mNewPwdAgainView.getText().toString();
        // This is stored before validation, but only a task started after both checks pass ever
        // reads it.
        mNewPwd = newPwd;
        // Both fields must be non-empty and equal. For example, "abc" and "abd" show the mismatch
        // text and send no request, while one empty field shows the empty text.
        if (!newPwd.isEmpty() && !newPwdAgain.isEmpty()) {
            if (!newPwd.equals(newPwdAgain)){
                mUpdateMsgFail.setText(getString(R.string.update_password_different));
                return;
            }
            // The dialog is requested before the task starts, so the dismiss message from
            // onPostExecute always comes after it.
            mHandler.sendEmptyMessage(2);
            new UpdatePwdTask().execute();
        } else {
            mUpdateMsgFail.setText(getString(R.string.update_password_empty));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatepwd_layout;
    }

    @Override
    protected void initData() {
        // The stored user name is the account sent to the server and written back after a
        // successful change.
        mAccount = XMLocalSetting.newInstance().getUserName();
    }

    @Override
    protected void initListener() {
        // Tapping either field clears the old error text; typing alone does not.
        mNewPwdView.setOnClickListener(this);
        mNewPwdAgainView.setOnClickListener(this);
        mSignIn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mNewPwdView = (EditText) findViewById(R.id.edit_new_pwd);
        mNewPwdAgainView = (EditText) findViewById(R.id.edit_pwd_confirm);
        mUpdateMsgFail = (TextView) findViewById(R.id.tv_change_pw_msg);
        mSignIn = (Button) findViewById(R.id.btn_change_sure);
        mLoadingDialog = new LoadingDialog(this,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_new_pwd:
                mUpdateMsgFail.setText("");
                break;
            case R.id.edit_pwd_confirm:
                mUpdateMsgFail.setText("");
                break;
            case R.id.btn_change_sure:
                getPwd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending show and dismiss messages are removed before the handler is dropped, so none
        // of them runs against the nulled dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private  class UpdatePwdTask extends AsyncTask<Void,Void,ReturnDefaultElement>{

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser api = new APIXMediaUser();
            // The account captured in initData and the password saved by getPwd are sent together.
            return api.updatePswByPhoneOrEmail(mAccount,mNewPwd);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {

            // On failure the dialog is dismissed and an error is shown, while both fields keep
            // their text. Once onDestroy dropped the handler there is no dialog to dismiss, but
            // the result is still applied.
            if(element == null || element.resultCode != 0){
                mUpdateMsgFail.setText(getString(R.string.update_pwd_fail));
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
                return ;
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
            // Only the user name and password are rewritten; the other stored user fields stay as
            // they were.
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            xmLocalSetting.setUserName(mAccount);
            xmLocalSetting.setUserPassword(mNewPwd);
            StartActivityTool.intentToActivity(UpdatePasswordActivity.this, AccountSetUpSuccessActivity.class);
            UpdatePasswordActivity.this.finish();
            super.onPostExecute(element);
        }
    }
}
