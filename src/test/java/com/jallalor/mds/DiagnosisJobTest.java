/*
 * Drives the app's screens end to end under Robolectric, acting as a user would, against a
 * simulated VCI reached over Bluetooth. Each test runs inside withVci(). That method points the
 * shared preferences at the VCI's serial and address, runs the job, and then restores those
 * preferences, sends the VCI away and waits for the connection to drop. The helpers find views by
 * their exact text and click the nearest clickable ancestor. They take the Intent the current
 * activity started and build that activity with open(). Waiting is done by waitFor(), which
 * repeats idle() until a condition holds. Singletons such as AppPreferences and
 * BluetoothConnectManager outlive a test, so any value a test changes is put back.
 */
package com.jallalor.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.BrushECUActivity;
import com.jallalor.mds.activity.ChooseFunctionActivity;
import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.activity.diagnosis.FunctionListActivity;
import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.activity.diagnosis.MeasuredActivity;
import com.jallalor.mds.activity.diagnosis.SearchDtcActivity;
import com.jallalor.mds.activity.diagnosis.ShowDTCActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.CanMessageRecordActivity;
import com.jallalor.mds.novel.MenuLinkActivity;
import com.jallalor.mds.novel.OBDTSHomeActivity;
import com.jallalor.mds.novel.PadHomeActivity;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.novel.UpGradeMangerActivity;
import com.jallalor.mds.novel.VehicleRightActivity;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.authordb.entity.VciAuthItem;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.tpms.phone.PhoneTirePressureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import standin.vci.VciStandIn;

/**
 * 随包的示例诊断程序（DEMO CAR）经诊断引擎替身（stubs/standin/engine）与模拟VCI通信：
 * 选系统后激活并显示车架号，读故障码及其文字，清码后读到“无故障码”，数据流的数值随时间更新；
 * 测量值与子功能菜单打开各自的页面；故障码查询显示输入的码的文字，ECU刷写把选中的文件写入ECU；ABS 作为自己的ECU应答
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobTest {

    @Test
    public void demoCarActivatesReadsAndClearsDtcsAndStreamsData() throws Exception {
        withVci(this::runJob);
    }

    /**
     * 首页示例菜单的各类项打开各自的页面：CAN收发器、智能识别（汽油车型分组）、车型菜单中 ENGINE 项的菜单链接与胎压项（标志含 TPMS，
     * 先经授权检查：未购买的车型提示未授权，授权了程序 Car_Type_Num.txt 中的车型后打开），平板首页的升级分组
     */
    @Test
    public void homeMenuItemsOpenTheirScreens() throws Exception {
        withVci(this::openHomeItems);
    }

    /** VCI未连上时 OBD-TS 首页选车型：页面去连接用户的VCI，连接中显示"正在连接"，连上后关掉（问操作员） */
    @Test
    public void obdtsHomeConnectsTheVciAndClosesItsConnectingDialog() throws Exception {
        withVci(app -> {
            // Services are bound before the splash screen starts, as in startHome().
            StartAppTest.bindServices();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            // The splash screen opens with the privacy dialog; agreeing to it lets startup
            // continue.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), splash.getString(R.string.str_privacy_info_agree));
            idle();
            // The language and bound-VCI count are saved before they are overridden and written
            // back at the end of the job.
            AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
            int language = prefs.getAppLanguage();
            int vcis = prefs.getVcicount();
            prefs.setAppLanguage(AppLanguage.CHINESE_SIMPLE.getLanguageId()); // 入口只有中文名
            prefs.setVcicount(1); // 登录存下的绑定VCI数
            ((C90Application) app).setLoginUser(new LoginUser());
            ActivityController<OBDTSHomeActivity> obdts = Robolectric.buildActivity(OBDTSHomeActivity.class).setup();
            ((RecyclerView) obdts.get().findViewById(R.id.rvHomeList)).getChildAt(0).performClick();
            // The connecting text must already be on screen right after the click, before any
            // idling.
            assertTrue(StartAppTest.describe(obdts.get()).contains(app.getString(R.string.fellow_connecting)));
            // The connection is complete once the fragment tagged "obsts_dialog" appears; the
            // connecting text must be gone by then.
            waitFor(() -> obdts.get().getSupportFragmentManager().findFragmentByTag("obsts_dialog") != null);
            assertFalse(StartAppTest.describe(obdts.get()).contains(app.getString(R.string.fellow_connecting)));
            obdts.pause().stop().destroy();
            ((C90Application) app).setLoginUser(null);
            prefs.setAppLanguage(language);
            prefs.setVcicount(vcis);
            BluetoothConnectManager.getInstance().setIdle(true); // 连接管理、VCI升级是单例：页面的"非空闲"、回调不留给别的测试
            VciUpdater.getInstance().setCallback(null);
        });
    }

    /**
     * Unlike Consumer, this lets a job throw checked exceptions such as the InterruptedException
     * from idle().
     */
    private interface Job {
        void run(Application app) throws Exception;
    }

    private static void withVci(Job job) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the job runs, for every test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The user's VCI, as a login would store it: the simulated VCI's serial and address, its
        // name as the pairing password, and marked as the default.
        VciDevice vci = new VciDevice();
        vci.setVcisn(VciStandIn.SERIAL);
        vci.setBluetoothadd(VciStandIn.BLUETOOTH_ADDRESS);
        vci.setPairingpwd(VciStandIn.NAME);
        vci.setIsdefault(1);
        // 设置是单例，跨测试保留：结束时放回原值（首次启动的版本号、用户VCI），VCI离开
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        int versionCode = prefs.getAppVersionCode();
        String userVci = prefs.getUserVci();
        // Stored as a JSON list holding this single device.
        prefs.setUserVci(GsonUtils.toJsonStr(Collections.singletonList(vci)));
        try {
            job.run(app);
        } finally {
            prefs.setAppVersionCode(versionCode);
            prefs.setUserVci(userVci);
            BluetoothVciHost.goAway();
            // Blocks until the connection manager reports a disconnect, failing through waitFor's
            // assertion if it never does.
            waitFor(() -> !BluetoothConnectManager.getInstance().isConnected());
        }
    }

    private void openHomeItems(Application app) throws Exception {
        Activity home = startHome(app);
        // Only the class of the started activity is checked; the CAN screen itself is never built.
        assertEquals(CanMessageRecordActivity.class.getName(),
                clickAndWait(home, home.getWindow().getDecorView(), "CAN transceiver").getComponent().getClassName());
        // 智能识别用随包的 OBDII 程序，开始前查设备状态：这台VCI在平台上未绑定，提示设备不可用（识别见 ScanJobsTest）
        click(home.getWindow().getDecorView(), "AI Scan");
        idle();
        // The toast is compared by its prefix, so anything the app appends to the text does not
        // matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.cant_use_this_device)));

        // The home screen's DEMO CAR opens the brand page, and the brand page's own DEMO CAR opens
        // the vehicle menu.
        Activity brands = open(clickAndWait(home, home.getWindow().getDecorView(), "DEMO CAR")).get();
        Activity menu = open(clickAndWait(brands, brands.getWindow().getDecorView(), "DEMO CAR")).get();
        // ENGINE 项的菜单链接：打开链接页，载入平台为它登记的资料（随包的冷却液加注页）
        Intent toLink = clickAndWait(menu, menu.getWindow().getDecorView(), "冷却液加注");
        assertEquals(MenuLinkActivity.class.getName(), toLink.getComponent().getClassName());
        ActivityController<? extends Activity> link = open(toLink);
        assertTrue(text(link.get()).contains("冷却液加注"));
        android.webkit.WebView page = link.get().findViewById(R.id.pdfView);
        // The page loads asynchronously, so the test waits for a URL and then fetches it with
        // java.net.URL, decoding the bytes as UTF-8.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        try (java.io.InputStream in = new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("DEMO CAR 冷却液加注"));
        }
        link.pause().stop().destroy();
        // 用户的VCI已绑定（设备状态查询为它存下的在线状态）
        AppPreferences.getInstance(app, "shared_file").setVciStatus("[{\"vciNum\":\"" + VciStandIn.SERIAL + "\",\"status\":true}]");
        click(menu.getWindow().getDecorView(), "TPMS");
        String notAuthorised = app.getString(R.string.str_vehicle_not_author_for_vci);
        // Waits for a showing dialog that contains the not-authorised text, then dismisses it
        // before the purchase is recorded.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notAuthorised) != null);
        ShadowDialog.getLatestDialog().dismiss();
        // After the purchase is saved, idle() gives the app time to settle before the same TPMS
        // item is clicked a second time.
        buyDemoCar();
        idle();
        Intent toTpms = clickAndWait(menu, menu.getWindow().getDecorView(), "TPMS");
        assertEquals(PhoneTirePressureActivity.class.getName(), toTpms.getComponent().getClassName());
        // 胎压页的学习提示读程序目录里的 Tips.txt
        ActivityController<? extends Activity> tpms = open(toTpms);
        assertTrue(((TextView) tpms.get().findViewById(R.id.tv_study_tips)).getText().toString().startsWith("胎压传感器学习提示"));
        tpms.pause().stop().destroy();

        // The tablet home screen is built without an intent, and its list fills in asynchronously.
        Activity pad = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        waitFor(() -> find(pad.getWindow().getDecorView(), "Upgrade manager") != null);
        assertEquals(UpGradeMangerActivity.class.getName(),
                clickAndWait(pad, pad.getWindow().getDecorView(), "Upgrade manager").getComponent().getClassName());
    }

    /**
     * Returns the phone home screen only after the VCI is connected and the DEMO CAR entry is
     * visible.
     */
    private static Activity startHome(Application app) throws Exception {
        StartAppTest.bindServices();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), splash.getString(R.string.str_privacy_info_agree));
        idle();
        // The home screen is built from the exact Intent the splash screen started, so it receives
        // the splash screen's extras.
        Activity home = Robolectric.buildActivity(PhoneHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> BluetoothConnectManager.getInstance().isConnected() && find(home.getWindow().getDecorView(), "DEMO CAR") != null);
        return home;
    }

    private void runJob(Application app) throws Exception {
        Activity home = startHome(app);

        // 首页 DEMO CAR -> 品牌页 DEMO CAR -> 车型菜单：两个系统
        Activity brands = open(clickAndWait(home, home.getWindow().getDecorView(), "DEMO CAR")).get();
        Intent toMenu = clickAndWait(brands, brands.getWindow().getDecorView(), "DEMO CAR");
        assertEquals(VehicleRightActivity.class.getName(), toMenu.getComponent().getClassName());
        Activity menu = open(toMenu).get();
        assertTrue(text(menu).contains("ENGINE"));
        assertTrue(text(menu).contains("ABS"));
        // 不经登录与设备授权检查，直接运行程序（程序目录中的 NoBluetooth 标记）
        new File(toMenu.getStringExtra("DiagnosisProgramPath"), "NoBluetooth").createNewFile();

        // 激活：引擎经VCI读到车架号，功能清单显示它和 Main.xml 的菜单
        Intent toFunctions = clickAndWait(menu, menu.getWindow().getDecorView(), "ENGINE");
        assertEquals(ChooseFunctionActivity.class.getName(), toFunctions.getComponent().getClassName());
        ActivityController<? extends Activity> functions = open(toFunctions);
        List<String> list = text(functions.get());
        assertTrue(list.contains(VciStandIn.Ecu.VIN));
        assertTrue(list.contains("Read DTC"));
        assertTrue(list.contains("Data stream"));

        // 读故障码：模拟ECU所存的两个码及程序中的文字
        Intent toDtcs = pick(functions.get(), "Read DTC");
        assertEquals(ShowDTCActivity.class.getName(), toDtcs.getComponent().getClassName());
        // The function list is paused while the next screen is in front and resumed afterwards,
        // following the order a real screen switch would take.
        functions.pause();
        ActivityController<? extends Activity> dtcs = open(toDtcs);
        ListView dtcList = dtcs.get().findViewById(R.id.listviewDtc);
        // Rows 1 and 2 hold the two codes, so a count of 3 includes row 0 as well.
        waitFor(() -> dtcList.getAdapter() != null && dtcList.getAdapter().getCount() == 3);
        assertEquals("[1, P0171, System too lean (bank 1)]", row(dtcList, 1).toString());
        assertEquals("[2, P0300, Random/multiple cylinder misfire detected]", row(dtcList, 2).toString());
        dtcs.pause().stop().destroy();
        functions.resume();

        // 清码（确认后运行）：提示已清除；再读：无故障码
        pick(functions.get(), "Clear DTC");
        // The clear runs only after the confirmation dialog's next-step button is pressed.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.str_scan_next_step));
        waitFor(() -> "DTCs cleared".equals(message()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(functions.get(), "Read DTC");
        waitFor(() -> "No DTC".equals(message()));
        assertEquals("No DTC", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 数据流：组中的两个数据流逐行显示，数值由ECU应答算出并随时间变化
        Intent toStreams = pick(functions.get(), "Data stream");
        assertEquals(MDSListDlgNew.class.getName(), toStreams.getComponent().getClassName());
        functions.pause();
        ActivityController<? extends Activity> streams = open(toStreams);
        ListView rows = streams.get().findViewById(R.id.lvMdsList);
        // Waits until the first row shows the label followed by a number, since the row may appear
        // before any value has been read.
        waitFor(() -> String.valueOf(rows.getAdapter().getItem(0)).matches("Engine speed \\(rpm\\) +\\d+"));
        String first = String.valueOf(rows.getAdapter().getItem(0));
        // Every non-digit is stripped: "Engine speed (rpm)   1500" becomes "1500", because the
        // label itself contains no digits.
        int rpm = Integer.parseInt(first.replaceAll("\\D+", ""));
        // Accepts 750 through 3249 rpm.
        assertTrue(rpm >= 750 && rpm < 3250);
        // The regex accepts 80 through 100 °C.
        assertTrue(String.valueOf(rows.getAdapter().getItem(1)).matches("Coolant temperature \\(°C\\) +(8\\d|9\\d|100)"));
        // A changed first row shows that values keep streaming after the first read.
        waitFor(() -> !first.equals(String.valueOf(rows.getAdapter().getItem(0))));
        assertNotEquals(first, String.valueOf(rows.getAdapter().getItem(0)));
        streams.pause().stop().destroy();
        functions.resume();

        // 测量值：功能清单打开测量页，给出次数后开始，各测量值由ECU应答算出
        Intent toMeasure = pick(functions.get(), "Measured values");
        assertEquals(MeasuredActivity.class.getName(), toMeasure.getComponent().getClassName());
        functions.pause();
        ActivityController<? extends Activity> measure = open(toMeasure);
        ((EditText) measure.get().findViewById(R.id.edt_count)).setText("2");
        measure.get().findViewById(R.id.btn_start).performClick();
        ListView values = measure.get().findViewById(R.id.mListView);
        waitFor(() -> values.getAdapter().getCount() == 3);
        assertTrue(row(values, 1).toString().matches("\\[Engine speed, \\d+\\]"));
        assertTrue(row(values, 2).toString().matches("\\[Coolant temperature, (8\\d|9\\d|100)\\]"));
        measure.pause().stop().destroy();
        functions.resume();

        // 子功能菜单：列出其中的功能，选读ECU信息显示零件号
        Intent toSub = pick(functions.get(), "Special functions");
        assertEquals(FunctionListActivity.class.getName(), toSub.getComponent().getClassName());
        functions.pause();
        ActivityController<? extends Activity> sub = open(toSub);
        assertTrue(text(sub.get()).containsAll(Arrays.asList("ECU information", "Measured values")));
        Intent toInfo = pick(sub.get(), "ECU information");
        assertEquals(MDSListDlgNew.class.getName(), toInfo.getComponent().getClassName());
        sub.pause();
        ActivityController<? extends Activity> info = open(toInfo);
        ListView infoRows = info.get().findViewById(R.id.lvMdsList);
        // The info screen reuses the data-stream list, and its first row must contain the ECU's
        // part number.
        waitFor(() -> infoRows.getAdapter() != null && String.valueOf(infoRows.getAdapter().getItem(0)).contains(VciStandIn.Ecu.PART_NUMBER));
        info.pause().stop().destroy();
        sub.pause().stop().destroy();
        functions.resume();

        // 故障码查询：输入的故障码显示程序中它的文字
        Intent toSearch = pick(functions.get(), "DTC search");
        assertEquals(SearchDtcActivity.class.getName(), toSearch.getComponent().getClassName());
        functions.pause();
        ActivityController<? extends Activity> search = open(toSearch);
        ((EditText) search.get().findViewById(R.id.rtv_dtc_code)).setText("P0300");
        search.get().findViewById(R.id.rtv_search_dtc).performClick();
        TextView describe = search.get().findViewById(R.id.tv_dtc_describe);
        waitFor(() -> describe.getText().toString().contains("Random/multiple cylinder misfire detected"));
        search.pause().stop().destroy();
        functions.resume();

        // ECU刷写：在文件浏览页选刷写文件（不经登录进入时没有刷写系统标识，不从平台下载），写入ECU，写完读ECU信息，等待框关闭
        Intent toFlash = pick(functions.get(), "ECU flash");
        assertEquals(BrushECUActivity.class.getName(), toFlash.getComponent().getClassName());
        functions.pause();
        ActivityController<? extends Activity> flash = open(toFlash);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the data field starts the file browser, whose Intent is taken before that
        // browser is built.
        flash.get().findViewById(R.id.etData).performClick();
        waitFor(() -> shadowOf(flash.get()).peekNextStartedActivity() != null);
        Intent toExplorer = shadowOf(flash.get()).getNextStartedActivity();
        byte[] sample = VciStandIn.EcuFlash.sampleFile();
        // The sample is written into the directory the browser was asked to show, before the
        // browser is built, so it appears in the list.
        File sampleFile = new File(toExplorer.getStringExtra("explorer_path"), "DEMO_ENGINE.bin");
        java.nio.file.Files.write(sampleFile.toPath(), sample);
        ActivityController<? extends Activity> explorer = open(toExplorer);
        // The file list is found by position: it is the second child of the content view's first
        // child.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) explorer.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Clicks every entry named DEMO_ENGINE.bin, which makes the browser set its result.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("DEMO_ENGINE.bin".equals(files.getAdapter().getItem(i))) {
                files.performItemClick(null, i, i);
            }
        }
        // The browser's result is delivered back to the flash screen, as if the browser had
        // finished.
        shadowOf(flash.get()).receiveResult(toExplorer, Activity.RESULT_OK, shadowOf(explorer.get()).getResultIntent());
        explorer.pause().stop().destroy();
        flash.get().findViewById(R.id.btBrushEcu).performClick();
        waitFor(() -> shadowOf(flash.get()).peekNextStartedActivity() != null);
        // The flash is judged by comparing the VCI's first stored image with the file's bytes.
        assertTrue(Arrays.equals(sample, BluetoothVciHost.vci().getFlash().getImage(0)));
        assertEquals(MDSListDlgNew.class.getName(), shadowOf(flash.get()).getNextStartedActivity().getComponent().getClassName());
        // The wait dialog has closed once no dialog that was shown is still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        flash.pause().stop().destroy();
        // The sample file is removed from the browser's directory when the flash check ends.
        sampleFile.delete();
        functions.pause().stop().destroy();

        // ABS 是自己的ECU（地址 760）：没有车架号，读到的是它自己的故障码
        Intent toAbs = clickAndWait(menu, menu.getWindow().getDecorView(), "ABS");
        ActivityController<? extends Activity> abs = open(toAbs);
        assertFalse(text(abs.get()).contains(VciStandIn.Ecu.VIN));
        Intent toAbsDtcs = pick(abs.get(), "Read DTC");
        abs.pause();
        ListView absDtcs = open(toAbsDtcs).get().findViewById(R.id.listviewDtc);
        waitFor(() -> absDtcs.getAdapter() != null && absDtcs.getAdapter().getCount() == 3);
        assertEquals("[1, C0035, Left front wheel speed sensor circuit]", row(absDtcs, 1).toString());
        assertEquals("[2, C0040, Right front wheel speed sensor circuit]", row(absDtcs, 2).toString());

        // SYSTEMS：激活时程序给出动态菜单（系统目录中的菜单文件），车型菜单换成它列出的系统
        click(menu.getWindow().getDecorView(), "SYSTEMS");
        // The menu is swapped once TPMS is gone, and the new menu must still list ENGINE and ABS.
        waitFor(() -> !text(menu).contains("TPMS"));
        assertTrue(text(menu).containsAll(Arrays.asList("ENGINE", "ABS")));
    }

    /**
     * Builds the activity class named in the Intent and passes it that Intent, then idles five
     * times (2.5 s of looper time) so its start-up work can finish.
     */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        return controller;
    }

    /** 功能清单中点一项，等它打开的页面（没有页面时返回 null） */
    private static Intent pick(Activity functions, String caption) throws Exception {
        ListView listView = functions.findViewById(R.id.listView);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row gets a freshly built view to search for the caption; any matching row is
            // clicked, not only the first one.
            View item = listView.getAdapter().getView(i, null, listView);
            if (find(item, caption) != null) {
                // A 450 ms real-time pause comes before every item click.
                Thread.sleep(450);
                listView.performItemClick(item, i, i);
            }
        }
        // At most 20 idle rounds are spent waiting for a started activity.
        for (int i = 0; i < 20 && shadowOf(functions).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(functions).getNextStartedActivity();
    }

    /**
     * Fails through waitFor's assertion if the click starts no activity.
     */
    private static Intent clickAndWait(Activity activity, View root, String caption) throws Exception {
        click(root, caption);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Searches by exact text, then climbs parents to the first clickable view, since list rows and
     * buttons often wrap their label.
     */
    private static void click(View root, String caption) {
        View view = find(root, caption);
        // A missing caption fails the test, with the caption as the message.
        assertNotNull(caption, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Returns null unless the latest dialog is an AlertDialog that is showing and has a message.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
        return message == null ? null : message.toString();
    }

    /**
     * Builds a fresh row view for the position and collects its texts in tree order; for example,
     * a code row gives [1, P0171, System too lean (bank 1)].
     */
    private static List<String> row(ListView list, int position) {
        List<String> out = new ArrayList<>();
        texts(list.getAdapter().getView(position, null, list), out);
        return out;
    }

    private static List<String> text(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Walks the tree depth-first, keeping each TextView that is visible itself and not empty; the
     * visibility of its ancestors is not checked.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the caption exactly; visibility
     * is ignored.
     */
    private static View find(View view, String caption) {
        if (view instanceof TextView && caption.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A 100 ms real sleep lets background threads such as the VCI's make progress, and then the
     * main looper runs 500 ms of its queued work.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // 仅测试：该VCI购买了车型 DEMO_CAR（登录时存下的授权）
    static void buyDemoCar() {
        // Opens the database at the user path and creates the table before the purchase row is
        // saved.
        AuthorDbManager.getInstance().openDb(StoragePaths.userPath);
        AuthorDbManager.getInstance().createTable();
        VciAuthItem paid = new VciAuthItem();
        paid.setVcisn(VciStandIn.SERIAL);
        paid.setContent("DEMO_CAR");
        AuthorDbManager.getInstance().saveAll(Collections.singletonList(paid));
    }

    /**
     * Gives up after 600 rounds, about 60 s of real sleep and 300 s of looper time; the condition
     * is checked once more in the final assertion.
     */
    static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.get(); i++) {
            idle();
        }
        assertTrue(condition.get());
    }
}
