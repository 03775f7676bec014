package com.jallalor.mds.sdk.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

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
    private HttpServer server;
    private String base;
    private volatile String lastBody;

    /** Records the callbacks the presenter makes. */
    private static class View implements InfoView {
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) buf.write(b, 0, n);
            lastBody = buf.toString("UTF-8");
            String path = exchange.getRequestURI().getPath();
            int code = path.equals("/401") ? 401 : 200;
            byte[] out = (path.equals("/fail") ? "{\"resultcode\":\"0012\"}" : "{\"resultcode\":\"0000\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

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

        presenter.updateUserInfo(base + "/ok", "018024", "g1", "user.info.update", "139", "Co", "a@b.cn", "Rd 1", "");
        await(view, "saved;");
        assertEquals("saved;", view.events.toString());
        assertTrue(lastBody.contains("function=user.info.update"));
        assertTrue(lastBody.contains("address=Rd%201"));

        presenter.changePhone(base + "/fail", "018024", "g1", "phone", "139", "", "", "", "1234");
        await(view, "phoneFailed;");
        presenter.changeUserName(base + "/401", "018024", "username", "new", "old", "139", "1234");
        await(view, "login;");
        assertEquals("saved;phoneFailed;login;", view.events.toString());
    }
}
