/*
 * Requests play authorization for a content item, with and without the device MAC, and records how
 * long an item was played, each as one JSON POST to an address from XMediaApiUtil. All three
 * methods authenticate with the current user token and parse the reply with XMediaJsonParser.parse
 * into a ReturnDefaultElement. They return the blank element they first created when the address
 * is empty, the reply is null or building the body fails.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/*
播放相关的类：
1、授权码接口
2、播放时长记录
3、获取播放地址

 */
public class XMediaPlayImp {
    private static final String TAG = "XMediaPlayImp";

    public XMediaPlayImp() {
    }

    /**
     * The token parameter is sent as contentId and code as type, alongside the MAC.
     */
    public ReturnDefaultElement playAuth(String token,String code,String quality){

        ReturnDefaultElement playAuthElement = new ReturnDefaultElement();

        String playAuthUrl = XMediaApiUtil.getPlayAuthorityAPIAddress();
        if(!TextUtils.isEmpty(playAuthUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("contentId",token);
                reqJson.put("type",code);
                // A null or empty quality is sent as "auto", so quality is always present in the
                // body; any other value is passed through as given.
                reqJson.put("quality",TextUtils.isEmpty(quality)?"auto":quality);
                String reqS = reqJson.toString();
                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(playAuthUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    playAuthElement = parser.parse(result_content);

                }else{
                    APILogUtil.e(TAG,"get play auth result fail.");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getPlayAuthorityAPIAddress fail");
        }

        return playAuthElement;
    }

    /**
     * Unlike playAuth, the body holds no mac field and carries mediaType instead of quality; a
     * null mediaType drops that key under org.json's put.
     */
    public ReturnDefaultElement playNoAuth(String token,String code,String mediaType){

        ReturnDefaultElement playAuthElement = new ReturnDefaultElement();

        String playAuthUrl = XMediaApiUtil.getPlayNoAuthorityAPIAddress();
        if(!TextUtils.isEmpty(playAuthUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("contentId",token);
                reqJson.put("type",code);
                reqJson.put("mediaType",mediaType);

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
                // Returns at once on a JSONException, so no request is sent with a half-built
                // body; here the try covers only the puts, so exceptions from the request or the
                // parser are not caught.
                return playAuthElement;
            }
            String reqS = reqJson.toString();

            //2.发送请求

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

            byte[] result_data = httpUtil.postJsonToServer(playAuthUrl, reqS.getBytes());

            //3.处理result_content，返回最终的数据

            if (result_data != null) {

                //<editor-fold desc="json解析">
                XMediaJsonParser parser = new XMediaJsonParser();
                playAuthElement = parser.parse(result_data);

            }else{
                APILogUtil.e(TAG,"get play auth result fail.");
            }

        }else{
            APILogUtil.e(TAG,"getPlayNoAuthorityAPIAddress fail");
        }

        return playAuthElement;
    }

    /**
     * Reports a play session: besides the MAC, contentId and type, it sends playCode, playDuration
     * and releaseDevice, all as strings exactly as the caller passes them, so a duration of "120"
     * goes out as the JSON string "120", not a number.
     */
    public ReturnDefaultElement playDurationRecord(String token,String code,String playCode,String playDuration,String releaseDevice){

        ReturnDefaultElement playDurationElement = new ReturnDefaultElement();

        String playDurationApi = XMediaApiUtil.getPlayDurationAPIAddress();
        if(!TextUtils.isEmpty(playDurationApi)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("contentId",token);
                reqJson.put("type",code);
                reqJson.put("playCode",playCode);
                reqJson.put("playDuration",playDuration);
                reqJson.put("releaseDevice",releaseDevice);

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
                // Same early return as playNoAuth: a failed put means the duration is never
                // posted.
                return playDurationElement;
            }
            String reqS = reqJson.toString();

            //2.发送请求

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

            byte[] result_content = httpUtil.postJsonToServer(playDurationApi, reqS.getBytes());

            //3.处理result_content，返回最终的数据

            if (result_content != null) {

                //<editor-fold desc="json解析">
                XMediaJsonParser parser = new XMediaJsonParser();
                // Uses the generic parse rather than a type-specific parser, as both authorization
                // methods do.
                playDurationElement = parser.parse(result_content);

            }else{
                APILogUtil.e(TAG,"get play duration result fail.");
            }

        }else{
            APILogUtil.e(TAG,"getPlayDurationAPIAddress fail");
        }

        return playDurationElement;
    }

}
