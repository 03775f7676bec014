/*
 * Checks UploadOBDInformationPresenter and GetSystemTimePresenter against a local server whose
 * base URL is stored as the ChiDa address in AppPreferences. Only requests to
 * /uploadOBDInformation get the reply the test sets; any other path gets null from the reply
 * function. Each presenter reports through an anonymous view that writes success or failure into
 * outcome. The test polls the main looper until outcome is set or about five seconds pass.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetSystemTimeView;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * New-energy report upload: only result "10000" counts as success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadOBDInformationPresenterTest {

    private FixedReplyServer server;
    /**
     * Set by each upload test before upload and read by the server's reply function.
     */
    private volatile String reply;
    private Activity activity;
    private AppPreferences prefs;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences.getInstance(activity, "jbt_upload_test");
        server = new FixedReplyServer(request -> request.startsWith("/uploadOBDInformation?") ? reply : null);
        prefs.setChiDaAddr(server.url(""));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void upload() throws InterruptedException {
        // Cleared first so the polling below waits for this call's own callback.
        outcome = null;
        new UploadOBDInformationPresenter(new IUploadOBDInformationView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            // Left empty; no test here expects a login prompt.
            public void loginAgain() { }
            public void uploadOBDInformationSuccess() { outcome = "success"; }
            public void uploadOBDInformationFailure() { outcome = "failure"; }
        }).uploadOBDInformation("<root/>", "1", "H1", "S1", "2024-01-01 10:00:00", "2024-01-01 10:05:00", true);
        for (int i = 0; i < 250 && outcome == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void result10000IsSuccessAndFormCarriesReport() throws Exception {
        // Only the exact result 10000 ends in success. The recorded form holds the first
        // argument's XML under data and isForce=1.
        reply = "{\"result\":\"10000\",\"message\":\"ok\"}";
        upload();
        assertEquals("success", outcome);
        String form = server.requests.get(0);
        assertTrue(form, form.contains("data=<root/>"));
        assertTrue(form, form.contains("isForce=1"));
    }

    @Test
    public void otherResultIsFailure() throws Exception {
        // A well-formed reply with another result, 20001 here, ends in failure.
        reply = "{\"result\":\"20001\",\"message\":\"重复上传\"}";
        upload();
        assertEquals("failure", outcome);
    }

    // The check's time request answered with an HTTP error: the screen hears of it and moves on.
    @Test
    public void systemTimeErrorIsReportedToTheView() throws Exception {
        // The time request's path does not start with /uploadOBDInformation, so the reply function
        // gives null. The test expects the failure callback. outcome starts null because JUnit
        // makes a fresh test instance per method.
        new GetSystemTimePresenter(new IGetSystemTimeView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public void getSystemTimeSuccess(String startTime) { outcome = "success"; }
            public void getSystemTimeFail() { outcome = "failure"; }
        }).getServerSystemTime("2024-01-01 10:00:00");
        for (int i = 0; i < 250 && outcome == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("failure", outcome);
    }
}
