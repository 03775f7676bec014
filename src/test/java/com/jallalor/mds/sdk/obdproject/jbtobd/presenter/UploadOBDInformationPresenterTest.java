package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * New-energy report upload: only result "10000" counts as success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadOBDInformationPresenterTest {

    private HttpServer server;
    private volatile String reply;
    private volatile String body;
    private Activity activity;
    private AppPreferences prefs;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences.getInstance(activity, "jbt_upload_test");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uploadOBDInformation", exchange -> {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        prefs.setChiDaAddr("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void upload() throws InterruptedException {
        outcome = null;
        new UploadOBDInformationPresenter(new IUploadOBDInformationView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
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
        reply = "{\"result\":\"10000\",\"message\":\"ok\"}";
        upload();
        assertEquals("success", outcome);
        String form = URLDecoder.decode(body, "UTF-8");
        assertTrue(form, form.contains("data=<root/>"));
        assertTrue(form, form.contains("isForce=1"));
    }

    @Test
    public void otherResultIsFailure() throws Exception {
        reply = "{\"result\":\"20001\",\"message\":\"重复上传\"}";
        upload();
        assertEquals("failure", outcome);
    }
}
