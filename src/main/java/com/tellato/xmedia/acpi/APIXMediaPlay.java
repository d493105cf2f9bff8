/*
 * Facade for playback calls. Each method forwards its arguments in the same order to one
 * XMediaPlayImp per instance and returns its result unchanged.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaPlayImp;

/**
 * 播放服务相关接口
 * 
 */
public class APIXMediaPlay {

	private XMediaPlayImp mPlayImp = new XMediaPlayImp();
	
	//播放鉴权
	public ReturnDefaultElement playAuth(String token,String areaCode,String contentId){
		return mPlayImp.playAuth(token,areaCode,contentId);
	}
	
	//上传播放记录
	public ReturnDefaultElement playDurationRecord(String userToken,String contentId,String duration,String areaCode,String timeStamp){
		// duration and timeStamp stay Strings and are not parsed here, so their format is agreed
		// between the caller and the requester.
		return mPlayImp.playDurationRecord(userToken,contentId,duration,areaCode,timeStamp);
	}
	
	//获取播放内容地址
	public ReturnDefaultElement playNoAuth(String contentId,String itemId,String token){
		// Unlike playAuth, the token comes last here, after contentId and itemId.
		return mPlayImp.playNoAuth(contentId,itemId,token);
	}
	
}
