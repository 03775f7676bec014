/*
 * Fixed set of three languages, each pairing a stored numeric id with a locale code and a display
 * name.
 */
package com.jallalor.mds.sdk.model;

/**
 * 应用支持的语言：languageId 存于偏好设置，labelName 为语言代码，showName 为列表中显示的名称
 */
public enum AppLanguage {
    CHINESE_SIMPLE(0, "zh_CN", "简体中文"),
    ENGLISH(1, "en_US", "English"),
    RUSSION(2, "ru_RU", "Русский");

    /**
     * Ids must stay unique, since lookup returns the first match.
     */
    private final int languageId;
    private final String labelName;
    private final String showName;

    AppLanguage(int languageId, String labelName, String showName) {
        this.languageId = languageId;
        this.labelName = labelName;
        this.showName = showName;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * 未知的 id（包括未设置时的 -1）按简体中文处理
     */
    public static AppLanguage getAppLanguageById(int languageId) {
        // Linear scan over values(); e.g. 2 returns RUSSION, while 7 matches nothing and falls
        // through to the default.
        for (AppLanguage language : values()) {
            if (language.languageId == languageId) {
                return language;
            }
        }
        return CHINESE_SIMPLE;
    }
}
