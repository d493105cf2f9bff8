/*
 * Sends product, order, payment and permission requests to a remote server and turns each reply
 * into a ReturnDefaultElement. Every public method follows the same path. It gets an endpoint
 * address from XMediaApiUtil and builds a JSON body that always carries the device MAC from
 * XMediaACPIManager. It posts that body through a new XMediaHttpUtil built with the current user
 * token, then hands the raw reply bytes to a new XMediaJsonParser. No fields are shared between
 * calls, so the methods need no call order. A missing address, a null reply or a JSONException
 * each give the caller the unfilled ReturnDefaultElement made at the start of the method.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaProductImp {

    /**
     * Tag passed to APILogUtil.e for every error this class logs.
     */
    private static final String TAG = "XMediaPayImp";

    /**
     * Requests the product list from the address XMediaApiUtil returns for index 1, with a body
     * holding only the device MAC.
     */
    public ReturnDefaultElement queryProductList(){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        // Address indices used in this class are 0 for purchase, 1 here, 2 for the order list and
        // 3 for the valid product list.
        String apiAddress = XMediaApiUtil.getProductAPIAddress(1);
        // TextUtils.isEmpty is true for both null and an empty string, so either one returns the
        // blank element before any JSON or network work.
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            // Every request in this class carries the MAC under the key "mac", so the server can
            // tell which device is asking.
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

            // The token is read at call time and a fresh client is built per request, so a token
            // changed between calls is picked up.
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            // The body is the JSON text turned into bytes with the platform default charset.
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            // A null buffer is the only failure signal checked here; the caller still gets a
            // non-null element, just an unfilled one.
            if(null == buffer){
                APILogUtil.e(TAG, "query product list fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            // Whatever the parser returns replaces the blank element unchanged, so any handling of
            // a malformed or error reply is up to XMediaJsonParser.
            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        // Reached only when a JSONException was thrown while building the body, after the error
        // was logged.
        return returnDefaultElement;
    }

    /**
     * Same request as queryProductList but to the index 3 address, again sending only the MAC.
     */
    public ReturnDefaultElement queryValidProductList(){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getProductAPIAddress(3);
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "query valid product list fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Fetches one product's content by posting the product ID under "productId" and channelID
     * under "type" to the product content address.
     */
    public ReturnDefaultElement queryProductByID(String productID, String channelID){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        //query the remote
        String apiAddress = XMediaApiUtil.getProductContentAPIAddress();
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // With org.json, putting a null value removes the key, so a null productID or
            // channelID is simply absent from the body.
            jo.put("productId", productID);
            jo.put("type", channelID);

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "get product content fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Asks for the products tied to an app by posting the given package name under "packageName"
     * next to the MAC.
     */
    public ReturnDefaultElement queryProductsByApp(String app){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        //query the remote
        String apiAddress = XMediaApiUtil.getProsByAppAPIAddress();
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProsByAppAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jo.put("packageName", app);

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "get products by package name fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Fetches this device's orders from the index 2 address; the body holds only the MAC and no
     * user or date filter.
     */
    public ReturnDefaultElement queryOrderList(){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getProductAPIAddress(2);
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "query order list fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Checks an order's payment. The productID goes into building the address, while the orderID
     * is sent in the body under "orderId".
     */
    public ReturnDefaultElement checkPayResult(String orderID, String productID){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getPayResultAPIAddress(productID);
        // The address depends on productID here, so an empty result also covers an address that
        // could not be built from that ID.
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getPayResultAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jo.put("orderId", orderID);

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "query pay result fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Checks a mobile payment by requestID. The ID is used only to build the address, and the body
     * carries only the MAC.
     */
    public ReturnDefaultElement checkMobilePayResult(String requestID){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getMobilePayResultAPIAddress(requestID);
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getMobilePayResultAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "query mobile pay result fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Asks whether this device may use a product. Unlike queryProductByID, the product ID is sent
     * under "id", while channelID still goes under "type".
     */
    public ReturnDefaultElement isPermission(String productID, String channelID){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getProductCheckAPIAddress();
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductCheckAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jo.put("id", productID);
            jo.put("type", channelID);

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "get permisssion fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }

    /**
     * Places a purchase through the index 0 address. platformID is sent as "payType", and
     * contentID is optional.
     */
    public ReturnDefaultElement purchase(String productID, String contentID, String platformID){

        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();

        String apiAddress = XMediaApiUtil.getProductAPIAddress(0);
        if(TextUtils.isEmpty(apiAddress)){
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnDefaultElement;
        }

        JSONObject jo = new JSONObject();

        try {
            jo.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jo.put("productId", productID);
            jo.put("payType", platformID);

            // contentId is added only when non-empty. For example, purchase("p1", "", "2") sends
            // mac, productId "p1" and payType "2" with no contentId key, and a null contentID
            // gives the same body.
            if(!TextUtils.isEmpty(contentID))
                jo.put("contentId", contentID);

            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] buffer = httpUtil.postJsonToServer(apiAddress, jo.toString().getBytes());
            if(null == buffer){
                APILogUtil.e(TAG, "buy product fail");
                return returnDefaultElement;
            }

            XMediaJsonParser jsonParser = new XMediaJsonParser();

            returnDefaultElement = jsonParser.parse(buffer);
            // The parsed reply is the only outcome reported to the caller; this method does not
            // itself check whether the purchase succeeded.
            return returnDefaultElement;
        }
        catch(JSONException e){ APILogUtil.e(TAG, "Exception:" + e.getMessage()); }

        return returnDefaultElement;
    }




}
