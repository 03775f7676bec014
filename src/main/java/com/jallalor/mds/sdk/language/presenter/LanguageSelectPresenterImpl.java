/*
 * Applies the saved language: it looks the language up by its stored id, publishes the id to
 * AppConfig.languageId and the label to LanguageSetting and CaptionTranslator, and can also switch
 * the activity's resource Locale.
 */
package com.jallalor.mds.sdk.language.presenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.translate.util.CaptionTranslator;

import java.util.Locale;

/**
 * 读取保存的语言（未设置时为简体中文），写入 AppConfig.languageId（语言ID）与 LanguageSetting.language，
 * 并按需更新页面资源的 Locale
 */
public class LanguageSelectPresenterImpl implements LanguageSelectPresenter {
    private final Activity activity;

    public LanguageSelectPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(AppPreferences preferences, boolean applyToResources) {
        AppLanguage language = AppLanguage.getAppLanguageById(preferences.getAppLanguage());
        AppConfig.languageId = language.getLanguageId();
        LanguageSetting.language = language.getLabelName();
        CaptionTranslator.currentLanguage = language.getLabelName();
        if (applyToResources) {
            // The label is split at the underscore into language and country; for example en_US
            // gives Locale("en", "US"), and a label without an underscore gives an empty country.
            String[] parts = language.getLabelName().split("_");
            Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
            Resources res = activity.getResources();
            // Copies the current configuration so that only the locale changes, then
            // updateConfiguration applies it to this activity's resources.
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
