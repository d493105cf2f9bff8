/*
 * Shared constant values: default service base addresses, ad display flags, language codes, user
 * status codes, screen or item type codes, and keys for analytics events.
 */
package com.alnora.mobile.hksc.utils;

public class XMConstant {
  /**
   * The base address ends with "/", so request paths appended to it are relative.
   */
  public static final String DEFAULT_API_ADDRESS =
      "https://api.service.example/v1/";
  public static final String DEFAULT_AD_API_ADDRESS = "https://ads.service.example/v1/"; // 广告地址

  public static final String AD_SHOW_OK = "ok";
  public static final String AD_SHOW_NO = "no";

  public static final String CONTENT_TYPE_AD = "ad";
  public static final String LANGUAGE_HK = "zh_HK";
  public static final String LANGUAGE_EN = "US_en";
  public static final String PAY_SUCCESS = "9000";

  public static final int USER_STATUS_OFFLINE = 0;
  public static final int USER_STATUS_ONLINE = 1;

  /**
   * These codes are not unique across groups: VARIETY and START_LOADING are both 2, and
   * HIDE_LOADING and DIALOG are both 3. A single switch over them cannot tell these cases apart.
   */
  public static final int EPISODES = 1;
  public static final int VARIETY = 2;
  public static final int HIDE_LOADING = 3;
  public static final int START_LOADING = 2;
  public static final int DIALOG = 3;
  public static final int LIVE = 4;
  public static final int VIDEO = 0;
  public static final int DETAILS = 6;
  public static final int HISTORY = 7;
  public static final int HOT = 8;
  public static final int SEARCH_CONTENT = 9;
  public static final int PLAYER = 10;

  /**
   * FIREBASE_CONTENT_ID has the same value as StartActivityTool.CONTENT_ID, "contentId".
   */
  public static final String FIREBASE_HOME ="home";
  public static final String FIREBASE_ACCOUNT = "account";
  public static final String FIREBASE_LIVE = "live";
  public static final String FIREBASE_VOD = "vod";
  public static final String FIREBASE_SUBSCRIPTION = "subscription";
  public static final String FIREBASE_FROM = "from";
  public static final String FIREBASE_SORT = "sort";
  public static final String FIREBASE_SCHEDULEID = "scheduleId";
  public static final String FIREBASE_CONTENT_ID = "contentId";
  public static final String FIREBASE_TYPE = "type";

//  new user
  public static final String NEW_USER ="new_user";
}
