/*
 * Wraps the app-upgrade endpoints: checking a package for an update, obtaining a download address
 * by id, and reporting the outcome of an upgrade. Each method posts a JSON body of the device MAC
 * plus its parameters through a per-call XMediaHttpUtil holding the current user token. All three
 * decode the reply with XMediaJsonParser.parseUpgradeReturn, so they share one result type. An
 * empty address, a null response or a JSONException leaves the caller with a fresh empty
 * ReturnAppUpgradeElement and a log line.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaAppUpgradeImp {
	private static final String TAG = "XMediaAppUpgradeImp";
	
	/**
	 * The result starts as an empty element and is replaced only by a parsed non-null response.
	 * Callers therefore cannot tell a failed request from an empty answer except through the log.
	 */
	public ReturnAppUpgradeElement checkUpgrade(String packageName){
		ReturnAppUpgradeElement ret = new ReturnAppUpgradeElement(); 
		String url = XMediaApiUtil.getAppUpgradeCheckAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("packageName", packageName); 
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "check upgrade result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parseUpgradeReturn(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppUpgradeCheckAPIAddress fail");
		}
		return ret;
	}
	
	public ReturnAppUpgradeElement obtainDownloadAddress(String id){
		ReturnAppUpgradeElement ret = new ReturnAppUpgradeElement(); 
		String url = XMediaApiUtil.getAppUpgradeDownloadUrlAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("id", id);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get download address fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parseUpgradeReturn(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppUpgradeDownloadUrlAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * newVersion is sent under the key "version" next to "oldVersion". Any null argument, such as
	 * an absent errorMessage, drops its key from the body because org.json removes keys set to
	 * null.
	 */
	public ReturnAppUpgradeElement postUpgradeStatus(String packageName, String newVersion, String oldVersion, String status, String errorMessage){
		ReturnAppUpgradeElement ret = new ReturnAppUpgradeElement(); 
		String url = XMediaApiUtil.getAppUpgradePostStatusAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("packageName", packageName);
				jsonObject.put("version", newVersion);
				jsonObject.put("oldVersion", oldVersion);
				jsonObject.put("status", status);
				jsonObject.put("errorMessage", errorMessage);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "post upgrade status fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parseUpgradeReturn(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppUpgradePostStatusAPIAddress fail");
		}
		return ret;
	}
}
