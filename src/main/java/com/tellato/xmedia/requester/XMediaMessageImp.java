/*
 * Fetches the device's pending messages and posts back the result for one message, each as a
 * single JSON POST to an address taken from XMediaApiUtil. Both methods send the device MAC from
 * XMediaACPIManager and authenticate with the current user token. They turn the response bytes
 * into a ReturnMessageElement through XMediaJsonParser.parseMessageReturn. When the address is
 * empty, the response is null or building the JSON fails, they log an error and return a newly
 * constructed ReturnMessageElement instead.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaMessageImp {
    private static final String TAG = "XMediaMessageImp";

    public XMediaMessageImp() {
    }

    public ReturnMessageElement getMessages(){

        // Default result kept for every failure path, so the caller gets this blank element rather
        // than null when the address, the request or the JSON step fails.
        ReturnMessageElement messageElement = new ReturnMessageElement();

        String msgUrl = XMediaApiUtil.getMessagesAPIAddress();
        if(!TextUtils.isEmpty(msgUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                // A null response is the only failure signal checked here; only JSONException is
                // caught, so anything else thrown by the request or the parser reaches the caller.
                byte[] result_data = httpUtil.postJsonToServer(msgUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_data != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    messageElement = parser.parseMessageReturn(result_data);

                }else{
                    APILogUtil.e(TAG,"get messages result fail.");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMessagesAPIAddress fail");
        }

        return messageElement;
    }

    /**
     * Same flow as getMessages, with the message id and the caller's result string added to the
     * body; a null result leaves the result key out, because org.json's put removes the key for a
     * null value.
     */
    public ReturnMessageElement postMessageResult(int messageId,String result){
        ReturnMessageElement messageElement = new ReturnMessageElement();

        String msgUrl = XMediaApiUtil.getMessageResultAPIAddress();
        if(!TextUtils.isEmpty(msgUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

                reqJson.put("result",result);

                reqJson.put("id",messageId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_data = httpUtil.postJsonToServer(msgUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_data != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    messageElement = parser.parseMessageReturn(result_data);

                }else{
                    APILogUtil.e(TAG,"post message result fail.");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMessageResultAPIAddress fail");
        }

        return messageElement;
    }


}
