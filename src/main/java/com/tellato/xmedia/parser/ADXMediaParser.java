package com.tellato.xmedia.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Binds the decrypted ad body to the given type with Gson; JSON keys are the field names. A parse
 * error is thrown to ADXMediaJsonParser, which catches it.
 */
public class ADXMediaParser<T> {

	private Type mType;
	private T mElement = null;
	
	public ADXMediaParser(Type type) {
		mType = type;
	}
	
	public void parse(String content) {
		mElement = new Gson().fromJson(content, mType);
	}
	
	public T getElement() {
		return mElement;
	}
}
