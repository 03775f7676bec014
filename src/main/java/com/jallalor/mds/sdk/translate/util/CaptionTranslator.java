package com.jallalor.mds.sdk.translate.util;

import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.util.Map;

/**
 * 字符串表翻译；当前语言即 LanguageSetting.language
 */
public class CaptionTranslator extends LanguageSetting {

    /** 当前界面语言（同 LanguageSetting.language，由 LanguageSelectPresenterImpl 一并设置） */
    public static String currentLanguage = language;

    /**
     * 按当前语言取 id 的文字，表中没有时返回 id 本身
     */
    public static String translate(Map<String, StrTable> strTable, String id) {
        return getString(strTable, id);
    }
}
