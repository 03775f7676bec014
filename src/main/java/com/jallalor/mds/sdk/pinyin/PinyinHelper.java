/*
 * Lazily created singleton around one ICU Transliterator that turns Chinese text into plain
 * lower-case pinyin for sorting.
 */
package com.jallalor.mds.sdk.pinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调，小写，字间无分隔），用于按首字母排序；非汉字原样保留
 */
public class PinyinHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PinyinHelper instance;

    /**
     * Chained ICU rules: Han to Latin, accents stripped to ASCII, then lower-case; android.icu
     * requires API 24 or later.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static PinyinHelper getInstance() {
        if (instance == null) {
            synchronized (PinyinHelper.class) {
                if (instance == null) {
                    instance = new PinyinHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 空或 null 返回 ""
     */
    public String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // All spaces are removed, both those between syllables and any in the input, e.g. "中国"
        // becomes "zhongguo".
        return transliterator.transliterate(text).replace(" ", "");
    }
}
