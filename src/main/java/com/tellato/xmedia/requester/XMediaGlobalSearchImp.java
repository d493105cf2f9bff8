/*
 * Wraps three global-search calls to the server: a paged keyword search, a keyword search within a
 * label, and a fetch of the label list. Each method reads its address from XMediaApiUtil and
 * builds a JSON body that always carries the device MAC from XMediaACPIManager. It posts that body
 * through XMediaHttpUtil.postJsonToServer and passes the reply bytes to
 * XMediaJsonParser.parseGlobalSearchReturn. Failures are not thrown: an empty address, a null
 * reply or a JSONException each log and return a freshly built, empty ReturnGlobalSearchElement,
 * so callers get an empty result rather than null on those paths.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaGlobalSearchImp {
	
    private final static String TAG = "XMediaGlobalSearchImp";
    
    public XMediaGlobalSearchImp() {
      
    }
    
    /**
     * Posts type, page, pageSize and keyword exactly as given, with no range checks, so for
     * example page 0 or a negative pageSize reaches the server unchanged.
     */
    public ReturnGlobalSearchElement search(String type, int pageSize, int page, String keyword) {
        // Built first so that every early return below hands back the same non-null, empty
        // default.
        ReturnGlobalSearchElement globalSearchReturn = new ReturnGlobalSearchElement();
        String globalSearchAddress = XMediaApiUtil.getGlobalSearchAPIAddress();
        // A null or empty address ends the call before any JSON or network work is done.
        if (TextUtils.isEmpty(globalSearchAddress)) {
            APILogUtil.e(TAG,"getGlobalSearchAPIAddress fail");
            return globalSearchReturn;
        }
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
          jsonObject.put("type", type);
          jsonObject.put("pageSize", pageSize);
          jsonObject.put("page", page);
          jsonObject.put("keyword", keyword);
            
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          // The JSON text is encoded with the platform default charset, which is UTF-8 on Android.
          // postJsonToServer returns null for any non-200 status or transport error.
          byte[] result = HttpUtil.postJsonToServer(globalSearchAddress, jsonObject.toString().getBytes());            
          if (result == null) {
                APILogUtil.e(TAG,"global search fail");
                return globalSearchReturn;
          }
            
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          // Reached only with a non-null reply; the parsed element replaces the empty default.
          globalSearchReturn = jsonParser.parseGlobalSearchReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return globalSearchReturn;
        }
        return globalSearchReturn;

    }
    
    /**
     * Follows the same flow as the paged search but uses the by-label address. Besides the MAC it
     * sends only keyword and labelId, with no paging fields.
     */
    public ReturnGlobalSearchElement search(String keyword,String labelId) {
        ReturnGlobalSearchElement globalSearchReturn = new ReturnGlobalSearchElement();
        String globalSearchAddress = XMediaApiUtil.getGlobalSearchByLabelAPIAddress();
        if (TextUtils.isEmpty(globalSearchAddress)) {
            APILogUtil.e(TAG,"getGlobalSearchByLabelAPIAddress fail");
            return globalSearchReturn;
        }
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
          jsonObject.put("keyword", keyword);
          jsonObject.put("labelId", labelId);
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          byte[] result = HttpUtil.postJsonToServer(globalSearchAddress, jsonObject.toString().getBytes());            
          if (result == null) {
              APILogUtil.e(TAG,"global search by label fail");
              return globalSearchReturn;
          }
            
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          globalSearchReturn = jsonParser.parseGlobalSearchReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return globalSearchReturn;
        }
        return globalSearchReturn;

    }
    
    /**
     * Fetches the label list with a body holding only the MAC. The reply goes through the same
     * parser as the searches, so the labels come back inside a ReturnGlobalSearchElement.
     */
    public ReturnGlobalSearchElement searchLabel() {
        ReturnGlobalSearchElement globalSearchReturn = new ReturnGlobalSearchElement();
        String globalSearchLabelAddress = XMediaApiUtil.getGlobalSearchLabelAPIAddress();
        if (TextUtils.isEmpty(globalSearchLabelAddress)) {
          APILogUtil.e(TAG,"getGlobalSearchLabelAPIAddress fail");
          return globalSearchReturn;
        }
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
          XMediaHttpUtil HttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
          byte[] result = HttpUtil.postJsonToServer(globalSearchLabelAddress, jsonObject.toString().getBytes());            
          if (result == null) {
                APILogUtil.e(TAG,"global search label fail");
                return globalSearchReturn;
          }
            
          XMediaJsonParser jsonParser = new XMediaJsonParser();
          globalSearchReturn = jsonParser.parseGlobalSearchReturn(result);
        } catch (JSONException e) {
            APILogUtil.e(TAG,"Exception:"+e.getMessage());
            return globalSearchReturn;
        }

        return globalSearchReturn;
    }

}
