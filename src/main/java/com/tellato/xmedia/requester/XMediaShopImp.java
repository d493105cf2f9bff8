/*
 * Each public method wraps one shop endpoint: it sends a single JSON POST and turns the reply into
 * a ReturnShopElement. All methods follow the same steps. They read the endpoint address from
 * XMediaApiUtil and give up early if it is empty. They then build a body that starts with the
 * device MAC from XMediaACPIManager and adds the call's own fields. The body is posted through an
 * XMediaHttpUtil created with the current user token, and non-null response bytes go to
 * XMediaJsonParser.parseShopReturn. Apart from the TAG constant the class holds no state, so calls
 * need no particular order, and a missing address, null response or JSONException is logged rather
 * than thrown.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMediaShopImp {
    /**
     * Tag passed to every APILogUtil.e call in this class, so all of its failure messages can be
     * filtered together.
     */
    private static final String TAG = "XMediaShopImp";

    /**
     * Posts the MAC and the caller's integer type; the int is stored as a JSON number, so type 3
     * produces a body like {"mac":"…","type":3} rather than a quoted "3".
     */
    public ReturnShopElement addIntegral(int type) {
        // Created before any work so that every early or failed exit still returns an object; it
        // is replaced only when the server sends back bytes.
        ReturnShopElement returnElement = new ReturnShopElement();
        String addShopIntegralAddr = XMediaApiUtil.getAddShopIntegralAPIAddress();
        // TextUtils.isEmpty is true for both null and "", so an unset address skips the network
        // call entirely and the caller gets the default element.
        if (TextUtils.isEmpty(addShopIntegralAddr)) {
            APILogUtil.e(TAG, "getAddShopIntegralAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so if getDeviceMac returns null
            // the body simply has no "mac" field instead of failing here.
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("type", type);
            // A fresh helper is built on every call from the token read at that moment, so a token
            // changed between calls is used by the next request without any reset.
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // non-ASCII text in the body is sent as UTF-8.
            byte[] response = httpUtil.postJsonToServer(addShopIntegralAddr, jsonObj.toString().getBytes());
            // A null byte array is the only failure signal checked here; the default element is
            // kept and only the log line records what happened.
            if (response == null) {
                APILogUtil.e(TAG, "add integral result fail.");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                // A new parser per response; whatever parseShopReturn returns becomes the method's
                // result, including any server-side error code it carries.
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Same flow as addIntegral with "goodsId" as a string field; a null goodsId drops the key, so
     * the server receives a body with only the MAC.
     */
    public ReturnShopElement addShopCart(String goodsId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String addShopCartAPIAddr = XMediaApiUtil.getAddShopCartAPIAddress();
        if (TextUtils.isEmpty(addShopCartAPIAddr)) {
            APILogUtil.e(TAG, "getAddShopCartAPIAddress fail");
            // Returning the untouched default element means callers cannot tell a missing address
            // from an empty server reply except through the log.
            return returnElement;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goodsId", goodsId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(addShopCartAPIAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "add shop cart fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Sends the same body shape as addShopCart and deleteShopFavorites; only the endpoint address
     * differs, so the server alone decides whether an item is added or removed.
     */
    public ReturnShopElement addShopFavorites(String goodsId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String addShopFavoritesAddr = XMediaApiUtil.getAddShopFavoritesAPIAddress();
        if (TextUtils.isEmpty(addShopFavoritesAddr)) {
            APILogUtil.e(TAG, "getAddShopFavoritesAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goodsId", goodsId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(addShopFavoritesAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "add shop favorites fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Carries two string fields, orderId and reason; either one being null removes that key from
     * the JSON rather than sending a JSON null.
     */
    public ReturnShopElement applyShopRefund(String orderId, String reason) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String applyShopRefundAddr = XMediaApiUtil.getApplyShopRefundAPIAddress();
        if (TextUtils.isEmpty(applyShopRefundAddr)) {
            APILogUtil.e(TAG, "getApplyShopRefundAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("orderId", orderId);
            // reason is sent as given, with no trimming or length check on the client side, so any
            // limit is enforced only by the server.
            jsonObj.put("reason", reason);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(applyShopRefundAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "apply shop refund fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * The goods array is nested as a real JSON array, not a string. For a one-item array this
     * gives {"mac":"…","goods":[…],"addressId":"…","payType":"…"}. addressId and payType are plain
     * strings chosen by the caller.
     */
    public ReturnShopElement buyShopGoods(JSONArray goods ,String addressId ,String payType) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String buyShopAddr = XMediaApiUtil.getBuyShopAPIAddress();
        if (TextUtils.isEmpty(buyShopAddr)) {
            APILogUtil.e(TAG, "getBuyShopAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // put stores the caller's JSONArray itself inside the body, so serialising happens at
            // toString time and reflects the array's contents at that moment.
            jsonObj.put("goods", goods);
            jsonObj.put("addressId", addressId);
            jsonObj.put("payType", payType);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(buyShopAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "buy shop fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Mirrors addShopCart with a different endpoint; the body is identical, so a mistaken address
     * lookup would silently perform the opposite action.
     */
    public ReturnShopElement deleteShopCart(String goodsId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String delShopCartAPIAddr = XMediaApiUtil.getDelShopCartAPIAddress();
        if (TextUtils.isEmpty(delShopCartAPIAddr)) {
            APILogUtil.e(TAG, "getDelShopCartAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goodsId", goodsId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(delShopCartAPIAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "delete shop cart fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Same body as addShopFavorites, {"mac","goodsId"}; the delete is selected purely by the
     * address returned from getDeleteShopFavoritesAPIAddress.
     */
    public ReturnShopElement deleteShopFavorites(String goodsId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String deleteShopFavoritesAddr = XMediaApiUtil.getDeleteShopFavoritesAPIAddress();
        if (TextUtils.isEmpty(deleteShopFavoritesAddr)) {
            APILogUtil.e(TAG, "getDeleteShopFavoritesAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goodsId", goodsId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(deleteShopFavoritesAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "delete shop favorites fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Sends only the MAC and the goods array, without address or payment fields; buyShopGoods
     * takes the same goods array plus addressId and payType.
     */
    public ReturnShopElement genrateShopPreOrder(JSONArray goods) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String shopPreOrderAddr = XMediaApiUtil.getShopPreOrderAPIAddress();
        if (TextUtils.isEmpty(shopPreOrderAddr)) {
            APILogUtil.e(TAG,"getShopPreOrderAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goods", goods);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(shopPreOrderAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "generate preorder fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Paged query. page and pageSize go out as JSON numbers and the two time bounds as strings,
     * passed through without format checks. The keys are written exactly as "startTimes" and
     * "endTime", so renaming either must match the server.
     */
    public ReturnShopElement queryRefundShops(int page, int pageSize, String startTimes, String endTime) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String shopRefundAPI = XMediaApiUtil.getShopRefundAPIAddress();
        if (TextUtils.isEmpty(shopRefundAPI)) {
            APILogUtil.e(TAG,"getShopRefundAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("page", page);
            jsonObj.put("pageSize", pageSize);
            // A null startTimes or endTime omits that key, which leaves the range open on that
            // side only if the server treats a missing bound that way.
            jsonObj.put("startTimes", startTimes);
            jsonObj.put("endTime", endTime);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(shopRefundAPI, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query refund shops fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * The body holds nothing but the MAC, so the device MAC and the token in the HTTP helper are
     * the only identifiers this request carries.
     */
    public ReturnShopElement queryShopCart() {
        ReturnShopElement returnElement = new ReturnShopElement();
        String queryShopCartAddr = XMediaApiUtil.getQueryShopCartAPIAddress();
        if (TextUtils.isEmpty(queryShopCartAddr)) {
            APILogUtil.e(TAG, "getQueryShopCartAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // Even with no parameters the request is a POST with a JSON body, matching every other
            // call in this class.
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(queryShopCartAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop cart fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * One string filter, categoryId; passing null sends a body without the key instead of a null
     * value.
     */
    public ReturnShopElement queryShopCategories(String categoryId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String shopCategoriesAddr = XMediaApiUtil.getShopCategoriesAPIAddress();
        if (TextUtils.isEmpty(shopCategoriesAddr)) {
            APILogUtil.e(TAG, "getShopCategoriesAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("categoryId", categoryId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(shopCategoriesAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop categories fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Like queryShopCart, the request carries only the MAC plus the token, so the same device and
     * token always ask for the same favourites list.
     */
    public ReturnShopElement queryShopFavorities() {
        ReturnShopElement returnElement = new ReturnShopElement();
        String shopFavoritesAddr = XMediaApiUtil.getShopFavoritesAPIAddress();
        if (TextUtils.isEmpty(shopFavoritesAddr)) {
            APILogUtil.e(TAG, "getShopFavoritesAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(shopFavoritesAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop favorites fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Looks up a single item by goodsId; the parsed element is returned even if the server reports
     * that the item was not found, so callers must check its contents.
     */
    public ReturnShopElement queryShopGoodInfo(String goodsId) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String queryShopGoodInfoAddr = XMediaApiUtil.getShopGoodInfoAPIAddress();
        if (TextUtils.isEmpty(queryShopGoodInfoAddr)) {
            APILogUtil.e(TAG, "getShopGoodInfoAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("goodsId", goodsId);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(queryShopGoodInfoAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop good detail fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Note the parameter order pageSize before page, the reverse of queryShopOrders and
     * queryRefundShops; JSON key order does not matter, but positional arguments at call sites do.
     * type is a String here, unlike the int in addIntegral.
     */
    public ReturnShopElement queryShopGoods(String categoryId, String type, int pageSize, int page) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String getShopGoodsAddr = XMediaApiUtil.getShopGoodsAPIAddress();
        if (TextUtils.isEmpty(getShopGoodsAddr)) {
            APILogUtil.e(TAG, "getShopGoodsAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("categoryId", categoryId);
            // type is sent as a JSON string, so the value "1" goes out quoted rather than as the
            // number 1.
            jsonObj.put("type", type);
            jsonObj.put("pageSize", pageSize);
            jsonObj.put("page", page);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            byte[] response = httpUtil.postJsonToServer(getShopGoodsAddr, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop goods fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

    /**
     * Builds exactly the same body as queryRefundShops, with page, pageSize, startTimes and
     * endTime; the two differ only in the address from getShopOrdersAPIAddress.
     */
    public ReturnShopElement queryShopOrders(int page, int pageSize, String startTimes, String endTime) {
        ReturnShopElement returnElement = new ReturnShopElement();
        String shopOrderAPI = XMediaApiUtil.getShopOrdersAPIAddress();
        if (TextUtils.isEmpty(shopOrderAPI)) {
            APILogUtil.e(TAG,"getShopOrdersAPIAddress fail");
            return returnElement;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonObj.put("page", page);
            jsonObj.put("pageSize", pageSize);
            jsonObj.put("startTimes", startTimes);
            jsonObj.put("endTime", endTime);
            XMediaHttpUtil httpUtil =   new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            // Posts to the orders address; a null reply leaves the default element, so an empty
            // result and a failed request look the same to the caller apart from the log.
            byte[] response = httpUtil.postJsonToServer(shopOrderAPI, jsonObj.toString().getBytes());
            if (response == null) {
                APILogUtil.e(TAG, "query shop orders fail");
            } else {
                XMediaJsonParser parser = new XMediaJsonParser();
                returnElement =  parser.parseShopReturn(response);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
        }
        return returnElement;
    }

}
