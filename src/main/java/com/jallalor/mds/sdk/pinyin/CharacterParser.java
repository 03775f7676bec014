/*
 * Singleton that forwards getSpelling to PinyinHelper.toPinyin, so both give the same text for the
 * same input.
 */
package com.jallalor.mds.sdk.pinyin;

/**
 * 汉字转拼音（见 PinyinHelper），用于取排序首字母
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 小写拼音，空或 null 时为 ""
     */
    public String getSpelling(String text) {
        return PinyinHelper.getInstance().toPinyin(text);
    }
}
