/*
 * Wraps app-store server endpoints as blocking request methods that each return a
 * ReturnDefaultElement. Every method follows the same path. It looks up its endpoint address from
 * XMediaApiUtil and builds a JSON body holding the device MAC plus its own parameters. It then
 * POSTs that body through a new XMediaHttpUtil carrying the current user token and hands any
 * response bytes to XMediaJsonParser.parse. No state is kept between calls besides the log tag, so
 * the methods may be called in any order, and any failure is only logged and answered with an
 * empty default element.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaAppStoreImp {
	private static final String TAG = "XMediaAppStoreImp";
	
	/**
	 * The default element created first is what the caller gets back if the address is empty, the
	 * server returns nothing or a JSONException is caught. Only a non-null response replaces it
	 * with the parsed result, so callers must inspect the element rather than test for null.
	 */
	public ReturnDefaultElement getAppInfo(int appId){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreAppInfoAPIAddress();
		// An empty or null address skips the whole request, so no MAC lookup and no network
		// traffic happen for an unconfigured endpoint.
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				// The MAC is read on every call rather than cached, and org.json removes a key
				// when given null, so a null MAC would send a body without "mac".
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("appId", appId);
				// A fresh HTTP helper is built per request with the token read at that moment, so
				// a token change takes effect on the next call without rebuilding this object.
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				// The body is the JSON text encoded with the platform default charset, e.g.
				// {"mac":"…","appId":42} for appId 42.
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				// A null response counts as failure; the default element is kept and only the log
				// records it.
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore detail info result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreAppInfoAPIAddress fail");
		}
		return ret;
	}
	
	public ReturnDefaultElement getAppStoreHome(int menuId){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreHomeAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("menuId", menuId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore home info result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreHomeAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * The body is identical to getAppInfo's, so the server tells the two requests apart purely by
	 * endpoint address.
	 */
	public ReturnDefaultElement getDownloadUrl(int appId){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreDownloadUrlAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("appId", appId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore download url result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreDownloadUrlAPIAddress fail");
		}
		return ret;
	}
	
	public ReturnDefaultElement queryAppStoreCategories(int categoryId){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreCategoriesAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("categoryId", categoryId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore categories result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "queryAppCategories fail");
		}
		return ret;
	}
	
	/**
	 * For example, queryAppStoreList(5, 1, 20, "time", "desc") posts mac, categoryId 5, page 1,
	 * pageSize 20, sortType "time" and sortRule "desc". No range check is done on page or
	 * pageSize, so the server decides what values such as 0 or negatives mean.
	 */
	public ReturnDefaultElement queryAppStoreList(int categoryId, int page, int pageSize, String sortType, String sortRule){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreListAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("categoryId", categoryId);
				jsonObject.put("page", page);
				jsonObject.put("pageSize", pageSize);
				// A null sortType or sortRule drops that key from the body instead of sending a
				// JSON null.
				jsonObject.put("sortType", sortType);
				jsonObject.put("sortRule", sortRule);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore list result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "queryAppStoreList fail");
		}
		return ret;
	}
	
	public ReturnDefaultElement queryMenuList(int menuId){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreMenusAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("menuId", menuId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "query menu list result fail");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreMenusAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * The keyword is sent as given, with no trimming or empty check, and a null keyword leaves the
	 * key out of the body.
	 */
	public ReturnDefaultElement search(String keyword){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreSearchAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("keyword", keyword);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore search result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreSearchAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * Unlike queryAppStoreList, categoryId here is a String and so goes out as a JSON string, e.g.
	 * "7" rather than 7.
	 */
	public ReturnDefaultElement searchByCategoryId(String keyword, String categoryId, int page, int pageSize){
		ReturnDefaultElement ret = new ReturnDefaultElement(); 
		String url = XMediaApiUtil.getAppStoreSearchByCategoryIdAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("keyword", keyword);
				jsonObject.put("categoryId", categoryId); 
				jsonObject.put("page", page);
				jsonObject.put("pageSize", pageSize);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "get appstore search by categoryId result fail.");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parse(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getAppStoreSearchByCategoryIdAPIAddress fail");
		}
		return ret;
	}
}
