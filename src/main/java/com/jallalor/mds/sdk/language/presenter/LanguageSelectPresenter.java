package com.jallalor.mds.sdk.language.presenter;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 应用界面语言
 */
public interface LanguageSelectPresenter {

    /**
     * 按保存的语言设置界面语言
     *
     * @param applyToResources 为真时同时更新页面资源的 Locale
     */
    void init(AppPreferences preferences, boolean applyToResources);
}
