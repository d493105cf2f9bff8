package com.tellato.xmedia.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tellato.xmedia.requester.APILogUtil;

import java.lang.reflect.Type;

/**
 * Binds a main API reply to the given type with Gson; JSON keys are the field names. Text that
 * does not bind leaves the element null, since the callers catch no parse error.
 */
public class XMediaParser<T> {

	private static final String TAG = "XMediaParser";
	
	private Type mType;
	private T mElement = null;
	
	public XMediaParser(Type type) {
		mType = type;
	}
	
	public void parse(String content) {
		try {
			mElement = new Gson().fromJson(content, mType);
		} catch (JsonParseException e) {
			APILogUtil.e(TAG, "parse fail:" + e.getMessage());
		}
	}
	
	public T getElement() {
		return mElement;
	}
}
