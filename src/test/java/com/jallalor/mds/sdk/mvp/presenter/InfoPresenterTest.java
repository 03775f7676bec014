/*
 * Drives InfoPresenter's three user-info requests against a local server and checks that each
 * outcome reaches the InfoView. The View stub records each callback in call order. Paths starting
 * with /fail get resultcode 0012 and all others 0000, and the last call is made after the server
 * is switched to HTTP 401. One presenter and one view serve all three calls, so each call waits
 * for its event before the next starts.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoPresenterTest {
    private FixedReplyServer server;

    /** Records the callbacks the presenter makes. */
    private static class View implements InfoView {
        /**
         * Built through Robolectric so getActivity returns a created Activity rather than null.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();

        @Override public Activity getActivity() { return activity; }
        @Override public Dialog getHttpRequestProgress() { return null; }
        @Override public void loginAgain() { events.append("login;"); }
        @Override public void onUserInfoSaved() { events.append("saved;"); }
        @Override public void onChangePhoneFailed() { events.append("phoneFailed;"); }
    }

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        server = new FixedReplyServer(request -> request.startsWith("/fail?") ? "{\"resultcode\":\"0012\"}" : "{\"resultcode\":\"0000\"}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper so callbacks posted there run. On
     * timeout it returns quietly and leaves the following assertions to fail.
     */
    private static void await(View view, String event) throws InterruptedException {
        for (int i = 0; i < 500 && !view.events.toString().contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedInfoFailedChangeAndExpiredLoginReachTheView() throws Exception {
        View view = new View();
        InfoPresenter presenter = new InfoPresenter(view);

        // The /ok path gets resultcode 0000 and ends in the saved callback. The first recorded
        // request carries the function name and address as form fields.
        presenter.updateUserInfo(server.url("/ok"), "018024", "g1", "user.info.update", "139", "Co", "a@b.cn", "Rd 1", "");
        await(view, "saved;");
        assertEquals("saved;", view.events.toString());
        assertTrue(server.requests.get(0).contains("function=user.info.update"));
        assertTrue(server.requests.get(0).contains("address=Rd 1"));

        presenter.changePhone(server.url("/fail"), "018024", "g1", "phone", "139", "", "", "", "1234");
        await(view, "phoneFailed;");
        // The status is set before the call, so the 401 answers changeUserName. Its path is not
        // /fail, so only the status sets it apart, and the view hears loginAgain.
        server.status = 401;
        presenter.changeUserName(server.url("/401"), "018024", "username", "new", "old", "139", "1234");
        await(view, "login;");
        // The joined log shows each callback fired once, in the order the requests were made.
        assertEquals("saved;phoneFailed;login;", view.events.toString());
    }
}
