package com.jallalor.mds.sdk.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jallalor.mds.sdk.model.AppLanguage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    /** The singleton keeps the first test application's file; each test starts from a fresh one. */
    @Before
    public void resetSingleton() throws Exception {
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void defaultsStoredValuesAndFirstFileWins() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(context, "shared_file");
        assertSame(prefs, AppPreferences.getInstance(context, "other_file"));

        // -1 until a language is stored, which AppLanguage treats as Chinese
        assertEquals(-1, prefs.getAppLanguage());
        assertEquals(AppLanguage.CHINESE_SIMPLE, AppLanguage.getAppLanguageById(prefs.getAppLanguage()));
        assertEquals(180000, prefs.getRegularReport());

        prefs.setAppLanguage(AppLanguage.RUSSION.getLanguageId());
        assertEquals("ru_RU", AppLanguage.getAppLanguageById(prefs.getAppLanguage()).getLabelName());
        assertEquals(AppLanguage.RUSSION.getLanguageId(),
                context.getSharedPreferences("shared_file", Context.MODE_PRIVATE).getInt("app_language", 0));

        // renamed accessors share one stored value; an absent update URL reads "0" under both names
        assertEquals("0", prefs.getApkUrl());
        prefs.setUpdatePathUrl("http://host/app.apk");
        assertEquals("http://host/app.apk", prefs.getApkUrl());
        prefs.setNewVersion("V2.7.1");
        assertEquals("V2.7.1", prefs.getNewVersionName());
        prefs.saveVciFlag("SN1", true);
        assertEquals(true, prefs.isVciActive("SN1"));
        assertEquals(false, prefs.isVciActive("SN2"));
        prefs.clearPreferences();
        assertEquals("0", prefs.getApkUrl());
    }
}
