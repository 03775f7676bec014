/*
 * Checks ApkUpdatePresenter's decision on whether an update is available. Robolectric's package
 * manager shadow sets the installed versionName to V2.7.1, and each test sets the server reply
 * before calling check(). check() builds a presenter whose view records the boolean and the bean
 * it receives, then polls until the callback arrives. The assertions read back the version,
 * download path and size that the presenter wrote to AppPreferences.
 */
package com.jallalor.mds.sdk.apkupdate.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * Update-version rule: only a "0000" reply with a newer version than the installed one counts as an update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkUpdatePresenterTest {

    private FixedReplyServer server;
    private String url;
    private volatile String reply;
    private Activity activity;
    private AppPreferences prefs;
    /**
     * Boxed so that null can mean "no callback yet"; check() resets it before each call.
     */
    private Boolean isUpdate;
    private CheckApkUpdateBean bean;

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This installed version is what the presenter compares the server's version against.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "V2.7.1";
        // A preferences file of its own, read back by the assertions after each check.
        prefs = AppPreferences.getInstance(activity, "update_test");
        server = new FixedReplyServer(request -> reply);
        url = server.url("/update");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void check() throws InterruptedException {
        // Reset so that a second check in the same test waits for its own callback instead of
        // seeing the earlier result.
        isUpdate = null;
        new ApkUpdatePresenter(new ApkUpdateView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public Dialog getHttpRequestProgress() { return null; }
            public void checkApkUpdateResult(boolean update, CheckApkUpdateBean updateBean) {
                isUpdate = update;
                bean = updateBean;
            }
        }).checkApkUpdate(url, "018024", 40, "1");
        // Polls up to 200 times at 20 ms, draining the main looper so the posted callback runs.
        for (int i = 0; i < 200 && isUpdate == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerServerVersionIsStoredForDownload() throws Exception {
        // V2.8.0 is newer than the installed V2.7.1, so this is an update, and the path and size
        // of 2048 are stored for the download.
        reply = "{\"resultcode\":\"0000\",\"version\":\"V2.8.0\",\"path\":\"http://127.0.0.1/app.apk\","
                + "\"description\":\"fixes\",\"size\":2048}";
        check();
        assertTrue(isUpdate);
        assertEquals("V2.8.0", prefs.getNewVersion());
        assertEquals("http://127.0.0.1/app.apk", prefs.getUpdatePathUrl());
        assertEquals(2048, prefs.getApkFileSize());
    }

    @Test
    public void sameVersionOrErrorCodeIsNoUpdate() throws Exception {
        // An equal version is no update, but the server's version is still stored and the
        // downloaded version reads "0".
        reply = "{\"resultcode\":\"0000\",\"version\":\"V2.7.1\"}";
        check();
        assertFalse(isUpdate);
        assertEquals("V2.7.1", prefs.getNewVersion());
        assertEquals("0", prefs.getDownloadedVersion());

        // An error code is no update even though V9.9.9 is newer, and the view still receives a
        // non-null bean.
        reply = "{\"resultcode\":\"0005\",\"version\":\"V9.9.9\"}";
        check();
        assertFalse(isUpdate);
        assertNotNull(bean);
    }
}
