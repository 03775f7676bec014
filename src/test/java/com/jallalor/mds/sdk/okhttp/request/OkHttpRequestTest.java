package com.jallalor.mds.sdk.okhttp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpRequestTest {

    private HttpServer server;
    private String base;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String lastQuery;
    private volatile String lastBody;

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            lastQuery = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) buf.write(b, 0, n);
            lastBody = buf.toString("UTF-8");
            String path = exchange.getRequestURI().getPath();
            int code = 200;
            String reply = "{\"result\":\"10000\",\"message\":\"ok\",\"data\":7}";
            if (path.equals("/401")) code = 401;
            else if (path.equals("/500")) code = 500;
            else if (path.equals("/bad")) reply = "not json";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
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

    /** Records which callback ran last, with what. */
    private static class Recorder<T> extends BaseOkHttpCallback<T> {
        volatile String event;
        volatile T value;
        volatile Exception error;
        volatile int code;
        boolean send = true;

        @Override public boolean onRequestBefore(Request request) { return send; }
        @Override public void onRequestFailure(Request request, IOException e) { event = "failure"; error = e; }
        @Override public void onRequestComplete(Response response) { }
        @Override public void onTokenError(Response response, int code) { event = "token"; this.code = code; }
        @Override public void onError(Response response, int code, Exception e) { event = "error"; this.code = code; error = e; }
        @Override public void onSuccess(Response response, T t) { event = "success"; value = t; }
    }

    private void await(Recorder<?> r) throws InterruptedException {
        for (int i = 0; i < 500 && r.event == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", r.event);
    }

    @Test
    public void postParsesJsonIntoCallbackTypeAndSendsForm() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.test");
        params.put("n", 3);
        Recorder<BaseResponseVo<Integer>> r = new Recorder<BaseResponseVo<Integer>>() { };
        OkHttpRequest.getInstance().post(base + "/ok", params, r);
        await(r);
        assertEquals("success", r.event);
        assertTrue(r.value.isSuccess());
        assertEquals(Integer.valueOf(7), r.value.data);
        assertTrue(lastBody.contains("method=ims.test"));
        assertTrue(lastBody.contains("n=3"));
    }

    @Test
    public void getSendsQueryAndStringCallbackGetsRawBody() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("guid", "a b");
        Recorder<String> r = new Recorder<String>() { };
        OkHttpRequest.getInstance().get(base + "/ok", params, r);
        await(r);
        assertEquals("success", r.event);
        assertTrue(r.value.startsWith("{\"result\""));
        assertEquals("guid=a%20b", lastQuery);
    }

    @Test
    public void statusAndBodyProblemsGoToTokenErrorOrError() throws Exception {
        Recorder<BaseHttpRespond> token = new Recorder<BaseHttpRespond>() { };
        OkHttpRequest.getInstance().post(base + "/401", null, token);
        await(token);
        assertEquals("token", token.event);
        assertEquals(401, token.code);

        Recorder<BaseHttpRespond> server = new Recorder<BaseHttpRespond>() { };
        OkHttpRequest.getInstance().get(base + "/500", null, server);
        await(server);
        assertEquals("error", server.event);
        assertEquals(500, server.code);
        assertNull(server.error);

        Recorder<BaseHttpRespond> bad = new Recorder<BaseHttpRespond>() { };
        OkHttpRequest.getInstance().get(base + "/bad", null, bad);
        await(bad);
        assertEquals("error", bad.event);
        assertNotNull(bad.error);
    }

    @Test
    public void refusedBeforeSendingAndUnreachableHostFails() throws Exception {
        Recorder<String> refused = new Recorder<String>() { };
        refused.send = false;
        OkHttpRequest.getInstance().get(base + "/ok", null, refused);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(refused.event);
        assertEquals(0, hits.get());

        int port = server.getAddress().getPort();
        server.stop(0);
        Recorder<String> down = new Recorder<String>() { };
        OkHttpRequest.getInstance().get("http://127.0.0.1:" + port + "/ok", null, down);
        await(down);
        assertEquals("failure", down.event);
    }
}
