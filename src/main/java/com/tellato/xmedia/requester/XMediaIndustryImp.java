/*
 * Fetches four server resources whose addresses come from getBGMusicAPIAddress,
 * getWeatherAPIAddress, getWelcomeAPIAddress and getRoomInfoAPIAddress. Each method posts a JSON
 * body holding only the device MAC through XMediaHttpUtil.postJsonToServer and parses the reply
 * with XMediaJsonParser.parseIndustryReturn, so all four share one result type. For an empty
 * address, a null reply or a JSONException they log an error and return a freshly built, empty
 * ReturnIndustryElement instead of throwing. The methods keep no state between calls and can run
 * in any order.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnIndustryElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaIndustryImp {
	
    private final static String TAG = "XMediaIndustryImp";
	
	public XMediaIndustryImp() {

	}
	
	/**
	 * The default is built before the address check so that every handled failure returns a
	 * non-null, empty result.
	 */
	public ReturnIndustryElement getBackgroundMusic() {
	    
	    ReturnIndustryElement industryReturn = new ReturnIndustryElement();
	    
        String bgMusicAddress = XMediaApiUtil.getBGMusicAPIAddress();
        // A null or empty address stops the call before any JSON or network work is done.
        if (TextUtils.isEmpty(bgMusicAddress)) {
            APILogUtil.e(TAG,"getBGMusicAPIAddress fail");
            return industryReturn;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
          // The MAC is the only request field.
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          // Blocks for up to the shared connect and read timeouts. On the Android main thread the
          // network call throws, and postJsonToServer turns that exception into null, which lands
          // in the branch below.
          byte[] result = HttpUtil.postJsonToServer(bgMusicAddress, jsonObject.toString().getBytes());            
          if (result == null) {
              APILogUtil.e(TAG,"get background music result fail.");
              return industryReturn;
          }
        
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          // Reached only with a non-null reply; the parsed element replaces the empty default.
          industryReturn = jsonParser.parseIndustryReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return industryReturn;
        }
        return industryReturn;
    }

    /**
     * Same flow as getBackgroundMusic, using the weather address and its own log messages.
     */
    public ReturnIndustryElement getWeatherInfo() {
                
        ReturnIndustryElement industryReturn = new ReturnIndustryElement();
        
        String weatherAddress = XMediaApiUtil.getWeatherAPIAddress();
        if (TextUtils.isEmpty(weatherAddress)) {
          APILogUtil.e(TAG,"getWeatherAPIAddress fail");
          return industryReturn;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          // A null result covers a non-200 status as well as a transport error; both return the
          // empty default.
          byte[] result = HttpUtil.postJsonToServer(weatherAddress, jsonObject.toString().getBytes());            
          if (result == null) {
              APILogUtil.e(TAG,"get weather result fail.");
              return industryReturn;
          }
        
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          industryReturn = jsonParser.parseIndustryReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return industryReturn;
        }
        
        return industryReturn;
    }

    /**
     * Same flow as getBackgroundMusic, using the welcome address.
     */
    public ReturnIndustryElement getWelcomeInfo() {
        
        ReturnIndustryElement industryReturn = new ReturnIndustryElement();
        
        String welcomeAddress = XMediaApiUtil.getWelcomeAPIAddress();
        if (TextUtils.isEmpty(welcomeAddress)) {
          APILogUtil.e(TAG,"getWelcomeAPIAddress fail");
          return industryReturn;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          byte[] result = HttpUtil.postJsonToServer(welcomeAddress, jsonObject.toString().getBytes());            
          // Without this check the parser would receive null; returning early keeps the empty
          // default instead.
          if (result == null) {
              APILogUtil.e(TAG,"get welcome result fail.");
              return industryReturn;
          }
        
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          industryReturn = jsonParser.parseIndustryReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return industryReturn;
        }
        
        return industryReturn;
    }
    
    /**
     * Same flow as getBackgroundMusic, using the room info address.
     */
    public ReturnIndustryElement getRoomInfo() {
        
        ReturnIndustryElement industryReturn = new ReturnIndustryElement();
        
        String roomInfoAddress = XMediaApiUtil.getRoomInfoAPIAddress();
        if (TextUtils.isEmpty(roomInfoAddress)) {
          APILogUtil.e(TAG,"getRoomInfoAPIAddress fail");
          return industryReturn;
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          byte[] result = HttpUtil.postJsonToServer(roomInfoAddress, jsonObject.toString().getBytes());            
          if (result == null) {
              APILogUtil.e(TAG,"get roominfo result fail.");
              return industryReturn;
          }
        
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          // Whatever the parser builds is returned as is; an empty default appears only on the
          // handled failure paths above.
          industryReturn = jsonParser.parseIndustryReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return industryReturn;
        }
        
        return industryReturn;
    }
}
