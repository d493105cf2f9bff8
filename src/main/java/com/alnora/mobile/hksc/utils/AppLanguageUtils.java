/*
 * Maps the app's two language codes to Locales and applies the chosen one to a Context.
 * attachBaseContext returns a new configuration context on API 24 and later and returns the
 * context as passed below that. changeAppLanguage updates the existing Resources in place. An
 * unsupported code falls back to the system locale when its language matches a supported one, and
 * to English otherwise.
 */
package com.alnora.mobile.hksc.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {

    /**
     * The keys are the only codes accepted as supported; "US_en" doubles as the default returned
     * by getSupportLanguage.
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(2) {{
       put("US_en", Locale.ENGLISH);
       put("zh_HK", Locale.TRADITIONAL_CHINESE);
    }};

    public static Context attachBaseContext(Context context, String languageCode) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 7.0及以上发生变化，比较怪异，单独处理
            context = updateResources(context, languageCode);
        }
        return context;
    }

    /**
     * Locale.setLocale exists from API 17; earlier versions write the public locale field.
     * updateConfiguration then applies the change to this Resources object.
     */
    public static void changeAppLanguage(Context context, String languageCode) {
        Resources resource = context.getResources();
        Configuration config = resource.getConfiguration();
        Locale targetLocale = getLocaleByLanguage(languageCode);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(targetLocale);
        } else {
            config.locale = targetLocale;
        }
        resource.updateConfiguration(config, resource.getDisplayMetrics());
    }

    /**
     * Fallback matches on language only. For example, "fr" with a device locale of zh_CN returns
     * zh_CN unchanged, because its language "zh" equals that of TRADITIONAL_CHINESE, while "fr"
     * with a German device locale returns ENGLISH.
     */
    public static Locale getLocaleByLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        }
        Locale curLocale = Locale.getDefault();
        for (String key : mAllLanguages.keySet()) {
            if (TextUtils.equals(mAllLanguages.get(key).getLanguage(), curLocale.getLanguage())) {
                return curLocale;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * Normalizes a stored code, for example "fr" becomes "US_en" and "zh_HK" is returned as is.
     */
    public static String getSupportLanguage(String language) {
        if (isSupportLanguage(language))
            return language;
        return "US_en";
    }

    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();

        // 获取更新后的Configuration
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = getLocaleByLanguage(language);
        // 更新locale
        configuration.setLocale(targetLocale);
        // A one-element LocaleList keeps the locale list in step with the primary locale on API 24
        // and later.
        configuration.setLocales(new LocaleList(targetLocale));

        // 通过获取的configuration创建新的contest
        return context.createConfigurationContext(configuration);
    }
}
