/*
 * Robolectric tests for the CBZ vehicle screens. Most tests point AppConfig.apiV2BaseUrl at a
 * FixedReplyServer and drive activities by clicking views. They then check the form fields in the
 * last request the server recorded. Screens are chained by hand: the intent started by one
 * activity is used to build the next, and results are passed back with receiveResult. One test
 * uses the saved base URL and the proxy system properties instead. Shared static state (the base
 * URL and CacheCleaner.cachedResult) is restored in tearDown, and the connect screen's callback is
 * cleared inside its test.
 */
package com.jallalor.mds.cbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.twoHand.carplate.CarPlate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 车保智：添加车辆(选车型、提交)后接着绑定 VCI，修改车辆按原 id 提交；连接页显示车盒编号；清码页列出有故障码的系统。
 */
@RunWith(RobolectricTestRunner.class)
public class CbzScreensTest {

    /**
     * Records the text of each request; the tests treat its last element as the call they just
     * made.
     */
    private FixedReplyServer server;
    /** 平台地址是全局的：测完还原，后面的测试照常经代理设置到达平台 */
    private String apiV2BaseUrl;

    @Before
    public void setUp() throws Exception {
        // Picks the reply by the method parameter in the request. The brand query returns one
        // brand, Audi with id 12, and the car-add call returns id 77 with an empty vci. Every
        // other call gets only result 10000.
        server = new FixedReplyServer(request -> request.contains("method=ims.vehicle.brand.get")
                ? "{\"result\":\"10000\",\"data\":[{\"id\":12,\"type\":1,\"name\":\"Audi\",\"newEn\":\"Audi\",\"newRussian\":\"Audi\"}]}"
                : request.contains("method=ims.vtms.car.add")
                ? "{\"result\":\"10000\",\"data\":{\"id\":77,\"brandId\":12,\"carNum\":\"A12345\",\"vci\":\"\"}}"
                : "{\"result\":\"10000\"}");
        apiV2BaseUrl = AppConfig.apiV2BaseUrl;
        AppConfig.apiV2BaseUrl = server.url("/v2");
    }

    @After
    public void tearDown() {
        server.close();
        AppConfig.apiV2BaseUrl = apiV2BaseUrl;
        // Clears the scan result that the clear-screen tests put in this static field, so that
        // later tests do not see it.
        CacheCleaner.cachedResult = null;
    }

    /**
     * Lets background network work complete. Each of 20 rounds sleeps 30 ms of real time, so the
     * server thread can answer, then advances the main looper 100 ms to run posted callbacks. That
     * is about 600 ms of wall time per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void addedVehicleWithoutVciGoesOnToBindOne() throws Exception {
        // An empty vci_number adds a vehicle that has no VCI yet.
        CbzBindVehicleActivity add = Robolectric.buildActivity(CbzBindVehicleActivity.class,
                new Intent().putExtra("vci_number", "")).setup().get();
        add.findViewById(R.id.ll_select_vehicle).performClick();
        // The brand picker is started for a result. Its intent builds the select screen and is
        // passed back to receiveResult, so the request code matches.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        CbzVehicleSelectActivity select = Robolectric.buildActivity(CbzVehicleSelectActivity.class, pick).setup().get();
        // Gives the brand-list request time to reach the server and its reply time to fill the
        // list.
        idle();
        ListView brands = select.findViewById(R.id.lv_cbz_vehicle);
        // Exactly the one brand from the fixed reply.
        assertEquals(1, brands.getAdapter().getCount());
        shadowOf(brands).performItemClick(0);
        // Hands the select screen's result back to the add screen, as if the picker had returned.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Audi", ((TextView) add.findViewById(R.id.tv_car_brand)).getText().toString());

        ((CarPlate) add.findViewById(R.id.carPlate)).setCurrentData("A12345");
        ((EditText) add.findViewById(R.id.et_mileage)).setText("12000");
        // Submits the form. The assertion message is the last request, so a failure shows what was
        // actually sent.
        add.findViewById(R.id.rt_bind_commit).performClick();
        idle();
        assertTrue(server.requests.get(server.requests.size() - 1), server.requests.get(server.requests.size() - 1).contains("brandId=12")
                && server.requests.get(server.requests.size() - 1).contains("carNum=A12345"));

        // After the add succeeds with an empty vci, a dialog asks whether to bind a VCI; choosing
        // yes starts CbzBindVciActivity.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_yes).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(CbzBindVciActivity.class.getName(), next.getComponent().getClassName());

        CbzBindVciActivity bind = Robolectric.buildActivity(CbzBindVciActivity.class, next).setup().get();
        EditText code = bind.findViewById(R.id.et_vci_code);
        // An 8-character code.
        code.setText("98010000");
        bind.findViewById(R.id.rt_bind_commit).performClick();
        // The last recorded request is still not a bind call, so the short code sent nothing.
        assertTrue("a code of other than 12 characters is refused", !server.requests.get(server.requests.size() - 1).contains("ims.vtms.car.bind"));
        code.setText("980100001234");
        // A 12-character code is sent together with id 77, which the add call returned.
        bind.findViewById(R.id.rt_bind_commit).performClick();
        idle();
        String sent = server.requests.get(server.requests.size() - 1);
        assertTrue(sent, sent.contains("method=ims.vtms.car.bind") && sent.contains("id=77") && sent.contains("vci=980100001234"));
        assertTrue(bind.isFinishing());
    }

    /** 从启动处：选车型页列出平台替身登记的厂家品牌 DEMO，选中后填入添加车辆的表；保存后平台存下的车辆交给绑定页，绑定 VCI */
    @Test
    public void vehicleFormTakesTheDemoBrandFromThePlatform() throws Exception {
        // Uses the saved real base URL rather than the fake server. Requests travel through the
        // http.proxyHost and http.proxyPort properties, and the finally block removes them if they
        // were not set before the test.
        AppConfig.apiV2BaseUrl = apiV2BaseUrl;
        boolean proxied = System.getProperty("http.proxyPort") != null; // 之后的测试照旧：替身只在本测试里作代理
        try {
            // Binds the app services and logs in a new user before the form opens.
            com.jallalor.mds.StartAppTest.bindServices();
            com.jallalor.mds.PlatformJobsTest user = com.jallalor.mds.PlatformJobsTest.newUser();
            user.login("user" + user.phone, user.password);
            CbzBindVehicleActivity add = Robolectric.buildActivity(CbzBindVehicleActivity.class,
                    new Intent().putExtra("vci_number", "")).setup().get();
            add.findViewById(R.id.ll_select_vehicle).performClick();
            Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
            CbzVehicleSelectActivity select = Robolectric.buildActivity(CbzVehicleSelectActivity.class, pick).setup().get();
            ListView brands = select.findViewById(R.id.lv_cbz_vehicle);
            // Idles up to five more rounds, about 3 seconds, until the brand list has been filled
            // from the platform.
            for (int i = 0; i < 5 && brands.getAdapter().getCount() == 0; i++) idle();
            shadowOf(brands).performItemClick(0);
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
            assertEquals("DEMO", ((TextView) add.findViewById(R.id.tv_car_brand)).getText().toString());

            ((CarPlate) add.findViewById(R.id.carPlate)).setCurrentData("A12345");
            ((EditText) add.findViewById(R.id.et_mileage)).setText("12000");
            add.findViewById(R.id.rt_bind_commit).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            Intent next = shadowOf(add).getNextStartedActivity();
            // The bind screen receives the saved vehicle as the parcelable BindVehicleBean extra.
            // Its brand, plate and mileage must match what the form sent.
            BindVehicleBean saved = next.getParcelableExtra("BindVehicleBean");
            assertEquals("DEMO A12345 12000", saved.getBrandName() + " " + saved.getCarNum() + " " + saved.getKilometers());
            CbzBindVciActivity bind = Robolectric.buildActivity(CbzBindVciActivity.class, next).setup().get();
            ((EditText) bind.findViewById(R.id.et_vci_code)).setText("602200000001");
            bind.findViewById(R.id.rt_bind_commit).performClick();
            // Polls for up to five idle rounds until the bind call returns and the screen
            // finishes.
            for (int i = 0; i < 5 && !bind.isFinishing(); i++) idle();
            assertTrue(bind.isFinishing());
        } finally {
            // Clears only the properties this test added, so a proxy configured before the test
            // stays in place.
            if (!proxied) System.clearProperty("http.proxyHost");
            if (!proxied) System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void editedVehicleIsUpdatedUnderItsId() throws Exception {
        // A vehicle that is already bound and has id 77.
        BindVehicleBean bound = GsonUtils.fromJson("{\"id\":77,\"brandId\":12,\"brandName\":\"Audi\",\"carNum\":\"A12345\",\"kilometers\":\"12000\",\"vci\":\"980100001234\"}",
                BindVehicleBean.class);
        CbzBindVehicleActivity edit = Robolectric.buildActivity(CbzBindVehicleActivity.class,
                new Intent().putExtra("BindVehicleBean", bound).putExtra("vehicle_status", 200)).setup().get();
        assertEquals("A12345", ((CarPlate) edit.findViewById(R.id.carPlate)).getPlateNum());
        EditText mileage = edit.findViewById(R.id.et_mileage);
        assertEquals("12000", mileage.getText().toString());
        mileage.setText("15000");
        edit.findViewById(R.id.rt_bind_commit).performClick();
        idle();
        String sent = server.requests.get(server.requests.size() - 1);
        // The update carries the original id 77 and the changed mileage.
        assertTrue(sent, sent.contains("method=ims.vtms.car.update") && sent.contains("id=77") && sent.contains("kilometers=15000"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void connectScreenShowsTheVciAndLeadsToTheObdPortHelp() {
        ActivityController<CbzBleConnectActivity> screen = Robolectric.buildActivity(CbzBleConnectActivity.class,
                new Intent().putExtra("default_sn", "980100001234").putExtra("title_name", "Audi")).setup();
        CbzBleConnectActivity connect = screen.get();
        assertEquals("SN:980100001234", ((TextView) connect.findViewById(R.id.tv_vci_number)).getText().toString());
        // The OBD port help link opens FindObdActivity.
        connect.findViewById(R.id.tv_find_obd_interface).performClick();
        assertEquals(FindObdActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        // 不再收连接消息(EventBus、VciUpdater 在各测试间共用)
        screen.pause().stop().destroy();
        VciUpdater.getInstance().setCallback(null);
    }

    @Test
    public void clearScreenListsTheSystemsThatHaveCodes() {
        // 主页绑定反馈服务，扫描结果由扫描页留下
        C90Application.getInstance().setFeedbackService(Robolectric.buildService(FeedbackService.class).create().get());
        // ABS has one dtcInfo holding two codes, while Engine has an empty dtcInfoList.
        CacheCleaner.cachedResult = GsonUtils.fromJson("{\"activateInfoList\":["
                + "{\"caption\":\"ABS\",\"dtcInfoList\":[{\"dtcList\":[{\"code\":\"C0035\"},{\"code\":\"C0040\"}]}]},"
                + "{\"caption\":\"Engine\",\"dtcInfoList\":[]}]}", ScanResult.class);
        ClearDtcActivity clear = Robolectric.buildActivity(ClearDtcActivity.class,
                new Intent().putExtra("car_brand", "Audi").putExtra("BaseDiagnosisProgramPath", "/diag/")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = clear.findViewById(R.id.rv_clear_dtc);
        // 表头 + 有故障码的 ABS
        assertEquals(2, list.getAdapter().getItemCount());
        // With this scan result the screen stays open instead of finishing.
        assertTrue(!clear.isFinishing());
    }

    @Test
    public void clearScreenOpensWhenASystemHasADtcInfoWithoutCodes() {
        // The clear screen is given the application's feedback service, as in the previous test.
        C90Application.getInstance().setFeedbackService(Robolectric.buildService(FeedbackService.class).create().get());
        // Body 的故障码信息里没有 dtcList
        CacheCleaner.cachedResult = GsonUtils.fromJson("{\"activateInfoList\":["
                + "{\"caption\":\"ABS\",\"dtcInfoList\":[{\"dtcList\":[{\"code\":\"C0035\"}]}]},"
                + "{\"caption\":\"Body\",\"dtcInfoList\":[{}]}]}", ScanResult.class);
        ActivityController<ClearDtcActivity> screen = Robolectric.buildActivity(ClearDtcActivity.class,
                new Intent().putExtra("car_brand", "Audi").putExtra("BaseDiagnosisProgramPath", "/diag/")).setup();
        androidx.recyclerview.widget.RecyclerView list = screen.get().findViewById(R.id.rv_clear_dtc);
        // 表头 + ABS + Body
        assertEquals(3, list.getAdapter().getItemCount());
        // Takes the activity through the rest of its lifecycle after the check.
        screen.pause().stop().destroy();
    }
}
