/*
 * Tests VIN database updates end to end against a local FixedReplyServer installed as the JVM
 * proxy. Requests containing BYD.zip? get a zip that holds vci.db, and every other request gets
 * the LIST JSON. checkForUpdates runs MenuUpdatePresenter.checkUpdate for one brand and waits
 * until its listener hands back a list. The first test downloads through UpdateVinDbActivity and
 * then expects that list to be empty. The second closes this server and goes through
 * PhoneHomeActivity's update tab, diagnosis by VIN and the OBD scan screen, and restores the proxy
 * settings and the VCI serial number afterwards.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.adapter.GroupAdapter;
import com.jallalor.mds.fragment.AnCheIndicatorFragment;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.presenter.DownloadVinDbPresenter;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vinc.IntelligentDiagnosisCallback;
import com.jallalor.mds.sdk.vinc.VinDiagnosisPresenter;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * VIN 库更新页：点"开始"下载品牌的 VIN 库，解压到该国家、品牌的 PathDB 目录；再查更新时这一版本不再列出。
 * 平台与下载地址由本机的固定应答服务器（FixedReplyServer，厂家的数据包）经 JVM 代理设置应答。
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVinDbActivityTest {
    /**
     * Download address placed in LIST; the first test checks that the offered route carries
     * exactly this URL.
     */
    private static final String URL = "http://dl.diag-vendor.example/vindb/BYD.zip";
    /**
     * Fixed answer for every request other than the download: result 10000 and one entry for brand
     * BYD, country China, description BYD VIN and route version V2.
     */
    private static final String LIST = "{\"result\":\"10000\",\"data\":[{\"brandName\":\"BYD\",\"enCountry\":\"China\",\"desc\":\"BYD VIN\","
            + "\"routeInfo\":{\"url\":\"" + URL + "\",\"version\":\"V2\",\"brand\":\"BYD\"}}]}";
    private FixedReplyServer server;

    @Before
    public void setUp() throws Exception {
        // The matcher needs BYD.zip followed by a query string; every other request, including the
        // update check, receives LIST.
        server = new FixedReplyServer(request -> request.contains("BYD.zip?")
                ? FixedReplyServer.zip("vci.db", "vin database") : LIST).asProxy();
        Application app = RuntimeEnvironment.getApplication();
        // Storage paths are set up before each test, and setup fails at once if initialization
        // returns false.
        assertTrue(StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
    }

    @After
    public void tearDown() {
        // server is null when the second test has already closed it and set no replacement.
        if (server != null) server.close();
    }

    /**
     * Sleeps 20 ms and advances the main looper by 200 ms per round, at most 3000 rounds, then
     * asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<DownloadVinDbData> checkForUpdates() throws InterruptedException {
        return checkForUpdates("BYD");
    }

    /**
     * Only updateInfoList stores a result; the finish and error callbacks do nothing, so a failed
     * check leaves the reference null and waitFor fails on timeout.
     */
    private static List<DownloadVinDbData> checkForUpdates(String brand) throws InterruptedException {
        AtomicReference<List<DownloadVinDbData>> offered = new AtomicReference<>();
        MenuUpdatePresenter.getInstance().checkUpdate(Collections.singletonList(brand), new DataResultListener() {
            public void onCheckFinish() { }
            public void onCheckError(Progress progress) { }
            public void updateInfoList(List<DownloadVinDbData> list) { offered.set(list); }
        });
        waitFor(() -> offered.get() != null);
        return offered.get();
    }

    /** 如升级页点"开始"：下载平台替身的 VIN 匹配库，等到模拟 VCI 的 VIN 有路由；用完交给 DownloadVinDbPresenter.removeDownload */
    public static DownloadVinDbData downloadVinMatchLibrary(Context context) throws InterruptedException {
        // Takes the first library offered for DEMO_CAR, so the check must offer at least one;
        // get(0) throws on an empty list.
        DownloadVinDbData library = checkForUpdates("DEMO_CAR").get(0);
        new DownloadVinDbPresenter(context, null).startDownload(library);
        // Waits until the fixed VIN resolves to at least one route, which shows the library was
        // downloaded and unpacked.
        waitFor(() -> !PathDBManager.getRouteMenusByVin("LSVAU2180N2123456").isEmpty());
        return library;
    }

    /** 升级页签里 VIN 库那一行的位置，没有为 -1 */
    private static int vinRow(PhoneHomeActivity home) {
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        GroupAdapter adapter = rows == null ? null : (GroupAdapter) rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getGourpItemType() == VehicleGroup.ITEM_TYPE_VIN) return i;
        }
        return -1;
    }

    @Test
    public void downloadedVinDatabaseLandsInPathDbAndIsNotOfferedAgain() throws Exception {
        List<DownloadVinDbData> offered = checkForUpdates();
        // Exactly one library is offered, matching the single entry in LIST.
        assertEquals(1, offered.size());
        assertEquals("BYD VIN", offered.get(0).getDesc());
        RouteVersionInfo route = offered.get(0).getRouteInfo();
        assertEquals(URL, route.getUrl());

        Bundle bundle = new Bundle();
        bundle.putString("functionName", "VIN");
        // The offered list goes in under updateVinInfo, the key the second test reads back from
        // the intent the home screen opens.
        bundle.putParcelableArrayList("updateVinInfo", new ArrayList<>(offered));
        UpdateVinDbActivity activity = Robolectric.buildActivity(UpdateVinDbActivity.class, new Intent().putExtras(bundle)).setup().get();
        // The right icon in the title bar starts the download.
        activity.findViewById(R.id.main_titlebar_right_icon_layout).performClick();
        // The folder is resolved from the same country and brand as the LIST entry.
        File db = new File(VciDBManager.getVciDBDir("China", "BYD"), "vci.db");
        waitFor(db::exists);
        // The database must land beneath a PathDB directory.
        assertTrue(db.getPath(), db.getPath().contains(File.separator + "PathDB" + File.separator));
        assertNotNull(activity);

        // The check is repeated rather than run once, so the version may be recorded some time
        // after vci.db appears; an interruption counts as not yet empty.
        waitFor(() -> {
            try {
                return checkForUpdates().isEmpty();
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    /**
     * 从启动处：升级页签（按安检程序 ANCHE）列出平台替身的 VIN 匹配库，点它下载解压到路径库根目录；输入模拟 VCI 的 VIN，
     * 智能诊断查到 DEMO CAR；年检 OBD 页找到其品牌的路由，开始检测
     */
    @Test
    public void vinMatchLibraryFromThePlatformFindsDemoCar() throws Exception {
        // This test uses the platform's own answers; the fixed server is closed and nulled so
        // tearDown skips it.
        server.close();
        server = null;
        boolean proxied = System.getProperty("http.proxyPort") != null; // 之后的测试照旧：替身只在本测试里作代理
        String connectedSn = BluetoothConnectManager.getInstance().getVciSn(); // 先前测试连过的 VCI：升级页别按它下载固件
        BluetoothConnectManager.getInstance().setVciSn(null);
        try {
            StartAppTest.bindServices();
            ActivityController<PhoneHomeActivity> home = Robolectric.buildActivity(PhoneHomeActivity.class).setup();
            waitFor(() -> VehicleDataCache.getInstance().getVehicleData("ANCHE") != null); // 首页取到车型数据
            home.get().findViewById(R.id.rbUpdate).performClick();
            // Waits until the update tab's list holds the VIN row.
            waitFor(() -> vinRow(home.get()) >= 0);
            RecyclerView rows = home.get().findViewById(R.id.recyclerView);
            // The click needs a bound view holder at that position, so the row must already be
            // laid out.
            rows.findViewHolderForAdapterPosition(vinRow(home.get())).itemView.performClick();
            Intent opened = shadowOf(home.get()).getNextStartedActivity();
            while (!UpdateVinDbActivity.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(home.get()).getNextStartedActivity();
            UpdateVinDbActivity activity = Robolectric.buildActivity(UpdateVinDbActivity.class, opened).setup().get();
            activity.findViewById(R.id.main_titlebar_right_icon_layout).performClick();
            // Waits until the root path database exists on disk.
            waitFor(() -> new File(PathDBManager.getPathDbPath()).exists());

            AtomicReference<MatchPathInfo> found = new AtomicReference<>();
            // found is read right after diagnoseByVin returns, so the match must be reported
            // during the call; any other callback leaves it null and the next line fails.
            new VinDiagnosisPresenter(activity, AppPreferences.getInstance(activity, "shared_file"), new IntelligentDiagnosisCallback() {
                public void intelligentDiagnosisResult(MatchPathInfo match, ActivateInfo info) { found.set(match); }
                public void intelligentBrandFromVinDbError() { }
                public void intelligentDiagnosisVinNotMatch(ActivateInfo info) { }
                public void intelligentDiagnosisVinNotFind() { }
                public void intelligentDiagnosisInputVinNotMatch() { }
            }, null, "IMS_HJG_PHONE").diagnoseByVin("LSVAU2180N2123456");
            assertEquals("DEMO CAR", found.get().getCountryAndBrandInfoList().get(0).getCnBrand());
            // Once downloaded, the DEMO_CAR library is no longer offered.
            assertTrue(checkForUpdates("DEMO_CAR").isEmpty());

            Bundle annual = new Bundle();
            // scan_type 1 selects the annual-inspection OBD mode that this test checks.
            annual.putInt("scan_type", 1);
            ActivityController<ScanProgressActivity> obd = Robolectric.buildActivity(ScanProgressActivity.class, new Intent().putExtras(annual)).setup();
            obd.get().findViewById(R.id.start_obd_scan_bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pressing start must bring up an AnCheIndicatorFragment.
            assertTrue(obd.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnCheIndicatorFragment));
            obd.pause().stop().destroy();
            home.pause().stop().destroy();
            // Uses the list the home screen put into the update page's intent, which is exactly
            // what was downloaded.
            for (DownloadVinDbData data : opened.<DownloadVinDbData>getParcelableArrayListExtra("updateVinInfo")) {
                new DownloadVinDbPresenter(activity, null).removeDownload(data); // 之后的测试照旧可下载
            }
        } finally {
            if (!proxied) System.clearProperty("http.proxyHost");
            if (!proxied) System.clearProperty("http.proxyPort");
            // The earlier VCI serial number is restored even when the test fails.
            BluetoothConnectManager.getInstance().setVciSn(connectedSn);
        }
    }
}
