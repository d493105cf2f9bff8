package com.alnora.mobile.hksc.adtask;

import android.os.AsyncTask;

import com.tellato.xmedia.acpi.APIXMediaAD;
import com.tellato.xmedia.elements.ReturnADElement;
import com.alnora.mobile.hksc.utils.LogUtil;

/**
 * @see 上报广告播放状态
 */

/**
 * @param mAdId 广告ID
 * @param mMaterialId 素材ID
 * @param mScheduleId 排期ID
 * @param mduraition 广告播放进度
 * @param mAdShowStatus 广告播放状态
 */
public class XMPostShowADTask extends AsyncTask<Void, Void, ReturnADElement>{
	
	private String mAdId;
	private int mMaterialId;
	private String mScheduleId;
	private String mduraition;
	private String mAdShowStatus;
	
	/**
	 * The values go unchanged, in this order, to postAdPlayRecord. The duration travels as a
	 * string.
	 */
	public XMPostShowADTask(String mAdId,int mMaterialId,String mScheduleId,String mduraition,String mAdShowStatus) {
		this.mAdId = mAdId;
		this.mMaterialId = mMaterialId;
		this.mScheduleId = mScheduleId;
		this.mduraition = mduraition;
		this.mAdShowStatus = mAdShowStatus;
	}
	
	@Override
	protected ReturnADElement doInBackground(Void... arg0) {
		// Skips the report if this task was cancelled before its worker started.
		if (isCancelled()) {
			return null;
		}
		return new APIXMediaAD().postAdPlayRecord(mAdId,mMaterialId,mScheduleId,mduraition,mAdShowStatus);
	}

	@Override
	protected void onPostExecute(ReturnADElement result) {
		// The result is only logged, and a null result is dropped silently.
		if (isCancelled() || result == null) {
			return;
		}
		LogUtil.d("XMPostShowADTask", "success");
		super.onPostExecute(result);
	}

}
