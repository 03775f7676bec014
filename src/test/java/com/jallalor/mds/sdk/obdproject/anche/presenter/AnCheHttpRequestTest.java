/*
 * Checks AnCheHttpRequest.uploadOBDInfor against a local server whose host and port are stored in
 * AppPreferences. Each test builds a new request object whose callback records that it ran, plus
 * the tag and the bean. upload then polls the main looper until the callback runs or about five
 * seconds pass. Replies are URL-encoded JSON, and the bean fields match only when the client
 * decodes them before parsing.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * An-che report upload: the H1027 form (jkid + jsonDoc) reaches the test line server and its URL-encoded reply
 * comes back to the callback; without a configured server nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnCheHttpRequestTest {

    private FixedReplyServer server;
    private String port;
    private Activity activity;
    private AppPreferences prefs;
    private boolean called;
    private String tag;
    private AnCheBaseBean bean;

    @Before
    public void setUp() throws Exception {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences.getInstance(activity, "anche_test");
        server = new FixedReplyServer(request -> URLEncoder.encode("{\"code\":\"1\",\"message\":\"上传成功\"}", StandardCharsets.UTF_8));
        prefs.setAncheWaitCheckAddr("127.0.0.1");
        // Address and port are stored separately; the port is the server URL with the scheme and
        // host stripped.
        port = server.url("").substring("http://127.0.0.1:".length());
        prefs.setAncheWaitCheckPort(port);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Up to 250 polls of 20 ms. In the no-server test the whole wait elapses with called still
     * false.
     */
    private void upload() throws InterruptedException {
        new AnCheHttpRequest(activity, prefs, (requestTag, baseBean) -> {
            called = true;
            tag = requestTag;
            bean = baseBean;
        }).uploadOBDInfor("京A12345", "汽油", "2", "CAL1", "CVN1");
        for (int i = 0; i < 250 && !called; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadPostsH1027FormAndHandsBackDecodedReply() throws Exception {
        upload();
        assertTrue(called);
        String form = server.requests.get(0);
        // The form goes to this path with jkid H1027. Its jsonDoc carries the plate as hphm and
        // the configured address and port as nodeName.
        assertTrue(form, form.startsWith("/jiance/workInterface/writeObjectOut?"));
        assertTrue(form, form.contains("jkid=H1027"));
        assertTrue(form, form.contains("\"hphm\":\"京A12345\""));
        assertTrue(form, form.contains("\"nodeName\":\"127.0.0.1:" + port + "\""));
        assertEquals(AnCheHttpRequest.JKID_H1027, tag);
        assertEquals("1", bean.getCode());
        assertEquals("上传成功", bean.getMessage());
    }

    @Test
    public void serverErrorReportsNullBean() throws Exception {
        // On HTTP 500 the callback still runs, but with a null bean.
        server.status = 500;
        upload();
        assertTrue(called);
        assertNull(bean);
    }

    @Test
    public void missingServerAddressSendsNothing() throws Exception {
        // A blank port counts as no configured server: nothing is sent and the callback never
        // runs, so upload waits out its full time.
        prefs.setAncheWaitCheckPort("");
        upload();
        assertEquals(false, called);
        assertTrue(server.requests.isEmpty());
    }
}
