/*
 * Requests a channel's EPG list and a paged channel list from the server. Both methods post a JSON
 * body holding the device MAC and their own fields through XMediaHttpUtil.postJsonToServer, then
 * pass the reply to the generic XMediaJsonParser.parse to get a ReturnDefaultElement. An empty
 * address, a null reply or a JSONException logs an error and returns a new, empty
 * ReturnDefaultElement instead of null.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaLiveImp {

    private final static String TAG = "XMediaLiveImp";
	
	public XMediaLiveImp() {

	}
	
	/**
	 * channeId is sent under the key channelId, and scheduleType is sent unchanged. Neither is
	 * checked, and a null value makes JSONObject.put drop the key rather than send it.
	 */
	public ReturnDefaultElement queryChannelEpgList(String channeId, String scheduleType){
	  
	    ReturnDefaultElement epgReturnDefaultElement = new ReturnDefaultElement();
        
        String epgAddress = XMediaApiUtil.getChannelEPGAPIAddress();
        if (TextUtils.isEmpty(epgAddress)) {
            APILogUtil.e(TAG,"getChannelEPGAPIAddress fail");
            return epgReturnDefaultElement;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
          jsonObject.put("scheduleType",scheduleType);
          jsonObject.put("channelId",channeId);
                    
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          byte[] result = HttpUtil.postJsonToServer(epgAddress, jsonObject.toString().getBytes());            
          if (result == null) {
              APILogUtil.e(TAG,"query channel epg list fail");
              return epgReturnDefaultElement;
          }
            
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          // Uses the generic parse, so both methods in this class return the same element type.
          epgReturnDefaultElement = jsonParser.parse(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return epgReturnDefaultElement;
        }
        return epgReturnDefaultElement;
	}
	
	/**
	 * Page and size are forwarded as given. For example, page 2 with pageSize 20 sends
	 * {"page":2,"pageSize":20} along with the MAC.
	 */
	public ReturnDefaultElement queryChannelList(int page, int pageSize)
	{
	  
        ReturnDefaultElement channelReturnDefaultElement = new ReturnDefaultElement();
        
        String channelAddress = XMediaApiUtil.getChannelAPIAddress();
        if (TextUtils.isEmpty(channelAddress)) {
            APILogUtil.e(TAG,"getChannelAPIAddress fail");
            return channelReturnDefaultElement;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
                    
           XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
           // A null reply means either a non-200 status or a transport error, and both end in the
           // same empty result.
           byte[] result = HttpUtil.postJsonToServer(channelAddress, jsonObject.toString().getBytes());            
           if (result == null) {
               APILogUtil.e(TAG,"get channel list result fail");
            return channelReturnDefaultElement;
           }
            
           XMediaJsonParser jsonParser = new XMediaJsonParser();
           channelReturnDefaultElement = jsonParser.parse(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return channelReturnDefaultElement;
        }
        return channelReturnDefaultElement;
	}

}
