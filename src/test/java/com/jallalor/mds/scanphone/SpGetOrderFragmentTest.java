/*
 * A Robolectric test that ScanPhoneMainActivity opens with SpGetOrderFragment in its container and
 * lists the orders a local FixedReplyServer returns. The static BaseUrl.PLATFORM_URL is pointed at
 * that server and restored in finally. A saved login with a token, phone number and default device
 * is written to MMKV under spLoginInfo before the activity is built. waitFor pumps the main looper
 * while the requests complete, and findList locates the fragment's ListView by walking its views.
 */
package com.jallalor.mds.scanphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.scanphone.fragment.SpGetOrderFragment;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scanPhone.bean.LoginInfo;
import com.jallalor.mds.sdk.scanPhone.bean.ScanPhoneVciInfo;
import com.jallalor.mds.sdk.vin.http.BaseUrl;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * 扫描手机版主页的“接单”页：向平台请求订单并逐条显示
 */
@RunWith(RobolectricTestRunner.class)
public class SpGetOrderFragmentTest {

    // 主页绑定的服务像设备上一样以自己的 binder 应答
    @Before
    public void bindServicesAsOnDevice() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, HeartbeatService.class)) {
            // Each service is created for real so that its own onBind result is what the screen's
            // bindService receives.
            Service service = Robolectric.buildService(cls).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
    }

    /**
     * Up to 3000 rounds of 20 ms, about 60 s of real time. Unlike idleFor, idle() only runs tasks
     * already due and does not move the looper clock forward.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theOrderTabListsTheOrdersThePlatformReturns() throws Exception {
        // Any request whose body names sp.offer.list gets a one-order list; every other request
        // gets a result of "0" with data 0.
        FixedReplyServer server = new FixedReplyServer(request -> request.contains("method=sp.offer.list") // 其他请求（消息数等）答 0
                ? "{\"result\":\"0\",\"data\":{\"list\":[{\"id\":7,\"title\":\"OBD scan\",\"price\":\"30\",\"createTime\":\"2026-01-02\"}]}}"
                : "{\"result\":\"0\",\"data\":0}");
        // The old value is kept so finally can restore it even if an assert fails, since this
        // field is shared by every test.
        String platform = BaseUrl.PLATFORM_URL;
        BaseUrl.PLATFORM_URL = server.url("/api");
        try {
            ScanPhoneVciInfo device = new ScanPhoneVciInfo();
            device.setDeviceNumber("980000000001");
            device.setCode("VCI-1");
            LoginInfo login = new LoginInfo();
            login.setToken("t1");
            login.setPhone("13800000000");
            // The expiry is one hour after the current time, so the token is still valid while the
            // test runs.
            login.setTokenExpiryTime(System.currentTimeMillis() + 3600_000L);
            login.setDefaultDevice(device);
            // The login is stored as Gson JSON under spLoginInfo, the key the screen reads.
            MMKV.defaultMMKV().encode("spLoginInfo", new Gson().toJson(login));

            ScanPhoneMainActivity activity = Robolectric.buildActivity(ScanPhoneMainActivity.class).setup().get();
            // Waits until the fragment in the activity's container is the order fragment.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainerId()) instanceof SpGetOrderFragment);
            SpGetOrderFragment orders = (SpGetOrderFragment) activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainerId());
            // If the fragment has no ListView, findList returns null and the next wait throws.
            ListView list = findList(orders.getView());
            waitFor(() -> list.getAdapter().getCount() == 1);
            // The row text is the title, price and creation time, each separated by two spaces.
            assertEquals("OBD scan  30  2026-01-02", list.getAdapter().getItem(0));
            // Confirms that the list came from an actual offer-list request to the server.
            assertTrue(server.requests.stream().anyMatch(body -> body.contains("method=sp.offer.list")));
        } finally {
            BaseUrl.PLATFORM_URL = platform;
            server.close();
        }
    }

    private static ListView findList(android.view.View view) {
        // Depth-first search: a view that is itself a ListView is returned before any of its
        // children are checked.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any of its descendants is a ListView.
        return null;
    }
}
