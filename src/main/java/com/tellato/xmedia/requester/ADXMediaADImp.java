/*
 * Sends three JSON requests to the ad server: one to the device/sign endpoint carrying the MAC, a
 * play-result record, and a content query keyed by adsense. Each method takes its URL from
 * ADXMediaApiUtil and wraps its arguments in a JSONObject. It posts the bytes through a new
 * ADXMediaHttpUtil and hands any response body to ADXMediaJsonParser.parseADReturn. An empty
 * address, a JSON error or a null response is logged and answered with a freshly built
 * ReturnADElement, so those paths never return null.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.parser.ADXMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ADXMediaADImp {
	private static final String TAG = "XMediaADImp";

	/**
	 * The MAC is read from the static store, so ADXMediaApiUtil.setDeviceMac must run first;
	 * otherwise the body sent is {"mac":""}.
	 */
	public ReturnADElement initADApi() {
		ReturnADElement returnElement = new ReturnADElement();
		String addr = ADXMediaApiUtil.getADDeviceSignAPIAddress();

		if (TextUtils.isEmpty(addr)) {
			ADAPILogUtil.e(TAG, "getADDeviceSignAPIAddress fail");
			return returnElement;
		}

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("mac", ADXMediaApiUtil.getDeviceMac());
		} catch (JSONException e) {
			ADAPILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnElement;
		}

		String requesString = jsonObject.toString();

		ADXMediaHttpUtil util = new ADXMediaHttpUtil();
		// getBytes uses the platform default charset. postJsonToServer returns null on any non-200
		// status or caught exception, and the branch below turns that into the empty result.
		byte[] content = util.postJsonToServer(addr, requesString.getBytes());

		if (content != null) {
			ADXMediaJsonParser jsonParser = new ADXMediaJsonParser();
			return jsonParser.parseADReturn(content);
		} else {
			ADAPILogUtil.e(TAG, "init ad api fail.");
			return returnElement;
		}
	}

	/**
	 * Arguments go into the body unchanged, with no checks here, so a materialId of 0 or a
	 * negative number is sent as it is.
	 */
	public ReturnADElement postAdPlayRecord(String adId, int materialId,
			String scheduleId, String duration, String result) {
		ReturnADElement returnElement = new ReturnADElement();
		String addr = ADXMediaApiUtil.getADPlayResultAPIAddress();

		if (TextUtils.isEmpty(addr)) {
			ADAPILogUtil.e(TAG, "getADPlayResultAPIAddress fail");
			return returnElement;
		}

		JSONObject jsonObject = new JSONObject();

		try {
			// materialId is sent as a JSON number and the other four as strings. JSONObject.put drops
			// a key whose value is null, so null arguments are omitted from the body.
			jsonObject.put("adId", adId);
			jsonObject.put("materialId", materialId);
			jsonObject.put("scheduleId", scheduleId);
			jsonObject.put("duration", duration);
			jsonObject.put("result", result);
		} catch (JSONException e) {
			ADAPILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnElement;
		}

		String requesString = jsonObject.toString();

		ADXMediaHttpUtil util = new ADXMediaHttpUtil();
		byte[] content = util.postJsonToServer(addr, requesString.getBytes());

		if (content != null) {
			ADXMediaJsonParser jsonParser = new ADXMediaJsonParser();
			return jsonParser.parseADReturn(content);
		} else {
			ADAPILogUtil.e(TAG, "post ad play result fail.");
			return returnElement;
		}
	}

	/**
	 * A null adsense leaves the request body as {}, because put drops a key whose value is null.
	 */
	public ReturnADElement queryAdsByAdsense(String adsense) {
		ReturnADElement returnElement = new ReturnADElement();
		String addr = ADXMediaApiUtil.getADContentsAPIAddress();

		if (TextUtils.isEmpty(addr)) {
			ADAPILogUtil.e(TAG, "getADContentsAPIAddress fail");
			return returnElement;
		}

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("adsense", adsense);
		} catch (JSONException e) {
			ADAPILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnElement;
		}

		String requesString = jsonObject.toString();
		ADXMediaHttpUtil util = new ADXMediaHttpUtil();
		byte[] content = util.postJsonToServer(addr, requesString.getBytes());

		if (content != null) {
			ADXMediaJsonParser jsonParser = new ADXMediaJsonParser();
			return jsonParser.parseADReturn(content);
		} else {
			ADAPILogUtil.e(TAG, "query ad contents fail.");
			return returnElement;
		}
	}

}
