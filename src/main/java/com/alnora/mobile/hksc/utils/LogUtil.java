/*
 * Logs under one fixed tag, putting the caller's tag in front of the message; for example,
 * d("Player", "start") logs "Player:start". Only d is gated by DEBUG; e, i, v and w always log.
 */
package com.alnora.mobile.hksc.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "XMediaTV";
	private static boolean DEBUG = true;

	public static void d(String tag, String message) {
		if (DEBUG) {
			Log.d(TAG, tag + ":" + message);
		}
	}

	public static void e(String tag, String message) {
		Log.e(TAG, tag + ":" + message);
	}

	public static void i(String tag, String message) {
		Log.i(TAG, tag + ":" + message);
	}

	public static void v(String tag, String message) {
		Log.v(TAG, tag + ":" + message);
	}

	public static void w(String tag, String message) {
		Log.w(TAG, tag + ":" + message);
	}
}
