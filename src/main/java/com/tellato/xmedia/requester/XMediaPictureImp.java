/*
 * Queries the picture service for categories and for the pictures of one set, each through one
 * JSON POST carrying the device MAC and an id, authenticated with the current user token.
 * Responses are parsed by XMediaJsonParser.parsePictureReturn into a ReturnPictureElement. When
 * the address is empty, the response is null or JSON building fails, the blank element created at
 * the start is returned after logging.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnPictureElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaPictureImp {
    private static final String TAG = "XMediaPictureImp";

    public XMediaPictureImp() {
    }

    public ReturnPictureElement queryPictureCategories(String pictureTypeId){
        ReturnPictureElement pictureElement = new ReturnPictureElement();

        String pictureUrl = XMediaApiUtil.getPictureCategoriesAPIAddress();
        if(!TextUtils.isEmpty(pictureUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                // The id is sent as a JSON string under categoryId, unlike the music queries,
                // which send an integer; a null id drops the key because org.json's put removes
                // it.
                reqJson.put("categoryId",pictureTypeId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(pictureUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    pictureElement = parser.parsePictureReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query picture categories fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getPictureCategoriesAPIAddress fail");
        }

        return pictureElement;
    }

    /**
     * Differs from queryPictureCategories only in the address; the set id is sent under the same
     * categoryId key.
     */
    public ReturnPictureElement queryPictures(String pictureSetID){
        ReturnPictureElement pictureElement = new ReturnPictureElement();

        String pictureUrl = XMediaApiUtil.getPicturesAPIAddress();
        if(!TextUtils.isEmpty(pictureUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                // A set id of "12" therefore goes out as the JSON string "12" under categoryId,
                // next to mac.
                reqJson.put("categoryId",pictureSetID);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(pictureUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    // Parsed only when bytes came back; a null response leaves the blank element
                    // as the result.
                    pictureElement = parser.parsePictureReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query picture list fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getPicturesAPIAddress fail");
        }

        return pictureElement;
    }

}
