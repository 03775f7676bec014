/*
 * Opens single screens through Robolectric with the extras their callers pass and checks each
 * screen's main visible effect. Before each test, the app's services are created and their binders
 * registered, so screens that bind them get working binders; the UDP service only hands over its
 * binder. open builds and sets up an activity, then advances the main looper by one second. Helper
 * builders make title leaders, VIN-library routes and UiShowData payloads. Some tests change
 * shared singletons or static settings, such as BluetoothConnectManager fields,
 * BaseUrl.PLATFORM_URL, static showData and AnCheSingleton, and a few of them reset or clear those
 * afterwards.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.diagnosis.MeasuredActivity;
import com.jallalor.mds.activity.diagnosis.ShowDTCActivity;
import com.jallalor.mds.activity.diagnosis.ShowOnBoardTestInfoActivity;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialogs.PromptDialog;
import com.jallalor.mds.fragment.AnCheMainFragment;
import com.jallalor.mds.fragment.ScanResultFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.download.DeviceListData;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.install.device.DownloadFileInfo;
import com.jallalor.mds.sdk.location.LocationClient;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.scan.presenter.FormatObdScanResultDataPresenter;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;
import com.jallalor.mds.sdk.udp.DealUdpService;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.ScanProgressFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import platform.PlatformServer;

/**
 * 各页面按调用方传入的参数打开，并检查其主要效果。
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensTest {

    // 首页与扫描主页绑定的服务像设备上一样以自己的 binder 应答
    @Before
    public void bindServicesAsOnDevice() {
        // Each service is actually created, and its onBind result is registered for the same
        // intent the activities use, so bindService hands back that binder instead of nothing.
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, CheckUploadService.class,
                FeedbackService.class, HeartbeatService.class, ResourceUpdateService.class)) {
            Service service = Robolectric.buildService(cls).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
        // 安检主页绑定的 UDP 服务：只交出 binder，不在这里开端口
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DealUdpService.class),
                new ComponentName(app, DealUdpService.class), new DealUdpService().new LocalBinder());
    }

    /**
     * Advancing one second after setup lets delayed posts from the activity's startup run before
     * any assertion.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The level-0 map entry and the title string both get the same text, serving screens that read
     * either one.
     */
    private static IntentTitleLeader leader(String title) {
        IntentTitleLeader leader = new IntentTitleLeader();
        Map<Integer, String> map = new HashMap<>();
        map.put(0, title);
        leader.setMapLeader(map);
        leader.setTitleString(title);
        return leader;
    }

    // VIN 库里的路由：不看 VIN 的品牌掩码为 17 个 *
    private static RouteMenuTable route(String brand) {
        RouteMenuTable route = new RouteMenuTable();
        route.setEnCountry("China");
        route.setEnBrand(brand);
        route.setMaskSample("*****************");
        return route;
    }

    // 升级中心（UpdateFragment）：设备下载列表合成一行；VIN 库列表逐项显示
    @Test
    public void updateScreensListWhatTheUpgradeCenterPasses() {
        // Two files of 1000 and 2500 bytes. The online screen merges them into a single row, so
        // the expected count is 1, not 2.
        DownloadFileInfo a = new DownloadFileInfo();
        a.setDescription("A");
        a.setFileLength(1000);
        DownloadFileInfo b = new DownloadFileInfo();
        b.setDescription("B");
        b.setFileLength(2500);
        DeviceListData devices = new DeviceListData();
        devices.setListDevice(new ArrayList<>(Arrays.asList(a, b)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("loadinfo", devices);
        bundle.putString("functionName", "VCI");
        OnLineLoadDeviceActivity online = open(OnLineLoadDeviceActivity.class, new Intent().putExtras(bundle));
        ListView list = online.findViewById(R.id.lv_vehicle);
        assertEquals(1, list.getAdapter().getCount());
        // The empty layout is hidden because the list has a row.
        assertEquals(View.GONE, online.findViewById(R.id.empty_layout).getVisibility());

        DownloadVinDbData vin = new DownloadVinDbData();
        vin.setBrandName("BYD");
        RouteVersionInfo route = new RouteVersionInfo();
        route.setUrl("http://localhost/vindb/BYD.zip");
        route.setBrand("BYD");
        vin.setRouteInfo(route);
        Bundle vinBundle = new Bundle();
        vinBundle.putString("functionName", "VIN");
        vinBundle.putParcelableArrayList("updateVinInfo", new ArrayList<>(Collections.singletonList(vin)));
        // updateVinInfo carries a parcelable list with one entry, so the content panel is visible
        // and the list has one row.
        UpdateVinDbActivity vinDb = open(UpdateVinDbActivity.class, new Intent().putExtras(vinBundle));
        assertEquals(View.VISIBLE, vinDb.findViewById(R.id.content_panel).getVisibility());
        assertEquals(1, ((ListView) vinDb.findViewById(R.id.listView)).getAdapter().getCount());

        // OBD 首页"菜单"只传标题：显示空页提示
        UpdateVinDbActivity empty = open(UpdateVinDbActivity.class, new Intent().putExtra("functionName", "VIN"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_panel).getVisibility());
    }

    // 扫描主页放入扫描结果页；扫描进度页按 scan_type 放入进度页或年检页；安检主页放入其主碎片
    @Test
    public void hostScreensShowTheirFirstFragment() {
        // ScanMainActivity needs no extras. Its container already holds ScanResultFragment after
        // open.
        FragmentActivity scanMain = open(ScanMainActivity.class, new Intent());
        assertTrue(scanMain.getSupportFragmentManager().findFragmentById(R.id.scan_view_content_rl) instanceof ScanResultFragment);

        Bundle bundle = new Bundle();
        bundle.putInt("scan_type", 0);
        bundle.putParcelable("route_menu", route("BYD"));
        bundle.putSerializable("vehicle_menu", new VehicleMenu());
        FragmentActivity progress = open(ScanProgressActivity.class, new Intent().putExtras(bundle));
        assertTrue(progress.getSupportFragmentManager().findFragmentById(R.id.progress_content) instanceof ScanProgressFragment);
        // 年检 OBD（scan_type 1）：燃油类型按钮
        bundle.putInt("scan_type", 1);
        // The same bundle is reused with only scan_type changed to 1. The fuel list must have
        // items, and the first row's label must be non-empty.
        RecyclerView fuels = open(ScanProgressActivity.class, new Intent().putExtras(bundle)).findViewById(R.id.fuel_type_list_rv);
        assertTrue(fuels.getAdapter().getItemCount() > 0);
        assertFalse(((TextView) fuels.getChildAt(0).findViewById(R.id.fuel_type_name)).getText().toString().isEmpty());

        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage is initialised directly because no splash screen runs in this test.
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        org.robolectric.android.controller.ActivityController<AnCheMainActivity> anChe = Robolectric.buildActivity(AnCheMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnCheMainFragment main = (AnCheMainFragment) anChe.get().getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer);
        // The main fragment found in the container must be attached to this very activity.
        assertEquals(anChe.get(), main.getActivity());
        // 安检主页在（跨测试的）本地广播上收检测站的帧：离开它，别让它应答后面测试的检测站
        anChe.pause().stop().destroy();
    }

    // 扫描进度页的报告回调：报告上传成功后，按得到的报告 id 向平台查询生成结果
    @Test
    public void scanProgressQueriesThePostedReport() throws Exception {
        open(ScanMainActivity.class, new Intent()); // 扫描主页绑定进度页要用的服务
        Bundle bundle = new Bundle();
        bundle.putInt("scan_type", 0);
        bundle.putParcelable("route_menu", route("BYD"));
        bundle.putSerializable("vehicle_menu", new VehicleMenu());
        // The progress fragment is taken from its activity's container so postReportSuccess can be
        // called on it directly.
        ScanProgressFragment progress = (ScanProgressFragment) open(ScanProgressActivity.class, new Intent().putExtras(bundle))
                .getSupportFragmentManager().findFragmentById(R.id.progress_content);
        // FixedReplyServer answers every request with the same preparing status. PLATFORM_URL
        // points at it, so the report query can be captured.
        try (com.jallalor.mds.FixedReplyServer server = new com.jallalor.mds.FixedReplyServer(request -> "{\"status\":\"preparing\"}")) {
            com.jallalor.mds.sdk.vin.http.BaseUrl.PLATFORM_URL = server.url("/api");
            progress.postReportSuccess("r1");
            // Polls up to 100 rounds of 20 ms, about two seconds of real time, because the query
            // is sent asynchronously.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) Thread.sleep(20);
            assertEquals("/api? method=th.report.query&reportId=r1", server.requests.get(0));
        }
    }

    // 扫描结束（计时对话框关闭）后回到扫描主页的首页，扫描主页不关
    @Test
    public void scanMainStaysOpenAfterTheScanStateIsReset() throws Exception {
        // 复位会清空 VCI 连接设置(各测试共用)：测完还原
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // defaultAddr and autoConnectEnable are private, so they are read through reflection.
        // Together with the public address and data-ready flag, they are put back in finally
        // whether or not the assertion passes.
        java.lang.reflect.Field defaultAddr = BluetoothConnectManager.class.getDeclaredField("defaultAddr");
        java.lang.reflect.Field autoConnect = BluetoothConnectManager.class.getDeclaredField("autoConnectEnable");
        defaultAddr.setAccessible(true);
        autoConnect.setAccessible(true);
        Object addr = defaultAddr.get(manager);
        Object auto = autoConnect.get(manager);
        String address = manager.getDeviceAddress();
        boolean ready = manager.isDataReady();
        org.robolectric.android.controller.ActivityController<ScanMainActivity> screen = Robolectric.buildActivity(ScanMainActivity.class, new Intent()).setup();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScanResultFragment result = (ScanResultFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.scan_view_content_rl);
            // timingDlgDismiss(null) plays the timing dialog closing. The idle runs the reset it
            // schedules before checking that the activity is not finishing.
            result.timingDlgDismiss(null);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.get().isFinishing());
        } finally {
            screen.pause().stop().destroy();
            defaultAddr.set(manager, addr);
            autoConnect.set(manager, auto);
            manager.setDeviceAddress(address);
            manager.setDataReady(ready);
        }
    }

    // OBD 检测结束后的记录表：显示车牌与 VIN，按调用方要求隐藏 WVIN 行
    @Test
    public void checkRecordsShowTheRecordTheScanSaved() {
        // jbtInit and clearDiagnosisData run before formatResultDate, so the record is built from
        // the plate and VIN set here.
        OBDParametersList.jbtInit();
        FormatObdScanResultDataPresenter.clearDiagnosisData();
        AnCheSingleton.getInstance().setPlateNum("京A12345");
        AnCheSingleton.getInstance().setVinStr("LSVAU033512345678");
        CheckRecord record = new FormatObdScanResultDataPresenter().formatResultDate();
        // invisible_wv_vin set to true is the caller's request that leaves llWVin GONE.
        Intent intent = new Intent().putExtra("check_records", record).putExtra("invisible_wv_vin", true);
        AnCheCheckRecordsActivity activity = open(AnCheCheckRecordsActivity.class, intent);
        assertEquals("LSVAU033512345678", ((TextView) activity.findViewById(R.id.tvVIN)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_car_number)).getText().toString().contains("京A12345"));
        assertEquals(View.GONE, activity.findViewById(R.id.llWVin).getVisibility());
    }

    // 连接后不能通讯的检测之后再检一次并通过：记录里没有上次的不通讯原因，故障指示器为合格
    @Test
    public void aPassingCheckAfterOneThatLostCommunicationHasNoFailureReason() {
        OBDParametersList.jbtInit();
        FormatObdScanResultDataPresenter.clearDiagnosisData();
        // First pass: fault lamp on and afterConnection false. Its JSON must carry the
        // no-communication text. Only afterConnection is then flipped on the same presenter, and
        // the second JSON must drop that text and mark both results qualified.
        AnCheSingleton.getInstance().setFaultLampOn(true);
        AnCheSingleton.getInstance().setAfterConnection(false);
        FormatObdScanResultDataPresenter presenter = new FormatObdScanResultDataPresenter();
        assertTrue(presenter.formatResultDate().getCheckResultsJson().contains("连接后不能通讯"));
        AnCheSingleton.getInstance().setAfterConnection(true);
        String json = presenter.formatResultDate().getCheckResultsJson();
        assertTrue(json, json.contains("\"jcjg\":\"合格\""));
        assertFalse(json, json.contains("连接后不能通讯"));
        assertTrue(json, json.contains("\"obdxtgzzsq\":\"合格\""));
        // Results are cleared again so later tests do not inherit this check.
        FormatObdScanResultDataPresenter.clearDiagnosisData();
    }

    /**
     * Every payload shares the Engine leader and BYD vehicle info. The strings become the vector
     * values, and with no arguments the vector is empty.
     */
    private static UiShowData showData(String... values) {
        UiShowData data = new UiShowData();
        data.setTitleLeader(leader("Engine"));
        data.setVehicle_info("BYD");
        data.setVectorValue(new ArrayList<>(Arrays.asList(values)));
        return data;
    }

    // 后台线程解析完成后回到主线程
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Unlike the connection tests' waitFor, this only idles tasks already due, without
        // advancing the clock. It fails through the final assert if 3000 rounds of 20 ms pass
        // without the condition.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // 诊断程序配置已载入（FunctionList.init）；下发的 UiShowData：测量页与故障码页显示其标题路径；无故障码时提示；车载测试结果逐条列出（首行为表头）
    @Test
    public void diagnosisScreensShowWhatTheProgramSent() throws Exception {
        // FunctionList.init runs once before the diagnosis screens open, because they rely on the
        // loaded program configuration.
        FunctionList.init();
        MeasuredActivity measured = open(MeasuredActivity.class, new Intent().putExtra("UIShowData",
                showData("{\"type\":1,\"value\":\"Measure\"}", "{\"type\":2,\"label\":\"M1\"}")));
        // The title bar shows the leader's Engine text, not the measurement values.
        assertEquals("Engine", ((TextView) measured.findViewById(R.id.main_titlebar_text)).getText().toString());

        // An empty vector gives the page no codes. Its PromptDialog appears asynchronously, hence
        // the wait.
        ShowDTCActivity dtc = open(ShowDTCActivity.class, new Intent().putExtra("UIShowData", showData()));
        assertTrue(((TextView) dtc.findViewById(R.id.tvCbPath)).getText().toString().contains("Engine"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());

        // The data is handed over through the static field and the intent stays empty, so showData
        // must be set before open.
        ShowOnBoardTestInfoActivity.showData = showData("0185100064000000C8");
        RecyclerView results = open(ShowOnBoardTestInfoActivity.class, new Intent()).findViewById(R.id.recyclerview);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
    }

    // 车载测试结果页旋转后重建：仍列出同一结果
    @Test
    public void onBoardTestResultsStayAfterRotation() throws Exception {
        FunctionList.init();
        ShowOnBoardTestInfoActivity.showData = showData("0185100064000000C8");
        ActivityController<ShowOnBoardTestInfoActivity> controller =
                Robolectric.buildActivity(ShowOnBoardTestInfoActivity.class, new Intent()).setup();
        // recreate replaces the activity. The new instance's list must fill again from the same
        // static showData.
        RecyclerView results = controller.recreate().get().findViewById(R.id.recyclerview);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
    }

    // 账号认证：带入用户名；故障码搜索：打开百度查询该码
    @Test
    public void accountAndSearchScreensUseTheirExtras() {
        // The username extra is copied into the editable field.
        AuthUserActivity auth = open(AuthUserActivity.class, new Intent().putExtra("username", "13800000000"));
        assertEquals("13800000000", ((EditText) auth.findViewById(R.id.etUserName)).getText().toString());

        Bundle bundle = new Bundle();
        // The fault code contains a space, which appears as + in the loaded URL's wd parameter:
        // "P0 300" becomes "P0+300".
        bundle.putString("fault_code", "P0 300");
        bundle.putSerializable("titleleader", leader("Engine"));
        BaiDuSearchActivity search = open(BaiDuSearchActivity.class, new Intent().putExtras(bundle));
        assertEquals("http://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=P0+300",
                shadowOf((android.webkit.WebView) search.findViewById(R.id.wvBaiDu)).getLastLoadedUrl());
    }

    // 刷写 ECU（功能列表传入 ECU 列表）：只有 app 一项时隐藏 boot 与 driver 输入
    @Test
    public void brushEcuShowsOnlyTheRolesOfTheList() {
        BrushAndWriteEcuInfo app = new BrushAndWriteEcuInfo();
        app.setECUtype("app");
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleLeader", leader("Engine"));
        bundle.putSerializable("brushWriteECUList", new ArrayList<>(Collections.singletonList(app)));
        bundle.putSerializable("myTreeElement", new TreeElement());
        // Empty sysFlash and path are enough for the page to open. Only the ECU list decides which
        // inputs are visible.
        bundle.putString("sysFlash", "");
        bundle.putString("path", "");
        BrushECUActivity brush = open(BrushECUActivity.class, new Intent().putExtras(bundle));
        assertEquals(View.GONE, brush.findViewById(R.id.etBoot).getVisibility());
        assertEquals(View.GONE, brush.findViewById(R.id.etDrive).getVisibility());
        assertEquals(View.VISIBLE, brush.findViewById(R.id.etData).getVisibility());
    }

    // 首页回到前台时按保存的登录信息刷新当前用户
    @Test
    public void homeResumeTakesTheStoredLogin() {
        // The login user is cleared first, so the assertion passes only if resuming reads it back
        // from the stored JSON. The GUID is stored alongside it.
        C90Application app = C90Application.getInstance();
        app.setLoginUser(null);
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        LoginUser user = new LoginUser();
        user.setUsername("张三");
        prefs.setLoginUser(GsonUtils.toJsonStr(user));
        prefs.setGuid("guid-1");
        open(HomeActivity.class, new Intent());
        assertEquals("张三", app.getLoginUser().getUsername());
    }

    // 首页购买增值服务：购买窗里点微信支付即下单（未查过设备限制时按默认设备，没有则不带序列号），平台以 56101 答复（未开通在线支付）
    @Test
    public void homeBuyPopupPlacesTheOrder() throws Exception {
        // Routes HTTP through the local platform server, which answers the order request with
        // 56101.
        PlatformServer.useAsProxy();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeActivity home = screen.get();
        // A service with title, order number and price of 100 is enough for the popup to place an
        // order.
        GetValueAddedInfoBean.DataBean service = new GetValueAddedInfoBean.DataBean();
        service.setBuyTitle("DEMO 增值服务");
        service.setOrderNumber("O-1");
        service.setPrice(100);
        home.showBuyPopup(service);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_wxpay).performClick();
        // Polls up to 3000 rounds of 20 ms until any toast appears, idling the main looper so the
        // response callback can post it.
        for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The popup is dismissed before the assertion so it does not stay open for later tests.
        popup.dismiss();
        assertEquals("请求失败(56101)", ShadowToast.getTextOfLatestToast());
    }

    // OBD 扫描（首页已绑定反馈服务）：按路由菜单扫描，资源库里没有可扫描的系统时提示重试
    @Test
    public void obdScanOffersRetryWhenNoSystemCanBeScanned() {
        open(HomeActivity.class, new Intent());
        Bundle bundle = new Bundle();
        bundle.putSerializable("scanMenu", new VehicleMenu());
        bundle.putParcelable("routeMenu", route("OBD"));
        // An empty VehicleMenu and an empty program path leave nothing to scan, which is the retry
        // case checked below.
        bundle.putString("BaseDiagnosisProgramPath", "");
        bundle.putSerializable("titleLeader", leader("OBD"));
        open(OBDScanActivity.class, new Intent().putExtras(bundle));
        android.app.Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof DialogHelper5 && retry.isShowing());
        assertEquals("扫描失败，是否重试？", ((TextView) retry.findViewById(R.id.lab_message)).getText().toString());
    }

    // 关于：官网一行显示示例地址，点击后以该地址打开网页
    @Test
    public void aboutWebsiteEntryOpensItsPage() {
        AboutActivity about = open(AboutActivity.class, new Intent());
        about.findViewById(R.id.about_website_linrarylayout).performClick();
        // The click starts JinbenTengActivity, passing the URL string resource in the urlplace
        // extra.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(JinbenTengActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.about_website_url), page.getStringExtra("urlplace"));
    }

    // 网页里的 tel: 链接交给系统打开，不在本页加载
    @Test
    public void webPageHandsOtherSchemesToTheSystem() {
        IWebViewActivity page = open(IWebViewActivity.class, new Intent().putExtra("URL", "http://127.0.0.1/a"));
        WebView view = page.findViewById(R.id.webView);
        // WebResourceRequest is an interface, so a dynamic proxy supplies one: getUrl returns the
        // tel URI and every other method returns null.
        WebResourceRequest tel = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse("tel:10086") : null);
        // true means the page did not load the URL itself. The next started intent carries the
        // same URI to the system.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, tel));
        assertEquals(Uri.parse("tel:10086"), shadowOf(page).getNextStartedActivity().getData());
    }

    // 网页要过定位后关闭：之后到来的定位结果不再交给已关闭的页面
    @Test
    public void closedWebPageGetsNoLaterLocation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // A fixed GPS fix is set as the last known location, so the client has a result to
        // deliver.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<IWebViewActivity> page = Robolectric.buildActivity(IWebViewActivity.class,
                new Intent().putExtra("URL", "http://127.0.0.1/a")).setup();
        // The page asks for location and is then destroyed, and only after that is the client
        // started, so any fix it delivers arrives after the page is gone.
        page.get().requestLocationPermission();
        page.pause().stop().destroy();
        LocationClient.getInstance(app).start();
        // Idling runs whatever the client posts for delivery after the page was destroyed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
