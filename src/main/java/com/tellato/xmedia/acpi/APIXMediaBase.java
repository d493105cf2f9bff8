/*
 * Facade for basic-information queries. Every method calls the matching method of one
 * XMediaBaseImp owned by this instance and returns its ReturnDefaultElement unchanged, with no
 * checks or caching here.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaBaseImp;

/**
 * 基本信息接口
 * 
 */
public class APIXMediaBase {

	private XMediaBaseImp mBaseImp = new XMediaBaseImp();
	
	public ReturnDefaultElement getQualitys(){
		return mBaseImp.getQualitys();
	}
	public ReturnDefaultElement getTcpServerInfo(){
		return mBaseImp.getTcpServerInfo();
	}
	
	/**
	 * tipsType is forwarded as given, with no range check.
	 */
	public ReturnDefaultElement getTips(int tipsType){
		return mBaseImp.getTips(tipsType);
	}
	
	//查询地区接口
	public ReturnDefaultElement queryAreas(){
		return mBaseImp.queryAreas();
	}
	
	//配置接口
	public ReturnDefaultElement queryConfig(){
		return mBaseImp.queryConfig();
	}
	
	//启动动画接口
	public ReturnDefaultElement queryStartAnnimation(){
		return mBaseImp.queryStartAnnimation();
	}
	
}
