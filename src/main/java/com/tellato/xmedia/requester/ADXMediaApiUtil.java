/*
 * Keeps device identity values in static fields shared by the whole process, each an empty string
 * until its setter runs. Builds the three endpoint URLs by appending a fixed path to the base
 * address from XMediaADAPIManager. ADXMediaHttpUtil sends the four values as request headers. The
 * path is joined with no separator, so the base address must end with a slash for the URL to be
 * well formed.
 */
package com.tellato.xmedia.requester;

import com.tellato.xmedia.acpi.XMediaADAPIManager;

public class ADXMediaApiUtil {
	private static String sAppVersion    = "";
	private static String sDeviceType    = "";
	private static String sDeviceMac     = "";
	private static String sDeviceSign    = "";

	public static String getADContentsAPIAddress() {
		return XMediaADAPIManager.newInstance().getAPIAddress() + "ad/content";
	}

	public static String getADDeviceSignAPIAddress() {
		return XMediaADAPIManager.newInstance().getAPIAddress() + "device/sign";
	}

	public static String getADPlayResultAPIAddress() {
		return XMediaADAPIManager.newInstance().getAPIAddress() + "ad/show";
	}

	public static String getAppVersion() {
		return sAppVersion;
	}

	public static String getDeviceMac() {
		return sDeviceMac;
	}

	public static String getDeviceSign() {
		return sDeviceSign;
	}

	public static String getDeviceType() {
		return sDeviceType;
	}

	public static void setAppVersion(String version) {
		sAppVersion = version;
	}

	public static void setDeviceMac(String mac) {
		sDeviceMac = mac;
	}

	public static void setDeviceSign(String sign) {
		sDeviceSign = sign;
	}

	public static void setDeviceType(String type) {
		sDeviceType = type;
	}
}
