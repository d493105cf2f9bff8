/*
 * Lazily created singleton holding the ad API address and device settings. initAPI stores them,
 * switches ADAPILogUtil logging and forwards the app version, device type and upper-cased MAC to
 * ADXMediaApiUtil's static setters, the ad-side counterparts of what XMediaACPIManager does.
 */
package com.tellato.xmedia.acpi;

import android.text.TextUtils;

import com.tellato.xmedia.requester.ADAPILogUtil;
import com.tellato.xmedia.requester.ADXMediaApiUtil;

public class XMediaADAPIManager {

	private static XMediaADAPIManager instance = null;
	
	private String mAPIAddress = "";
	private String mDeviceMac = "";
	private String mAppVersion = "";
	private String mDeviceType = "tv";
	
	private XMediaADAPIManager() {}

	public static XMediaADAPIManager newInstance(){
		if(instance == null){
			instance = new XMediaADAPIManager();
		}
		return instance;
	}
	
	public String getAPIAddress() {
		return mAPIAddress;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public String getDeviceMac() {
		return mDeviceMac;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	/**
	 * mac must not be null because toUpperCase is called on it.
	 */
	public void initAPI(String apiAddress,String mac,String deviceType,String areaCode,String appVersion,
			boolean isLog,String deviceToken){
		setAPIAddress(apiAddress);
		mDeviceMac = mac.toUpperCase();
		mDeviceType = deviceType;
		mAppVersion = appVersion;
		ADAPILogUtil.setLogIsOpen(isLog);
		ADXMediaApiUtil.setAppVersion(appVersion);
		ADXMediaApiUtil.setDeviceType(mDeviceType);
		ADXMediaApiUtil.setDeviceMac(mDeviceMac);
		// These log lines use the tag XMediaACPIManager, the same tag the main manager uses.
		ADAPILogUtil.d("XMediaACPIManager", "apiaddress:"+apiAddress);
		ADAPILogUtil.d("XMediaACPIManager", "mac:"+mac);
		ADAPILogUtil.d("XMediaACPIManager", "devicetype:"+deviceType);
		ADAPILogUtil.d("XMediaACPIManager", "appversion:"+appVersion);
	}
	
	/**
	 * This follows the same rule as the main manager: null or empty input keeps the old address,
	 * and other input gets a trailing slash if it lacks one.
	 */
	public void setAPIAddress(String apiAddress){
		if(!TextUtils.isEmpty(apiAddress)){
			if(!apiAddress.endsWith("/")){
				apiAddress += "/";
			}
			mAPIAddress = apiAddress;
		}
	}
	
	/**
	 * Toggles ADAPILogUtil logging after setup, the same switch that initAPI sets from isLog.
	 */
	public void setDebug(boolean isDebug){
		ADAPILogUtil.setLogIsOpen(isDebug);
	}
	
}
