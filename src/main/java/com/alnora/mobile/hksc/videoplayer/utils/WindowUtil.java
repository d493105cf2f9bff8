/*
 * Static helpers that read screen metrics from the default display through WindowManager. They
 * also find the Activity behind a Context by unwrapping ContextWrappers and switch fullscreen
 * mode. hideSystemBar and showSystemBar undo each other's changes to the support action bar, the
 * FLAG_FULLSCREEN window flag and the system UI visibility. Both do nothing when no Activity can
 * be found.
 */
package com.alnora.mobile.hksc.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕尺寸、系统栏和Activity查找的工具
 */
public class WindowUtil {

    /**
     * 屏幕高度, isIncludeNav为true时包括导航栏
     */
    public static int getScreenHeight(Context context, boolean isIncludeNav) {
        return getMetrics(context, isIncludeNav).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // Uses the usable metrics, so a navigation bar on the side in landscape is not counted.
        return getMetrics(context, false).widthPixels;
    }

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (real) {
            // getRealMetrics gives the full physical display, while getMetrics leaves out areas
            // taken by system decorations such as the navigation bar.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * 有导航栏时屏幕的实际尺寸大于可用尺寸
     */
    public static boolean hasNavBar(Context context) {
        DisplayMetrics real = getMetrics(context, true);
        DisplayMetrics usable = getMetrics(context, false);
        // Both dimensions are compared because the navigation bar may sit at the bottom or at the
        // side; e.g. real height 1920 against usable 1794 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * 从Context找到它所属的Activity, 找不到时返回null
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Follows the chain of base contexts until it reaches an Activity, or a context that
            // is not a wrapper, which gives null.
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 隐藏ActionBar、状态栏和导航栏
     */
    public static void hideSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return;
        }
        // Only an AppCompatActivity's support action bar is hidden; other activities skip this
        // step.
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars only briefly, and they hide
        // again on their own.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 显示ActionBar、状态栏和导航栏
     */
    public static void showSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears the hide-navigation and immersive flags set by
        // hideSystemBar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static int dp2px(Context context, float dpValue) {
        // Example: at density 3, 16 dp becomes 48 px; fractions are truncated by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
