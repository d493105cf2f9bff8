/*
 * Forwards each app store query, with its arguments unchanged, to one XMediaAppStoreImp created
 * with the instance. The requester's ReturnDefaultElement comes back as is. No argument is checked
 * or transformed here, so paging, sorting, category and keyword handling are whatever the
 * requester applies.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaAppStoreImp;

/**
 * App store interface
 * 
 */
public class APIXMediaAppStore {

	/**
	 * One requester per facade instance, created with it and shared by every call made on that
	 * instance.
	 */
	private XMediaAppStoreImp mAppStoreImp = new XMediaAppStoreImp();
	
	public ReturnDefaultElement getAppInfo(int appId){
		return mAppStoreImp.getAppInfo(appId);
	}
	
	public ReturnDefaultElement getAppStoreHome(int menuId){
		return mAppStoreImp.getAppStoreHome(menuId);
	}
	
	public ReturnDefaultElement getDownloadUrl(int appId){
		return mAppStoreImp.getDownloadUrl(appId);
	}
	
	public ReturnDefaultElement queryAppStoreCategories(int categoryId){
		return mAppStoreImp.queryAppStoreCategories(categoryId);
	}
	
	/**
	 * page comes before pageSize here, the reverse of the global search's paged call.
	 */
	public ReturnDefaultElement queryAppStoreList(int categoryId, int page, int pageSize, String sortType, String sortRule){
		return mAppStoreImp.queryAppStoreList(categoryId, page, pageSize, sortType, sortRule);
	}
	
	public ReturnDefaultElement queryMenuList(int menuId){
		return mAppStoreImp.queryMenuList(menuId);
	}
	
	public ReturnDefaultElement search(String keyword){
		return mAppStoreImp.search(keyword);
	}
	
	public ReturnDefaultElement searchByCategoryId(String keyword, String categoryId, int page, int pageSize){
		return mAppStoreImp.searchByCategoryId(keyword, categoryId, page, pageSize);
	}
	
}
