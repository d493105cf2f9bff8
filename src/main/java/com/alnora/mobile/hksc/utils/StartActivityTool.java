/*
 * Static helpers that each build an explicit Intent for a target class. They attach extras under
 * the key constants declared here and start the target from the given context. The overloads
 * differ only in which extras they set. The receiving screens must read the extras with these same
 * constants.
 */
package com.alnora.mobile.hksc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class StartActivityTool {

  /**
   * The values are the literal extra keys; receivers should read them through these constants
   * rather than retyping the strings.
   */
  public static final String CONTENT_ID = "contentId";
  public static final String CHANNNEL_ID = "channelId";
  public static final String CATEGORY_NAME = "cagetoryname";
  public static final String PRODUCT_ID = "productId";
  public static final String QUALITY = "quality";
  public static final String IS_PREVIEW = "isPreview";
  public static final String WEB_URL = "web_url";
  public static final String PLAY_PROGRESS = "play_progress";
  public static final String PLAY_SORT = "playsort";

  /**
   * No intent flags are added, so the context must be one that can start an activity without
   * FLAG_ACTIVITY_NEW_TASK, such as an Activity.
   */
  public static void intentToActivity(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    context.startActivity(intent);
  }

  /**
   * The single id always goes under CONTENT_ID; a null argument is stored as a null extra, so the
   * receiver reads back null.
   */
  public static void intentToActivity(Context context, Class<? extends Activity> cls, String _ID) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, _ID);
    context.startActivity(intent);
  }

  public static void intentToActivity(
      Context context, Class<? extends Activity> cls, String contentId, String categoryName) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, contentId);
    intent.putExtra(CATEGORY_NAME, categoryName);
    context.startActivity(intent);
  }

  /**
   * The first string goes under CONTENT_ID and the second under CHANNNEL_ID; swapping them at a
   * call site still compiles.
   */
  public static void intentToActivity(
      Context context,
      Class<? extends Activity> cls,
      String _ID,
      String channelId,
      String categoryName) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, _ID);
    intent.putExtra(CHANNNEL_ID, channelId);
    intent.putExtra(CATEGORY_NAME, categoryName);
    context.startActivity(intent);
  }

  public static void intentToActivity(
      Context context,
      Class<? extends Activity> cls,
      String _ID,
      String channelId,
      String categoryName,
      String quality,
      String productId) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, _ID);
    intent.putExtra(CHANNNEL_ID, channelId);
    intent.putExtra(CATEGORY_NAME, categoryName);
    intent.putExtra(QUALITY, quality);
    intent.putExtra(PRODUCT_ID, productId);
    context.startActivity(intent);
  }

  /**
   * Sets the same extras as the previous overload plus IS_PREVIEW as a boolean extra, so receivers
   * must read it with getBooleanExtra.
   */
  public static void intentToActivity(
      Context context,
      Class<? extends Activity> cls,
      String contentId,
      String channelId,
      String categoryName,
      String quality,
      String productId,
      boolean isPreview) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, contentId);
    intent.putExtra(CHANNNEL_ID, channelId);
    intent.putExtra(CATEGORY_NAME, categoryName);
    intent.putExtra(QUALITY, quality);
    intent.putExtra(PRODUCT_ID, productId);
    intent.putExtra(IS_PREVIEW, isPreview);
    context.startActivity(intent);
  }

  /**
   * Progress and sort are passed as strings, not numbers, so receivers read them with
   * getStringExtra and parse them if needed.
   */
  public static void intentToActivityProgress(
      Context context,
      Class<? extends Activity> cls,
      String contentId,
      String progress,
      String sort) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(CONTENT_ID, contentId);
    intent.putExtra(PLAY_PROGRESS, progress);
    intent.putExtra(PLAY_SORT, sort);
    context.startActivity(intent);
  }

  /**
   * Sets only the WEB_URL extra and no content id.
   */
  public static void intentToWebActivity(
      Context context, Class<? extends Activity> cls, String url) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(WEB_URL, url);
    context.startActivity(intent);
  }
}
