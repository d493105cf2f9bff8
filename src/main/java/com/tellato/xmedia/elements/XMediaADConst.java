/*
 * Groups string constants for ad handling: ad-slot IDs, ad content types, text colour names,
 * play-result flags and device types. Each is a plain literal, so code that compares against them
 * must match spelling and case exactly.
 */
package com.tellato.xmedia.elements;

public class XMediaADConst {
	//广告位ID
	public static final String ADSENSE_BOOT = "boot";
	/**
	 * The literal differs from the constant name: standby maps to "wait", and the screensaver slot
	 * below maps to "screen".
	 */
	public static final String ADSENSE_STANDBY = "wait";
	public static final String ADSENSE_WAKEUP = "wakeup";
	public static final String ADSENSE_SHUTDOWN = "shutdown";
	public static final String ADSENSE_SCREENSAVER = "screen";
	/**
	 * Slot IDs mix lowercase ("boot") and capitalised ("Banner", "EPG") forms, so case-sensitive
	 * comparison matters.
	 */
	public static final String ADSENSE_BANNER = "Banner";
	public static final String ADSENSE_BOTTOM_BANNER = "BottomBanner";
	public static final String ADSENSE_VOD_START = "VodStart";
	public static final String ADSENSE_VOD_PAUSE = "VodPause";
	public static final String ADSENSE_VOD_END = "VodEnd";
	public static final String ADSENSE_ROLLTEXT = "rolltext";
	public static final String ADSENSE_EPG = "EPG";
	public static final String ADSENSE_HOME_FULL = "HomeFull";

	//广告类型
	public static final String AD_TYPE_IMAGE = "image";
	public static final String AD_TYPE_VIDEO = "video";
	public static final String AD_TYPE_TEXT = "text";

	//广告文本字体色
	public static final String AD_TEXT_COLOR_BLACK = "BLACK";
	public static final String AD_TEXT_COLOR_WHITE = "WHITE";
	public static final String AD_TEXT_COLOR_RED = "RED";
	public static final String AD_TEXT_COLOR_BLUE = "BLUE";
	public static final String AD_TEXT_COLOR_GREEN = "GREEN";
	public static final String AD_TEXT_COLOR_YELLOW = "YELLOW";
	public static final String AD_TEXT_COLOR_CYAN = "CYAN";
	public static final String AD_TEXT_COLOR_MAGENTA = "MAGENTA";
	public static final String AD_TEXT_COLOR_GRAY = "GRAY";
	public static final String AD_TEXT_COLOR_LTGRAY = "LTGRAY";
	public static final String AD_TEXT_COLOR_DKGRAY = "DKGRAY";

	//广告播放结果
	public static final String AD_PLAY_RESULT_OK = "ok";
	public static final String AD_PLAY_RESULT_NO = "no";

	//设备类型
	public static final String DEVICE_TYPE_TV = "tv";
	public static final String DEVICE_TYPE_PAD = "pad";
	public static final String DEVICE_TYPE_PHONE = "phone";
	public static final String DEVICE_TYPE_PC = "pc";
}
