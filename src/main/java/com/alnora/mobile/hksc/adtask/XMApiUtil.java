/*
 * Starts the app's ad requests as AsyncTasks on the shared thread pool, so tasks of different
 * kinds run side by side. One lazily created instance holds the latest task of each kind. The
 * query and sign methods cancel a still-running task of the same kind before replacing it, while
 * status reports never cancel one another. Query tasks call signDevice back through this instance
 * when the server returns code 1001.
 */
package com.alnora.mobile.hksc.adtask;

import android.os.AsyncTask;

public class XMApiUtil {
	
	private XMInitADTask mInitAdTask;
	private XMPostShowADTask mXMPostShowADTask;
	private XMVodStartADTask mXMVodStartADTask;
	private XMBottomBannerADTask mXMBottomBannerADTask;
	private XMVodPauseADTask mXMVodPauseADTask;
	
	private static XMApiUtil mXMApiUtil;
	
	
	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized XMApiUtil getInstance() {
		if (mXMApiUtil == null) {
			return mXMApiUtil = new XMApiUtil();
		}
		return mXMApiUtil;
	}
	

	//查询底部banner广告
	public void getBottomBannerAd(XMSyncTaskListener listener) {
		// cancel(true) may interrupt the worker, and a cancelled task skips its own callback, so
		// the replaced query's listener is never called.
		if(mXMBottomBannerADTask != null && mXMBottomBannerADTask.getStatus() == AsyncTask.Status.RUNNING){
			mXMBottomBannerADTask.cancel(true);
		}
		mXMBottomBannerADTask = new XMBottomBannerADTask(listener);
		mXMBottomBannerADTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	//查询暂停广告
	public void getPauseAd(XMSyncTaskListener listener) {
		if(mXMVodPauseADTask != null && mXMVodPauseADTask.getStatus() == AsyncTask.Status.RUNNING){
			mXMVodPauseADTask.cancel(true);
		}
		mXMVodPauseADTask = new XMVodPauseADTask(listener);
		mXMVodPauseADTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	//查询开机广告
	public void getStartAd(XMSyncTaskListener listener) {
		if(mXMVodStartADTask != null && mXMVodStartADTask.getStatus() == AsyncTask.Status.RUNNING){
			mXMVodStartADTask.cancel(true);
		}
		mXMVodStartADTask = new XMVodStartADTask(listener);
		mXMVodStartADTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	//上报广告播放状态
	public void postAdStatus(String adId,int materialId,String scheduleId,String duration,String adShowStatus) {
		// Each report is a record of its own: a newer one leaves an earlier one still running.
		mXMPostShowADTask = new XMPostShowADTask(adId,materialId,scheduleId,duration,adShowStatus);
		mXMPostShowADTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	//设备签名
	public void signDevice() {
		if(mInitAdTask != null && mInitAdTask.getStatus() == AsyncTask.Status.RUNNING){
			mInitAdTask.cancel(true);
		}
		mInitAdTask = new XMInitADTask();
		mInitAdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
