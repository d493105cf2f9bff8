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
	public ReturnDefaultElement addBrowsingHistory(String menuId, String token) {
		// Both values are forwarded unchanged; nothing is checked for null or empty here.
		return mVodImp.addBrowsingHistory(menuId, token);
	}

	/**
	 * 添加收藏
	 * */
	public ReturnDefaultElement addFavority(int favorityTYpe, String contentIDs,
			String userToken) {
		// contentIDs is a single String passed through as is, so any multi-id format is left to
		// the requester.
		return mVodImp.addFavority(favorityTYpe, contentIDs, userToken);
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
	public ReturnDefaultElement addPlayHistory(String contentId, String position,
			String totalDuration, String contentName, String userToken) {
		return mVodImp.addPlayHistory(contentId, position, totalDuration, contentName, userToken);
	}
	/**
	 * 删除播放记录列表
	 * */
	public ReturnDefaultElement deletePlayHistoryList(String userToken) {
		// Public name deletePlayHistoryList maps to the requester's deletePlayHistory.
		return mVodImp.deletePlayHistory(userToken);
	}
	/**
	 * 查询浏览记录
	 * */
	public ReturnDefaultElement queryBrowsingHistory(String userToken, int dataType) {
		return mVodImp.queryBrowsingHistory(userToken, dataType);
	}
	/**
	 *获取分类下内容列表
	 * */
	public ReturnDefaultElement queryCategoryContentList(int start, int end,
			String cid, String orderbyEx) {
		// start and end are not range-checked here, so start > end or negatives reach the
		// requester as given.
		return mVodImp.queryCategoryContentList(start, end, cid, orderbyEx);
	}
	/**
	 *获取分类下节目分类
	 * */
	public ReturnDefaultElement queryCategoryListByID(String cid, String areaCode) {
		// Public name ends in ByID, but it forwards to queryCategoryList with cid and areaCode.
		return mVodImp.queryCategoryList(cid,areaCode);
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
	public ReturnDefaultElement queryFavorityList(String userToken) {
		return mVodImp.queryFavorityList(userToken);
	}
	
	/**
	 * 查询栏目
	 * */
	public ReturnDefaultElement queryMenuList(int category, String areaCode) {
		return mVodImp.queryMenuList(category, areaCode);
	}
	/**
	 * 查询是否有专题和栏目更新
	 * */
	public ReturnDefaultElement queryMenuRecommends(int times) {
		return mVodImp.queryMenuRecommends(times);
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
			int start, int maxNum) {
		// This overload takes (String, int, int). The other takes (String, String, String, int),
		// so overload choice depends on argument types alone.
		return mVodImp.querySimilarContentList(contentId,
				start, maxNum);
	}
	/**
	 * 获取相似内容-栏目间（内容详情相似推荐）
	 * */
	public ReturnDefaultElement querySimilarContentList(String menuId,
			String category, String contentId,int status) {
		return mVodImp.querySimilarContentList(menuId,
				category, contentId,status);
	}
	
	/**
	 * 获取专题内容
	 * */
	public ReturnDefaultElement querySpecialContent(String ID) {
		return mVodImp.querySpecialContent(ID);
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
	public ReturnDefaultElement searchContentByKeyword(String keyword,
			String startPage,String endPage) {
		// Paging here is passed as Strings, unlike the int start/end of queryCategoryContentList.
		return mVodImp.searchContentByKeyword(keyword,
				startPage,endPage);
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
