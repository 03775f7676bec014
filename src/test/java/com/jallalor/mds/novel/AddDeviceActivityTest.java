package com.jallalor.mds.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫码添加 VCI：点输入框右侧的图标打开扫码页，扫到的序列号填进输入框，点"添加"向平台绑定并存下设备。
 * 平台是本机的 HttpServer，经 JVM 的代理设置（如手机的代理）到达。
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    private HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private C90Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(String.valueOf(query));
            String body = query != null && query.contains("ims.vci.bind")
                    ? "{\"result\":\"10000\",\"data\":{\"vcisn\":\"982000123456\",\"isDefault\":0,"
                    + "\"blueToothAddress\":\"00:11:22:33:44:55\",\"pairingPwd\":\"VCI-01\"}}"
                    : "{\"result\":\"10000\"}";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = C90Application.getInstance();
        app.setLoginUser(new LoginUser());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prefs = AppPreferences.getInstance(app, "shared_file");
        prefs.setUserVci("");
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        app.setLoginUser(null);
    }

    /** 用户在扫码页得到 code 后的结果，交回添加设备页 */
    private EditText scan(AddDeviceActivity activity, String code) {
        EditText sn = activity.findViewById(R.id.etSN);
        long now = SystemClock.uptimeMillis();
        sn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, Math.max(sn.getWidth() - 1, 0), 1, 0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanSnBarCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        ScanSnBarCodeActivity scanner = Robolectric.buildActivity(ScanSnBarCodeActivity.class, started.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.etScanSnCode)).setText(code);
        scanner.findViewById(R.id.btScanSnConfirm).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return sn;
    }

    @Test
    public void scannedSerialFillsTheFieldAndBindsTheVci() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        EditText sn = scan(activity, "982000123456");
        assertEquals("982000123456", sn.getText().toString());

        activity.findViewById(R.id.btRelate).performClick();
        for (int i = 0; i < 200 && !prefs.getUserVci().contains("982000123456"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(queries.get(0), queries.get(0).contains("method=ims.vci.bind") && queries.get(0).contains("vcisn=982000123456"));
        assertTrue(prefs.getUserVci().contains("00:11:22:33:44:55"));
    }

    @Test
    public void aScanOfAnotherLengthLeavesTheFieldEmpty() {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        assertEquals("", scan(activity, "98200012").getText().toString());
        assertTrue(!activity.findViewById(R.id.btRelate).isEnabled());
    }
}
