/*
 * Static helpers for the player: formatting a millisecond time as mm:ss or HH:mm:ss, grabbing a
 * scaled thumbnail from a local video file, converting between dp and px with the display density,
 * probing whether the active network is up and whether it is mobile or Wi-Fi, reading screen size
 * from an Activity's default display, formatting the current clock as HH:mm and building a
 * time-shift playlist URL. The three network probes share getConnectivityManager, so the manager
 * obtained on the first call is reused by all later ones.
 */
package com.alnora.mobile.hksc.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PlayerUtils {

    public static final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");

    private static ConnectivityManager mConnectivityManager = null;

    /**
     * Splits milliseconds into whole hours, minutes and seconds by successive subtraction and
     * zero-pads each part below 10; the hour part appears only when it is non-zero. E.g. 3,725,000
     * ms gives 1 h, 2 min, 5 s, so "01:02:05", while 125,000 ms gives "02:05".
     */
    public static String converLongTimeToStr(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        if (hour > 0) {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            return minuteStr + ":" + secondStr;
        }
    }

    /**
     * Treats url as a local file path, takes the frame MediaMetadataRetriever picks by default and
     * scales it to width by height with ThumbnailUtils, which recycles the full-size frame. Any
     * failure is swallowed, so a null result means no frame; the retriever is released in every
     * case and a RuntimeException from release is ignored.
     */
    public static Bitmap createVideoThumbnail(String url, int width, int height) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        File file = new File(url);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(file.getAbsolutePath(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(file.getAbsolutePath());
            }
            bitmap = retriever.getFrameAtTime();
            if (bitmap != null) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Exception ex) {
            // 取帧失败时返回已得到的结果
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException e) {
            }
        }
        return bitmap;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px, where plain truncation would give 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Looks the system service up once and keeps it in the static field; the Context passed to
     * later calls is not used for the lookup.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = getConnectivityManager(context);
            // A null active network info reads as not connected.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = getConnectivityManager(context);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mMobileNetworkInfo != null) {
                // Only the active network is checked, so with Wi-Fi active this returns false even
                // if mobile data is also on.
                return mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = getConnectivityManager(context);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;

    }

    public static String getCurrentHHmmTime() {
        // Uses the shared HHmm formatter in the default time zone, giving e.g. "09:05".
        return HHmm.format(new Date());
    }

    public static String getDelayUrl(long delay, String host, String eid, String streamId) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://")
                .append(host)
                .append("/")
                .append(eid)
                .append("/")
                .append(streamId)
                .append("/timeshift.m3u8?delay=")
                .append(delay);
        return builder.toString();
    }
}
