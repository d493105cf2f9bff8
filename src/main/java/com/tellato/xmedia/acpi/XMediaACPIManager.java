/*
 * Lazily created singleton holding the main API address and device details. initAPI stores them in
 * fields and pushes the token, app version, device type, upper-cased MAC and area code into
 * XMediaApiUtil's static setters, so it has to run before requests that read those values. Until
 * initAPI or setAPIAddress runs, the getters return empty strings, or "tv" for the device type.
 */
package com.tellato.xmedia.acpi;

import android.text.TextUtils;

import com.tellato.xmedia.requester.APILogUtil;
import com.tellato.xmedia.requester.XMediaApiUtil;

/**
 * 进入API接口管理
 * 
 */
public class XMediaACPIManager {

	private static XMediaACPIManager instance = null;
	
	private String mAPIAddress = "";//api地址
	private String mDeviceMac = "";//设备mac地址
	private String mDeviceType = "tv";//设备类型
	private String mDeviceName = "";//设备名称
	private String mAppVersion = "";//设备APP version
	private String mModelName = "";//设备 model name
	private String mManufacturer = "";//设备 manufacturer
	private String mSystemVersion = "";//设备Android version
	private String mSN = "";//设备 SN
	
	private XMediaACPIManager() {}

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static XMediaACPIManager newInstance(){
		if(instance == null){
			instance = new XMediaACPIManager();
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

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getModelName() {
		return mModelName;
	}

	public String getSN() {
		return mSN;
	}

	public String getSystemVersion() {
		return mSystemVersion;
	}

	/**
	 * mac must not be null because toUpperCase is called on it, while the other Strings are stored
	 * as given. areaCode and userToken go only to XMediaApiUtil and are not kept in fields here.
	 */
	public void initAPI(String apiAddress,String mac,String deviceType,
			String areaCode,String appVersion,String deviceName,
			String modelName,String manufacturer,String systemVersion,String sn,
			boolean isLog,String userToken){
		setAPIAddress(apiAddress);
		// Upper-casing turns aa:bb:cc into AA:BB:CC, and that form is what both the field and
		// XMediaApiUtil receive.
		mDeviceMac = mac.toUpperCase();
		mDeviceType = deviceType;
		mAppVersion = appVersion;
		mDeviceName = deviceName;
		mModelName = modelName;
		mManufacturer = manufacturer;
		mSystemVersion = systemVersion;
		mSN = sn;
		APILogUtil.setLogIsOpen(isLog);
		XMediaApiUtil.setUserToken(userToken);
		XMediaApiUtil.setAppVersion(appVersion);
		XMediaApiUtil.setDeviceType(mDeviceType);
		XMediaApiUtil.setDeviceMac(mDeviceMac);
		XMediaApiUtil.setAreaCode(areaCode);
		
		APILogUtil.d("XMediaACPIManager", "apiaddress:"+apiAddress);
		// This logs the raw mac argument, not the upper-cased copy stored above.
		APILogUtil.d("XMediaACPIManager", "mac:"+mac);
		APILogUtil.d("XMediaACPIManager", "devicetype:"+deviceType);
		APILogUtil.d("XMediaACPIManager", "appversion:"+appVersion);
		APILogUtil.d("XMediaACPIManager", "devicename:"+deviceName);
		APILogUtil.d("XMediaACPIManager", "modelName:"+mModelName);
		APILogUtil.d("XMediaACPIManager", "manufacturer:"+mManufacturer);
		APILogUtil.d("XMediaACPIManager", "version:"+mSystemVersion);
		APILogUtil.d("XMediaACPIManager", "sn:"+mSN);
	}
	
	public void setAPIAddress(String apiAddress){
		// A null or empty address is ignored and the previous value stays; otherwise a trailing
		// slash is ensured, so host/api becomes host/api/ while host/api/ is kept as is.
		if(!TextUtils.isEmpty(apiAddress)){
			if(!apiAddress.endsWith("/")){
				apiAddress += "/";
			}
			mAPIAddress = apiAddress;
		}
	}
	
	//userToken
	public void setToken(String userToken){
		// This updates only XMediaApiUtil's token, and the manager keeps no copy of it.
		XMediaApiUtil.setUserToken(userToken);
	}
	
}
