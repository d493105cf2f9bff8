/*
 * Runs the forgot-password flow: the user asks the server for a verification code for an account,
 * checks a typed code and on success goes to UpdatePasswordActivity. A send click runs
 * GetCodeTask, whose success starts a Timer that counts the send button down from 360 through
 * mHandler. mIsSending blocks new sends until the count ends, a code check fails or the screen
 * stops. A next click shows the loading dialog with message 2 and runs verifyCodeTask, which hides
 * it with message 3. Every place that cancels the timer leaves mTimer null, so initTimer can
 * create a new one.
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
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import java.util.Timer;
import java.util.TimerTask;

public class SendCodeForgotPSWActivity extends BaseActivity {

    private LoadingDialog mLoadingDialog;   // 加载框
    private EditText mAccount;              // 输入的邮箱或手机号
    private EditText mCode;                 // 输入的验证码
    private TextView mSend;                 // 发送按钮
    private TextView mFailMessage;          // 发送结果的提示

    private Timer mTimer = null; // 计时器
    /**
     * Message what for countdown ticks; 2 and 3 show and hide the loading dialog.
     */
    private static final int START_GET_CODE = 1;
    private String mUserName = "";            // 用户名
    private String mCodeNumber = "";          // 验证码
    private boolean mIsSending = false;       // 防止重复获取验证码
    /**
     * Never changed, so each send reads the account from the field.
     */
    private boolean mAccountIsShow = true;    // account的ui是否可见
    private Button mNext;

    /**
     * Created on the main thread, so ticks posted from the Timer thread update mSend there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 提示倒计时
                case START_GET_CODE:
                    int time = (Integer) msg.obj;
                    // At 0 the flag is cleared and the timer stopped, so the next send click can
                    // request a new code; queued messages are not removed on this path.
                    if (time <= 0) {
                        mIsSending = false;
                        mSend.setText(R.string.regain);
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    } else {
                        // Each tick shows the seconds left, e.g. 360 on the first tick.
                        mSend.setText(Integer.toString(time));
                    }
                    break;

                // 显示加载框
                case 2:
                    mLoadingDialog.show();
                    break;

                // 隐藏加载框
                case 3:
                    mLoadingDialog.dismiss();
                    break;
            }
        }
    };

    // 初始化计时器(获取验证码360秒后，才可以点击重获)
    private void initTimer() {

        // Reuses a Timer still held in mTimer; every cancel elsewhere sets it to null first.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Ticks start after 1000 ms and repeat every 1000 ms, posting 360, 359 and so on down to 0
        // on the 361st tick, after which the handler stops the timer.
        mTimer.schedule(new TimerTask() {
            int totalTime = 360;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = START_GET_CODE;
                msg.obj = totalTime--;
                mHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendcode_forgot_psw_layout;
    }

    @Override
    protected void initView() {

        mAccount = (EditText) findViewById(R.id.login_username);
        mCode = (EditText) findViewById(R.id.code);
        mSend = (TextView) findViewById(R.id.send);
        mFailMessage = (TextView) findViewById(R.id.login_fail_message);
        mNext = (Button) findViewById(R.id.next);

        mLoadingDialog = new LoadingDialog(this, false);

        // The field is pre-filled with the saved user name; a send uses what the field holds.
        mUserName = XMLocalSetting.newInstance().getUserName();
        mAccount.setText(mUserName);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {

        mAccount.setOnClickListener(this);
        mCode.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_username:
                mFailMessage.setText("");
                break;

            case R.id.code:
                mFailMessage.setText("");
                break;

            case R.id.send: {
                // mAccountIsShow is always true, so the field's current text always replaces
                // mUserName.
                if (mAccountIsShow) {
                    mUserName = mAccount.getText().toString();
                }

                // The empty check comes before the guard and writes into mFailMessage, so
                // mIsSending is never left set on this path.
                if (mUserName.isEmpty()) {

                    mFailMessage.setText(getString(R.string.login_username_empty));
                    return;
                }
                // A click while a request or countdown is running does nothing.
                if (!mIsSending) {
                    // 防止重复获取验证码
                    mIsSending = true;
                    new GetCodeTask().execute();
                }
                break;
            }

            case R.id.next:
                mCodeNumber = mCode.getText().toString();
                if (mCodeNumber.isEmpty()) {
                    mFailMessage.setText(getString(R.string.forgot_password_code_empty));
                    return;
                }
                // Message 2 shows the loading dialog; verifyCodeTask hides it with message 3 on
                // both outcomes while the handler exists.
                mHandler.sendEmptyMessage(2);
                new verifyCodeTask().execute();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the handler is dropped, so the Timer thread posts nothing to
        // it afterwards.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // A non-null mLoadingDialog marks that teardown has not run yet; pending messages are
        // cleared before the handler is dropped.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Countdown ticks stop while the screen is not visible, and a new code can be asked for.
        super.onStop();
        // Only acts while a countdown runs; queued ticks are removed so none can overwrite the
        // "regain" text set below.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mHandler.removeMessages(START_GET_CODE);
            mIsSending = false;
            mSend.setText(R.string.regain);
        }
    }

    /**
     * 获取验证码的异步类
     */
    private class GetCodeTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            APIXMediaUser xMediaUser = new APIXMediaUser();
            // The second argument is always 1 on this screen, and mUserName is the field text read
            // at the send click.
            return xMediaUser.getPhoneOrEmailCode(mUserName, 1);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement mReturnDefaultElement) {

            // Success keeps mIsSending set until the countdown ends. A null result clears it
            // without a message, and a non-zero code clears it and shows the error.
            if (mReturnDefaultElement != null) {

                // 获取验证结果返回0，表示成功
                if (mReturnDefaultElement.resultCode == 0) {
                    mFailMessage.setText(getString(R.string.send_code_success));
                    // No countdown once onDestroy dropped the handler its ticks go to.
                    if (mHandler != null) {
                        initTimer();
                    }
                    super.onPostExecute(mReturnDefaultElement);
                    return;
                }
            }
            // 进行提示错误信息
            mIsSending = false;
            if (mReturnDefaultElement != null) {
                CheckErrorCodeUtils.setText(SendCodeForgotPSWActivity.this, mReturnDefaultElement.resultCode, mFailMessage);
            }
        }
    }

    /**
     * 异步验证验证码是否正确的异步类
     */
    private class verifyCodeTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            APIXMediaUser api = new APIXMediaUser();

            // Uses the account from the last send click and the code from the last next click.
            return api.checkPhoneOrEmailCode(mUserName, mCodeNumber);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement mReturnDefaultElement) {

            // 验证码输入正确，返回0
            if (mReturnDefaultElement != null && mReturnDefaultElement.resultCode == 0) {
                // On success the saved user name is set to the verified account before the other
                // activities are finished. The screen may be gone (onDestroy dropped the handler).
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
                StartActivityTool.intentToActivity(SendCodeForgotPSWActivity.this, UpdatePasswordActivity.class);

                // 把当前输入的mail或phone设为当前用户名
                XMLocalSetting.newInstance().setUserName(mUserName);
                ActivityManager.getInstance().finishExpectOfMain();
                super.onPostExecute(mReturnDefaultElement);
                return;
            }
            // A failed check stops the countdown and puts "regain" on the button; a new code can be
            // asked for.
            mFailMessage.setText(R.string.code_fail);
            // Queued ticks are removed with the timer, so a late tick cannot replace the "regain"
            // text.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mHandler.removeMessages(START_GET_CODE);
            }
            mIsSending = false;
            mSend.setText(R.string.regain);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
        }
    }
}
