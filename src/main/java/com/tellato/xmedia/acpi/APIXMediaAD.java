/*
 * Facade for the ad calls. Each method passes its arguments unchanged to one ADXMediaADImp created
 * with this instance and returns that requester's ReturnADElement as is.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.requester.ADXMediaADImp;

/**
 * 广告接口
 * 
 */
public class APIXMediaAD {

	/**
	 * Each APIXMediaAD builds its own requester when it is constructed.
	 */
	private ADXMediaADImp mADImp = new ADXMediaADImp();
	
	//注册广告API
	public ReturnADElement initADApi(){
		return mADImp.initADApi();
	}
	
	//广告播放记录
	public ReturnADElement postAdPlayRecord(String adId,int materialId,String scheduleId,String duration,String result){
		return mADImp.postAdPlayRecord(adId,materialId,scheduleId,duration,result);
	}
	
	//获取广告位广告列表
	public ReturnADElement queryAdsByAdsense(String adSenseId){
		return mADImp.queryAdsByAdsense(adSenseId);
	}
}
