/*
 * Runs the phone home screen's upgrade tab against a local FixedReplyServer set as the JVM proxy;
 * each reply is chosen from a substring of the request. setUp binds three services, initialises
 * the storage paths, and saves an MD5 and zero menu versions that the replies are built to match.
 * The tests click the tab, poll with waitFor, and launch the MdsFramDownLoadDlg intents the tab
 * started, because Robolectric only records started activities and never runs them. The third test
 * swaps in a server that is not a proxy, relies on the registrations made through StartAppTest,
 * and undoes them at its end.
 */
package com.jallalor.mds.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.activity.UpdateVinDbActivityTest;
import com.jallalor.mds.adapter.GroupAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.firmware.FirmwareManager;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.presenter.DownloadVinDbPresenter;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * 首页"升级"页签（UpdateFragment）：平台（本机的固定应答服务器，经 JVM 代理设置到达；新版本、固件、菜单包是厂家的数据）报有新程序、固件与菜单包；
 * 页面列出程序更新，把固件下到升级程序读取的目录，带上保存的车型数据 MD5，下载菜单包后不再重复下载。
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCenterTest {
    /**
     * The server field is reassigned by the third test, so tearDown always closes the current
     * server.
     */
    private FixedReplyServer server;
    private C90Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The order of checks matters: ".bin?" and "menu.zip?" are tested before reply(), so a
        // firmware file request gets the plain body "firmware", a menu request gets a zip holding
        // DEMO/Menu.xml, and every other request falls through to the JSON replies.
        server = new FixedReplyServer(request -> request.contains(".bin?") ? "firmware"
                : request.contains("menu.zip?") ? FixedReplyServer.zip("DEMO/Menu.xml", "<menu/>") : reply(request)).asProxy();
        app = C90Application.getInstance();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
        // Storage must be initialised before any download, because the menu target
        // StoragePaths.menuPath comes from it; the assertTrue stops the test at once if
        // initialisation fails.
        prefs = AppPreferences.getInstance(app, "shared_file");
        assertTrue(StoragePaths.initialize(app, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        // The saved MD5 equals the md5 in the vehicle-data reply, and versions 0/0 are below the
        // 3/7 the menu reply offers, so the first visit downloads the menu exactly once.
        prefs.setVehicleDataMd5("md5-saved");
        prefs.setMenuMasterVersion(0);
        prefs.setMenuSecondVersion(0);
    }

    @After
    public void tearDown() {
        // Closing the server and dismissing every LoadingDialog keeps the proxy and open dialogs
        // from carrying into the next test.
        server.close();
        LoadingDialog.dismissAll();
    }

    /**
     * Each branch matches a substring of the raw request. serviceno=37 gets an app version with an
     * apk path, and the firmware-list query gets one V1.2 file. The vehicle-data list echoes
     * md5-saved with no entries, and the menu query offers master 3, second 7. Anything else gets
     * only the success result "10000".
     */
    private static String reply(String query) {
        if (query.contains("serviceno=37")) {
            return "{\"resultcode\":\"0000\",\"version\":\"V2.8.0\",\"path\":\"http://dl.diag-vendor.example/app.apk\"}";
        }
        if (query.contains("ims.vci.firmware.list")) {
            return "{\"result\":\"10000\",\"data\":{\"maxver\":\"V1.2\",\"files\":[{\"url\":"
                    + "\"http://dl.diag-vendor.example/fw/HJG_APP_V1.2.bin\",\"fileName\":\"HJG_APP_V1.2.bin\",\"version\":\"V1.2\"}]}}";
        }
        if (query.contains("ims.vehicle.data.list")) {
            return "{\"result\":\"10000\",\"data\":{\"md5\":\"md5-saved\",\"list\":[]}}";
        }
        if (query.contains("ims.menu.get")) {
            return "{\"result\":\"10000\",\"data\":{\"masterversion\":3,\"secondversion\":7,"
                    + "\"url\":\"http://dl.diag-vendor.example/menu/menu.zip\"}}";
        }
        return "{\"result\":\"10000\"}";
    }

    /**
     * Polls up to 3000 times. Each round sleeps 20 ms of real time for background threads and
     * advances the main looper 200 ms of virtual time for posted callbacks. The final assertTrue
     * turns a timeout of about a minute into a failure instead of letting the test continue.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects every item caption from the GroupAdapter in adapter order, so a failed contains
     * check prints the whole list.
     */
    private static List<String> rows(Activity home) {
        GroupAdapter adapter = (GroupAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItem(i).getCaption());
        }
        return rows;
    }

    /** 升级页打开的菜单包下载框（首页菜单页首次启动时自己打开的那个带 NEW_TASK，不算） */
    private static List<Intent> upgradeDownloadDialogs(Activity home) {
        List<Intent> found = new ArrayList<>();
        // getNextStartedActivity consumes the recorded intents, so each call sees only activities
        // started since the last call; intents carrying FLAG_ACTIVITY_NEW_TASK are skipped.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (MdsFramDownLoadDlg.class.getName().equals(next.getComponent().getClassName())
                    && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                found.add(next);
            }
        }
        return found;
    }

    @Test
    public void upgradeTabListsTheAppUsesTheFirmwareAndDownloadsTheMenuOnce() throws Exception {
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class).setup().get();
        home.findViewById(R.id.rbUpdate).performClick();
        List<Intent> dialogs = new ArrayList<>();
        // The list collects across polls because the helper drains intents as it reads them;
        // addAll is true when something new arrived, and the || keeps the condition true once the
        // list holds an intent.
        waitFor(() -> dialogs.addAll(upgradeDownloadDialogs(home)) || !dialogs.isEmpty());
        // The firmware list fills asynchronously from the firmware-list reply, so entry 0 is read
        // only after it appears.
        waitFor(() -> !FirmwareManager.getInstance().getFirmwareList().isEmpty());

        // The expected row uses the same format string and app name the page uses, so the check
        // holds in any locale.
        String appRow = String.format(home.getString(R.string.str_load_apk_name), home.getString(R.string.app_name));
        assertTrue(rows(home).toString(), rows(home).contains(appRow));
        VciFirmware firmware = FirmwareManager.getInstance().getFirmwareList().get(0);
        // The reply carries "V1.2" but the firmware entry reports "1.2".
        assertEquals("1.2", firmware.getFileVersion());
        // Proves the vehicle-data query sent the MD5 saved in setUp.
        assertTrue(server.requests.stream().anyMatch(q -> q.contains("ims.vehicle.data.list") && q.contains("md5=md5-saved")));

        Intent download = dialogs.get(0);
        // The recorded intent is launched by hand; the dialog then fetches menu.zip through the
        // proxy, unpacks it under menuPath and finishes.
        Activity dialog = Robolectric.buildActivity(MdsFramDownLoadDlg.class, download).setup().get();
        waitFor(dialog::isFinishing);
        assertEquals(MdsFramDownLoadDlg.RESULT_DOWNLOAD_OK, shadowOf(dialog).getResultCode());
        assertTrue(new File(StoragePaths.menuPath, "DEMO/Menu.xml").exists());
        // The stored versions become the 3/7 from the menu reply once the download succeeds.
        assertEquals(3, prefs.getMenuMasterVersion());
        assertEquals(7, prefs.getMenuSecondVersion());

        // 刷新：同一版本的菜单包不再下载
        server.requests.clear();
        // The request log was cleared just before this refresh, so the wait below sees only
        // traffic caused by this click.
        home.findViewById(R.id.bnRight).performClick();
        // 版本相同时升级页跳过下载，接着查程序更新
        waitFor(() -> {
            // Finds the first menu query, then requires an app-update query at or after it, which
            // shows the tab moved past the menu step; orElse("") makes indexOf give -1 while no
            // menu query exists yet.
            int menu = server.requests.indexOf(server.requests.stream().filter(q -> q.contains("ims.menu.get")).findFirst().orElse(""));
            return menu >= 0 && server.requests.subList(menu, server.requests.size()).stream().anyMatch(q -> q.contains("serviceno=37"));
        });
        // One last idle runs any work still posted before the check that no new download dialog
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upgradeDownloadDialogs(home).isEmpty());
    }

    @Test
    public void aFailedMenuDownloadKeepsTheVersionAndTellsTheCaller() throws Exception {
        // Versions start at 1/1 so the final check can show that a failed download leaves them as
        // they were.
        prefs.setMenuMasterVersion(1);
        prefs.setMenuSecondVersion(1);
        List<Integer> told = new CopyOnWriteArrayList<>();
        // The dialog reports its outcome by a broadcast with action an_che_menu_return and an int
        // extra resultCode; the receiver records every code it gets.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                told.add(intent.getIntExtra("resultCode", 0));
            }
        }, new android.content.IntentFilter("an_che_menu_return"), android.content.Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(app, MdsFramDownLoadDlg.class)
                .putExtra("Zipname", "menu.zip")
                .putExtra("DownloadUrl", "http://127.0.0.1:1/menu.zip")
                .putExtra("targetpath", StoragePaths.menuPath)
                .putExtra("masterVersion", 3)
                .putExtra("secondVersion", 7);
        Activity dialog = Robolectric.buildActivity(MdsFramDownLoadDlg.class, intent).setup().get();
        // Exactly one failure code must be broadcast, and the dialog keeps RESULT_DOWNLOAD_FAILED
        // as its result without finishing.
        waitFor(() -> !told.isEmpty());
        assertEquals(Arrays.asList(MdsFramDownLoadDlg.RESULT_DOWNLOAD_FAILED), told);
        assertEquals(MdsFramDownLoadDlg.RESULT_DOWNLOAD_FAILED, shadowOf(dialog).getResultCode());
        assertFalse(dialog.isFinishing());
        // The master version is still 1, not 3, so a failed download writes no versions.
        assertEquals(1, prefs.getMenuMasterVersion());
    }

    /** 经平台替身与启动时登记的厂家目录：首次给出 DEMO 的车型数据与菜单包，版本相同后再查什么也不给 */
    @Test
    public void upgradeTabOffersTheRegisteredDemoDataOnceThenNothing() throws Exception {
        // The proxy server is replaced by one that answers null and is not a proxy, so the tab is
        // served by the StartAppTest registrations rather than reply(); it is kept in the field so
        // tearDown still closes it.
        server.close();
        server = new FixedReplyServer(request -> null); // 不作代理
        StartAppTest.bindServices();
        StartAppTest.registerMenuPackage(); // 菜单包只给本测试，末尾撤下
        // The returned library entry is kept so the test can remove it at the end.
        DownloadVinDbData library = UpdateVinDbActivityTest.downloadVinMatchLibrary(app); // VIN 匹配库已下载：页签不再列出它
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class).setup().get();
        home.findViewById(R.id.rbUpdate).performClick();
        List<Intent> dialogs = new ArrayList<>();
        waitFor(() -> dialogs.addAll(upgradeDownloadDialogs(home)) || !dialogs.isEmpty());
        assertEquals("DEMO CAR", VehicleDataCache.getInstance().getVehicleData("DEMO_CAR").getCn());
        String md5 = prefs.getVehicleDataMd5();
        // Waiting for the loading dialog to close lets the first local vehicle load finish before
        // the menu dialog runs.
        waitFor(() -> !LoadingDialog.isShowing()); // 首次加载的本地车型先到（菜单包还没装上）
        Activity dialog = Robolectric.buildActivity(MdsFramDownLoadDlg.class, dialogs.get(0)).setup().get();
        waitFor(dialog::isFinishing);
        // The registered menu package unpacks DEMO_CAR's Menu.xml under menuPath and sets the
        // master version to 1.
        assertTrue(new File(StoragePaths.menuPath, "DIAGNOSIS/Function/DEMO/DEMO_CAR/Menu.xml").exists());
        assertEquals(1, prefs.getMenuMasterVersion());

        home.findViewById(R.id.bnRight).performClick();
        // A fixed 20 rounds, about 0.4 s of real time and 4 s of virtual time, replace waitFor,
        // because the expected result here is that nothing happens, which gives no condition to
        // wait for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(upgradeDownloadDialogs(home).isEmpty());
        // The MD5 is unchanged after the second refresh, so no new vehicle data was applied.
        assertEquals(md5, prefs.getVehicleDataMd5());
        android.widget.TextView upToDate = home.findViewById(R.id.updateFinish); // 没有新的：页签说已是最新
        assertEquals(android.view.View.VISIBLE, upToDate.getVisibility());
        assertEquals(home.getString(R.string.ds_is_new_version), upToDate.getText().toString());
        // Registering the menu with 0, 0 and null withdraws the package registered above, and
        // removing the download undoes downloadVinMatchLibrary, so later tests start without
        // either.
        platform.PlatformServer.registerMenu(com.jallalor.mds.sdk.common.AppConfig.brandName, 0, 0, null);
        new DownloadVinDbPresenter(home, null).removeDownload(library);
    }
}
