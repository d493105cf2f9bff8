/*
 * Fetches the VOD start ads in the background and hands the result, possibly null, to the listener
 * on the main thread. A result code of 1001 first triggers signDevice on the shared XMApiUtil, and
 * the listener still receives that result afterwards.
 */
package com.alnora.mobile.hksc.adtask;

import android.os.AsyncTask;

import com.tellato.xmedia.acpi.APIXMediaAD;
import com.tellato.xmedia.elements.ReturnADElement;

/**
 * @see 点播开机广告
 */
public class XMVodStartADTask extends AsyncTask<Void, Void, ReturnADElement>{

	private XMSyncTaskListener mListener;
	
	public XMVodStartADTask(XMSyncTaskListener listener){
		this.mListener = listener;
	}
	@Override
	protected ReturnADElement doInBackground(Void... arg0) {
		if (isCancelled()) {
			return null;
		}
		// point: 开机广告 ： VodStart 暂停广告：VodPause 底部图片广告：BottomBanner
		return new APIXMediaAD().queryAdsByAdsense("VodStart");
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
