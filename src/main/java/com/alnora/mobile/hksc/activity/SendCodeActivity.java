/*
 * Lets the user ask the server for a verification code for an account and then check a typed code.
 * It serves two paths: registration, when the start extras carry a non-empty "contentId", and
 * password reset otherwise. A send click validates the account and runs GetCodeTask. On success,
 * initTimer starts a Timer whose ticks go through mHandler to count the send button down, and
 * mIsSending blocks further sends until the count reaches 0 or a code check fails. A next click
 * shows the loading dialog through mHandler and runs verifyCodeTask. On success that task moves on
 * to the password screen, going through UpdateUserTask when the account was typed in.
 */
package com.alnora.mobile.hksc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.StringUtils;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码的界面
 */
public class SendCodeActivity extends BaseActivity {

    private LoadingDialog mLoadingDialog;   // 加载框
    private EditText mAccount;              // 输入的邮箱或手机号
    private EditText mCode;                 // 输入的验证码
    private TextView mSend;                 // 发送按钮
    private TextView mTopMessage;           // 界面顶部的提示
    private TextView mMessage;              // hk的提示信息
    private TextView mUsernameHint;         // username或email的提示
    private TextView mFailMessage;          // 发送结果的提示
    private Button mNext;                   // 下一步的按钮
    private RelativeLayout mUsernameLayout; // username的布局
    private TextView mToast;                // 底部的提示
    private TextView mTitle;                // 注册

    private Timer mTimer = null; // 计时器
    /**
     * Message what for countdown ticks; mHandler also handles 2 to show and 3 to hide the loading
     * dialog.
     */
    private static final int COUNT_DOWN = 1;  // 开始获取验证码
    private String mUserName = "";            // 用户名
    private String mCodeNumber = "";          // 验证码
    /**
     * Value of the "contentId" start extra. Empty means password reset and anything else means
     * registration; it picks the screen texts, the code request argument and the screen reached
     * after verification.
     */
    private String mTag = "";
    /**
     * Set on each send click before validation and cleared on every way out except a successful
     * send, whose countdown clears it at 0.
     */
    private boolean mIsSending = false;       // 防止重复获取验证码
    /**
     * True when the account field is shown; a send then reads mUserName from the field instead of
     * keeping the stored user name.
     */
    private boolean mAccountIsShow = false;   // account的ui是否可见

    /**
     * Created during construction on the main thread, so ticks posted from the Timer thread and
     * the show/hide requests all change views there. onDestroy sets it to null, which the tasks
     * check.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 提示倒计时
                case COUNT_DOWN:
                    int time = (Integer) msg.obj;
                    // The tick carrying 0 ends the countdown. The button reads "regain" again, the
                    // timer is released and mIsSending is cleared (a failed code check clears it
                    // too).
                    if (time <= 0) {
                        mSend.setText(R.string.regain);
                        releaseTimer();
                        mIsSending = false;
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

        // Reuses a Timer still held in mTimer; releaseTimer sets it back to null so the next
        // success creates a fresh one.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick fires after 1000 ms and then every 1000 ms, each posting the current
        // value and then lowering it: 360, 359, and so on. The tick carrying 0 is therefore the
        // 361st, about 361 seconds after the code was sent.
        mTimer.schedule(new TimerTask() {
            int totalTime = 360;
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = COUNT_DOWN;
                msg.obj = totalTime--;
                mHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }


    // 释放计时器
    private void releaseTimer() {

        // Cancelling stops further ticks, and removing queued COUNT_DOWN messages keeps a tick
        // already posted from overwriting the button text after it was reset. A second call does
        // nothing because mTimer is already null.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mHandler.removeMessages(COUNT_DOWN);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendcode_layout;
    }

    @Override
    protected void initView() {

        // The extras are optional; with none, mTag stays empty and the screen runs the
        // password-reset path.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            mTag = bundle.getString("contentId");
        }

        mAccount = (EditText)findViewById(R.id.login_username);
        mCode = (EditText)findViewById(R.id.code);
        mSend = (TextView)findViewById(R.id.send);
        mMessage = (TextView)findViewById(R.id.hk);
        mUsernameHint = (TextView)findViewById(R.id.username_hint);
        mFailMessage = (TextView)findViewById(R.id.login_fail_message);
        mUsernameLayout = (RelativeLayout)findViewById(R.id.username_layout);
        mToast = (TextView)findViewById(R.id.login_toast);
        mTitle = (TextView)findViewById(R.id.send_code_title);
        mTopMessage = (TextView)findViewById(R.id.message);
        mNext = (Button)findViewById(R.id.next);

        mLoadingDialog = new LoadingDialog(this, false);

        // 如果不是注册
        if (mTag.isEmpty()) {
            // Password reset shows the account field only when the stored user name fails
            // StringUtils.isNum. Otherwise the stored name is sent as is and the field stays
            // hidden.
            mUserName = XMLocalSetting.newInstance().getUserName();
            if (!StringUtils.isNum(mUserName)) {
                mAccountIsShow = true;
                mToast.setVisibility(View.VISIBLE);
                mUsernameHint.setVisibility(View.VISIBLE);
                mUsernameLayout.setVisibility(View.VISIBLE);
            }
        }
        // 如果是注册
        else {
            // Registration always shows the account field and replaces the title and the hint
            // text.
            mTitle.setText(getString(R.string.register_member));
            mMessage.setText(getString(R.string.register_message));

            mAccountIsShow = true;
            mToast.setVisibility(View.VISIBLE);
            mUsernameHint.setVisibility(View.VISIBLE);
            mUsernameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {

        // Clicking either text field clears the last result message; all four views send their
        // clicks to onClick.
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

            case R.id.send:{
                // The flag is taken before validation, so a second click during the checks or the
                // request is dropped; each validation failure below clears it again.
                if (mIsSending) {
                     return;
                } else {
                    // 防止重复获取验证码
                    mIsSending = true;
                }

                if (mAccountIsShow) {
                    mUserName = mAccount.getText().toString();
                }

                // An empty account only shows a toast; no request is sent.
                if(mUserName.isEmpty()) {

                    XMToastUtil.showShortToast(SendCodeActivity.this, getString(R.string.login_username_empty));
                    mIsSending = false;
                    return;
                }

                // Only accounts accepted by StringUtils.isNum are sent; others are reported
                // through CheckErrorCodeUtils with code -1 and no target view.
                if (!StringUtils.isNum(mUserName)) {
                    CheckErrorCodeUtils.setText(SendCodeActivity.this, -1, null);
                    mIsSending = false;
                    return;
                }

                new GetCodeTask().execute();
                break;
            }

            case R.id.next:
                // The code is read here on the main thread and used by verifyCodeTask in the
                // background together with the current mUserName.
                mCodeNumber = mCode.getText().toString();
                if (mCodeNumber.isEmpty()) {
                    mFailMessage.setText(getString(R.string.forgot_password_code_empty));
                    return;
                }
                // Message 2 shows the loading dialog, and verifyCodeTask hides it with message 3
                // on both outcomes while the handler exists.
                mHandler.sendEmptyMessage(2);
                new verifyCodeTask().execute();
                break;

        }

    }

    /**
     * 获取验证码的异步类
     */
    private class GetCodeTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            // Runs off the main thread and reads mUserName as set by the send click. The second
            // argument is 1 only for password reset with the stored user name, and 0 for a typed
            // account or for registration.
            APIXMediaUser xMediaUser = new APIXMediaUser();
            if (mTag.isEmpty()) {
                if (mAccountIsShow) {
                    return xMediaUser.getPhoneOrEmailCode(mUserName, 0);
                } else {
                    return xMediaUser.getPhoneOrEmailCode(mUserName, 1);
                }
            }
            else
                return xMediaUser.getPhoneOrEmailCode(mUserName, 0);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement mReturnDefaultElement) {

          // A null result shows nothing and only clears mIsSending; a non-zero result code is
          // shown in mFailMessage and also clears it.
          if (mReturnDefaultElement != null) {

              // 获取验证结果返回0，表示成功
              if (mReturnDefaultElement.resultCode == 0) {
                  // On success mIsSending stays true; the countdown clears it when it reaches 0.
                  // No countdown starts once onDestroy dropped the handler its ticks go to.
                  mFailMessage.setText(getString(R.string.send_code_success));
                  if (mHandler != null) {
                      initTimer();
                  }
                  super.onPostExecute(mReturnDefaultElement);
                  return;
              }
              // 进行提示错误信息
              CheckErrorCodeUtils.setText(SendCodeActivity.this, mReturnDefaultElement.resultCode, mFailMessage);
          }
            mIsSending = false;
        }
    }

    /**
     * 修改用户名的异步类
     */
    private class UpdateUserTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            // Chooses the update by the account's form. An email goes into the email argument and
            // a phone number into the phone argument, with the same fixed password string in both;
            // an account that is neither gives null.
            APIXMediaUser xMediaUser = new APIXMediaUser();
            // 更新邮箱
            if (StringUtils.isEmail(mUserName)) {
                return xMediaUser.update(mUserName, "<DEFAULT_PASSWORD>", "", mUserName);
            }
            // 更新手机号码
            else if (StringUtils.isPhone(mUserName)){
                return xMediaUser.update(mUserName, "<DEFAULT_PASSWORD>", mUserName, "");
            }
            // 都不正确时，置空
            return null;
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement mReturnDefaultElement) {

            // On a null result nothing is shown; verifyCodeTask has already hidden the loading
            // dialog. On a failure the screen stays, with the error, and the user name is kept.
            if (mReturnDefaultElement != null) {
                // 修改成功返回0
                if (mReturnDefaultElement.resultCode == 0) {
                    // 跳转到修改密码界面; the account is the user name from now on
                    XMLocalSetting.newInstance().setUserName(mUserName);
                    StartActivityTool.intentToActivity(SendCodeActivity.this, UpdatePasswordActivity.class);
                    ActivityManager.getInstance().finishExpectOfMain();
                    super.onPostExecute(mReturnDefaultElement);
                    return;
                }
                // 进行提示错误信息
                CheckErrorCodeUtils.setText(SendCodeActivity.this, mReturnDefaultElement.resultCode, mFailMessage);
            }
        }
    }

    /**
     * 异步验证验证码是否正确得异步类
     */
    private class verifyCodeTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            APIXMediaUser api = new APIXMediaUser();

            // Uses the account and code held when next was clicked, unless a later click has
            // changed them.
            return api.checkPhoneOrEmailCode(mUserName, mCodeNumber);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement mReturnDefaultElement) {

            // 验证码输入正确，返回0
            if (mReturnDefaultElement != null && mReturnDefaultElement.resultCode == 0) {
                // The screen may be gone (onDestroy dropped the handler); the flow goes on.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }

                // Registration goes to RegisterPasswordActivity. Otherwise a typed account is
                // first written to the user record by UpdateUserTask, which goes on only once the
                // server took it, and a stored one goes straight to UpdatePasswordActivity.
                if (mTag.isEmpty()) {
                    if (mAccountIsShow) {
                        new UpdateUserTask().execute();
                        return;
                    } else {
                        StartActivityTool.intentToActivity(SendCodeActivity.this, UpdatePasswordActivity.class);
                    }
                } else {
                    StartActivityTool.intentToActivity(SendCodeActivity.this, RegisterPasswordActivity.class);
                }

                // 把当前输入的mail或phone设为当前用户名
                XMLocalSetting.newInstance().setUserName(mUserName);
                ActivityManager.getInstance().finishExpectOfMain();
                super.onPostExecute(mReturnDefaultElement);
                return;
            }
            // A wrong or failed check stops the countdown and puts "regain" on the button, and a
            // new code can be asked for at once. The loading dialog is hidden either way.
            releaseTimer();
            mIsSending = false;
            mFailMessage.setText(R.string.code_fail);
            mSend.setText(R.string.regain);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown first, so no tick is posted to mHandler after it is set to null
        // below.
        releaseTimer();
        // A non-null mLoadingDialog marks that teardown has not run yet. The handler's queue is
        // cleared and the handler dropped, so pending ticks or show/hide requests are not
        // delivered to the destroyed screen.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
