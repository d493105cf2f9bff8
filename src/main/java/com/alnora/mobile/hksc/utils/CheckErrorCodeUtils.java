/*
 * Turns a numeric server error code into a short toast with the matching localized string. Codes
 * without a case, including 0 and 1009, show nothing. The two-argument form passes a null
 * TextView.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;

public class CheckErrorCodeUtils {

    public static void setText(Context context, int errorCode) {
        setText(context, errorCode, null);
    }

    /**
     * Codes 1003 and 1010 share the user_is_locked text. Code 1 maps to illegal_parameter and -1
     * to request_fail. The textView argument does not affect which toast appears.
     */
    public static void setText(Context context, int errorCode, TextView textView) {
        switch (errorCode) {
            case 3000:
                XMToastUtil.showShortToast(context, context.getString(R.string.server_error));
                break;
            case 1000:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_is_exists));
                break;
            case 1001:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_not_exists));
                break;
            case 1002:
                XMToastUtil.showShortToast(context, context.getString(R.string.password_is_fail));
                break;
            case 1003:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_is_locked));
                break;
            case 1004:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_register_fail));
                break;
            case 1005:
                XMToastUtil.showShortToast(context, context.getString(R.string.token_overdue));
                break;
            case 1006:
                XMToastUtil.showShortToast(context, context.getString(R.string.token_invalid));
                break;
            case 1007:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_login_other_place));
                break;
            case 1008:
                XMToastUtil.showShortToast(context, context.getString(R.string.device_not_bind_user));
                break;
            case 1:
                XMToastUtil.showShortToast(context, context.getString(R.string.illegal_parameter));
                break;
            case 1010:
                XMToastUtil.showShortToast(context, context.getString(R.string.user_is_locked));
                break;
            case -1:
                XMToastUtil.showShortToast(context, context.getString(R.string.request_fail));
                break;
            case 1011:
                XMToastUtil.showShortToast(context, context.getString(R.string.phone_is_used));
                break;
            case 1012:
                XMToastUtil.showShortToast(context, context.getString(R.string.email_is_used));
                break;
            // Unknown codes fall through silently, so a new server code needs its own case before
            // users see any message.
            default:
                break;
        }
    }
}
