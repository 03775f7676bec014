package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录：账号少于 6 位不发请求；否则把账号、密码和客户号提交到配置的登录地址。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ims_new/ClientServletNew", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"resultcode\":\"0001\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        savedUrl = AppConfig.clientServletNewUrl;
        AppConfig.clientServletNewUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ims_new/ClientServletNew";
    }

    @After
    public void tearDown() {
        AppConfig.clientServletNewUrl = savedUrl;
        server.stop(0);
    }

    @Test
    public void shortAccountIsRejectedAndValidLoginIsPosted() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText account = activity.findViewById(R.id.etLoginAccount);
        EditText password = activity.findViewById(R.id.etLoginPassword);

        account.setText("abc");
        password.setText("secret12");
        activity.findViewById(R.id.btLogin).performClick();
        Thread.sleep(300);
        assertTrue(bodies.isEmpty());

        account.setText("tester01");
        activity.findViewById(R.id.btLogin).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (bodies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertTrue(body, body.contains("username=tester01"));
        assertTrue(body, body.contains("password=secret12"));
        assertTrue(body, body.contains("customerno=018024"));
    }
}
