/*
 * Three entry points for one short toast; all of them end in showShortToast, and show takes the
 * message before the context.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.widget.Toast;

public class XMToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void show(String msg, Context context) {
        showShortToast(context, msg);
    }
}
