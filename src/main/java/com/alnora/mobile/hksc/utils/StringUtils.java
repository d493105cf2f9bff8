package com.alnora.mobile.hksc.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;

public class StringUtils {

    /**
     * Digits only.
     */
    public static boolean isNum(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * 8 to 11 digits: a Hong Kong or Macau number (8) up to a mainland one (11).
     */
    public static boolean isPhone(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]{8,11}");
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Splits a comma-separated list such as "auto,720P,1080P"; empty items are dropped.
     */
    public static ArrayList<String> getStringArray(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (str != null) {
            for (String item : str.split(",")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }
}
