/*
 * Reports the UI language as the default locale's language and country joined by an underscore,
 * read fresh on each call.
 */
package com.jallalor.mds.sdk.fileprovider;

import java.util.Locale;

/**
 * 当前界面语言，形如 zh_CN / en_US，取自系统区域设置；读车型字符串表时按它选列
 */
public class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        // A locale with no country gives a trailing underscore, e.g. "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
