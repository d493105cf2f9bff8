/*
 * Fetches the VOD pause ads in the background and hands the result to the listener on the main
 * thread, even when it is null. When the result code is 1001, signing is started through XMApiUtil
 * before the listener is called.
 */
package com.alnora.mobile.hksc.adtask;

import android.os.AsyncTask;

import com.tellato.xmedia.acpi.APIXMediaAD;
import com.tellato.xmedia.elements.ReturnADElement;

/**
 * @see 点播暂停广告
 */
public class XMVodPauseADTask extends AsyncTask<Void, Void, ReturnADElement>{

	private XMSyncTaskListener mListener;
	
	public XMVodPauseADTask(XMSyncTaskListener listener){
		this.mListener = listener;
	}
	@Override
	protected ReturnADElement doInBackground(Void... arg0) {
		if (isCancelled()) {
			return null;
		}
		return new APIXMediaAD().queryAdsByAdsense("VodPause");
	}

	@Override
	protected void onPostExecute(ReturnADElement result) {
		if (isCancelled()) {
			return;
		}
		if(result!=null && result.resultCode == 1001 ){
			//需要设备验证
			XMApiUtil.getInstance().signDevice();
		}
		mListener.onComplete(result);
		super.onPostExecute(result);
	}

}
