package com.jallalor.mds.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.activity.ApplyForCancelAccountActivity;
import com.jallalor.mds.activity.AuthUserActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.register.RegisterPhoneActivity;
import com.jallalor.mds.hjgc.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Account jobs as a user does them: log in, open a personal screen, send a change. The platform is a
 * local server reached through the JVM proxy setting; it records each request as "path?form".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String LOGIN_REPLY = "{\"resultcode\":\"0000\",\"guid\":\"g-21\",\"username\":\"tester21\","
            + "\"password\":\"secret21\",\"telno\":\"13800000021\",\"company\":\"Acme\",\"email\":\"t@acme.example\","
            + "\"address\":\"Road 1\",\"vcicount\":0,\"vcilist\":[]}";

    private HttpServer server;
    final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startPlatform() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String query = exchange.getRequestURI().getRawQuery();
            String request = exchange.getRequestURI().getPath() + "?"
                    + java.net.URLDecoder.decode((query == null ? "" : query) + body, "UTF-8");
            requests.add(request);
            byte[] out = (request.contains("serviceno=101") ? LOGIN_REPLY
                    : "{\"resultcode\":\"0000\",\"result\":\"10000\",\"telcode\":\"123456\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopPlatform() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    String request(String path) throws InterruptedException {
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(path + "?")));
        return requests.stream().filter(r -> r.startsWith(path + "?")).reduce((a, b) -> b).orElse("");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen with the account the platform knows. */
    void logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.etLoginAccount, "tester21");
        type(login, R.id.etLoginPassword, "secret21");
        login.findViewById(R.id.btLogin).performClick();
        request("/ims_new/ClientServletNew");
        waitFor(() -> false);
    }

    @Test
    public void loginStoresTheUserWhereThePersonalScreensReadIt() throws Exception {
        logIn();
        Activity name = Robolectric.buildActivity(ChangeUserNameActivity.class).setup().get();
        assertEquals("tester21", text(name, R.id.tv_username));
        Activity company = Robolectric.buildActivity(ChangeCompanyNameActivity.class).setup().get();
        assertEquals("Acme", text(company, R.id.company_name_input));
    }

    /** The new phone is sent with the guid once the code and the login password are right. */
    @Test
    public void aPhoneChangeIsSentWithTheGuid() throws Exception {
        logIn();
        Activity phone = Robolectric.buildActivity(ChangeTelPhoneActivity.class).setup().get();
        type(phone, R.id.edit_newphone, "13900000021");
        phone.findViewById(R.id.btn_getCode).performClick();
        assertTrue(request("/v1/user").contains("type=code"));
        type(phone, R.id.et_yanzheng2, "123456");
        type(phone, R.id.edit_password, "secret21");
        requests.clear();
        phone.findViewById(R.id.confirm_button).performClick();
        String sent = request("/v1/user");
        assertTrue(sent, sent.contains("guid=g-21") && sent.contains("telno=13900000021") && sent.contains("type=phone"));
    }

    @Test
    public void cancellingTheAccountSendsTheGuid() throws Exception {
        logIn();
        Activity cancel = Robolectric.buildActivity(ApplyForCancelAccountActivity.class).setup().get();
        assertEquals("13800000021", text(cancel, R.id.tv_phone));
        type(cancel, R.id.et_verify_code, "123456");
        type(cancel, R.id.et_password, "secret21");
        cancel.findViewById(R.id.btn_submit).performClick();
        String sent = request("/v1/user/cancel");
        assertTrue(sent, sent.contains("guid=g-21") && sent.contains("password=secret21"));
    }

    /** The code can be asked for as soon as the phone is typed, before any code is. */
    @Test
    public void registerAsksForTheCodeFirst() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        View send = register.findViewById(R.id.code_btn);
        type(register, R.id.phone_edit, "13700000021");
        assertTrue(send.isEnabled());
        send.performClick();
        String sent = request("/ims_new/ClientServlet");
        assertTrue(sent, sent.contains("tel=13700000021") && sent.contains("serviceno=1"));
    }

    /** The account check page asks the platform for a code for the account typed. */
    @Test
    public void accountCheckAsksForACode() throws Exception {
        Activity auth = Robolectric.buildActivity(AuthUserActivity.class,
                new Intent().putExtra("username", "tester21")).setup().get();
        ((EditText) auth.findViewById(R.id.etUserName)).setText("13800000021");
        auth.findViewById(R.id.btGetCheckCode).performClick();
        assertTrue(request("/v1/user").contains("tel=13800000021"));
    }

    /** The register help page is a shipped asset. */
    @Test
    public void theRegisterHelpPageIsShipped() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        register.findViewById(R.id.main_titlebar_right_icon_layout).performClick();
        Intent help = Shadows.shadowOf(register).getNextStartedActivity();
        assertEquals(1002, help.getIntExtra("ExplainInfo", 0));
        Activity page = Robolectric.buildActivity(com.jallalor.mds.dialog.AgreeMentActivity.class, help).setup().get();
        String url = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_agreement)).getLastLoadedUrl();
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertNotNull(asset);
        }
    }
}
