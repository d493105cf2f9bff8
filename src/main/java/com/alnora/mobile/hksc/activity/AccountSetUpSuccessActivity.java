/*
 * Confirmation screen whose title and message depend on one intent extra, with a single button
 * that opens LoginFirstActivity and closes this screen. It fills only the BaseActivity hooks, so
 * the layout, the views, the listener and the texts are set up in that order.
 */
package com.alnora.mobile.hksc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.StartActivityTool;

/**
 * Shown after a registration (contentId "register") or a password change, and leads on to log in.
 */
public class AccountSetUpSuccessActivity extends BaseActivity {
    private TextView mTitle;
    private TextView mMessage;
    private Button mLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setup_success_layout;
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.account_success_title);
        mMessage = (TextView) findViewById(R.id.account_success_message);
        mLogin = (Button) findViewById(R.id.account_success_login);
    }

    @Override
    protected void initListener() {
        mLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The null check covers an intent without extras; that case, like any contentId other than
        // "register", shows the password-change texts.
        if (bundle != null && "register".equals(bundle.getString(StartActivityTool.CONTENT_ID))) {
            mTitle.setText(getString(R.string.register_member));
            mMessage.setText(getString(R.string.account_register_success));
        } else {
            mTitle.setText(getString(R.string.me_change_pw));
            mMessage.setText(getString(R.string.account_password_success));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_success_login) {
            StartActivityTool.intentToActivity(this, LoginFirstActivity.class);
            // Finishing takes this screen off the back stack, so pressing back on the login screen
            // does not come back here.
            finish();
        }
    }
}
