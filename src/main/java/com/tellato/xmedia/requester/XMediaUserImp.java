/*
 * Sends account, password, receiver-address and device-binding requests to a remote user service
 * and turns each JSON reply into a ReturnDefaultElement. Each public method follows the same path:
 * it resolves its endpoint URL through XMediaApiUtil, builds an XMediaHttpUtil carrying the
 * current user token, and fills a JSONObject that includes the device MAC from XMediaACPIManager
 * plus its own fields. It posts that object as bytes, then hands the reply bytes to a new
 * XMediaJsonParser. The class keeps no state between calls, so the methods can be called in any
 * order. Every failure path returns a freshly constructed ReturnDefaultElement instead of null.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaUserImp {
    /**
     * Prefix for every APILogUtil error line written here, so failures from any of the request
     * methods can be filtered by class.
     */
    private static final String TAG = "XMediaUserImp";

    /**
     * Creates an account. Every argument is copied into a same-named JSON key, and the device MAC
     * is added under "mac". With the Android JSONObject, putting a null value removes the key, so
     * a null argument such as avatar is left out of the body rather than sent as a JSON null. The
     * reply is read with the generic parse method.
     */
    public ReturnDefaultElement register(String username, String password, String areaCode, String nickName,
                                          String avatar, String phone, String email, String address) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        // An empty or null URL means the register endpoint could not be resolved, so no request is
        // built and the caller gets the default element after the else branch logs it.
        String registUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_REGISTER);
        if (!TextUtils.isEmpty(registUrl)) {
            // The token is read fresh on each call, so a token stored after a login is used by the
            // next request without rebuilding this object.
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                // The MAC is read at request time rather than cached, so each body reflects what
                // XMediaACPIManager reports at that moment.
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                jsonObject.put("areaCode", areaCode);
                jsonObject.put("nickName", nickName);
                jsonObject.put("avatar", avatar);
                jsonObject.put("phone", phone);
                jsonObject.put("email", email);
                jsonObject.put("address", address);
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android,
                // so non-ASCII nicknames or addresses reach the server as UTF-8. postJsonToServer
                // returns the reply directly, so this method blocks until it comes back.
                byte[] result = httpUtil.postJsonToServer(registUrl, jsonObject.toString().getBytes());
                // A null reply skips the parser entirely; returning here gives the same default
                // element as the other failure paths.
                if (null == result) {
                    APILogUtil.e(TAG, "get register result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                // The parser's result replaces the placeholder, so what the caller sees on success
                // is whatever XMediaJsonParser built from the reply bytes.
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Logs in with the given credentials plus device MAC, app version and device type. The isForce
     * flag is sent as a JSON boolean under "force". Unlike register, the reply goes through
     * parseLoginRel with true rather than the generic parse.
     */
    public ReturnDefaultElement login(String username, String password, boolean isForce) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String loginUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_LOGIN);
        if (!TextUtils.isEmpty(loginUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                // XMediaACPIManager.newInstance() is called once per field here, whereas
                // bindDevice obtains one instance and reuses it.
                jsonObject.put("version", XMediaACPIManager.newInstance().getAppVersion());
                jsonObject.put("deviceType", XMediaACPIManager.newInstance().getDeviceType());
                // A primitive boolean is boxed and written as true or false, so this key is
                // present in every login body, unlike the string fields, which disappear when
                // null.
                jsonObject.put("force", isForce);
                byte[] result = httpUtil.postJsonToServer(loginUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get login result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                // The second argument selects a parseLoginRel mode; login and logout pass true,
                // queryUserInfo passes false.
                returnDefaultElement = parser.parseLoginRel(result, true);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Ends the session by posting only the MAC and app version. The same token-bearing
     * XMediaHttpUtil is used, so the server can tell which session is meant from the token even
     * though no username is sent.
     */
    public ReturnDefaultElement logout() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String logoutUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_LOGOUT);
        if (!TextUtils.isEmpty(logoutUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("version", XMediaACPIManager.newInstance().getAppVersion());
                byte[] result = httpUtil.postJsonToServer(logoutUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get logout result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                // The reply is read the same way as a login reply, with parseLoginRel and true,
                // not with the generic parse.
                returnDefaultElement = parser.parseLoginRel(result, true);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Fetches the current user's details by posting only the MAC with the token. It resolves the
     * USER_TYPE_QUERY endpoint and shares its parser with login and logout, but with a different
     * flag.
     */
    public ReturnDefaultElement queryUserInfo() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String queryLoginInfo = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_QUERY);
        if (!TextUtils.isEmpty(queryLoginInfo)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(queryLoginInfo, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "query member info result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                // Passing false is the only difference from the login and logout parsing calls; a
                // change to that flag's meaning in XMediaJsonParser affects this method alone
                // among the three.
                returnDefaultElement = parser.parseLoginRel(result, false);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Submits a verification code received by phone or email. The account and code are sent as
     * strings alongside the MAC, and the reply is read with the generic parse, so the outcome of
     * the check is whatever that element reports.
     */
    public ReturnDefaultElement checkPhoneOrEmailCode(String account, String code) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String checkCodeUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_CHECK_CODE);
        if (!TextUtils.isEmpty(checkCodeUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("account", account);
                jsonObject.put("code", code);
                byte[] result = httpUtil.postJsonToServer(checkCodeUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get check code result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                // No code-specific parsing is done here; a caller needing more than the default
                // fields must read them from the returned element.
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Asks the server to send a verification code to the given phone or email account. The int
     * checkType is written under the key "useType", not "checkType", so anyone matching this
     * against server fields must look for "useType".
     */
    public ReturnDefaultElement getPhoneOrEmailCode(String account, int checkType) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String getCodeUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_GET_CODE);
        if (!TextUtils.isEmpty(getCodeUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("account", account);
                // The int is sent as given with no range check; any value, including zero or a
                // negative, reaches the server unchanged.
                jsonObject.put("useType", checkType);
                byte[] result = httpUtil.postJsonToServer(getCodeUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get code result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Sets a new password for an account identified by phone or email, with the MAC attached. The
     * method sends no code, so it relies on the server tying this request to a prior
     * checkPhoneOrEmailCode for the same account and token.
     */
    public ReturnDefaultElement updatePswByPhoneOrEmail(String account, String password) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String updatePswUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_UPDATE_PSW);
        if (!TextUtils.isEmpty(updatePswUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("account", account);
                jsonObject.put("password", password);
                byte[] result = httpUtil.postJsonToServer(updatePswUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get update psw result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Updates profile fields. Username, password, phone and email are sent under their own keys; a
     * null argument drops its key from the body, which lets a caller leave a field out of the
     * request.
     */
    public ReturnDefaultElement update(String username, String password, String phone, String email) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String updateUrl = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_UPDATE);
        if (!TextUtils.isEmpty(updateUrl)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                jsonObject.put("phone", phone);
                jsonObject.put("email", email);
                byte[] result = httpUtil.postJsonToServer(updateUrl, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get update result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Uses the receiver endpoint family through getReceiverAPIAddress, not getUserAPIAddress. The
     * body carries only the MAC, so the request differs from the edit and query calls only in its
     * resolved URL.
     */
    public ReturnDefaultElement addReceiverAddress() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        // RECEIVER_TYPE_ADD selects the URL; the four receiver methods differ mainly in this
        // constant, plus the addressId sent by delete.
        String addReceiverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_ADD);
        if (!TextUtils.isEmpty(addReceiverAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(addReceiverAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get add receiver address result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            // The log names getReceiverAPIAddress, which tells receiver-endpoint failures apart
            // from user-endpoint ones in the log.
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Posts only the MAC to the endpoint resolved from RECEIVER_TYPE_EDIT and parses the reply
     * generically, like the add call.
     */
    public ReturnDefaultElement editReceiverAddress() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String editReceiverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_EDIT);
        if (!TextUtils.isEmpty(editReceiverAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(editReceiverAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get edit receiver address result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Requests the receiver address data for this device and token; the reply is parsed with the
     * generic parse, not a list-specific parser, so any entries must be read from the returned
     * element.
     */
    public ReturnDefaultElement queryReceiverAddress() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String queryReceiverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_QUERY);
        if (!TextUtils.isEmpty(queryReceiverAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(queryReceiverAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get query receiver address result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Deletes one receiver address. The addressId string is sent under "addressId"; if it is null
     * the key is omitted and the body holds only the MAC.
     */
    public ReturnDefaultElement deleteReceiverAddress(String addressId) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String deleteReceiverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_DELETE);
        if (!TextUtils.isEmpty(deleteReceiverAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("addressId", addressId);
                byte[] result = httpUtil.postJsonToServer(deleteReceiverAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get delete receiver address result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Checks an account by posting it with the MAC to the user endpoint resolved from
     * USER_TYPE_CHECK_PSW. Only the account is sent, no password.
     */
    public ReturnDefaultElement checkUserValid(String account) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String checkUserValid = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_CHECK_PSW);
        if (!TextUtils.isEmpty(checkUserValid)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("account", account);
                byte[] result = httpUtil.postJsonToServer(checkUserValid, jsonObject.toString().getBytes());
                if (null == result) {
                    // This log text matches the one in checkPassword, so the tag line alone does
                    // not say which of the two methods failed.
                    APILogUtil.e(TAG, "get check password result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Registers this device with the current user's token. It has its own endpoint getter and
     * sends six device fields: MAC, type, model name, manufacturer, system version and serial
     * number.
     */
    public ReturnDefaultElement bindDevice() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String bindDeviceAddress = XMediaApiUtil.getBindDeviceAPIAddress();
        if (!TextUtils.isEmpty(bindDeviceAddress)) {
            // One manager instance is fetched and reused for all six fields, so they are all read
            // from the same object.
            XMediaACPIManager acpiManager = XMediaACPIManager.newInstance();
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", acpiManager.getDeviceMac());
                jsonObject.put("type", acpiManager.getDeviceType());
                jsonObject.put("modelName", acpiManager.getModelName());
                jsonObject.put("manufacturer", acpiManager.getManufacturer());
                // The "version" key here carries getSystemVersion, whereas login and logout put
                // getAppVersion under the same key name.
                jsonObject.put("version", acpiManager.getSystemVersion());
                jsonObject.put("sn", acpiManager.getSN());
                byte[] result = httpUtil.postJsonToServer(bindDeviceAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get bind device result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getBindDeviceAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Verifies a password for the current user by posting it with the MAC to the endpoint from
     * getCheckPasswordAPIAddress; no username is sent, so the server must identify the user from
     * the token.
     */
    public ReturnDefaultElement checkPassword(String password) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String checkPassword = XMediaApiUtil.getCheckPasswordAPIAddress();
        if (!TextUtils.isEmpty(checkPassword)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                jsonObject.put("password", password);
                byte[] result = httpUtil.postJsonToServer(checkPassword, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get check password result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getCheckPasswordAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Changes the password when the old one is known. The argument order is the reverse of the
     * JSON keys: the first parameter is the old password and the second is the new one.
     */
    public ReturnDefaultElement changePsw(String password, String newPassword) {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String changePswApi = XMediaApiUtil.getChangePswAPIAddresss();
        if (!TextUtils.isEmpty(changePswApi)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                // newPassword goes under "password" and the first argument under "oldPassword";
                // for changePsw("a", "b") the body holds password "b" and oldPassword "a".
                jsonObject.put("password", newPassword);
                jsonObject.put("oldPassword", password);
                byte[] result = httpUtil.postJsonToServer(changePswApi, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get http result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getChangePswAPIAddresss fail");
        }
        return returnDefaultElement;
    }

    /**
     * Asks whether this device is bound, posting only the MAC to the endpoint from
     * getBindDeviceCheckAPIAddress; the answer is in the generically parsed element.
     */
    public ReturnDefaultElement bindDeviceCheck() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String bindDeviceAddress = XMediaApiUtil.getBindDeviceCheckAPIAddress();
        if (!TextUtils.isEmpty(bindDeviceAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(bindDeviceAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get check device bind result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getBindDeviceCheckAPIAddress fail");
        }
        return returnDefaultElement;
    }

    /**
     * Reverses bindDevice, but sends only the MAC and not the other five device fields. The URL
     * comes from getUnbindDeviceAPIAddress even though the local variable is named like the bind
     * one.
     */
    public ReturnDefaultElement unbindDevice() {
        ReturnDefaultElement returnDefaultElement = new ReturnDefaultElement();
        String bindDeviceAddress = XMediaApiUtil.getUnbindDeviceAPIAddress();
        if (!TextUtils.isEmpty(bindDeviceAddress)) {
            XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
                byte[] result = httpUtil.postJsonToServer(bindDeviceAddress, jsonObject.toString().getBytes());
                if (null == result) {
                    APILogUtil.e(TAG, "get unbind device result fail.");
                    return returnDefaultElement;
                }
                XMediaJsonParser parser = new XMediaJsonParser();
                returnDefaultElement = parser.parse(result);
            } catch (JSONException ex) {
                APILogUtil.e(TAG, "Exception:" + ex.getMessage());
            }
        } else {
            APILogUtil.e(TAG, "getUnbindDeviceAPIAddress fail");
        }
        return returnDefaultElement;
    }
}
