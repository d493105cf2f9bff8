package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaVodImp;

/**
 * VOD信息接口
 * 包括内容、专题、栏目、主推、
 */
public class APIXMediaVod {

	private XMediaVodImp mVodImp = new XMediaVodImp();
	
	/**
	 *向栏目接口地址发送浏览记录的通知
	 * */
	public ReturnDefaultElement addBrowsingHistory(String contentId, String mediaType) {
		// Both values are forwarded unchanged; nothing is checked for null or empty here.
		return mVodImp.addBrowsingHistory(contentId, mediaType);
	}

	/**
	 * 添加收藏
	 * */
	public ReturnDefaultElement addFavority(int type, String mediaType,
			String contentId) {
		// contentId is a single String passed through as is, so any multi-id format is left to
		// the requester.
		return mVodImp.addFavority(type, mediaType, contentId);
	}
	/**
	 * 添加栏目的销售记录
	 * */
	public ReturnDefaultElement addMenuClickRecord(String menuId) {
		return mVodImp.addMenuClickRecord(menuId);
	}
	/**
	 * 上传播放记录
	 * */
	public ReturnDefaultElement addPlayHistory(String contentId, String playId,
			String playName, String playSort, String playProgress) {
		return mVodImp.addPlayHistory(contentId, playId, playName, playSort, playProgress);
	}
	/**
	 * 删除播放记录列表
	 * */
	public ReturnDefaultElement deletePlayHistoryList(String contentId) {
		// Public name deletePlayHistoryList maps to the requester's deletePlayHistory.
		return mVodImp.deletePlayHistory(contentId);
	}
	/**
	 * 查询浏览记录
	 * */
	public ReturnDefaultElement queryBrowsingHistory(String mediaType, int pageSize) {
		return mVodImp.queryBrowsingHistory(mediaType, pageSize);
	}
	/**
	 *获取分类下内容列表
	 * */
	public ReturnDefaultElement queryCategoryContentList(int pageSize, int page,
			String mediaType, String categoryId) {
		// pageSize and page are not range-checked here, so zero or negatives reach the
		// requester as given.
		return mVodImp.queryCategoryContentList(pageSize, page, mediaType, categoryId);
	}
	/**
	 *获取分类下节目分类
	 * */
	public ReturnDefaultElement queryCategoryListByID(String mediaType, String categoryId) {
		// Public name ends in ByID, but it forwards to queryCategoryList with mediaType and categoryId.
		return mVodImp.queryCategoryList(mediaType,categoryId);
	}
	/**
	 * 获取内容详请
	 * */
	public ReturnDefaultElement queryContentDetailInfo(String contentid) {
		return mVodImp.queryContentDetailInfo(contentid);
	}
	/**
	 * 查询收藏列表
	 * */
	public ReturnDefaultElement queryFavorityList(String mediaType) {
		return mVodImp.queryFavorityList(mediaType);
	}
	
	/**
	 * 查询栏目
	 * */
	public ReturnDefaultElement queryMenuList(int menuId, String language) {
		return mVodImp.queryMenuList(menuId, language);
	}
	/**
	 * 查询是否有专题和栏目更新
	 * */
	public ReturnDefaultElement queryMenuRecommends(int menuId) {
		return mVodImp.queryMenuRecommends(menuId);
	}
	
	/**
	 * 获取视频播放记录
	 * */
	public ReturnDefaultElement queryPlayHistoryList() {
		return mVodImp.queryPlayHistoryList();
	}
	
	/**
	 * 根据ID获取推荐列表
	 * */
	public ReturnDefaultElement queryRecommendListByCategoryID(String categoryIds) {
		return mVodImp.queryRecommendListByCategoryID(categoryIds);
	}
	
	/**
	 * 获取相似内容-栏目内（观看历史推荐)
	 * */
	public ReturnDefaultElement querySimilarContentList(String contentId,
			int pageSize, int page) {
		// This overload takes (String, int, int). The other takes (String, String, String, int),
		// so overload choice depends on argument types alone.
		return mVodImp.querySimilarContentList(contentId,
				pageSize, page);
	}
	/**
	 * 获取相似内容-栏目间（内容详情相似推荐）
	 * */
	public ReturnDefaultElement querySimilarContentList(String contentId,
			String categoryId, String mediaType,int pageSize) {
		return mVodImp.querySimilarContentList(contentId,
				categoryId, mediaType,pageSize);
	}
	
	/**
	 * 获取专题内容
	 * */
	public ReturnDefaultElement querySpecialContent(String specialId) {
		return mVodImp.querySpecialContent(specialId);
	}
	
	/**
	 * 获取专题列表
	 * */
	public ReturnDefaultElement querySpecialList() {
		return mVodImp.querySpecialList();
	}
	
	/**
	 * 根据关键字获取内容列表
	 * */
	public ReturnDefaultElement searchContentByKeyword(String mediaType,
			String categoryId,String keyword) {
		// All three values are Strings, forwarded in the same order.
		return mVodImp.searchContentByKeyword(mediaType,
				categoryId,keyword);
	}
	/**
	 *根据标签获取内容列表
	 * */
	public ReturnDefaultElement searchContentByLabel(String label) {
		return mVodImp.searchContentByLabel(label);
	}
	/**
	 * 根据演员获取内容列表
	 * */
	public ReturnDefaultElement searchContentByStar(String star) {
		return mVodImp.searchContentByStar(star);
	}
	
}
