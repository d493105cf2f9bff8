/*
 * Delegates each global search call to one XMediaGlobalSearchImp held per instance and returns its
 * ReturnGlobalSearchElement as is. The paged overload takes pageSize before page.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.requester.XMediaGlobalSearchImp;

/**
 * Global search interface
 * 
 */
public class APIXMediaGlobalSearch {

	private XMediaGlobalSearchImp mGlobalSearchImp = new XMediaGlobalSearchImp();
	
	public ReturnGlobalSearchElement search(String type, int pageSize, int page, String keyword){
		return mGlobalSearchImp.search(type, pageSize, page, keyword);
	}
	
	public ReturnGlobalSearchElement search(String keyword, String labelId){
		return mGlobalSearchImp.search(keyword, labelId);
	}
	
	public ReturnGlobalSearchElement searchLabel(){
		return mGlobalSearchImp.searchLabel();
	}
	
}
