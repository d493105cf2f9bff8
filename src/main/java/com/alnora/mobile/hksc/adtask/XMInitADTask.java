/*
 * Sends the ad API's init request in the background and only logs success. There is no listener,
 * so a null or cancelled result is dropped silently.
 */
package com.alnora.mobile.hksc.adtask;

import android.os.AsyncTask;

import com.tellato.xmedia.acpi.APIXMediaAD;
import com.tellato.xmedia.elements.ReturnADElement;
import com.alnora.mobile.hksc.utils.LogUtil;

/**
 * @see 设备签名
 */
public class XMInitADTask extends AsyncTask<Void, Void, ReturnADElement>{

	@Override
	protected ReturnADElement doInBackground(Void... arg0) {
		if (isCancelled()) {
			return null;
		}
		return new APIXMediaAD().initADApi();
	}

	@Override
	protected void onPostExecute(ReturnADElement result) {
		if (isCancelled() || result == null) {
			return;
		}
		LogUtil.d("InitAdTask", "success");
		super.onPostExecute(result);
	}

}
