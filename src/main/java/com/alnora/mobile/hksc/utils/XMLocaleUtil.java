/*
 * Maps the two language codes used by XMLocalSetting to Locales and applies one to a Context's
 * resources. init must run first, because sMapLocale stays null until then. getUserLocale returns
 * null for a stored code that is not in the map.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class XMLocaleUtil {

    private static HashMap<String, Locale> sMapLocale;

    public static Locale getUserLocale(){
        return sMapLocale.get(XMLocalSetting.newInstance().getLanguage());
    }

    public static void init(){
        if ( sMapLocale == null ){
            sMapLocale = new HashMap<String, Locale>();
        }
        sMapLocale.clear();

        sMapLocale.put("zh_HK", Locale.TAIWAN);
        sMapLocale.put("US_en", Locale.ENGLISH);
    }
    
    public static void updateLocale(Context ctx, String strCode){
        // An unknown code leaves the configuration untouched.
        if ( !sMapLocale.containsKey(strCode)){
            return;
        }

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        Configuration conf = ctx.getResources().getConfiguration();

        Locale locale = sMapLocale.get(strCode);
        // setLocale exists from API 17 on; older releases assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        ctx.getResources().updateConfiguration(conf, dm);
    }
}
