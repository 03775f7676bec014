/*
 * Tests RegisterPresenter: setting a password on the platform, rejecting weak or mismatched
 * passwords before any request, treating only "0000" as success, and reporting a failed VCI
 * register-status call. Most tests point the presenter at a local FixedReplyServer; the first uses
 * PlatformJobsTest to log in and then calls AppConfig.clientServletUrl. The register helper sets
 * the password fields that the view returns, starts the presenter, then waits a fixed time,
 * because a rejected input gives no callback to wait on. lastBody reads the body of the newest
 * request the server recorded.
 */
package com.jallalor.mds.sdk.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.sdk.account.view.RegisterView;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;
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
import java.util.function.BooleanSupplier;

/**
 * 注册：新密码须 6~20 位且字母、数字都有，两次输入一致才提交；只有 "0000" 算注册成功。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterPresenterTest {

    private FixedReplyServer server;
    private String url;
    /**
     * Volatile because the server's reply lambda reads it, possibly from another thread.
     */
    private volatile String reply;
    private Activity activity;
    /**
     * newPassword and confirmPassword are returned by the view's getters at call time, so set them
     * before calling register.
     */
    private String newPassword;
    private String confirmPassword;
    private String successCode;
    private String vciResult;
    /**
     * Returned by getGuid. The platform test overwrites it with the guid of a real login.
     */
    private String guid = "g-7";

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new FixedReplyServer(request -> reply);
        url = server.url("/register");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Takes the last entry of server.requests; this throws when none has arrived, so call it only
     * after a request has been seen.
     */
    private String lastBody() {
        return server.requests.get(server.requests.size() - 1);
    }

    /**
     * getSharedFileUtils returns null, so these tests give the presenter no preferences.
     */
    private RegisterView view() {
        return new RegisterView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return null; }
            public void loginAgain() { }
            public String getGuid() { return guid; }
            public void onRegisterSuccess(String resultcode) { successCode = resultcode; }
            public String getConfirmPassword() { return confirmPassword; }
            public String getNewPassword() { return newPassword; }
        };
    }

    /**
     * Same polling as the other presenter tests: up to 200 rounds of 20 ms, draining the main
     * looper each round.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A fixed 100 ms sleep plus a looper drain gives any request or callback time to happen; the
     * callers then check what reached the server.
     */
    private void register(String password, String confirm, String hardwareCode) throws InterruptedException {
        newPassword = password;
        confirmPassword = confirm;
        new RegisterPresenter(view()).register(url, "018024", 102, "tester01", hardwareCode);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 设置密码：平台替身改存的密码，新密码能登录 */
    @Test
    public void validPasswordIsSetOnThePlatform() throws Exception {
        // Creates a platform user and logs in as "user" plus its phone number to get a valid guid
        // for the view.
        PlatformJobsTest user = PlatformJobsTest.newUser();
        user.login("user" + user.phone, user.password);
        guid = user.loggedIn.getGuid();
        newPassword = confirmPassword = "abc123";
        // Sends to the platform's client servlet rather than the local server, so the password
        // really changes on the platform.
        new RegisterPresenter(view()).register(AppConfig.clientServletUrl, "018024", 19, "user" + user.phone, "hw-1");
        waitFor(() -> successCode != null);
        assertEquals("0000", successCode);
        // Logging in with "abc123" and getting back the same guid shows the new password now
        // belongs to the same account.
        user.login("user" + user.phone, "abc123");
        assertEquals(guid, user.loggedIn.getGuid());
    }

    @Test
    public void emptyHardwareCodeIsLeftOutAndOtherCodesAreNoSuccess() throws Exception {
        // "0003" is a valid reply but not success, so onRegisterSuccess must not be called.
        reply = "{\"resultcode\":\"0003\"}";
        register("abc123", "abc123", "");
        // Waits until one request arrives, then checks it was the only one and that the empty
        // hardware code left no hardwarecode field in the body.
        waitFor(() -> server.requests.size() > 0);
        assertEquals(1, server.requests.size());
        assertFalse(lastBody().contains("hardwarecode"));
        assertNull(successCode);
    }

    @Test
    public void weakShortOrMismatchedPasswordsSendNothing() throws Exception {
        // The reply is "0000", so any request that got through would show as success. The four
        // inputs are digits only, letters only, three characters, and two entries that differ;
        // none of them reaches the server.
        reply = "{\"resultcode\":\"0000\"}";
        register("123456", "123456", "");
        register("abcdef", "abcdef", "");
        register("ab1", "ab1", "");
        register("abc123", "abc124", "");
        assertEquals(0, server.requests.size());
        assertNull(successCode);
    }

    @Test
    public void registerStatusFailureIsReportedAs11111() throws Exception {
        // An HTTP 500 with an empty body; the presenter reports it to onVciRegistered as "11111".
        server.status = 500;
        reply = "";
        new RegisterPresenter(new VciRegisterView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return null; }
            public void loginAgain() { }
            public void onVciRegistered(String resultcode, VciRegisterInfo info) { vciResult = resultcode; }
        }).checkRegisterStatus(url, "SN0001", "");
        waitFor(() -> vciResult != null);
        assertEquals("11111", vciResult);
        // The body shows the status check was sent with the vci_first_usr_register token.
        assertTrue(lastBody().contains("token=vci_first_usr_register"));
    }
}
