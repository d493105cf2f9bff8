/*
 * Downloads an app package or an upgrade package in the calling thread and reports to a listener.
 * It first asks a server API for the download URL, unless one is cached, then reads the remote
 * size. Next it makes up to three ranged HTTP attempts that resume from the bytes already in the
 * local file. While this runs, a Timer thread reads the shared byte counters each second and
 * reports percent and speed. The start methods block for the whole transfer, including the waits
 * between attempts.
 */
package com.alnora.mobile.hksc.upgrade;

import com.tellato.xmedia.acpi.APIXMediaAppStore;
import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.elements.ElementAppUpgradeInfo;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络端升级下载
 * */
public class XmediaDownLoader {

    /**
     * The object in each callback is the one passed to the start method that began the work.
     */
    interface AppDownloadListener {
        /**
         * 下载结果回调
         *
         * @param object：升级业务时为:ElementAppUpgradeInfo;应用下载时为:XMContentInfo
         * @param isSuccess  表示下载成功或者失败
         */
        void onDownload(Object object, boolean isSuccess);

        /**
         * 获取网络下载地址失败
         *
         * @param object：升级业务时为:ElementAppUpgradeInfo;应用下载时为:XMContentInfo
         * @param errorNo:     错误码
         * @param error：    说明
         */
        void onObtainDownloadUrlFail(Object object, int errorNo, String error);

        /**
         * 下载实时更新回调
         *
         * @param object：升级业务时为:ElementAppUpgradeInfo;应用下载时为:XMContentInfo
         * @param percent:       完成百分比
         * @param speed：       下载速度 KB
         */
        void onUpdate(Object object, int percent, int speed);
    }
    private final String TAG = "XMAppDownLoader";
    private final static int RECONNECT_WAIT = 10000;    //连接超时后重连等待时间,毫秒
    private final static int READ_TIMEOUT = 30000; //读取超时,毫秒
    private final static int CONNECT_TIMEOUT = 10000;
    private AppDownloadListener mDownloadlistener;
    private Object mContent;
    private String mDownloadUri = "";

    private long mDownloadSize = 0;     //已下载文件大小
    /**
     * Byte count seen at the previous timer tick, used to compute the bytes moved in the last
     * second.
     */
    private long mLastTempDownloadSize = 0;
    private long mFileTotalSize = 0;    //所要下载的 文件总大小
    /**
     * Shared by the attempt loop in download and by the size-fetch retries in the start methods.
     * download resets it to 0.
     */
    private int mRetryTimes = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Set true on entry to a start method and set false again on every path that ends the work.
     */
    public boolean isDownloading = false;
    private String mSavePath = "";

    public XmediaDownLoader(AppDownloadListener listener) {
        mDownloadlistener = listener;
    }

    /**
     * 打开或创建文文件
     *
     */
    private RandomAccessFile accessFile(String savePath) {
        // 创建本地文件
        File downloadedFile = new File(savePath);
        // A local file longer than the expected size cannot be a prefix of the target, so it is
        // removed. A shorter file is kept for resuming.
        if (downloadedFile.exists()) {
            if (downloadedFile.length() > mFileTotalSize) {
                downloadedFile.delete();
            }
        }
        if (!downloadedFile.exists()) {
            try {
                downloadedFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        }

        // Write permission is cleared for everyone and then granted to the owner only. Read and
        // execute are granted to all.
        downloadedFile.setReadable(true, false);
        downloadedFile.setWritable(false, false);
        downloadedFile.setWritable(true, true);
        downloadedFile.setExecutable(true, false);

        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(downloadedFile, "rw");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // Null when opening fails; downloadTask counts this as a failed attempt.
        return accessFile;
    }

    private void cancelTimer() {
        // The fields are nulled after cancelling, so repeated calls do nothing.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 校验已经下载的文件
     */
    private boolean checkDonwloadedFile(String savePath) {
        File downloadedFile = new File(savePath);

        if (!downloadedFile.exists()) {
            return false;
        }
        if (downloadedFile.length() <= 0) {
            return false;
        }
        // A file of the wrong size is deleted, so the next attempt starts again from offset 0.
        if (downloadedFile.length() != mFileTotalSize) {
            downloadedFile.delete();
            return false;
        }
        return true;
    }

    /**
     * 下载,失败会进行重试,3次以后仍然失败则回调下载失败
     */
    private void download() {
        mRetryTimes = 0;
        boolean success = false;

        // On failure it sleeps RECONNECT_WAIT before the next try, including after the third try.
        // checkDonwloadedFile runs only when downloadTask returned true.
        while (mRetryTimes < 3) {
            if (downloadTask() && checkDonwloadedFile(mSavePath)) {
                success = true;
                break;
            } else {
                try {
                    Thread.sleep(RECONNECT_WAIT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mRetryTimes++;
        }
        if (success) {
            // Stops further progress ticks before the final result is reported.
            cancelTimer();
            mDownloadlistener.onDownload(mContent, true);
        }else
        {
            cancelTimer();
            mDownloadlistener.onDownload(mContent, false);
        }
        isDownloading = false;
    }

    /**
     * 下载任务
     *
     * @return true 下载成功 false 下载失败
     */
    private boolean downloadTask() {
        HttpURLConnection httpURLConnection = null;
        RandomAccessFile accessFile = accessFile(mSavePath);
        if (null == accessFile) {
            return false;
        }
        // The resume point is the current local length, and seeking there makes the writes append.
        // If reading the length fails, the counter stays 0.
        mDownloadSize = 0;
        try {
            long length = accessFile.length();
            accessFile.seek(length);
            mDownloadSize = length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 从已下载的位置继续请求
        String range = "bytes=" + mDownloadSize + "-" + mFileTotalSize;
        // The local file is already full size, so no request is made; download still checks its
        // length.
        if (mDownloadSize == mFileTotalSize) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        boolean success = false;
        try {
            URL url = new URL(mDownloadUri);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);

            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("User-Agent", "NetFox");
            httpURLConnection.setRequestProperty("Range", range);
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();

            // Only 206 and 200 write data. Any other code returns false, which leads to a retry.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = httpURLConnection.getInputStream();
                // A server that ignores the Range sends the whole file: it is written from the start.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    accessFile.seek(0);
                    mDownloadSize = 0;
                }

                // The counter grows after each 64 KiB chunk, so the timer thread sees progress
                // during the read.
                byte[] bytes = new byte[1024 * 64];
                int len = 0;
                while ((len = inputStream.read(bytes)) != -1) {
                    accessFile.write(bytes, 0, len);
                    mDownloadSize += len;
                }
                accessFile.close();
                inputStream.close();

                success = true;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != httpURLConnection) {
                httpURLConnection.disconnect();
            }
            // A failed try leaves no file handle open behind it.
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static String getAppSavePath(String appId)
    {
        return XMFileUtil.getDefaultFilePath(appId);
    }

    /**
     * Opens a plain connection and reads Content-Length. HttpURLConnection gives -1 when the
     * length is unknown or larger than Integer.MAX_VALUE, and the catch blocks leave 0. Callers
     * treat any value of 0 or below as failure.
     */
    private long getNetFileSize(String downloadUrl) {
        URL url;
        long sourceLength = 0;
        try {
            url = new URL(downloadUrl);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            sourceLength = httpUrlConnection.getContentLength();
            httpUrlConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sourceLength;

    }

    /**
     * 初始化下载进度更新，每秒返回一次
     */
    private void initTimer() {
        // Any earlier timer is cancelled first, so only one ticks at a time.
        cancelTimer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The tick is one second, so this is about KB per second: 512000 new bytes in a
                // tick gives 512.
                int speed = (int) ((mDownloadSize - mLastTempDownloadSize) / 1000);
                // The timer is only started when mFileTotalSize is above 0, so the division is
                // defined. 2500000 of 10000000 bytes gives 25.
                int percent = (int) (mDownloadSize * 100.0 / mFileTotalSize);

                mDownloadlistener.onUpdate(mContent, percent, speed);

                mLastTempDownloadSize = mDownloadSize;
            }
        };
        mTimer = new Timer();
        // The first tick comes after one second. Ticks run on the Timer's own thread, so onUpdate
        // is called off the downloading thread.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * 获取应用下载信息并下载
     *
     * @param forcedDwonload:表示强制重新调接口获取downloadurl
     */
    public void startDownload(Object object, boolean forcedDwonload) {
        // Clearing the cached URL makes the server be asked again; otherwise the URL from the last
        // call is reused.
        if (forcedDwonload)
        {
            mDownloadUri = "";
        }
        isDownloading = true;
        if (null == object)
        {
            if (null != mDownloadlistener)
            {
                mDownloadlistener.onDownload(object, false);
            }
            isDownloading = false;
            return;
        }
        mContent = object;

        // object must be an XMContentInfo with a non-null appInfo whose id is a decimal integer
        // string. The id also names the save file, so a later call for the same app resumes the
        // same file.
        mSavePath = getAppSavePath(((XMContentInfo)mContent).appInfo.id);
        if (mDownloadUri.isEmpty()) {
            APIXMediaAppStore elementCenterAPI = new APIXMediaAppStore();
            ReturnDefaultElement model = elementCenterAPI.getDownloadUrl(Integer.valueOf(((XMContentInfo) mContent).appInfo.id));

            // Here both onDownload(false) and onObtainDownloadUrlFail are sent. Code 0 and an
            // empty text mean no reply object came back.
            if (model == null || model.appUrl.isEmpty()) {
                if (mDownloadlistener != null) {
                    mDownloadlistener.onDownload(mContent, false);
                    if (model != null) {
                        mDownloadlistener.onObtainDownloadUrlFail(mContent, model.resultCode, model.description);
                    }else
                    {
                        mDownloadlistener.onObtainDownloadUrlFail(mContent, 0, "");
                    }
                }
                isDownloading = false;
                return;
            }
            mDownloadUri = model.appUrl;
        }
        mFileTotalSize = getNetFileSize(mDownloadUri);
        if (mFileTotalSize > 0) {
            initTimer();
            download();
            cancelTimer();
        } else if (mFileTotalSize <= 0 && mRetryTimes <= 3) {
            mRetryTimes++;
            startDownload(object, false);
        } else {
            mRetryTimes = 0;
            cancelTimer();
            isDownloading = false;
            mDownloadlistener.onDownload(mContent, false);
        }

    }

    /**
     * 获取升级包下载信息
     *
     * @param forcedDwonload:表示强制重新调接口获取downloadurl
     */
    public void startDownloadUpgrade(Object object, boolean forcedDwonload) {
        if (forcedDwonload)
        {
            mDownloadUri = "";
        }
        isDownloading = true;
        if (null == object)
        {
            if (null != mDownloadlistener)
            {
                mDownloadlistener.onDownload(object, false);
            }
            isDownloading = false;
            return;
        }
        mContent = object;

        // The save path is fixed, so every upgrade resumes or replaces the same file.
        mSavePath = getAppSavePath(XmediaUpgrader.UPGRADE_FILE);
        if (mDownloadUri.isEmpty()) {
            APIXMediaAppUpgrade api = new APIXMediaAppUpgrade();
            ReturnAppUpgradeElement model = api.obtainDownloadAddress(((ElementAppUpgradeInfo)mContent).id);
            // Unlike startDownload, a URL failure here sends only onObtainDownloadUrlFail, with no
            // onDownload callback.
            if (model == null || model.downloadUrl.isEmpty()) {
                if (mDownloadlistener != null){
                    if (null != model) {
                        mDownloadlistener.onObtainDownloadUrlFail(mContent, model.resultCode, model.description);
                    }else
                    {
                        mDownloadlistener.onObtainDownloadUrlFail(mContent, 0, "");
                    }
                }
                isDownloading = false;
                return;
            }

            mDownloadUri = model.downloadUrl;
        }
        // The remote size is fetched again on every call, even when the URL is cached.
        mFileTotalSize = getNetFileSize(mDownloadUri);
        if (mFileTotalSize > 0) {
            initTimer();
            download();
            cancelTimer();
        } else if (mFileTotalSize <= 0 && mRetryTimes <= 3) {
            mRetryTimes++;
            startDownloadUpgrade(object, false);
        } else {
            mRetryTimes = 0;
            cancelTimer();
            isDownloading = false;
            mDownloadlistener.onDownload(mContent, false);
        }

    }


}
