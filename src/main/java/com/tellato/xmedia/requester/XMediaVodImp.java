/*
 * Sends device-scoped requests to a JSON-over-HTTP backend and returns each reply parsed into a
 * ReturnDefaultElement. Every public method takes the same path: it asks XMediaApiUtil for an
 * endpoint address, builds a JSONObject whose first key is the device MAC from XMediaACPIManager,
 * posts its bytes through a new XMediaHttpUtil that carries the current user token, and hands any
 * reply to XMediaJsonParser. The class keeps only a constant log tag, so its methods share no
 * state and can be called in any order. On each handled failure, a method logs through APILogUtil
 * and returns an unfilled ReturnDefaultElement instead of null.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method works only on locals and static helpers, so the class holds no per-instance data
 * between calls.
 */
public class XMediaVodImp {
	/**
	 * The log tag for every APILogUtil.e call below, so failures from all endpoints appear under
	 * one tag.
	 */
	private static final String TAG = "XMediaVodImp";

	/**
	 * 浏览记录的查询
	 */
	public ReturnDefaultElement queryBrowsingHistory(String mediaType, int pageSize){
		// The element is created first so that each early return gives back a default element,
		// never null. The caller gets this unfilled object when the address is missing, when the
		// post yields no bytes, or when a JSONException is caught.
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getBrowsingHistoryAPIAddress(mediaType);
		// TextUtils.isEmpty is true for both null and a zero-length string, so no request is sent
		// when no address resolves for this mediaType.
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getBrowsingHistoryAPIAddress fail " + mediaType);
			return element;
		}
		// For mediaType "tv" and pageSize 20, the body is the device MAC under "mac" plus
		// "pageSize": 20. mediaType travels only in the address chosen above, not in the body.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("pageSize", pageSize);
			// A new XMediaHttpUtil is built on each call, using whatever getUserToken returns at
			// that moment, so a later token is picked up on the next request.
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			// String.getBytes() with no argument encodes with the platform default charset. The
			// method waits until postJsonToServer returns bytes or null, so the calling thread is
			// held for the whole exchange.
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			// Null is the only failure signal checked from the HTTP layer; a non-null array of any
			// length goes on to the parser.
			if(responseBytes == null){
				APILogUtil.e(TAG, "query browsing history fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			// The parser's result replaces the default element, so whatever parse returns is
			// exactly what the caller receives.
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 浏览记录的添加
	 */
	public ReturnDefaultElement addBrowsingHistory(String contentId, String mediaType){
		ReturnDefaultElement element = new ReturnDefaultElement();
		// As in the query, mediaType only selects the endpoint address. The body carries mac,
		// contentId and terminalType.
		String urlString = XMediaApiUtil.getAddBrowsingHistoryAPIAddress(mediaType);
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getAddBrowsingHistoryAPIAddress fail " + mediaType);
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// A null contentId puts no null into the body: JSONObject.put with a null value
			// removes that name, so the key is simply absent.
			jsonObject.put("contentId", contentId);
			jsonObject.put("terminalType", XMediaACPIManager.newInstance().getDeviceType());
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "add browsing history fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 播放历史记录查询
	 */
	public ReturnDefaultElement queryPlayHistoryList() {
		ReturnDefaultElement element = new ReturnDefaultElement();
		// This method takes no page size or media type, so the address is fixed and the body holds
		// only mac.
		String urlString = XMediaApiUtil.getPlayRecordListAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getPlayRecordListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query play history list result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 播放历史记录添加
	 */
	public ReturnDefaultElement addPlayHistory(String contentId, String playId, String playName, String playSort, String playProgress) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getPlayRecordAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getPlayRecordAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("contentId", contentId);
			jsonObject.put("playId", playId);
			jsonObject.put("playName", playName);
			jsonObject.put("playSort", playSort);
			// playProgress and the other play fields are sent as the strings given, with no
			// conversion or range check here, so the caller must format them.
			jsonObject.put("playProgress", playProgress);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "add play histtory fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 播放历史记录删除
	 */
	public ReturnDefaultElement deletePlayHistory(String contentId) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getPlayRecordDelAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getPlayRecordDelAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// The body names the record only by mac and contentId; no playId is sent, unlike
			// addPlayHistory.
			jsonObject.put("contentId", contentId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "delete play histtory fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 收藏操作查询
	 */
	public ReturnDefaultElement queryFavorityList(String mediaType) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		// mediaType selects the address, and the body below is mac alone.
		String urlString = XMediaApiUtil.getFavorityListAPIAddress(mediaType);
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getFavorityListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query favority list result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 收藏操作添加
	 */
	public ReturnDefaultElement addFavority(int type, String mediaType, String contentId) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getFavorityAPIAddress(mediaType);
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getFavorityAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// Any int type is passed through unchanged as a JSON number, with no range check in
			// this method.
			jsonObject.put("type", type);
			jsonObject.put("contentId", contentId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "add favority fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 菜单查询
	 */
	public ReturnDefaultElement queryMenuList(int menuId, String language){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getHomeMenuAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getHomeMenuAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// menuId goes as a JSON number and language as a string; a null language leaves the
			// "language" key out.
			jsonObject.put("menuId", menuId);
			jsonObject.put("language", language);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query menu list result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 设置专题详细内容
	 */
	public ReturnDefaultElement querySpecialContent(String specialId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		// This uses the same address as querySpecialList, so the two requests differ only by the
		// specialId key added below.
		String urlString = XMediaApiUtil.getSpecialListAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getSpecialListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("specialId", specialId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query special content result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 设置专题
	 */
	public ReturnDefaultElement querySpecialList(){
		ReturnDefaultElement element = new ReturnDefaultElement();
		// This is the same endpoint as querySpecialContent, but the body carries no specialId.
		String urlString = XMediaApiUtil.getSpecialListAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getSpecialListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query special list result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 菜单推荐查询
	 */
	public ReturnDefaultElement queryMenuRecommends(int menuId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getHomeMenuRecommendAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getHomeMenuRecommendAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// Here menuId is an int sent as a JSON number, while addMenuClickRecord takes a String
			// menuId and sends a JSON string.
			jsonObject.put("menuId", menuId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query menu recommend list result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 推荐内容查询
	 */
	public ReturnDefaultElement queryRecommendListByCategoryID(String positionId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getRecommendByPositionIDAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getRecommendByPositionIDAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// The body key is positionId, to match the address helper used above.
			jsonObject.put("positionId", positionId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query recommend list fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 同类内容推荐
	 */
	public ReturnDefaultElement querySimilarContentList(String contentId, int pageSize, int page) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getRecommendSimilarAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getRecommendSimilarAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		// This try covers only building the body. A JSONException returns the default element at
		// once, so a partly built body is never posted.
		try {
			// For contentId "c1", pageSize 10 and page 2, the body is mac, "contentId": "c1",
			// "pageSize": 10 and "page": 2, sent to the address from the no-argument
			// getRecommendSimilarAPIAddress.
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("contentId", contentId);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("page", page);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return element;
		}
		// Nothing from this point on is inside a try; only the null check below turns a failed
		// post into the default element.
		XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
		if(responseBytes == null){
			APILogUtil.e(TAG, "query similar content list fail");
			return element;
		}
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		element = jsonParser.parse(responseBytes);
		return element;
	}
	
	/**
	 * This variant chooses the address by categoryId and adds mediaType to the body. It always
	 * sends page 0, and the caller has no way to pick another page.
	 */
	public ReturnDefaultElement querySimilarContentList(String contentId, String categoryId, String mediaType, int pageSize){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getRecommendSimilarAPIAddress(categoryId);
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getRecommendSimilarAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("contentId", contentId);
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("pageSize", pageSize);
			// With pageSize 12, the body is mac, contentId, mediaType, "pageSize": 12 and "page":
			// 0.
			jsonObject.put("page", 0);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query similar content list fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 分类内容分页查询
	 */
	public ReturnDefaultElement queryCategoryContentList(int pageSize, int page, String mediaType, String categoryId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getCategoryContentListAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getCategoryContentListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// For pageSize 20 and page 3, the body is mac, "pageSize": 20, "page": 3, mediaType
			// and categoryId, with one key each, because a repeated put on the same name replaces
			// the earlier value.
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("page", page);
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("categoryId", categoryId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query category content list fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 分类查询
	 */
	public ReturnDefaultElement queryCategoryList(String mediaType, String categoryId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		// No paging values are sent here, unlike queryCategoryContentList; the body is mac,
		// mediaType and categoryId.
		String urlString = XMediaApiUtil.getCategoryListAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getCategoryListAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("categoryId", categoryId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query category list fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 内容信息查询
	 */
	public ReturnDefaultElement queryContentDetailInfo(String contentId){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getContentDetailAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getContentDetailAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// contentId is the only request-specific field, so a null contentId sends a body with
			// mac alone.
			jsonObject.put("contentId", contentId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "query content detail info fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 根据标签搜索内容
	 */
	public ReturnDefaultElement searchContentByLabel(String label){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getSearchContentByLabelAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getSearchContentByLabelAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// label is sent as given, with no trimming or empty check here, so an empty label
			// still issues a request.
			jsonObject.put("label", label);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "search content by label fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 根据关键字搜索内容
	 */
	public ReturnDefaultElement searchContentByKeyword(String mediaType, String categoryId, String keyword){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getSearchContentByKeywordAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getSearchContentAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// mediaType and categoryId go in the body next to keyword, unlike
			// queryBrowsingHistory, where mediaType only picks the address.
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("categoryId", categoryId);
			jsonObject.put("keyword", keyword);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "search content by keyword fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}
	
	/**
	 * 根据演员查询内容
	 */
	public ReturnDefaultElement searchContentByStar(String starName){
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getSearchContentByStarAPIAddress();
		if(TextUtils.isEmpty(urlString)){
			APILogUtil.e(TAG, "getSearchContentByStarAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// starName goes under its own key. Like the other searches, this is a single request
			// with no pageSize or page value.
			jsonObject.put("starName", starName);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if(responseBytes == null){
				APILogUtil.e(TAG, "search content by star fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		return element;
	}

	/**
	 * 菜单点击记录
	 */
	public ReturnDefaultElement addMenuClickRecord(String menuId) {
		ReturnDefaultElement element = new ReturnDefaultElement();
		String urlString = XMediaApiUtil.getMenuClickRecordAPIAddress();
		if (TextUtils.isEmpty(urlString)) {
			APILogUtil.e(TAG, "getMenuClickRecordAPIAddress fail");
			return element;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// menuId is a String here and is sent as a JSON string, whereas queryMenuList and
			// queryMenuRecommends send an int menuId as a JSON number.
			jsonObject.put("menuId", menuId);
			XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
			byte[] responseBytes = xMediaHttpUtil.postJsonToServer(urlString, jsonObject.toString().getBytes());
			if (responseBytes == null) {
				APILogUtil.e(TAG, "add menu click record result fail");
				return element;
			}
			XMediaJsonParser jsonParser = new XMediaJsonParser();
			element = jsonParser.parse(responseBytes);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		// The caller gets either the parser's result or the default element. The handled failures
		// show up only in the APILogUtil log, never as an exception from this method.
		return element;
	}
}
