/*
 * Drives several scan screens end to end under Robolectric, using the VCI reached through
 * BluetoothConnectManager and diagnosis programs under StoragePaths.diagnosisProgramPath. The
 * @Before method stores one default VCI, runs the splash screen, accepts the privacy dialog, opens
 * the home page and waits for a connection. The @After method disconnects it. Tests move from page
 * to page by building each next activity from the intent the previous one recorded as started.
 * Widgets are found by id or by exact visible text through click, shows and next. Tests that touch
 * static state (AppConfig.brandName, ObdScan.result, the AnCheReportData singleton) clear or
 * restore it themselves.
 */
package com.jallalor.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.DFHSMainActivity;
import com.jallalor.mds.activity.OBDScanActivity;
import com.jallalor.mds.activity.ScanProgressActivity;

import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.activity.UpdateVinDbActivityTest;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.isuzuj3.IsuzuJ3InputMsgActivity;
import com.jallalor.mds.isuzuj3.IsuzuJ3ObdResultActivity;
import com.jallalor.mds.novel.OBDTSDataStreamActivity;
import com.jallalor.mds.novel.OBDTSHomeActivity;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.shfd.BatteryItemData;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.novel.VehicleRightActivity;
import com.jallalor.mds.shfd.InputInfoDialog;
import com.jallalor.mds.shfd.ShfdBatteryScanModeActivity;
import com.jallalor.mds.shfd.ShfdH5Activity;
import com.jallalor.mds.sxsw.SxswInputBatteryInfoActivity;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.presenter.DownloadVinDbPresenter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.vin.bean.MatchVin;
import com.jallalor.mds.sdk.vinc.IVincScanManagerCallback;
import com.jallalor.mds.sdk.vinc.VincScanManager;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.view.DashboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.vci.VciStandIn;

/**
 * 自动扫描经随包的品牌 VCI 库（PathDB）与 OBDII 程序（DIAGNOSIS/OBDII/China/OBDII）找到系统，
 * 经诊断引擎替身与模拟VCI读故障码、数据流与冻结帧。从启动开始：同意隐私后首页连上用户的VCI
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    private Application app;
    /**
     * The home page built from the splash screen's intent; tests use it as the AI Scan entry point
     * and as the context for VincScanManager.
     */
    private Activity home;

    /**
     * Order matters here: the VCI list is written to preferences before the splash screen is
     * built, and the home page is created only after the privacy agreement has been clicked and
     * the splash screen has recorded its next intent.
     */
    @Before
    public void startAndConnect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VciDevice vci = new VciDevice();
        vci.setVcisn(VciStandIn.SERIAL);
        vci.setBluetoothadd(VciStandIn.BLUETOOTH_ADDRESS);
        vci.setPairingpwd(VciStandIn.NAME);
        vci.setIsdefault(1);
        // Saves a JSON array with exactly one VciDevice under the "shared_file" preferences, using
        // VciStandIn's serial, address and name, and with isdefault set to 1.
        AppPreferences.getInstance(app, "shared_file").setUserVci(GsonUtils.toJsonStr(Collections.singletonList(vci)));
        StartAppTest.bindServices();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DiagnosisJobTest.idle();
        // After the splash screen idles, the privacy dialog is the latest dialog. Its agree text
        // is clicked by caption through click, which walks up to a clickable parent.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), splash.getString(R.string.str_privacy_info_agree));
        DiagnosisJobTest.idle();
        // The home page is built from the intent the splash screen started, so it gets whatever
        // extras splash put on it rather than an empty launch intent.
        home = Robolectric.buildActivity(PhoneHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Setup returns only once BluetoothConnectManager reports a connection, and every test
        // depends on that.
        DiagnosisJobTest.waitFor(() -> BluetoothConnectManager.getInstance().isConnected());
    }

    @After
    public void vciLeaves() throws Exception {
        // Waiting for isConnected to turn false means the next test's setup cannot see the
        // connection left over from this one.
        BluetoothVciHost.goAway();
        DiagnosisJobTest.waitFor(() -> !BluetoothConnectManager.getInstance().isConnected());
    }

    // 五十铃 J3：按 VIN 扫描 OBDII 的系统，列出系统及其故障码数
    @Test
    public void isuzuJ3ScanFindsTheObdSystemAndItsDtcs() throws Exception {
        // Stores VciStandIn.Ecu.VIN as the preferred VIN before any page of this flow is built.
        AppPreferences.getInstance(app, "shared_file").setVin(VciStandIn.Ecu.VIN);
        // 登记页填全车辆信息后确定：VCI 已连上，带着登记内容进入结果页
        ActivityController<IsuzuJ3InputMsgActivity> formPage = Robolectric.buildActivity(IsuzuJ3InputMsgActivity.class, new Intent()).setup();
        Activity form = formPage.get();
        // fields and entries are parallel arrays, so entry i goes into view fields[i]. Both must
        // keep the same length and order. The cast to TextView also covers EditText fields.
        int[] fields = {R.id.id_plate_first, R.id.id_plate_second, R.id.id_plate_third, R.id.id_tv_register_time, R.id.id_et_mileage, R.id.id_tv_type, R.id.isuzu_check_station};
        String[] entries = {"京", "A", "12345", "2018年01月01日", "30000", "J3-4JB1", "Station 7"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(entries[i]);
        }
        form.findViewById(R.id.id_bt_confirm).performClick();
        // Confirm only records the intent it starts. The result page is built from that intent, so
        // it receives the form's data.
        ActivityController<IsuzuJ3ObdResultActivity> resultPage = Robolectric.buildActivity(IsuzuJ3ObdResultActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        Activity result = resultPage.get();
        TextView state = result.findViewById(R.id.tv_isuzu_scan_state);
        // The wait checks only the prefix. The next line then checks the exact summary text: one
        // system and two fault codes.
        DiagnosisJobTest.waitFor(() -> state.getText().toString().startsWith("检测完成"));
        assertEquals("检测完成，共 1 个系统，2 个故障码", state.getText().toString());
        ListView rows = result.findViewById(R.id.lv_isuzu_scan_result);
        // The first adapter row is the system caption followed by its fault code count, which must
        // match the summary above.
        assertEquals("OBDⅡ ISO 15765-4 CAN(11 500K)  故障码：2", rows.getAdapter().getItem(0));
        // Both controllers are taken through pause, stop and destroy so neither page stays alive
        // into the next test.
        resultPage.pause().stop().destroy();
        formPage.pause().stop().destroy();
    }

    // OBD 扫描：按路由菜单扫出 OBDII 程序的系统，结果中有其故障码，检测报告中有数据流与冻结帧
    @Test
    public void obdScanReportHoldsDtcsDataStreamAndFreezeFrame() throws Exception {
        VehicleMenu menu = new VehicleMenu();
        menu.setScanVin(VciStandIn.Ecu.VIN);
        RouteMenuTable route = new RouteMenuTable();
        route.setEnCountry("China");
        route.setEnBrand("OBDII");
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.setMapLeader(new HashMap<Integer, String>());
        // The extras hold a scan menu carrying the VIN, a route with country China and brand
        // OBDII, the OBDII base program path, and a title leader with an empty map.
        Intent intent = new Intent(app, ObdScan.class).putExtra("scanMenu", menu).putExtra("routeMenu", route)
                .putExtra("BaseDiagnosisProgramPath", StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/").putExtra("titleLeader", leader);
        // AnCheReportData is a singleton and ObdScan.result is static, so both are cleared first.
        // Otherwise data from an earlier run could satisfy the wait and the size checks below.
        AnCheReportData report = AnCheReportData.getInstance();
        report.getDataStreamInfos().clear();
        report.getFreezeFrameInfos().clear();
        ObdScan.result = null;
        Robolectric.buildActivity(ObdScan.class, intent).setup();
        // ObdScan.scanFinish sets result, so this wait ends once the scan page reports that it has
        // finished.
        DiagnosisJobTest.waitFor(() -> ObdScan.result != null);
        ActivateInfo system = ObdScan.result.getActivateInfoList().get(0);
        assertEquals("OBDⅡ ISO 15765-4 CAN(11 500K)", system.getCaption());
        assertEquals(2, system.getDtcInfoList().get(0).getDtcList().size());
        // 数据流：转速、水温（随 ECU 运行时间变化）；冻结帧：故障出现时的转速、水温
        List<DataStreamInfo> values = report.getDataStreamInfos();
        // Exactly two stream items are expected. The first has id "0001", and its value must parse
        // as an integer greater than zero.
        assertEquals(2, values.size());
        assertEquals("0001", values.get(0).getStrID());
        assertTrue(Integer.parseInt(values.get(0).getStrValue()) > 0);
        List<DataStreamInfo> frame = report.getFreezeFrameInfos();
        // Exactly two freeze-frame items are expected. The first has id "F40C" and likewise must
        // hold a positive integer.
        assertEquals(2, frame.size());
        assertEquals("F40C", frame.get(0).getStrID());
        assertTrue(Integer.parseInt(frame.get(0).getStrValue()) > 0);
    }

    // 智能识别（首页汽油车型分组）：如升级页下载平台的 VIN 匹配库后，用随包的 OBDII 程序（不问下载），经 VCI 激活其 OBD 系统读 VIN，按匹配库识别出 DEMO CAR，
    // 扫描随包的 DEMO CAR 程序（DIAGNOSIS/Function/DEMO/DEMO_CAR，不问下载）的系统
    @Test
    public void intelligentScanUsesTheShippedObdProgram() throws Exception {
        // 仅测试：用户的VCI已绑定（设备状态查询为它存下的在线状态）
        AppPreferences.getInstance(app, "shared_file").setVciStatus("[{\"vciNum\":\"" + VciStandIn.SERIAL + "\",\"status\":true}]");
        // The downloaded library is kept so the finally block can remove it again even when an
        // assertion fails.
        DownloadVinDbData library = UpdateVinDbActivityTest.downloadVinMatchLibrary(app);
        DiagnosisJobTest.buyDemoCar();
        try {
            // The entry is found by its visible caption, so the wait covers the time before the
            // home page shows it.
            DiagnosisJobTest.waitFor(() -> shows(home.getWindow().getDecorView(), "AI Scan"));
            click(home.getWindow().getDecorView(), "AI Scan");
            DiagnosisJobTest.idle();
            // Right after the click, the latest dialog must show the intelligent-diagnosis
            // progress string.
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.str_intelligent_diagnosis_ing)));
            // 激活 OBD 系统时读到模拟ECU的 VIN，匹配库中只有 DEMO CAR：程序已随包装好，不问下载，按品牌 VCI 库扫描它的系统
            DiagnosisJobTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            // peekNextStartedActivity leaves the intent in place, so the next line can still take
            // it with getNextStartedActivity.
            assertEquals(ScanProgressActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
            ActivityController<ScanProgressActivity> scanPage = Robolectric.buildActivity(ScanProgressActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            // The system caption "ENGINE" and the scan-for-fault string must both be on the scan
            // page at the same time.
            DiagnosisJobTest.waitFor(() -> shows(scanPage.get().getWindow().getDecorView(), "ENGINE")
                    && shows(scanPage.get().getWindow().getDecorView(), app.getString(R.string.str_scan_system_for_fault)));
            DiagnosisJobTest.waitFor(() -> shadowOf(scanPage.get()).peekNextStartedActivity() != null); // 扫完 ABS 后生成报告
            scanPage.pause().stop().destroy();
        } finally {
            new DownloadVinDbPresenter(app, null).removeDownload(library); // 之后的测试照旧可下载
        }
    }

    // VIN 检测：车型选定后逐个系统读 VIN（按系统的国家、品牌与动作路径激活），读到模拟ECU的 VIN
    @Test
    public void vinCheckReadsTheVinOfEachSystem() throws Exception {
        // A one-element array lets the anonymous callback store a result that the lambda below
        // reads, since captured locals must be effectively final.
        VinSystemResult[] read = new VinSystemResult[1];
        // The callback fills only vincScanSystemResult; the other callbacks are left empty because
        // this test ignores them.
        VincScanManager scan = new VincScanManager(home, "IMS_HJG_PHONE", C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(),
                AppPreferences.getInstance(app, "shared_file"), new IVincScanManagerCallback() {
            public void vincBluetoothDisconnect() { }
            public void vincScanOBDResult(String vin) { }
            public void vincObdMatchInfo(MatchVin.MatchPathInfo match) { }
            public void vincScanSystemResult(VinSystemResult result) { read[0] = result; }
            public void vincShowSelectVehicleModel(String system, String modelId) { }
        });
        scan.setBaseDiagnosisProgramPath(StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/");
        // The VCI paths are looked up for country China and brand OBDII, with the two remaining
        // arguments null, and passed straight to readObdVin.
        scan.readObdVin(AutoScanManager.queryVciPaths("China", "OBDII", null, null));
        DiagnosisJobTest.waitFor(() -> read[0] != null);
        // Uses contains rather than equals. The VIN that was read is the failure message, so a
        // mismatch shows what actually came back.
        assertTrue(read[0].getVin(), read[0].getVin().contains(VciStandIn.Ecu.VIN));
    }

    // OBD-TS：登录后选汽油车、填操作员，激活 OBDII 程序的系统后仪表显示模拟 ECU 的转速
    @Test
    public void obdtsReadsTheEngineSpeedFromTheEcu() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        prefs.setAppLanguage(AppLanguage.CHINESE_SIMPLE.getLanguageId());   // 入口只有中文名
        prefs.setVcicount(1);   // 登录存下的绑定VCI数
        ((C90Application) app).setLoginUser(new LoginUser());
        OBDTSHomeActivity obdts = Robolectric.buildActivity(OBDTSHomeActivity.class).setup().get();
        ((RecyclerView) obdts.findViewById(R.id.rvHomeList)).getChildAt(0).performClick();
        DiagnosisJobTest.idle();
        View author = ((DialogFragment) obdts.getSupportFragmentManager().findFragmentByTag("obsts_dialog")).getView();
        ((TextView) author.findViewById(R.id.et_auther)).setText("张三");
        // Confirming the dialog records the data stream page's intent, which the next line builds.
        author.findViewById(R.id.rt_yes).performClick();
        Activity stream = Robolectric.buildActivity(OBDTSDataStreamActivity.class, shadowOf(obdts).getNextStartedActivity()).setup().get();
        // The engine speed gauge is the dashboard_view nested inside the obdts_EngineSpeed_view
        // container.
        DashboardView rpm = stream.findViewById(R.id.obdts_EngineSpeed_view).findViewById(R.id.dashboard_view);
        DiagnosisJobTest.waitFor(() -> rpm.getRealTimeValue() > 0);
        // Besides a positive value, the gauge header must end with the unit "rpm".
        assertTrue(rpm.getHeaderText().endsWith("rpm"));
        stream.onBackPressed();   // 退出：停止读数据流
    }

    /** OBD 扫描页，记下扫描结束时交给它的结果 */
    public static class ObdScan extends OBDScanActivity {
        static ScanResult result;

        @Override
        public void scanFinish(ScanResult scanResult) {
            result = scanResult;
            // result is set before the parent's scanFinish runs, so a waiter sees it even if that
            // call finishes the page.
            super.scanFinish(scanResult);
        }
    }

    // 电池包检测（上海）：登记车辆后激活程序 NewEnergy/BATTERYPACK 的电池管理系统，逐秒列出读到的单体电压、温度；停下后上传数据，打开报告页
    @Test
    public void shfdBatteryScanShowsCellValues() throws Exception {
        String brand = AppConfig.brandName;
        // brandName is static and shared, so the old value is saved above and restored in finally
        // even when an assertion fails.
        AppConfig.brandName = "IMS_SHFD"; // 该页属于这一品牌
        try {
            IntentTitleLeader leader = new IntentTitleLeader();
            // Title levels 0 to 2 are filled directly on the map the leader already holds.
            leader.getMapLeader().put(0, "电池包检测");
            leader.getMapLeader().put(1, "BATTERY PACK");
            leader.getMapLeader().put(2, "BMS");
            Intent intent = new Intent(app, ShfdBatteryScanModeActivity.class).putExtra("titleleader", leader)
                    .putExtra("systemPath", "BMS").putExtra("systemName", "BMS")
                    .putExtra("programPath", StoragePaths.diagnosisProgramPath + "NewEnergy/BATTERYPACK/");
            Activity scan = Robolectric.buildActivity(ShfdBatteryScanModeActivity.class, intent).setup().get();
            Intent car = new Intent().putExtra("carVin", VciStandIn.Ecu.VIN).putExtra("plateArea", "沪").putExtra("plateIndex", "A")
                    .putExtra("plateNum", "D1234").putExtra("carInfo", "BATTERY PACK BMS").putExtra("carMileage", "12000");
            // The scan page asks for vehicle data with startActivityForResult. Feeding RESULT_OK
            // with these car extras back to that same request is what lets reading begin.
            shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, car);
            TextView values = scan.findViewById(R.id.tvReadingHint);
            // The hint text starts with "{" once readings arrive as JSON lines, and the first line
            // is parsed as a BatteryItemData.
            DiagnosisJobTest.waitFor(() -> values.getText().toString().startsWith("{"));
            BatteryItemData cell = GsonUtils.fromJson(values.getText().toString().split("\n")[0], BatteryItemData.class);
            assertEquals("V", cell.getUnit()); // 模拟ECU的单体电压 3.650~3.749 V
            // The range runs from 3.65 inclusive to 3.75 exclusive, and the raw value is the
            // failure message.
            assertTrue(cell.getValue(), Double.parseDouble(cell.getValue()) >= 3.65 && Double.parseDouble(cell.getValue()) < 3.75);
            scan.findViewById(R.id.btStopDetector).performClick(); // 如用户停止扫描：读数停下，不留到别的测试
            DiagnosisJobTest.idle();
            // 检测结束：填上剩余电量，上传数据，打开报告页
            DiagnosisJobTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputInfoDialog && ShadowDialog.getLatestDialog().isShowing());
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etSoc)).setText("80");
            // Drains every recorded started intent, so the later peek can only see an activity
            // opened after confirm.
            while (shadowOf(scan).getNextStartedActivity() != null) { } // 之前打开的车辆信息页
            ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
            DiagnosisJobTest.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
            Intent report = shadowOf(scan).getNextStartedActivity();
            assertEquals(ShfdH5Activity.class.getName(), report.getComponent().getClassName());
            // The report intent must carry a non-empty responseId; a missing extra would fail here
            // with a NullPointerException.
            assertTrue(!report.getStringExtra("responseId").isEmpty());
        } finally {
            AppConfig.brandName = brand;
        }
    }

    // 电池包检测：车型菜单激活电池管理系统（BMS），功能清单的“电池包数据”经自动扫描逐组读出单体电压、温度与电池包数据
    @Test
    public void batteryPackScanReadsTheCells() throws Exception {
        String program = StoragePaths.diagnosisProgramPath + "NewEnergy/BATTERYPACK/";
        // createNewFile only returns false if the file already exists, so repeated runs keep
        // working.
        new File(program, "NoBluetooth").createNewFile(); // 不经登录与设备授权检查，同 DiagnosisJobTest
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.getMapLeader().put(0, "电池包检测");
        VehicleMenu vehicle = new VehicleMenu();
        vehicle.setName("BATTERY PACK");
        vehicle.setPath("");
        vehicle.setVersion("V1.0");
        vehicle.setVw_key("");
        Intent toMenu = new Intent(app, VehicleRightActivity.class).putExtra("titleLeader", leader).putExtra("vehicle_menu", vehicle)
                .putExtra("DiagnosisProgramPath", program).putExtra("BaseDiagnosisProgramPath", program);
        Activity menu = Robolectric.buildActivity(VehicleRightActivity.class, toMenu).setup().get();
        // Each next call waits for its caption, clicks it and returns the page it opens: system
        // BMS, the pack data function, and then the auto scan item.
        Activity functions = next(menu, "BMS");
        Activity list = next(functions, "Battery pack data");
        Activity scan = next(list, app.getString(R.string.str_auto_scan_menu_caption));
        // 三组（单体电压、单体温度、电池包）逐组读完，读到了值才打开车牌输入页以生成报告
        DiagnosisJobTest.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent plate = shadowOf(scan).getNextStartedActivity();
        assertEquals(ZcbInputPlateActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals(app.getString(R.string.str_cbz_read_data_success), ((TextView) scan.findViewById(R.id.progress_textview)).getText().toString());
        // The stream list must hold exactly three rows, one for each group that was read.
        assertEquals(3, ((RecyclerView) scan.findViewById(R.id.recyclerview_stream)).getAdapter().getItemCount());
        // 车牌页交回 VIN：报告带着读到的 SOH 上传，SXSW 电池包检测据此找到该电池包的数据，用去一次并关闭
        TextView status = scan.findViewById(R.id.scan_status_text);
        // The earlier status text is kept so the wait below ends on any change once the plate
        // result has been delivered.
        String before = status.getText().toString();
        shadowOf(scan).receiveResult(plate, Activity.RESULT_OK, new Intent().putExtra("plateNum", "沪A12345").putExtra("vinCode", VciStandIn.Ecu.VIN));
        DiagnosisJobTest.waitFor(() -> !before.equals(status.getText().toString()));
        Intent input = new Intent(app, SxswInputBatteryInfoActivity.class).putExtra(SxswInputBatteryInfoActivity.SXSW_IS_HAVE_BATTERY_TYPE, true)
                .putExtra(SxswInputBatteryInfoActivity.SXSW_IS_HAVE_SOC, true);
        Activity check = Robolectric.buildActivity(SxswInputBatteryInfoActivity.class, input).setup().get();
        // Confirm is pressed once before the form is filled and twice after it. The test ends when
        // the page is finishing.
        check.findViewById(R.id.btConfirm).performClick();
        ((TextView) check.findViewById(R.id.etVinNumber)).setText(VciStandIn.Ecu.VIN);
        ((TextView) check.findViewById(R.id.etVoltageNumber)).setText("400");
        ((TextView) check.findViewById(R.id.etManufacturingDate)).setText("2020-05");
        ((TextView) check.findViewById(R.id.etMileage)).setText("30000");
        check.findViewById(R.id.btConfirm).performClick();
        check.findViewById(R.id.btConfirm).performClick();
        DiagnosisJobTest.waitFor(check::isFinishing);
    }

    // 东风华神“读取数据”：程序 DONGFENG VASOL 的菜单给出激活路径与组号，按组号激活其 OBD 系统，逐秒读出数据流
    @Test
    public void dfhsReadDataShowsTheDataStreamOfItsSystem() throws Exception {
        org.robolectric.android.controller.ActivityController<DFHSMainActivity> controller = Robolectric.buildActivity(DFHSMainActivity.class).setup();
        try {
            Activity dfhs = controller.get();
            dfhs.findViewById(R.id.btDfhsDataStream).performClick();
            DiagnosisJobTest.idle();
            // Looks for a live thread named MenuLoader in Thread.getAllStackTraces and waits until
            // none is left.
            DiagnosisJobTest.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "MenuLoader".equals(t.getName()))); // 菜单在后台读完
            DiagnosisJobTest.idle();
            // The same StartRead button starts reading here and stops it on the second click
            // further down.
            dfhs.findViewById(R.id.StartRead).performClick();
            RecyclerView streams = dfhs.findViewById(R.id.DataStreamRV);
            DiagnosisJobTest.waitFor(() -> streams.getAdapter().getItemCount() > 0);
            RecyclerView.Adapter adapter = streams.getAdapter();
            // The holder is created and bound by hand, and rebinding row 0 inside the wait reads
            // the latest value on each check. The value must consist of digits only.
            RecyclerView.ViewHolder row = adapter.createViewHolder(streams, adapter.getItemViewType(0));
            DiagnosisJobTest.waitFor(() -> { // 模拟ECU答出的值
                adapter.bindViewHolder(row, 0);
                return ((TextView) row.itemView.findViewById(R.id.tvValue)).getText().toString().matches("\\d+");
            });
            assertEquals("电取力指令", ((TextView) row.itemView.findViewById(R.id.tvCaption)).getText().toString());
            // Second click on StartRead, taken as the user pressing "done".
            dfhs.findViewById(R.id.StartRead).performClick(); // 如用户点“完成”：停止读取并退出系统
            DiagnosisJobTest.idle();
        } finally {
            // The controller is torn down in finally so the page is destroyed even when a wait or
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /** 点一项，等它打开的页面并打开 */
    private static Activity next(Activity from, String caption) throws Exception {
        // First waits until some TextView in the page's window shows the caption.
        DiagnosisJobTest.waitFor(() -> {
            List<View> views = new ArrayList<>();
            StartAppTest.all(from.getWindow().getDecorView(), views);
            return views.stream().anyMatch(v -> v instanceof TextView && caption.equals(((TextView) v).getText().toString()));
        });
        Thread.sleep(450);
        // With a listView, each adapter row is built with getView and clicked with
        // performItemClick when it holds the caption. Every matching row is clicked, not only the
        // first.
        ListView items = from.findViewById(R.id.listView);
        for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            List<View> views = new ArrayList<>();
            StartAppTest.all(item, views);
            if (views.stream().anyMatch(v -> v instanceof TextView && caption.equals(((TextView) v).getText().toString()))) {
                items.performItemClick(item, i, i);
            }
        }
        // A page without a listView falls back to clicking the caption in the window.
        if (items == null) {
            click(from.getWindow().getDecorView(), caption);
        }
        DiagnosisJobTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by name from the intent's component and built with that intent. A
        // component that is not an Activity makes asSubclass throw ClassCastException.
        Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        DiagnosisJobTest.idle();
        return opened;
    }

    /**
     * Clicks only the first TextView whose text equals caption, then walks up parents until it
     * reaches a clickable view. Throws AssertionError naming the caption when nothing matches.
     */
    private static void click(View root, String caption) {
        List<View> views = new ArrayList<>();
        StartAppTest.all(root, views);
        for (View view : views) {
            if (view instanceof TextView && caption.equals(((TextView) view).getText().toString())) {
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError(caption);
    }

    /**
     * Performs the same exact-text search as click but only reports whether a match exists, so it
     * can be polled inside waits.
     */
    private static boolean shows(View root, String caption) {
        List<View> views = new ArrayList<>();
        StartAppTest.all(root, views);
        for (View view : views) {
            if (view instanceof TextView && caption.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

}
