/*
 * Drives LoginPresenter.loginWithStoredAccount against a local FixedReplyServer whose reply body
 * is read from the reply field, so each test sets reply before starting a login. The LoginView
 * built by view() feeds the presenter its inputs from fields and records which callback fired:
 * success code, failure code or the bean for choosing a user. waitFor polls those fields while
 * draining the main looper, so callbacks posted to the main thread get to run. The tests then
 * check the stored VCI authorisations through PermissionChecker, how result codes are routed, and
 * that a rejected user name sends no request.
 */
package com.jallalor.mds.sdk.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.sdk.account.view.LoginView;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * Account login replies the platform stand-in doesn't give (a user list to choose from, vehicles authorised by
 * paid orders): the presenter stores them and calls the view back. The login job itself is PlatformJobsTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginPresenterTest {
    /**
     * Gives the authorisation test its own user directory, which is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FixedReplyServer server;
    private String url;
    /**
     * The server's reply lambda reads this field, possibly from another thread; volatile makes the
     * test thread's latest assignment visible there.
     */
    private volatile String reply;
    private Activity activity;
    private AppPreferences prefs;

    /**
     * These three record what the view callbacks received; null means that callback has not been
     * called.
     */
    private String successCode;
    private String failureCode;
    private LoginBean selectList;
    /**
     * userName and password are read by the view's getters each time they are called, so a test
     * can change them before starting the presenter.
     */
    private String userName = "tester01";
    private String password = "secret01";

    @Before
    public void setUp() throws IOException {
        // The OkHttp singleton is initialised before any presenter sends a request.
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences.getInstance(activity, "login_test");
        server = new FixedReplyServer(request -> reply);
        // The presenter posts to this path on the local server; the test does not depend on the
        // path.
        url = server.url("/ims_new/ClientServletNew");
    }

    @After
    public void tearDown() {
        // Closing the server after each test lets the next test start a new one.
        server.close();
    }

    /**
     * getHttpRequestProgress returns null, so the presenter gets no progress dialog; loginAgain
     * does nothing.
     */
    private LoginView view() {
        return new LoginView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public Dialog getHttpRequestProgress() { return null; }
            public void loginSuccess(String resultcode, LoginBean loginBean) { successCode = resultcode; }
            public void loginFailure(String resultcode) { failureCode = resultcode; }
            public String getCode() { return ""; }
            public boolean getCheckStatus() { return true; }
            public String getTel() { return ""; }
            public String getPassword() { return password; }
            public String getUserName() { return userName; }
            public void showSelectUserList(LoginBean bean) { selectList = bean; }
        };
    }

    /**
     * Up to 200 rounds of 20 ms, about 4 seconds. Each round idles the main looper so posted
     * callbacks run. On timeout it returns quietly and the assertions that follow report the
     * failure.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 登录返回的 VCI 车型授权存入授权库，诊断前的授权检查据此放行 */
    @Test
    public void loginStoresTheVehiclesAuthorisedForEachVci() throws Exception {
        // Set before the login so the authorisations the presenter stores are written under the
        // temporary folder.
        StoragePaths.userPath = tmp.getRoot().getPath();
        // A "0000" reply with one VCI, serial 980000000001, whose data entry authorises vehicles
        // V100 and V200.
        reply = "{\"resultcode\":\"0000\",\"guid\":\"g-2\",\"username\":\"tester01\",\"vcicount\":1,"
                + "\"vcilist\":[{\"vcisn\":\"980000000001\",\"isdefault\":1}],"
                + "\"data\":[{\"vcisn\":\"980000000001\",\"content\":[\"V100\",\"V200\"]}]}";
        new LoginPresenter(activity, view()).loginWithStoredAccount(url, "018024", 101, "hw-9");
        waitFor(() -> successCode != null);

        // V200 passes for the listed serial. V300 is not in its list. V100 fails for another
        // serial, so a vehicle and a serial must match as a pair.
        PermissionChecker checker = new PermissionChecker(null);
        assertTrue(checker.hasPermission("V200", "980000000001"));
        assertFalse(checker.hasPermission("V300", "980000000001"));
        assertFalse(checker.hasPermission("V100", "980000000002"));
    }

    @Test
    public void storedAccountLoginRoutesOtherResultCodes() throws Exception {
        // "0052" goes to showSelectUserList with the parsed bean rather than to loginSuccess.
        reply = "{\"resultcode\":\"0052\",\"vcilist\":[]}";
        new LoginPresenter(activity, view()).loginWithStoredAccount(url, "018024", 101, "");
        waitFor(() -> selectList != null);
        assertEquals("0052", selectList.getResultcode());
        assertNull(successCode);

        // "0003" goes to loginFailure with that code, and successCode stays null for both replies.
        reply = "{\"resultcode\":\"0003\"}";
        new LoginPresenter(activity, view()).loginWithStoredAccount(url, "018024", 101, "");
        waitFor(() -> failureCode != null);
        assertEquals("0003", failureCode);
        assertNull(successCode);
    }

    @Test
    public void shortUserNameIsRejectedWithoutRequest() throws Exception {
        // Three characters; the presenter refuses the name before sending anything, even though
        // the server would answer "0000".
        userName = "abc";
        reply = "{\"resultcode\":\"0000\"}";
        new LoginPresenter(activity, view()).loginWithStoredAccount(url, "018024", 101, "");
        // Nothing signals a rejection, so the test waits a fixed time and drains the looper before
        // checking that the server recorded no request.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.requests.size());
        assertNull(successCode);
    }
}
