/*
 * Receives each ad query task's result on the main thread, possibly null.
 */
package com.alnora.mobile.hksc.adtask;

public interface XMSyncTaskListener {
	/**
	 * 指定回调数据类型
	 * 访问AD统一接口：ReturnADElement
	 */
	void onComplete(Object data);
}
