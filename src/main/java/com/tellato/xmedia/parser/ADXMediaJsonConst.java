/*
 * Holds the JSON key strings of the ad API as public constants, so code that reads or builds ad
 * payloads uses one spelling of each key.
 */
package com.tellato.xmedia.parser;

public class ADXMediaJsonConst {

	/* 广告 */
	public static final String KEY_RESULT = "result";
	public static final String KEY_ADSENSE = "adsense";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_SCHEDULEID = "scheduleId";
	public static final String KEY_ADID = "adId";
	public static final String KEY_MATERIALID = "materialId";
	public static final String KEY_MAC = "mac";
	
}
