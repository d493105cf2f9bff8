/*
 * Lets the user choose a password to register the account name saved in XMLocalSetting. getPwd
 * checks that both fields are filled and match, stores the password in mNewPwd, shows the loading
 * dialog through handler message 2 and starts registerTask. The task registers the account as
 * either an email or a phone number, and message 3 dismisses the dialog. On success the password
 * is saved locally, AccountSetUpSuccessActivity opens and this activity finishes.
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
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.LoadingDialog;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.StringUtils;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

public class RegisterPasswordActivity extends BaseActivity{
	private EditText mNewPwdView;
	private EditText mNewPwdAgainView;
	private TextView mTitle;
	private TextView mUpdateMsgFail;
	private Button mSignIn;
	private LoadingDialog mLoadingDialog;
	private String mAccount="";
	private String mNewPwd="";
	private String mRegisterPhone="";
	private String mRegisterEmail="";
	/**
	 * Dialog changes go through messages 2 (show) and 3 (dismiss), so onPostExecute can skip them
	 * once onDestroy has set the handler to null.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mLoadingDialog.show();
				break;
			case 3:
				mLoadingDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected int getLayoutId() {
		return R.layout.activity_updatepwd_layout;
	}

	@Override
	protected void initData() {
		// The account name is read once here, and every registration uses this value.
		mAccount=XMLocalSetting.newInstance().getUserName();
	}

	@Override
	protected void initListener() {

		mNewPwdView.setOnClickListener(this);
		mNewPwdAgainView.setOnClickListener(this);
		mSignIn.setOnClickListener(this);
	
	}

	@Override
	protected void initView() {
		mNewPwdView=(EditText) findViewById(R.id.edit_new_pwd);
		mNewPwdAgainView=(EditText) findViewById(R.id.edit_pwd_confirm);
		mTitle=(TextView) findViewById(R.id.psw_title);
		mUpdateMsgFail=(TextView) findViewById(R.id.tv_change_pw_msg);
		mSignIn=(Button) findViewById(R.id.btn_change_sure);
		mTitle.setText(getString(R.string.register_member));
		mSignIn.setText(getString(R.string.register));
		mLoadingDialog=new LoadingDialog(this, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping either password field clears the previous error message.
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

	private void getPwd() {
		String newPwd=mNewPwdView.getText().toString();
		String newPwdAgain=mNewPwdAgainView.getText().toString();
		// Stored before validation, but only input that passes the checks starts the task that
		// reads it.
		mNewPwd=newPwd;
		if(newPwd.isEmpty()||newPwdAgain.isEmpty()){
			mUpdateMsgFail.setText(getString(R.string.update_password_empty));
			return;
		}else if(!newPwd.equals(newPwdAgain)){
			mUpdateMsgFail.setText(getString(R.string.update_password_different));
			return;
		}else{
			mHandler.sendEmptyMessage(2);
			new registerTask().execute();
		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLoadingDialog!=null){
			mLoadingDialog=null;
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
	};
	private class registerTask extends AsyncTask<Void, Void, ReturnDefaultElement>{

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {

			APIXMediaUser xmUser=new APIXMediaUser();
			// mAccount does not change after initData, so every run fills the same one of the two
			// fields and the other stays empty.
			if(StringUtils.isEmail(mAccount)){
				mRegisterEmail=mAccount;
			}else{
				mRegisterPhone=mAccount;
			}
			return xmUser.register(mAccount, mNewPwd, "", "", "", mRegisterPhone, mRegisterEmail, null);
		}
		
		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// resultCode 0 means success. Any other code is shown through CheckErrorCodeUtils. A
			// null result only dismisses the dialog, with no message. Once onDestroy dropped the
			// handler there is no dialog to dismiss, but the result is still applied.
			if(result==null||result.resultCode!=0){
				if(result!=null){
					CheckErrorCodeUtils.setText(RegisterPasswordActivity.this,result.resultCode,
							mUpdateMsgFail);
				}
				if(mHandler!=null){
					mHandler.sendEmptyMessage(3);
				}
				return;
			}
			if(mHandler!=null){
				mHandler.sendEmptyMessage(3);
			}
			// The password is saved locally only after the server returned code 0.
			XMLocalSetting.newInstance().setUserPassword(mNewPwd);
			StartActivityTool.intentToActivity(RegisterPasswordActivity.this,
					AccountSetUpSuccessActivity.class,"register");
			// finish closes this screen, so Back from the success screen does not return here.
			finish();
			super.onPostExecute(result);
		}
		
	}
	
}
