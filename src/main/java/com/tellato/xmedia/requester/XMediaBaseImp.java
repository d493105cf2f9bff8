/*
 * Fetches base data from the server: start-up animation, config, areas, tips, quality options and
 * TCP server info. Every method looks up its endpoint in XMediaApiUtil, posts a JSON body through
 * a new XMediaHttpUtil carrying the current user token, and parses any reply with
 * XMediaJsonParser.parse into a ReturnDefaultElement. All but getTips send the device MAC as the
 * only field, so their results depend on endpoint and device, not on arguments. No state is held
 * between calls, and failures are logged and answered with an empty default element.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaBaseImp {
	private static final String TAG = "XMediaBaseImp";
	
	/**
	 * The default element is created before the address check, so an unconfigured endpoint, a null
	 * response and a JSON error all yield the same empty result.
	 */
	public ReturnDefaultElement queryStartAnnimation(){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getStartAnnimationAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				// The MAC is looked up on each call; if it comes back null, org.json drops the key
				// and the body becomes the empty object "{}".
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				// The helper is rebuilt per call so that the token in effect at request time is
				// used.
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get start annimation result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getStartAnnimationAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * Only JSONException is caught, so an unchecked exception from the helper or the parser
	 * reaches the caller.
	 */
	public ReturnDefaultElement queryConfig(){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getConfigAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get config result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getConfigAPIAddress fail");
		}
		return ret;
	}
	
	public ReturnDefaultElement queryAreas(){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAreasAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get areas result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAreasAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * This is the only method here with an argument. position is added next to the MAC as a JSON
	 * number, e.g. {"mac":"…","position":2}, with no range check.
	 */
	public ReturnDefaultElement getTips(int position){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getTipsAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("position", position);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get tips result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getTipsAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * Like queryConfig, it sends only the MAC, so repeated calls differ only if the server's
	 * answer changes.
	 */
	public ReturnDefaultElement getQualitys(){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getQualitysAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get qualitys result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getQualitysAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * Uses the same MAC-only body as queryConfig; which data comes back is decided solely by the
	 * TCP server endpoint address.
	 */
	public ReturnDefaultElement getTcpServerInfo(){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getTCPServerAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get tcp server result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getTCPServerAPIAddress fail");
		}
		return ret;
	}
}
