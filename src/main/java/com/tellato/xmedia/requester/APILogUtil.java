package com.tellato.xmedia.requester;

import android.util.Log;

/**
 * Log output of the main API, written only while the log is open.
 */
public class APILogUtil {

	private static boolean sLogIsOpen = false;
	
	public static void setLogIsOpen(boolean isOpen) {
		sLogIsOpen = isOpen;
	}
	
	public static void d(String tag, String msg) {
		if (sLogIsOpen) {
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (sLogIsOpen) {
			Log.e(tag, msg);
		}
	}
}
