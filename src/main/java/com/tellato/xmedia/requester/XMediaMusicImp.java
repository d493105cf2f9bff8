/*
 * Wraps the music endpoints of the server: track lists by type, play addresses, albums,
 * categories, menus, rank lists, singer categories and singer lists. Every method follows the same
 * three steps: build a JSON body holding the device MAC plus any id, POST it with an
 * XMediaHttpUtil made from the current user token, and parse the returned bytes with
 * XMediaJsonParser.parseMusicReturn into a ReturnMusicElement. The instance holds nothing but the
 * log tag, so no state is shared between calls, and each call reads the address and token afresh.
 * On an empty address, a null response or a JSONException the method logs and returns the blank
 * element it created first.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnMusicElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaMusicImp {
    private static final String TAG = "XMediaMusicImp";

    public XMediaMusicImp() {
    }

    /**
     * Unlike the other queries, the type id goes into the address built by getMusicsAPIAddress,
     * not into the body, so the body carries only the MAC; an empty address is logged together
     * with the type id.
     */
    public ReturnMusicElement queryMusicByTypeID(int typeID){

        // Returned unchanged if any step fails, so callers see an empty element instead of null.
        ReturnMusicElement musicElement = new ReturnMusicElement();

        String musicUrl = XMediaApiUtil.getMusicsAPIAddress(typeID);
        if(!TextUtils.isEmpty(musicUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                // The MAC comes from XMediaACPIManager.newInstance() on each call; it is the one
                // field every music request carries.
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                // The JSON text is turned into bytes with String.getBytes(), which uses the
                // platform's default charset.
                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                // The token is passed to the helper's constructor on every call, so a token
                // changed between calls is picked up on the next request; a null return is treated
                // as the request having failed.
                byte[] result_content = httpUtil.postJsonToServer(musicUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    // Parsing is only reached with non-null bytes; whatever parseMusicReturn
                    // returns replaces the default element.
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    // Logs and falls through to return the blank element created at the start.
                    APILogUtil.e(TAG,"query music list fail");
                }

            } catch (JSONException e) {
                // A JSONException from any step inside the try ends up here; the method then
                // returns the blank element.
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicsAPIAddress fail,"+typeID);
        }

        return musicElement;
    }

    /**
     * Asks for the play address of one track: the track id goes in the body as the integer field
     * musicId next to the MAC, and the answer is parsed the same way as the list queries.
     */
    public ReturnMusicElement getMusicPlayUrl(int musicID){
        ReturnMusicElement musicElement = new ReturnMusicElement();

        String musicUrl = XMediaApiUtil.getMusicPlayAuthAPIAddress();
        if(!TextUtils.isEmpty(musicUrl)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                // musicId is stored as a JSON number, so for track 42 the body carries
                // "musicId":42 rather than the string "42".
                reqJson.put("musicId",musicID);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(musicUrl, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    // Play-address answers go through the same parseMusicReturn as the lists, so
                    // the result arrives in a ReturnMusicElement too.
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music play auth fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicPlayAuthAPIAddress fail");
        }

        return musicElement;
    }

    /**
     * Lists the albums of one singer, sent as the integer field singerId in the body.
     */
    public ReturnMusicElement queryAlbumList(int singerId){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicAlbumsAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("singerId",singerId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music album list fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicAlbumsAPIAddress fail");
        }

        return musicElement;
    }

    /**
     * Sends categoryId as a number in the body; the rank and singer category queries below build
     * the same body and differ only in the address they post to.
     */
    public ReturnMusicElement queryMusicCategories(int categoryId){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicCategoriesAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("categoryId",categoryId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music categories fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicCategoriesAPIAddress fail");
        }

        return musicElement;
    }


    /**
     * Needs no id, so the body holds only the mac field and the request is the same on every call
     * for a given device and token.
     */
    public ReturnMusicElement queryMusicMenus(){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicMenusAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music menus fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicMenusAPIAddress fail");
        }

        return musicElement;
    }


    /**
     * Same body as queryMusicCategories, posted to the rank category address instead.
     */
    public ReturnMusicElement queryMusicRankCategories(int categoryId){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicRankCategoriesAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("categoryId",categoryId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music rank categories fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicRankCategoriesAPIAddress fail");
        }

        return musicElement;
    }

    /**
     * Same body shape as queryMusicRankCategories, posted to the rank address.
     */
    public ReturnMusicElement queryMusicRankMusics(int categoryId){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicRanksAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("categoryId",categoryId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music ranks fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicRanksAPIAddress fail");
        }

        return musicElement;
    }

    /**
     * Same body shape again, posted to the singer category address.
     */
    public ReturnMusicElement queryMusicSingerCategories(int categoryId){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicSingerCategoriesAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("categoryId",categoryId);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music singer categories fail");
                }

            } catch (JSONException e) {
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicSingerCategoriesAPIAddress fail");
        }

        return musicElement;
    }

    /**
     * Adds the string inital to the body besides categoryId; if inital is null, org.json's put
     * removes the key, so the server receives only mac and categoryId.
     */
    public ReturnMusicElement queryMusicSingerList(int categoryId,String inital){

        ReturnMusicElement musicElement = new ReturnMusicElement();

        String url = XMediaApiUtil.getMusicSingerListAPIAddress();
        if(!TextUtils.isEmpty(url)){
            //1.封装参数
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("mac",XMediaACPIManager.newInstance().getDeviceMac());
                reqJson.put("categoryId",categoryId);
                reqJson.put("inital",inital);

                String reqS = reqJson.toString();

                //2.发送请求

                XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());

                byte[] result_content = httpUtil.postJsonToServer(url, reqS.getBytes());

                //3.处理result_content，返回最终的数据

                if (result_content != null) {

                    //<editor-fold desc="json解析">
                    XMediaJsonParser parser = new XMediaJsonParser();
                    musicElement = parser.parseMusicReturn(result_content);

                }else{
                    APILogUtil.e(TAG,"query music singer list fail");
                }

            } catch (JSONException e) {
                // Only JSONException is caught here; any other exception from the request or the
                // parser propagates to the caller.
                APILogUtil.e(TAG,"Exception:"+e.getMessage());
            }
        }else{
            APILogUtil.e(TAG,"getMusicSingerListAPIAddress fail");
        }

        return musicElement;
    }

}
