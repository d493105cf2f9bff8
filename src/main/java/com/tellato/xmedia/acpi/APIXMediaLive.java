/*
 * Facade for live-TV queries. It forwards each call to one XMediaLiveImp per instance and returns
 * its ReturnDefaultElement unchanged.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaLiveImp;

/**
 * 直播相关接口
 * 
 */
public class APIXMediaLive {

	private XMediaLiveImp mLiveImp = new XMediaLiveImp();
	
	//所有直播频道
	public ReturnDefaultElement queryAllChannel(int pageNum,int pageSize){
		// The public name queryAllChannel maps to the requester's queryChannelList, and pageNum
		// and pageSize are not checked here.
		return mLiveImp.queryChannelList(pageNum,pageSize);
	}
	
	//获取频道EPG信息
	public ReturnDefaultElement queryChannelEpgList(String channelId,String scheduleType){
		return mLiveImp.queryChannelEpgList(channelId, scheduleType);
	}
	
}
