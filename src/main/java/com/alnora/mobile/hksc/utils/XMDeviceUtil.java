/*
 * Reads device facts used when the API clients are set up: the app's version name and a MAC
 * address, plus whether the device language is Chinese. Failures are logged and turned into an
 * empty string.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class XMDeviceUtil {

    private static final String TAG = "XMDeviceUtil";

    /**
     * True when the device language is Chinese.
     */
    public static boolean isZH() {
        // Only the language code is compared, so zh_CN, zh_HK and zh_TW all count as Chinese.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppVersionName: " + e.getMessage());
            return "";
        }
    }

    /**
     * The MAC of wlan0, else of the first interface that has one, as "AA:BB:..."; "" when none
     * can be read.
     */
    public static String getMacAddress() {
        String mac = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // A negative byte is printed unsigned, so 0xF0 gives "F0" and the bytes 0x0A,
                    // 0xF0 give "0A:F0".
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                if (networkInterface.getName().equals("wlan0")) {
                    return builder.toString();
                }
                if (mac.isEmpty()) {
                    mac = builder.toString();
                }
            }
        } catch (Exception e) {
            // After an exception, the address found so far is returned, which may still be "".
            LogUtil.e(TAG, "getMacAddress: " + e.getMessage());
        }
        return mac;
    }
}
