/*
 * Fetches article categories and article lists by posting the device MAC and a category id through
 * XMediaHttpUtil with the current user token. The reply is decoded with
 * XMediaJsonParser.parseArticleReturn. An empty address, a null response or a JSONException is
 * only logged, and the caller then receives an empty ReturnArticleElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnArticleElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaArticleImp {
	private static final String TAG = "XMediaArticleImp";
	
	public ReturnArticleElement queryArticleCategories(String sortId){
		ReturnArticleElement ret = new ReturnArticleElement(); 
		String url = XMediaApiUtil.getArticleCategoriesAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				// The sortId argument is sent under the key "categoryId", the same key
				// queryArticles uses, so the two requests differ only in endpoint.
				jsonObject.put("categoryId", sortId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "query article categories fail");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parseArticleReturn(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getArticleCategoriesAPIAddress fail");
		}
		return ret;
	}
	
	/**
	 * Returns the parsed article list, or the fresh empty element when the request fails at any
	 * step.
	 */
	public ReturnArticleElement queryArticles(String categoryId){
		ReturnArticleElement ret = new ReturnArticleElement(); 
		String url = XMediaApiUtil.getArticlesAPIAddress();
		if(!TextUtils.isEmpty(url)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				jsonObject.put("categoryId", categoryId);
				XMediaHttpUtil request = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
				byte[] responseData = request.postJsonToServer(url, jsonObject.toString().getBytes());
				if(responseData == null){
					APILogUtil.e(TAG, "query article list fail");
				}else{
					XMediaJsonParser parser = new XMediaJsonParser();
					ret = parser.parseArticleReturn(responseData);
				}
			} catch (JSONException e) {
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
			}
		}else{
			APILogUtil.e(TAG, "getArticlesAPIAddress fail");
		}
		return ret;
	}
}
