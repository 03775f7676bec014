/*
 * Runs the app under Robolectric and checks which screens it reaches and what they show. Every
 * test starts with bindServices. It installs PlatformServer as the HTTP and HTTPS proxy and
 * registers a catalogue of vehicles, a combo, prices, a VIN database and a menu link with it. It
 * also attaches the simulated VCI and TPMS hardware and makes DataTransferService,
 * FeedbackService, CheckUploadService and DealUdpService bind to in-process binders. Activities
 * are then built, driven by clicks and by idling the main looper, and chained by reading the next
 * started Intent from their shadows. describe flattens the visible view tree and any showing
 * dialogs into text lines, and the assertions search those lines.
 */
package com.jallalor.mds;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.udp.DealUdpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app in Robolectric from the launcher activity (or the activity named by -Dstart=...), follows
 * the activities it starts, and prints the screen it reaches: its visible texts, buttons and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void appStartsFromSplashAndShowsAScreen() throws Exception {
        // The start class comes from the system property start and defaults to SplashActivity; a
        // named class that is not an Activity makes asSubclass throw ClassCastException.
        String name = System.getProperty("start", SplashActivity.class.getName());
        Activity reached = startAndFollow(Class.forName(name).asSubclass(Activity.class));
        List<String> screen = describe(reached);
        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String line : screen) {
            System.out.println("  " + line);
        }
        // Checks that the application singleton was set while the app started up.
        assertTrue(C90Application.getInstance() != null);
        assertFalse(screen.isEmpty());
    }

    /** 同意隐私协议后，启动页检查版本、初始化存储目录，再进入首页 */
    @Test
    public void agreeingThePrivacyDialogLeadsToTheHomeScreen() throws Exception {
        Activity home = enterHome();
        // 首次启动时复制的随包菜单：首页列出其中唯一分组下的车型
        for (int i = 0; i < 50 && !describe(home).contains("DEMO CAR"); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Repeats the check after the loop, so running out of passes fails here instead of passing
        // silently.
        assertTrue(describe(home).contains("DEMO CAR"));
    }

    /** 从启动页同意隐私协议进入首页（首页绑定数据传输服务） */
    public static Activity enterHome() {
        // Services and the catalogue must be registered before the splash activity is created,
        // because the screens that follow bind to them and query them.
        bindServices();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the splash activity's posted work, so the privacy dialog is showing before
        // it is searched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String agree = splash.getString(R.string.str_privacy_info_agree);
        List<View> views = new ArrayList<>();
        // Walks the whole view tree of the latest dialog; if no dialog was shown, getLatestDialog
        // returns null and the test ends with a NullPointerException.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            // Buttons are matched by their text against the localized agree string, so every
            // button with that text is clicked, not only the first one.
            if (v instanceof Button && agree.contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        // Idles again so the work queued by the click runs and the splash records the activity it
        // starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when nothing was started, so the next line would
        // throw instead of reporting a failed assertion.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PhoneHomeActivity.class.getName(), next.getComponent().getClassName());
        // Builds the home screen from the Intent the splash started, so any extras on it reach the
        // home screen.
        return Robolectric.buildActivity(PhoneHomeActivity.class, next).setup().get();
    }

    /** 已登录时首页的“我的”页签（未登录时打开登录页）：按钮是退出登录 */
    @Test
    public void theMineTabOffersLogoutWhenLoggedIn() throws Exception {
        bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Storage paths are initialized here directly because this test never goes through the
        // splash, which does it on the normal start path.
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        // Sets a non-null LoginUser; the finally block resets it to null so the logged-in state
        // does not carry over to later tests that share the application singleton.
        C90Application.getInstance().setLoginUser(new LoginUser());
        try {
            Activity home = Robolectric.buildActivity(PhoneHomeActivity.class).setup().get();
            home.findViewById(R.id.rbProfile).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The describe output is the failure message, so a failing run prints what the tab
            // showed instead.
            assertTrue(describe(home).toString(), describe(home).contains("[button] " + home.getString(R.string.cancel_login)));
        } finally {
            C90Application.getInstance().setLoginUser(null);
        }
    }

    /** 未登录时点“报告”或“我的”页签：回到诊断页签去登录，标题也是诊断 */
    @Test
    public void aTabNeedingLoginFallsBackToTheDiagnosisTitle() throws Exception {
        bindServices();
        Application app = RuntimeEnvironment.getApplication();
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        // 首页留着（如上一个测试）：它的菜单请求晚到时，所属的页面还在
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class).setup().get();
        // The expected title is read from the activity's resources, so it follows the locale of
        // the test run.
        String diagnosis = home.getString(R.string.diagnosis);
        home.findViewById(R.id.rbShop).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(diagnosis, home.getTitleView().getTitleTextView().getText().toString());
        home.findViewById(R.id.rbProfile).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(diagnosis, home.getTitleView().getTitleTextView().getText().toString());
    }

    /** 首页绑定的服务回自己的 binder，如同设备上 */
    public static void bindServices() {
        PlatformServer.useAsProxy(); // 平台替身：JVM 的 http 代理设置把应用的平台请求送到它
        // Must run after the HTTP proxy is set; after the first call it returns early, so keys are
        // generated only once per JVM.
        httpsThroughTheStandIn();
        // The catalogue is registered again on every call to bindServices.
        registerCatalogue();
        // 已配对的模拟VCI（stubs/standin/vci），可选来连接
        BluetoothVciHost.offer();
        // 内置串口上的模拟胎压工具（stubs/standin/tpms）
        TpmsPortHost.offer();
        // 主机的外部存储：1G，可用 512M
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        Application app = RuntimeEnvironment.getApplication();
        // Each service is created per call and its onBind binder is handed to the shadow
        // application, so a later bindService with an Intent for that class connects to this
        // binder without starting the service.
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
        // 安检主页绑定的 UDP 服务：如设备上绑定时才 onBind（开端口、查找检测站），这里在主页取服务时
        DealUdpService udp = Robolectric.buildService(DealUdpService.class).create().get();
        // The anonymous LocalBinder defers udp.onBind until getService is called, so the port work
        // happens when the home screen fetches the service, not at registration; each getService
        // call runs onBind again.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DealUdpService.class), new ComponentName(app, DealUdpService.class),
                udp.new LocalBinder() { @Override public DealUdpService getService() { udp.onBind(new Intent()); return super.getService(); } });
    }

    /**
     * 厂家目录（如出厂记录，由启动者登记）：取应用自带的样例。样例程序 DEMO CAR 与安检程序 ANCHE 作随 VCI 附带的车型程序；
     * 电池包程序 BATTERYPACK 作增值车型；车型编号取各程序的车型（Car_Type_Num.txt）。一个 DEMO 套餐及其功能价目、正式版的价格；
     * 把模拟 VCI 的 VIN 指向 DEMO CAR 的 VIN 匹配库；品牌 DEMO 及其车系、车型；DEMO CAR 菜单链接的资料。
     */
    static void registerCatalogue() {
        // LinkedHashMap keeps the fields in insertion order; the two vehicles below copy this map
        // and overwrite all eight of its keys, so they keep none of its values.
        java.util.Map<String, Object> demo = new java.util.LinkedHashMap<>();
        demo.put("vehicleid", 1);
        demo.put("vehiclenum", "DEMO_CAR");
        demo.put("cn", "DEMO CAR");
        demo.put("en", "DEMO CAR");
        demo.put("vehicleBrand", "DEMO");
        demo.put("clientpath", "DIAGNOSIS/Function/DEMO/DEMO_CAR");
        demo.put("maxver", "V1.00");
        demo.put("desc", "DEMO CAR 示例程序：ENGINE、ABS 系统");
        // The boolean passed is true for DEMO_CAR and ANCHE and false for BATTERYPACK.
        PlatformServer.registerVehicle(demo, true);
        // 安检程序（ANCHE/ANCHE）：检测站下发的待检车辆按它检测
        java.util.Map<String, Object> anChe = new java.util.LinkedHashMap<>(demo);
        anChe.put("vehicleid", 2);
        anChe.put("vehiclenum", "ANCHE");
        anChe.put("cn", "安车检测");
        anChe.put("en", "ANCHE");
        anChe.put("vehicleBrand", "安车检测");
        anChe.put("clientpath", "ANCHE/ANCHE");
        anChe.put("maxver", "V1.3.0.0");
        anChe.put("desc", "安车检测程序：汽油车型、柴油车型的 OBD 检测");
        PlatformServer.registerVehicle(anChe, true);
        // 电池包程序（NewEnergy/BATTERYPACK）：增值车型，付费后授权
        java.util.Map<String, Object> pack = new java.util.LinkedHashMap<>(demo);
        pack.put("vehicleid", 3);
        pack.put("vehiclenum", "BATTERYPACK");
        pack.put("cn", "BATTERY PACK");
        pack.put("en", "BATTERY PACK");
        pack.put("vehicleBrand", "BATTERY PACK");
        pack.put("clientpath", "NewEnergy/BATTERYPACK");
        pack.put("maxver", "V1.0");
        pack.put("desc", "电池包程序：单体电压、单体温度、电池包数据");
        PlatformServer.registerVehicle(pack, false);
        // 一个套餐（原价为其功能价之和）及功能价目
        java.util.Map<String, Object> combo = new java.util.LinkedHashMap<>(), diag = new java.util.LinkedHashMap<>(), ds = new java.util.LinkedHashMap<>();
        combo.put("id", "1");
        combo.put("title", "DEMO 全功能套餐");
        combo.put("amount", 120);
        combo.put("discountAmount", 99);
        diag.put("id", "F100");
        diag.put("title", "DEMO 诊断");
        diag.put("vehicleNum", "DEMO_CAR");
        diag.put("amount", 80);
        ds.put("id", "F101");
        ds.put("title", "DEMO 数据流");
        ds.put("vehicleNum", "DEMO_CAR");
        ds.put("amount", 40);
        PlatformServer.registerCombo(combo, Arrays.asList(diag, ds));
        PlatformServer.registerServicePrice("5", 199); // 增值服务：购买正式版
        // VIN 匹配库 1.0：模拟 VCI 的 VIN 路由到 DEMO / DEMO CAR，另有安检与 OBD 年检的路由（升级页按安检程序 ANCHE 查到它）；品牌 DEMO 及其车系、车型
        PlatformServer.registerVinDb("1.0", Arrays.asList("DEMO_CAR", "ANCHE", "OBDII"), vinMatchLibrary());
        java.util.Map<String, Object> brand = new java.util.LinkedHashMap<>(), series = new java.util.LinkedHashMap<>(), model = new java.util.LinkedHashMap<>();
        brand.put("id", 1);
        // The brand uses DEMO for every name and code key.
        for (String k : new String[]{"name", "newCn", "newEn", "newRussian", "code"}) brand.put(k, "DEMO");
        series.put("id", 101);
        series.put("name", "DEMO CAR");
        series.put("brand", 1);
        // Ids nest: model 10101 points to series 101 and brand 1, the ids set just above.
        model.put("id", 10101);
        model.put("name", "DEMO CAR 2022");
        model.put("brand", 1);
        model.put("series", 101);
        PlatformServer.registerBrand(brand, Arrays.asList(series), Arrays.asList(model));
        // DEMO CAR 菜单 ENGINE 项的链接（Menu.xml 的 linkId）：随包的冷却液加注说明页
        try {
            // The path is relative to the working directory, so the test must run from the module
            // root; a missing file surfaces as an UncheckedIOException.
            PlatformServer.registerMenuLink("DEMO_CAR_REFILL", "冷却液加注", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/coolant/refill.html")));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Zip bytes built at most once per JVM by vinMatchLibrary and read only under that method's
     * class lock.
     */
    private static byte[] sVinMatchLibrary;

    /** path.db（route_menu 表，PathDBManager 所读的列）与随包的品牌 VCI 库打成 zip */
    private static synchronized byte[] vinMatchLibrary() {
        if (sVinMatchLibrary != null) return sVinMatchLibrary;
        try {
            // The fresh temp file is deleted at once, so openOrCreateDatabase creates the database
            // from nothing at that path.
            java.io.File db = java.io.File.createTempFile("path", ".db");
            db.delete();
            android.database.sqlite.SQLiteDatabase sql = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(db, null);
            // Column order matters: the inserts below use positional VALUES with nine parameters
            // in this order.
            sql.execSQL("CREATE TABLE route_menu (id INTEGER PRIMARY KEY, en_country TEXT, cn_country TEXT, en_brand TEXT, cn_brand TEXT, img_name TEXT, path TEXT, mask_sample TEXT, vds TEXT)");
            // The vds AU2180 is the part of the mask sample that follows its first three
            // characters.
            sql.execSQL("INSERT INTO route_menu VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{1, "DEMO", "DEMO", "DEMO_CAR", "DEMO CAR", "DEMO_CAR.png", "DIAGNOSIS/Function/DEMO/DEMO_CAR", "LSVAU2180N2******", "AU2180"});
            // 与随包路径库相同的安检路由，及年检 OBD 页（ObdScanFragment）所找的品牌，指向随包的 OBDII 程序
            sql.execSQL("INSERT INTO route_menu VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{2, "China", "中国", "ANCHE", "安车检测", "ANCHE.png", "ANCHE/ANCHE", "", ""});
            sql.execSQL("INSERT INTO route_menu VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{3, "China", "中国", "OBD_Annual_Inspection", "OBD年检预检", "OBD_Annual_Inspection.png", "DIAGNOSIS/OBDII/China/OBDII", "", ""});
            // The database is closed before its file is read, so the zip gets everything written
            // to it.
            sql.close();
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            // try-with-resources finishes the zip, including its central directory, before
            // toByteArray reads the buffer.
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry("path.db"));
                out.write(java.nio.file.Files.readAllBytes(db.toPath()));
                out.closeEntry();
                // 库解压到路径库根目录，先清空它：一并带上随包的品牌 VCI 库（国家/品牌/vci.db）
                for (String vci : new String[]{"China/OBDII/vci.db", "DEMO/DEMO_CAR/vci.db"}) {
                    out.putNextEntry(new java.util.zip.ZipEntry(vci));
                    out.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/PathDB", vci)));
                    out.closeEntry();
                }
            }
            // The temp database has already been copied into the zip, so it is removed.
            db.delete();
            // Assigns the cache and returns it in one step; later calls return the same array.
            return sVinMatchLibrary = zip.toByteArray();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * 厂家的菜单包：随包菜单（assets/menu，首启时复制的是 0.0 版）作 1.0 版。首页首启时对给出的菜单包不比版本就下载，
     * 所以只在要它的测试里登记。
     */
    public static void registerMenuPackage() {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // A relative path, so this also needs the module root as the working directory.
        java.nio.file.Path menu = java.nio.file.Paths.get("src/main/assets/menu");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
             java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(menu)) {
            // The cast to Iterable lets a plain for loop throw the IOException from readAllBytes,
            // which a forEach lambda could not; directories are filtered out, so only files become
            // entries.
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
                // Entry names are relative to the menu folder, with backslashes turned into
                // slashes so a Windows host gives the same names, e.g. menu\a\b.xml becomes
                // a/b.xml.
                out.putNextEntry(new java.util.zip.ZipEntry(menu.relativize(f).toString().replace('\\', '/')));
                out.write(java.nio.file.Files.readAllBytes(f));
                out.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // If reading any file fails, the exception is thrown before this line and no menu is
        // registered.
        PlatformServer.registerMenu(com.jallalor.mds.sdk.common.AppConfig.brandName, 1, 0, zip.toByteArray());
    }

    /**
     * https 也经平台替身：启动时用 JDK 的 keytool 造一对密钥与自签证书交给替身，只有这里（JVM 的信任库设置）信任该证书，
     * 如同手机上装入代理的证书。应用的 http 客户端在应用创建时按当时的信任库建成，首次设置后重建一次。
     */
    static synchronized void httpsThroughTheStandIn() {
        // Skips all the work once the https.proxyPort system property exists; the method is
        // synchronized, so two concurrent first calls cannot both generate keys.
        if (System.getProperty("https.proxyPort") != null) return;
        try {
            java.io.File dir = java.nio.file.Files.createTempDirectory("standin-tls").toFile();
            java.io.File keys = new java.io.File(dir, "keys.p12"), trust = new java.io.File(dir, "trust.p12");
            // The certificate's subject alternative names list the hosts the app calls, so TLS
            // hostname checks pass for each of them.
            String hosts = "dns:report-api.example,dns:api.partner-service.example,dns:access-platform.example,"
                    + "dns:ware.battery-platform.example";
            // keytool from the running JDK makes an RSA 2048 key pair with a self-signed
            // certificate valid for seven days, stored as PKCS12 with one password for both store
            // and key.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=platform stand-in", "-ext", "SAN=" + hosts,
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            // Draining the merged output before waitFor keeps keytool from blocking on a full
            // pipe; a nonzero exit fails the test.
            keytool.getInputStream().readAllBytes();
            assertEquals(0, keytool.waitFor());
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12"), ts = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(keys)) {
                ks.load(in, "standin".toCharArray());
            }
            // Loading with null creates an empty keystore, which must be done before
            // setCertificateEntry.
            ts.load(null, null);
            ts.setCertificateEntry("standin", ks.getCertificate("standin"));
            try (java.io.OutputStream out = new java.io.FileOutputStream(trust)) {
                ts.store(out, "standin".toCharArray());
            }
            // Points the JVM's default trust store at a file holding only this certificate;
            // default trust managers created afterwards use that file in place of the JDK's usual
            // one.
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            PlatformServer.useAsHttpsProxy(ks, "standin".toCharArray());
            // Rebuilds the app's HTTP client so it picks up the trust settings just set.
            com.jallalor.mds.sdk.okhttp.JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first and pre-order: each view is added before its children, so out starts with the
     * root; unlike collect, it does not check visibility.
     */
    public static void all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Follows at most five started activities and returns the last one built; the chain stops
     * early when nothing new was started, the Intent names no component, or its class cannot be
     * loaded.
     */
    static Activity startAndFollow(Class<? extends Activity> start) {
        bindServices();
        Activity activity = Robolectric.buildActivity(start).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            // Three seconds of looper time lets work posted with a delay of up to that long, such
            // as a timed screen change, run before the shadow is checked.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity is built from the Intent itself, so its extras carry over.
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                break;
            }
        }
        return activity;
    }

    /**
     * getShownDialogs lists every dialog shown during the test, so the isShowing check drops
     * dismissed ones; each showing dialog's lines follow a dialog: marker, after the activity's
     * own lines.
     */
    static List<String> describe(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.add("dialog:");
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Returning before the children means an INVISIBLE or GONE group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Null text becomes an empty string and other text is trimmed, so blank labels are
            // skipped below.
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            if (view instanceof EditText) {
                // An EditText is always listed: it shows its hint when the text is empty and a
                // hint exists, and otherwise its text, which may be empty.
                out.add("[input] " + (text.isEmpty() && tv.getHint() != null ? tv.getHint() : text));
            } else if (!text.isEmpty()) {
                // Other TextViews are listed only with non-blank text; a Button or any clickable
                // TextView gets the exact prefix the tests match, e.g. [button] followed by the
                // cancel_login string.
                out.add(view instanceof Button || view.isClickable() ? "[button] " + text : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
