/*
 * Checks a server for a newer build of this app, offers it in a dialog, downloads it and hands the
 * file to the system package installer. checkUpgrade starts an AsyncTask that queries the upgrade
 * API off the main thread. Its result picks the highest matching version, and if that beats the
 * installed versionCode, a message to mHandler opens the upgrade dialog. Confirming starts the
 * download on a new thread, and the download listener turns progress, failure and completion into
 * handler messages. checkUpgrade does nothing while mIsChecking or mIsDownloading is set;
 * failures, a no-update result and a cancel before downloading reset them.
 */
package com.alnora.mobile.hksc.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.elements.ElementAppUpgradeInfo;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.XMFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class XmediaUpgrader {

	/**
	 * Negative codes for download and install events, distinct from MSG_UPGRADE (0). Most are
	 * passed on to the dialog as its state argument, and MSG_INSTALL_FAIL and MSG_UPDATE_PROGRESS
	 * carry a value in arg1.
	 */
	public static final int MSG_DOWNLOAD_URL_FAIL = -2;

	public static final int MSG_DOWNLOAD_FAIL = -3;

	public static final int MSG_INSTALL = -4;

	public static final int MSG_INSTALL_FAIL = -5;

	public static final int MSG_INSTALL_SUCCESS = -6;

	public static final int MSG_UPDATE_PROGRESS = -7;

	private static final int MSG_UPGRADE = 0;

	/**
	 * File name of the downloaded package. checkUpgrade deletes any earlier copy before a new
	 * check, and install reads it back for the signature check and the installer.
	 */
	public static final String UPGRADE_FILE = "netupdate.bin";

	private Context mContext;

	private boolean mIsDoInBackground = true;

	private boolean mIsChecking = false;

	private boolean mIsDownloading = false;

	/**
	 * When set, onUpdate drops progress reports and MSG_INSTALL skips the installing text, so the
	 * user sees nothing until the installer opens.
	 */
	private boolean mIsBackgroundDownload = false;

	private XmediaDownLoader mAppDownLoader;

	private OnUpdateResultListener mListener;

	/**
	 * Created only by showDialogUpgrade. Until then showDialogDownload returns early and status
	 * updates are dropped.
	 */
	private XmediaUpgradeDialog mDialogUpgradeStatus;

	private static final String TAG = "XMUpgrader";

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object. Messages from the download thread and the AsyncTask are handled
	 * there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPGRADE:
					showDialogUpgrade((ElementAppUpgradeInfo) msg.obj);
					break;

				// Both download failures clear the two flags so checkUpgrade can run again, and
				// both show the same failure text. The errorCode and message carried by the URL
				// failure are not displayed.
				case MSG_DOWNLOAD_URL_FAIL:
					mIsChecking = false;
					mIsDownloading = false;
					showDialogDownload(R.string.dialog_downloadfail,
							MSG_DOWNLOAD_FAIL, 0);
					break;

				case MSG_DOWNLOAD_FAIL:
					mIsChecking = false;
					mIsDownloading = false;
					showDialogDownload(R.string.dialog_downloadfail,
							MSG_DOWNLOAD_FAIL, 0);
					break;

				// Neither flag is cleared here, so once the installer is launched, further
				// checkUpgrade calls on this object return early.
				case MSG_INSTALL:
					if (!mIsBackgroundDownload) {
						showDialogDownload(R.string.dialog_installing,
								MSG_INSTALL, 0);
					}
					install((ElementAppUpgradeInfo) msg.obj);
					break;

				// arg1 is forwarded as the dialog's progress value; install sends this message
				// empty, so it arrives as 0.
				case MSG_INSTALL_FAIL:
					mIsChecking = false;
					mIsDownloading = false;
					showDialogDownload(R.string.dialog_upgrade_fail,
							MSG_INSTALL_FAIL, msg.arg1);
					break;

				case MSG_INSTALL_SUCCESS:
					mIsChecking = false;
					mIsDownloading = false;
					showDialogDownload(R.string.dialog_upgrade_ok,
							MSG_INSTALL_SUCCESS, 0);
					break;

				// The percentage itself becomes the dialog's state argument, with progress 0. For
				// example, 42 percent calls showUpgradeProgress(text, 42, 0), so percentages and
				// the negative codes share one parameter.
				case MSG_UPDATE_PROGRESS:
					showDialogDownload(R.string.dialog_downloading,
							msg.arg1, 0);
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Adapts downloader callbacks into mHandler messages, so the flag resets and dialog updates in
	 * handleMessage run on the handler's thread.
	 */
	private XmediaDownLoader.AppDownloadListener mDownloadListener = new XmediaDownLoader.AppDownloadListener() {

		@Override
		public void onObtainDownloadUrlFail(Object content, int errorCode,
				String message) {
			Message msg = new Message();
			msg.what = MSG_DOWNLOAD_URL_FAIL;
			msg.arg1 = errorCode;
			msg.obj = message;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onUpdate(Object content, int percent, int speed) {

			if (mIsBackgroundDownload) {
				return;
			}
			Message msg = new Message();
			msg.what = MSG_UPDATE_PROGRESS;
			msg.arg1 = percent;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onDownload(Object content, boolean isFinished) {
			// A null payload is ignored entirely: no message is sent and both flags stay set.
			if (content == null) {
				return;
			}
			// On completion the payload travels to install as msg.obj; an unfinished download is
			// reported as MSG_DOWNLOAD_FAIL.
			if (isFinished) {
				Message msg = new Message();
				msg.what = MSG_INSTALL;
				msg.obj = content;
				mHandler.sendMessage(msg);
				mDialogUpgradeStatus.dismiss();
			} else {
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
			}
		}
	};

	public XmediaUpgrader(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the entry for this package with the highest versionCode, starting from 0, so entries
	 * at 0 or below never win. Example: entries 12 and 15 for this package and 20 for another
	 * package, installed 14, returns 15; installed 15 returns null.
	 */
	private ElementAppUpgradeInfo getTopVersion(
			ArrayList<ElementAppUpgradeInfo> array) {
		ElementAppUpgradeInfo toplevel = new ElementAppUpgradeInfo();
		int top = 0;
		for (ElementAppUpgradeInfo elementAppUpgradeInfo : array) {
			if (elementAppUpgradeInfo.packageName.equals(mContext.getPackageName())
					&& elementAppUpgradeInfo.versionCode > top) {
				top = elementAppUpgradeInfo.versionCode;
				toplevel = elementAppUpgradeInfo;
			}

		}
		// If the installed package cannot be looked up, 1 is assumed, so any offered version above
		// 1 counts as newer.
		int currVersion = 1;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			currVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			currVersion = 1;
		}
		if (top > currVersion) {
			return toplevel;
		} else {
			return null;
		}

	}

	/**
	 * A file whose signatures do not match the running app is reported as MSG_INSTALL_FAIL and
	 * never reaches the installer.
	 */
	private void install(ElementAppUpgradeInfo content) {
		File file = new File(XMFileUtil.getDefaultFilePath(UPGRADE_FILE));
		if (!isSignedLikeInstalledApp(file)) {
			mHandler.sendEmptyMessage(MSG_INSTALL_FAIL);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when mContext is not an Activity. The read grant lets the installer
		// open the FileProvider URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// From API 24 the installer reads the file through the manifest's FileProvider; a file:// URI would throw.
		intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file)
				: Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}

	/**
	 * True only when the archive parses, declares this app's package name, has at least one
	 * signature, and its signature array equals the installed one element by element in order. An
	 * unparseable file yields null and false, and an empty archive array is refused even though
	 * two empty arrays would compare equal.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * No-op until showDialogUpgrade has created the dialog.
	 */
	private void showDialogDownload(int msgId, int state, int progress) {
		if (mDialogUpgradeStatus == null) {
			return;
		}
		mDialogUpgradeStatus.showUpgradeProgress(mContext.getString(msgId),
				state, progress);
	}

	/**
	 * Replaces any earlier dialog with a new one and passes the inverse of content.enforce as its
	 * flag. Confirm marks the download as running and starts it. Cancel clears mIsChecking only if
	 * no download has begun, which lets checkUpgrade run again.
	 */
	private void showDialogUpgrade(final ElementAppUpgradeInfo content) {
		mDialogUpgradeStatus = new XmediaUpgradeDialog(mContext, !content.enforce,
				new XmediaUpgradeDialog.UpgradeOnClickListener() {

					@Override
					public void onClickSure() {
						mIsDownloading = true;
						startDownload(content);
					}

					@Override
					public void onClickCancel() {
						if (mIsDownloading) {
							return;
						}
						mIsChecking = false;
					}
				});
		mDialogUpgradeStatus.show(content.versionName, content.releaseNote);
	}

	/**
	 * Creates the downloader once and reuses it afterwards. It shows the downloading text at state
	 * 0, then runs startDownloadUpgrade on a new thread so the calling thread is not held.
	 */
	private void startDownload(final ElementAppUpgradeInfo content) {
		if (mAppDownLoader == null) {
			mAppDownLoader = new XmediaDownLoader(mDownloadListener);
		}

		showDialogDownload(R.string.dialog_downloading, 0, 0);

		new Thread() {
			@Override
			public void run() {
				mAppDownLoader.startDownloadUpgrade(content, true);
			}

		}.start();
	}


	/**
	 * Ignored while a check or download is in progress. The previous download is deleted before
	 * mIsChecking is set and the server is queried with this app's package name.
	 */
	public void checkUpgrade(boolean isDoInBackground) {
		if (mIsChecking || mIsDownloading)
			return;

		mIsDoInBackground = isDoInBackground;

		XMFileUtil.deleteFile(XmediaDownLoader.getAppSavePath(UPGRADE_FILE));

		mIsChecking = true;
		upgradeTask task = new upgradeTask();
		task.execute(mContext.getApplicationInfo().packageName);
	}

	public void setListener(OnUpdateResultListener listener) {
		mListener = listener;
	}

	/**
	 * doInBackground runs the API query on a worker thread, and onPostExecute handles the result
	 * on the main thread.
	 */
	private class upgradeTask extends
			AsyncTask<String, Void, ReturnAppUpgradeElement> {

		@Override
		protected ReturnAppUpgradeElement doInBackground(String... params) {

			APIXMediaAppUpgrade api = new APIXMediaAppUpgrade();

			return api.checkUpgrade(params[0]);
		}

		@Override
		protected void onPostExecute(ReturnAppUpgradeElement result) {

			// A null result, a nonzero resultCode or an empty version list reports false and
			// clears both flags.
			if (result == null || result.resultCode != 0 || result.allVersion == null || result.allVersion.isEmpty()) {
				if (mListener != null) {
					mListener.onResult(false);
				}
				mIsChecking = false;
				mIsDownloading = false;
				if (!mIsDoInBackground) {

				}
				return;
			}
			// No newer build for this package also reports false. Otherwise the listener hears
			// true before the dialog message is queued, and mIsChecking stays set while the dialog
			// is up.
			ElementAppUpgradeInfo topversion = getTopVersion(result.allVersion);
			if (topversion == null) {
				if (mListener != null) {
					mListener.onResult(false);
				}
				mIsChecking = false;
				mIsDownloading = false;
			} else {
				if (mListener != null) {
					mListener.onResult(true);
				}
				Message msg = new Message();
				msg.what = MSG_UPGRADE;
				msg.obj = topversion;
				mHandler.sendMessage(msg);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Optional callback for the check: true when a newer version was found and is about to be
	 * offered, false for both errors and no update.
	 */
	public interface OnUpdateResultListener {

		void onResult(boolean result);

	}

}
