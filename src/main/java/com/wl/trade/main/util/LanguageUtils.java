/*
 * Answers language questions from the first locale of the application's current configuration,
 * read anew on each call so a language change is seen at once. Traditional Chinese is told apart
 * by script or region, and simplified is any other Chinese.
 */
package com.wl.trade.main.util;

import com.westock.common.app.CommonApp;

import java.util.Locale;

/**
 * The language the app shows: simplified Chinese, traditional Chinese (the Hong Kong set of texts
 * and pictures) or English (the US set).
 */
public class LanguageUtils {
    private static Locale locale() {
        return CommonApp.getApplication().getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isChinese() {
        return "zh".equals(locale().getLanguage());
    }

    public static boolean isTraditionalChinese() {
        Locale locale = locale();
        // zh_TW and zh-Hant give traditional; zh_CN, and plain zh with no script or country, give
        // simplified.
        return isChinese() && ("Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry()));
    }

    public static boolean isSimplifiedChinese() {
        return isChinese() && !isTraditionalChinese();
    }

    public static boolean isEnglish() {
        return "en".equals(locale().getLanguage());
    }

}
