/*
 * Base for tasks that return a ReturnDefaultElement. After any such task finishes, a resultCode of
 * 1009 resets the user status in XMLocalSetting to 0 before the normal post-execute step.
 */
package com.alnora.mobile.hksc.utils;

import android.os.AsyncTask;

import com.tellato.xmedia.elements.ReturnDefaultElement;

public abstract class BaseAsyncTask<V, V1, R> extends
		AsyncTask<Void, Void, ReturnDefaultElement> {

	public BaseAsyncTask() {
	}

	@Override
	protected void onPostExecute(ReturnDefaultElement result) {
		if (result != null && result.resultCode == 1009) {
			XMLocalSetting.newInstance().setUserStatus(0);
		}
		super.onPostExecute(result);
	}

}
