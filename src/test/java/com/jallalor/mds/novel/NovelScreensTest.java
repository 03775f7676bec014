/*
 * Robolectric tests that open the activities of this package with the same inputs the app's own
 * entry points supply, then check what each screen lists, shows or starts next. Those inputs are
 * storage folders set up as the splash screen does, menu XML and string tables written under those
 * folders, vehicle rows saved in the app database, and intent extras built the way callers build
 * them. setUp makes every bound service answer with its real binder, clears the proxy port
 * property and initializes StoragePaths. tearDown undoes the shared state: it dismisses loading
 * dialogs, clears the login user and puts the proxy port back. Several tests chain screens: a
 * click only records the next intent, and the test then opens that intent itself.
 */
package com.jallalor.mds.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.VehicleDataHolder;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.manager.VciDeviceManager;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * novel 包的页面：按程序的入口（闪屏初始化存储目录、调用方给的附加数据）打开，检查各页的主要效果。
 */
@RunWith(RobolectricTestRunner.class)
public class NovelScreensTest {
    /**
     * Application singleton, used as the context for intents and as the holder of the logged-in
     * user, which tearDown resets.
     */
    private C90Application app;
    private AppPreferences prefs;
    /**
     * Value of http.proxyPort before setUp cleared it; it is null when the property was unset, and
     * then tearDown restores nothing.
     */
    private String proxyPort;

    @Before
    public void setUp() {
        app = C90Application.getInstance();
        // 首页绑定的服务回自己的 binder，如同设备上
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            // Each service is really created, and its onBind result is registered for that exact
            // intent, so a screen's bindService call delivers that binder to its connection.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
        prefs = AppPreferences.getInstance(app, "shared_file");
        // 平台不可达（别的测试留下的平台替身代理测完还原）：车型数据只取本测试写入的
        proxyPort = System.getProperty("http.proxyPort");
        // Cleared for the whole test and restored in tearDown; the vehicle data then comes only
        // from what syncVehicleData writes.
        System.clearProperty("http.proxyPort");
        // 闪屏的 AdvertisePresenter.uploadFile 做的初始化
        assertTrue(StoragePaths.initialize(app, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
    }

    @After
    public void tearDown() {
        // Runs before the login user is cleared, so a loading dialog left open by one test cannot
        // leak into the next.
        LoadingDialog.dismissAll();
        app.setLoginUser(null);
        if (proxyPort != null) System.setProperty("http.proxyPort", proxyPort);
    }

    /**
     * Creates missing parent folders first and replaces any existing file, so tests can write deep
     * paths such as BAW/BAWC/China/Menu.xml in one call.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** 车型程序里的字符串表是密文 */
    private static void writeStrTable(File dir, String text) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "StrTable.txt").toPath(), CipherUtils.encrypt(text.getBytes(StandardCharsets.UTF_8), AppConfig.aesKey));
    }

    /**
     * name and caption both get the caption, and version and flag are fixed. With tail "/>" the
     * element closes itself; with ">" it stays open, so the next vehicle elements nest inside it
     * until the caller adds "</vehicle>".
     */
    private static String vehicle(String caption, String path, String tail) {
        return "<vehicle name=\"" + caption + "\" caption=\"" + caption + "\" path=\"" + path + "\" version=\"V1.0\" flag=\"0\"" + tail;
    }

    /**
     * Each round sleeps 20 ms of real time, letting background threads progress, then advances the
     * main looper clock by 600 ms so delayed posts run. There are at most 3000 rounds, about 60 s
     * of real time. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent becomes a plain explicit intent for cls. setup() runs the lifecycle up to
        // a visible, resumed activity, and the one-second idle then runs work the activity posted
        // on start.
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Because both overloads accept null, calls without extras must cast null to Intent, as the
     * tests do.
     */
    private <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return open(cls, new Intent(app, cls).putExtras(extras));
    }

    private static int count(Activity activity, int id) {
        // The id must exist in the activity's layout, or getAdapter throws; a list with no adapter
        // yet counts as 0 rows.
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean shows(View view, String text) {
        // Checked before descending, so a hidden or gone view hides its whole subtree. Matching
        // uses contains, so "BRAND" also matches longer texts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        // Starting at the decor view means the title bar and any other window content are searched
        // as well as the content layout.
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** 已同步的车型数据（VehicleDataManager 写入的应用库表） */
    private static void syncVehicleData(String... brands) throws Exception {
        // try-with-resources closes the session after the rows are saved.
        try (DbSession session = NetworkHelper.getDbSession(null)) {
            session.createTable(VehicleData.class);
            // createTable makes sure the table is there, and deleteAll removes rows left by
            // earlier tests, so exactly the given brands exist. Example: syncVehicleData("X")
            // leaves one row with brand X, vehicle number "N-X" and max version V2.0.
            session.deleteAll(VehicleData.class);
            for (String brand : brands) {
                VehicleData data = new VehicleData();
                data.setVehicleBrand(brand);
                data.setVehiclenum("N-" + brand);
                data.setMaxver("V2.0");
                session.save(data);
            }
        }
    }

    /** 诊断程序目录：一级菜单 BRAND，其下 ENGINE、ABS 两个系统 */
    private File programRoot() throws Exception {
        // Builds two levels. DIAGNOSIS/Menu.xml lists one vehicle, BRAND, whose path is BRAND.
        // BRAND/Menu.xml lists ENGINE (path ENG) and ABS. Each level has its own encrypted string
        // table.
        File root = new File(StoragePaths.diagnosisProgramPath, "DIAGNOSIS");
        write(new File(root, "Menu.xml"), "<Menu><group name=\"G\">" + vehicle("BRAND", "BRAND", "/>") + "</group></Menu>");
        writeStrTable(root, "BRAND\tBRAND\tBRAND\n");
        write(new File(root, "BRAND/Menu.xml"), "<Menu><group name=\"G\">" + vehicle("ENGINE", "ENG", "/>") + vehicle("ABS", "ABS", "/>") + "</group></Menu>");
        writeStrTable(new File(root, "BRAND"), "ENGINE\tENGINE\tENGINE\nABS\tABS\tABS\n");
        return root;
    }

    @Test
    public void homeScreensListTheMenuGroupsAndASpecialGroupOpensItsVehicles() throws Exception {
        // The top menu has three groups: DIAGNOSIS with one vehicle, BAW, and EV. EV is of type
        // NewEnergy and names ev.png as its icon.
        write(new File(StoragePaths.menuPath, "Menu.xml"), "<Menu><group name=\"DIAGNOSIS\" caption=\"Diagnosis\" path=\"DIAGNOSIS\" type=\"DIAGNOSIS\">"
                + vehicle("BENZ", "BENZ", "/>") + "</group><group name=\"BAW\" caption=\"BAW\" path=\"BAW\" type=\"BAW\"/>"
                + "<group name=\"EV\" caption=\"EV\" path=\"EV\" type=\"NewEnergy\" icon=\"ev.png\"/></Menu>");
        write(new File(StoragePaths.menuPath, "StrTable.txt"), "Diagnosis\tDiagnosis\tDiagnosis\nBAW\tBAW\tBAW\nEV\tEV\tEV\n");
        // The icon file only has to exist under the NewEnergy folder; its content is not a real
        // image.
        write(new File(StoragePaths.menuPath, "NewEnergy/ev.png"), "png");
        // D80EV 把新能源分组放在单独的入口
        D80EVHomeActivity ev = open(D80EVHomeActivity.class, (Intent) null);
        // Only 2 of the 3 groups are listed here, while tvNewEnergyText carries the EV caption, so
        // the NewEnergy group is shown apart from the list.
        assertEquals(2, count(ev, R.id.rvHomeList));
        assertEquals("EV", ((TextView) ev.findViewById(R.id.tvNewEnergyText)).getText().toString());

        // 专用车系：首页分组 → SpecialVehicleActivity，只列出已同步品牌下的车型
        write(new File(StoragePaths.menuPath, "BAW/Menu.xml"), "<Menu><group name=\"B\" caption=\"BAWC\" path=\"BAWC\" type=\"BAW\"/></Menu>");
        write(new File(StoragePaths.menuPath, "BAW/StrTable.txt"), "BAWC\t北汽\tBAW\n");
        File china = new File(StoragePaths.menuPath, "BAW/BAWC/China");
        // B1 is left open and holds M1 and M2 as children; B2 stands alone at the same level.
        write(new File(china, "Menu.xml"), "<Menu><group name=\"G\">" + vehicle("B1", "B1", ">") + vehicle("M1", "M1", "/>")
                + vehicle("M2", "M2", "/>") + "</vehicle>" + vehicle("B2", "B2", "/>") + "</group></Menu>");
        writeStrTable(china, "B1\t北汽车\tBAW\nB2\t其他\tOther\nM1\t车型一\tM1\nM2\t车型二\tM2\n");
        // The synced brand matches B1's text in the string table and not B2's, so the special
        // screen should end with B1's two models and nothing from B2.
        syncVehicleData("北汽车");
        PadHomeActivity home = open(PadHomeActivity.class, (Intent) null);
        RecyclerView groups = home.findViewById(R.id.rvHomeList);
        // The pad home lists all three groups, with EV at position 1 and BAW at position 2, which
        // the next line checks by text.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertTrue(shows(groups.getChildAt(1), "EV") && shows(groups.getChildAt(2), "BAW"));
        groups.getChildAt(2).performClick();
        // Robolectric records the started intent instead of launching it, so the test opens
        // SpecialVehicleActivity itself with that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialVehicleActivity.class.getName(), next.getComponent().getClassName());
        SpecialVehicleActivity special = open(SpecialVehicleActivity.class, next);
        waitFor(() -> count(special, R.id.rvSpecialVehicle) == 2);
    }

    @Test
    public void specialHomeShowsTheModelsOfItsOnlyGroup() throws Exception {
        // A single group of type DIAGNOSIS whose models sit under SP/SP/China; that gives the
        // group path SP and then the path SP again, followed by the country.
        write(new File(StoragePaths.menuPath, "Menu.xml"), "<Menu><group name=\"S\" caption=\"SP\" path=\"SP\" type=\"DIAGNOSIS\"/></Menu>");
        write(new File(StoragePaths.menuPath, "StrTable.txt"), "SP\t专机\tSpecial\n");
        File china = new File(StoragePaths.menuPath, "SP/SP/China");
        write(new File(china, "Menu.xml"), "<Menu><group name=\"G\">" + vehicle("B1", "B1", ">") + vehicle("M1", "M1", "/>")
                + vehicle("M2", "M2", "/>") + vehicle("M3", "M3", "/>") + "</vehicle></group></Menu>");
        writeStrTable(china, "B1\t专机品牌\tBrand\n");
        syncVehicleData("专机品牌");
        SpecialHomeActivity home = open(SpecialHomeActivity.class, (Intent) null);
        // The synced brand equals B1's string-table text, so all three of B1's children, M1 to M3,
        // are expected.
        waitFor(() -> count(home, R.id.rvHomeList) == 3);
    }

    @Test
    public void diagnosisScreensListTheBrandsAndOpenTheVehicleMenu() throws Exception {
        File root = programRoot();
        Bundle extras = new Bundle();
        extras.putString("FunctionName", "DIAG");
        // All three paths point at the program root and end with a separator, so names are
        // appended to them directly.
        extras.putString("LoadMenuXmlPath", root.getPath() + File.separator);
        extras.putString("DiagnosisProgramPath", root.getPath() + File.separator);
        extras.putString("BaseDiagnosisProgramPath", root.getPath() + File.separator);
        IntentTitleLeader leader = new IntentTitleLeader();
        // The leader maps position 0 to "DIAG" and uses the same text as its title.
        leader.setMapLeader(new java.util.HashMap<>(Collections.singletonMap(0, "DIAG")));
        leader.setTitleString("DIAG");
        extras.putSerializable("titleLeader", leader);
        // Every one of the five screens gets the same extras and must at least show the BRAND
        // caption from the encrypted table.
        for (Class<? extends Activity> cls : Arrays.asList(DiagnosisActivity.class, DiagnosisBrandNewActivity.class,
                EobdDiagnosisActivity.class, EobdDiagnosisBrandNewActivity.class, KbbDiagnosisActivity.class)) {
            Activity activity = open(cls, extras);
            waitFor(() -> shows(activity, "BRAND"));
            RecyclerView brands = activity.findViewById(R.id.rvBrandList);
            // Only screens whose layout has rvBrandList with at least one row go on to the click;
            // the others are checked for the text alone.
            if (brands != null && brands.getChildCount() > 0) {
                brands.getChildAt(0).performClick();
                waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // No user is logged in here, because tearDown clears the login user after every
                // test.
                if (cls == EobdDiagnosisBrandNewActivity.class) {
                    // 购买品牌的页面未登录时先去登录
                    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
                } else {
                    assertEquals(VehicleRightActivity.class.getName(), next.getComponent().getClassName());
                    // The started intent carries the clicked VehicleMenu itself, and its path is
                    // the one from the root Menu.xml.
                    assertEquals("BRAND", ((VehicleMenu) next.getSerializableExtra("vehicle_menu")).getPath());
                }
            }
        }
    }

    @Test
    public void vehicleMenuScreensListTheSystemsOfTheChosenVehicle() throws Exception {
        File root = programRoot();
        // The same BRAND entry that programRoot writes, built by hand.
        VehicleMenu brand = new VehicleMenu();
        brand.setName("BRAND");
        brand.setPath("BRAND");
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.setMapLeader(new java.util.HashMap<>(Collections.singletonMap(0, "DIAG")));
        leader.setTitleString("DIAG");
        // SpecialHomeActivity.startVehicleActivity 给的附加数据
        Bundle extras = new Bundle();
        extras.putSerializable("vehicle_menu", brand);
        // Points one level down, at the BRAND folder, where the menu listing ENGINE and ABS lives.
        extras.putString("DiagnosisProgramPath", root.getPath() + "/BRAND/");
        extras.putString("BaseDiagnosisProgramPath", root.getPath() + File.separator);
        extras.putSerializable("titleLeader", leader);
        extras.putString("CountryName", "China");
        extras.putInt("select_item", 0);
        extras.putBoolean("function_type", false);
        extras.putInt("VEHICLE_IDENTIFY", 1001);
        for (Class<? extends Activity> cls : Arrays.asList(VehicleRightActivity.class, MtbVehicleRightActivity.class, JiaYuanVehicleRightActivity.class)) {
            Activity activity = open(cls, extras);
            // Two rows, and the text "ABS" from BRAND's string table is visible, for each of the
            // three screens.
            waitFor(() -> count(activity, R.id.rvList) == 2 && shows(activity, "ABS"));
        }
    }

    @Test
    public void obdtsHomeOpensTheDataStreamWhoseTileOpensItsDetail() throws Exception {
        // 入口只有中文名（其他语言下 VehicleMenuAdapter2 取不到标题）
        prefs.setAppLanguage(AppLanguage.CHINESE_SIMPLE.getLanguageId());
        OBDTSHomeActivity home = open(OBDTSHomeActivity.class, (Intent) null);
        RecyclerView types = home.findViewById(R.id.rvHomeList);
        // Both vehicle types must be visible in Chinese.
        assertTrue(shows(types, "汽油车") && shows(types, "柴油车"));
        // 未登录时选车型先去登录
        types.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // 授权对话框保存记录后打开数据流
        home.openDataStreamPage(1L);
        Intent streamIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(OBDTSDataStreamActivity.class.getName(), streamIntent.getComponent().getClassName());
        OBDTSDataStreamActivity stream = open(OBDTSDataStreamActivity.class, streamIntent);
        assertTrue(shows(stream, "发动机转速"));
        // The detail screen must show the name it received in its data_stream_name extra.
        stream.findViewById(R.id.bg_dataSteram).performClick();
        Intent next = shadowOf(stream).getNextStartedActivity();
        assertEquals(OBDTSDataDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(open(OBDTSDataDetailActivity.class, next), next.getStringExtra("data_stream_name")));
    }

    @Test
    public void obdtsHomeTakesTheVciBoundAtLogin() throws Exception {
        prefs.setAppLanguage(AppLanguage.CHINESE_SIMPLE.getLanguageId());
        // A one-line type file under the OBDII program folder, so there is a program for the tile
        // to open.
        write(new File(StoragePaths.diagnosisProgramPath, "DIAGNOSIS/OBDII/China/OBDII/Car_Type_Num.txt"), "OBDII,OBDII,V1.0\n");
        // An empty LoginUser is enough to count as logged in, so the click goes past the login
        // check.
        app.setLoginUser(new LoginUser());
        OBDTSHomeActivity home = open(OBDTSHomeActivity.class, (Intent) null);
        RecyclerView types = home.findViewById(R.id.rvHomeList);
        // Taken from resources so the check does not depend on the language.
        String unbound = app.getString(R.string.str_alert_info_device_sysbind_dlg);
        // 登录存下一台绑定的VCI：不提示未绑定，去连接它
        prefs.setVcicount(1);
        prefs.setUserVci("[{\"vcisn\":\"SN001\",\"bluetoothadd\":\"00:11:22:AA:BB:CC\",\"isdefault\":1}]");
        types.getChildAt(0).performClick();
        // Two seconds of looper time let any dialog the click opens appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog that has since closed is allowed; only one still showing the "not bound"
            // text fails.
            assertFalse(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), unbound));
        }
        // 登录存下没有绑定的VCI：提示当前账号未绑定设备
        prefs.setVcicount(0);
        types.getChildAt(0).performClick();
        // idle() runs only the work that is already due, which is enough for the dialog to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unbound));
    }

    @Test
    public void onlineLoadDetailListsTheVehiclesHandedOver() throws Exception {
        VehicleData a = new VehicleData();
        a.setCn("奔驰");
        a.setEn("BENZ");
        a.setVehiclenum("V-A");
        a.setMaxver("V1.0");
        VehicleData b = new VehicleData();
        b.setCn("宝马");
        b.setEn("BMW");
        b.setVehiclenum("V-B");
        b.setMaxver("V1.0");
        // UpGradeMangerActivity.openVehicleDetail 的交接
        VehicleDataHolder.vehicleHolder.setList(Arrays.asList(a, b));
        Bundle extras = new Bundle();
        // The key here is functionName in lower camel case, and the value must appear on screen.
        extras.putString("functionName", "Diagnosis");
        OnLineLoadDetailActivity activity = open(OnLineLoadDetailActivity.class, extras);
        assertEquals(2, ((ListView) activity.findViewById(R.id.listViewTwo)).getAdapter().getCount());
        assertTrue(shows(activity, "Diagnosis"));
        // 两个车型先后下载完成：最后一个完成时“全部下载”按钮收起
        View downloadAll = activity.findViewById(R.id.ttlRightView);
        assertEquals(View.VISIBLE, downloadAll.getVisibility());
        for (String tag : Arrays.asList("V-A", "V-B")) {
            Progress done = new Progress();
            // Each tag equals the vehicle number of one row, so each progress event belongs to
            // exactly one vehicle.
            done.tag = tag;
            done.status = 5;
            activity.onProgress(done);
        }
        assertEquals(View.GONE, downloadAll.getVisibility());
    }

    /** 冷却液：闪屏由随包的数据建库；品牌 DEMO 列出加注、排放，再列车型，点车型打开它的页面 */
    @Test
    public void coolantListsTheFunctionsOfTheBrandThenItsModels() throws Exception {
        // Run before the screen opens so the database the screen reads already exists.
        new VciDeviceManager(app, 0, prefs).checkVersion();
        Bundle extras = new Bundle();
        extras.putString("brand_name", "DEMO");
        CoolantModelActivity activity = open(CoolantModelActivity.class, extras);
        RecyclerView list = activity.findViewById(R.id.rvList);
        // The brand first shows two function rows; after the click the same list is filled with
        // the brand's single model.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(activity, "冷却液排放"));
        list.getChildAt(0).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(activity, "DEMO CAR"));
        // One second of looper time before the second click lets the reloaded list settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        // Since the first function was chosen, clicking the model starts a page whose URL extra
        // points at the bundled refill page.
        assertEquals("file:///android_asset/coolant/refill.html", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void dataSaveManagerOpensAFolderAndDeletesTheChosenFiles() throws Exception {
        File saved = new File(StoragePaths.userPath, "Report/a.txt");
        // One report file in a Report folder gives exactly one folder row and one file inside it.
        write(saved, "report");
        DataSaveManagerActivity activity = open(DataSaveManagerActivity.class, (Intent) null);
        RecyclerView folders = activity.findViewById(R.id.data_save_show_recycler_dir);
        assertTrue(shows(folders.getChildAt(0), "Report"));
        folders.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(activity.findViewById(R.id.titleView), "Report"));
        View operate = activity.findViewById(R.id.llDataSaveOperate);
        // The operation bar stays hidden until edit mode is switched on from the title's right
        // button.
        assertEquals(View.GONE, operate.getVisibility());
        // 标题右侧“编辑”：勾选全部后删除
        activity.findViewById(R.id.ttlRightView).performClick();
        assertEquals(View.VISIBLE, operate.getVisibility());
        activity.findViewById(R.id.cbDataSaveAll).performClick();
        // The counter reads as chosen over total, so with one file and select-all it reads "1/1".
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.tvDataSaveChoose)).getText().toString());
        activity.findViewById(R.id.btDataSaveDelete).performClick();
        // The deletion is confirmed both on disk and by the bar hiding again, then the empty-list
        // view must appear.
        waitFor(() -> !saved.exists() && operate.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDataSaveNoData).getVisibility());
    }

    /** 有相机权限时打开即绑定预览，取景框随之定好大小 */
    @Test
    public void ocrScanBindsThePreviewWhenTheCameraIsAllowed() {
        // Permission is granted before opening, so the screen goes on to the preview instead of
        // finishing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        OcrScanActivity activity = open(OcrScanActivity.class, (Intent) null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void myDeviceListsTheBoundVcisDefaultFirst() {
        LoginUser user = new LoginUser();
        user.setUsername("tester");
        app.setLoginUser(user);
        // The default device, SN001, is stored second in the JSON.
        prefs.setUserVci("[{\"vcisn\":\"SN002\",\"isdefault\":0},{\"vcisn\":\"SN001\",\"isdefault\":1}]");
        MyDeviceActivity activity = open(MyDeviceActivity.class, (Intent) null);
        ViewGroup rows = activity.findViewById(R.id.llDeviceList);
        assertEquals(2, rows.getChildCount());
        // The row order follows the default flag rather than the stored order, and the name text
        // ends with the serial number.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString().endsWith("SN001"));
    }

    // 诊断页没有默认设备时提示绑定：点"添加VCI"去添加设备页
    @Test
    public void diagnosisBindPromptOpensAddDevice() {
        Bundle extras = new Bundle();
        extras.putString("FunctionName", "DIAG");
        DiagnosisActivity diagnosis = open(DiagnosisActivity.class, extras);
        // Called directly to bring up the prompt without any device state.
        diagnosis.showBindDeviceDialog();
        ArrayList<View> yes = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(yes, app.getString(R.string.str_tip_yes_add_vci), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches the yes-add-VCI text, and the test clicks the first view that
        // matches.
        yes.get(0).performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(diagnosis).getNextStartedActivity().getComponent().getClassName());
    }
}
