/*
 * Turns a raw ad API reply into a ReturnADElement. The bytes are read as UTF-8 JSON and the outer
 * resultCode and description are copied directly. The optional encrypted body is unwrapped and
 * mapped by ADXMediaParser into an ElementADInfo. A non-empty sign in that detail is then stored
 * through ADXMediaApiUtil as a side effect of parsing.
 */
package com.tellato.xmedia.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tellato.xmedia.elements.ElementADInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.requester.ADAPILogUtil;
import com.tellato.xmedia.requester.ADXMediaApiUtil;
import com.alnora.crypto.api.XMediaBASE64Util;
import com.alnora.crypto.api.XMediaCryptoR;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ADXMediaJsonParser {
	
	private static final String TAG = "XMediaJsonParser";
	
	/**
	 * The cast is unchecked, and T is taken from the caller's target type, so a parser built for
	 * another class fails only at the caller's assignment.
	 */
	private <T> T parseWithResult(String content, ADXMediaParser<?> parser) {
		parser.parse(content);
		return (T) parser.getElement();
	}
	
	/**
	 * 获取广告
	 * @param data 返回的字节数组
	 * @return 广告返回结果，解析失败时为null
	 */
	public ReturnADElement parseADReturn(byte[] data) {
		
		String content;
		try {
			content = new String(data, "UTF-8");
			ADAPILogUtil.d(TAG, content);
			
			ReturnADElement returnEle = new ReturnADElement();
			JSONObject object = new JSONObject(content);
			// A reply counts as parsed only when both resultCode and description exist; if either
			// is missing, control falls through to the null return.
			if (object.has("resultCode")) {
				returnEle.resultCode = object.getInt("resultCode");
				if (object.has("description")) {
					returnEle.description = object.getString("description");
					// 解密 body
					if (object.has("body")) {
						String body = object.getString("body");
						if (!TextUtils.isEmpty(body)) {
							// The body is unwrapped in three steps: Base64-decode the text,
							// decrypt it into a string, then Base64-decode that string again to
							// get UTF-8 JSON bytes.
							byte[] tempData = XMediaBASE64Util.decode(XMediaCryptoR.decryptString(XMediaBASE64Util.decode(body)));
							content = new String(tempData, "UTF-8");
							ADAPILogUtil.d(TAG, content);
							returnEle.adDetail = new ElementADInfo();
							Type token = new TypeToken<ElementADInfo>(){}.getType();
							returnEle.adDetail = parseWithResult(content, new ADXMediaParser<ElementADInfo>(token));
							
							// save sign
							if (returnEle.adDetail != null
									&& !TextUtils.isEmpty(returnEle.adDetail.sign)) {
								ADXMediaApiUtil.setDeviceSign(returnEle.adDetail.sign);
							}
						}
					}
					// Also returned when body is absent or empty, in which case adDetail is left
					// unset.
					return returnEle;
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when a required key is missing or on any exception, such as a failed decrypt or
		// malformed JSON; the caller sees only null.
		return null;
	}
	
}
