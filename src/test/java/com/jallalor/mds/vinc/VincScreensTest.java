/*
 * Runs the VIN check screens under Robolectric and asserts on their views, started intents,
 * dialogs and saved records. The tests share static state: CacheCleaner.cachedResult feeds the
 * report screen and is cleared after each test, and the login user on the C90Application instance
 * is reset in a finally block. Before VincMainActivity is built, answerBinds registers binders for
 * DataTransferService and FeedbackService so that binds to those services are answered; find then
 * locates the screen's buttons by their text.
 */
package com.jallalor.mds.vinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.vinc.DBVincRecordsManager;
import com.jallalor.mds.sdk.vinc.VincRecord;
import com.jallalor.mds.sdk.vinc.VincResult;
import com.jallalor.mds.vinc.view.VincMainActivity;
import com.jallalor.mds.vinc.view.VincScanActivity;
import com.jallalor.mds.vinc.view.VincScanResultActivity;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.scan.bean.ScanResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN 检测：主页开始扫描；结果页汇总各系统 VIN 是否一致并存为记录；报告页按扫描结果显示扫描方式与 VIN。
 */
@RunWith(RobolectricTestRunner.class)
public class VincScreensTest {

    /**
     * cachedResult is static, so without this a scan result set by one test would still be there
     * for the next.
     */
    @After
    public void tearDown() {
        CacheCleaner.cachedResult = null;
    }

    @Test
    public void reportShowsTheVinsTheScanRead() {
        // 扫描进度页结束时留下的结果
        CacheCleaner.cachedResult = GsonUtils.fromJson("{\"vciSN\":\"980100001234\",\"activateNum\":12,\"startTime\":1767225600000,"
                + "\"activateInfoList\":[{\"caption\":\"ECM\",\"vin\":\"LSVAA4182E2000001\"},{\"caption\":\"ABS\",\"vin\":\"\"},"
                + "{\"caption\":\"BCM\",\"vin\":\"LSVAA4182E2000001\"}]}", ScanResult.class);
        // scan_mode 2 is the value the report shows as "OBD扫描模式".
        VincReportActivity report = Robolectric.buildActivity(VincReportActivity.class, new Intent().putExtra("scan_mode", 2)).setup().get();

        assertEquals("OBD扫描模式", ((TextView) report.findViewById(R.id.tvScanMode)).getText().toString());
        // Of the three systems ABS has an empty VIN, so the list shows two rows and the displayed
        // VIN is the one ECM and BCM share.
        assertEquals("LSVAA4182E2000001", ((TextView) report.findViewById(R.id.tvVinValue)).getText().toString());
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.resultRecyclerview)).getAdapter().getItemCount());
        // activateNum 12 gives the "共检测 12 个系统" part, and the two non-empty VINs in
        // activateInfoList match the "2 个系统有VIN码" part.
        String systems = ((TextView) report.findViewById(R.id.tvReportSystemNum)).getText().toString();
        assertTrue(systems, systems.contains("共检测 12 个系统") && systems.contains("2 个系统有VIN码"));
        // 没有 ECU VIN 时说明未读到
        TextView result = report.findViewById(R.id.tvVinResult);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getText().toString().endsWith(report.getString(R.string.vinc_result_vin_not_read)));
        // 核验服务报错时不留空二维码，给出说明
        ((RadioGroup) report.findViewById(R.id.rgVinType)).check(R.id.btOtherSystemVin);
        assertEquals(View.GONE, report.findViewById(R.id.ivVinQRCode).getVisibility());
        assertEquals("无法正确获取VIN码数据", result.getText().toString());
    }

    /**
     * Depth-first search from v for the first Button whose text equals text exactly; returns null
     * when none matches, so a caller's performClick would then throw NullPointerException.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Creates the service, takes the binder its onBind returns and registers it on the
     * application's shadow, so a bindService with an equal Intent connects to that binder.
     */
    private static void answerBinds(Application app, Class<? extends Service> type) {
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
    }

    @Test
    public void startWithoutDefaultDeviceStillRunsTheStartChecks() {
        Application app = RuntimeEnvironment.getApplication();
        answerBinds(app, DataTransferService.class);
        answerBinds(app, FeedbackService.class);
        // 已登录、存有设备限制，但没有默认设备
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        prefs.setNeedCheckRestrict(true);
        prefs.setRestrictTypes("[{\"vcisn\":\"980100001234\",\"imposeType\":1,\"surplusTime\":0,\"hint\":\"\"}]");
        C90Application.getInstance().setLoginUser(new LoginUser());
        ActivityController<VincMainActivity> controller = Robolectric.buildActivity(VincMainActivity.class).setup();
        try {
            // 启动时的检查照常进行：申请定位权限，并给出提示
            boolean asked = false;
            // A PermissionHelper.RequestFragment in the platform fragment manager is the sign that
            // a permission request was made.
            for (android.app.Fragment f : controller.get().getFragmentManager().getFragments()) {
                asked |= f instanceof PermissionHelper.RequestFragment;
            }
            assertTrue(asked);
            // The start checks also leave a dialog showing; it is dismissed before the activity is
            // torn down.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            // Runs even when an assertion fails: tears the activity down and clears the login
            // user, which would otherwise stay on the shared C90Application instance for later
            // tests.
            controller.pause().stop().destroy();
            C90Application.getInstance().setLoginUser(null);
        }
    }

    @Test
    public void scanResultsAreSummedUpAndRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        answerBinds(app, DataTransferService.class);
        answerBinds(app, FeedbackService.class);
        VincMainActivity main = Robolectric.buildActivity(VincMainActivity.class).setup().get();
        // Clicking "开始检测" should start VincScanActivity; the shadow records the started intent
        // instead of launching it.
        find(main.getWindow().getDecorView(), "开始检测").performClick();
        assertEquals(VincScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 扫描页交给结果页的内容：OBD 与两个系统的 VIN，其中一个不一致
        ArrayList<VincResult> results = new ArrayList<>();
        // OBD and ECM share one VIN, while BCM differs in its last character.
        for (String[] row : new String[][]{{"OBD", "LSVAA4182E2000001"}, {"ECM", "LSVAA4182E2000001"}, {"BCM", "LSVAA4182E2000009"}}) {
            VincResult r = new VincResult();
            r.setCaption(row[0]);
            r.setVin(row[1]);
            results.add(r);
        }
        VincScanResultActivity result = Robolectric.buildActivity(VincScanResultActivity.class,
                new Intent().putParcelableArrayListExtra("VIN_RESULT", results)).setup().get();
        // All three rows are listed, and the counter text includes the count 3.
        assertEquals(3, ((RecyclerView) result.findViewById(R.id.rl_vins_list)).getAdapter().getItemCount());
        String counted = ((TextView) result.findViewById(R.id.tv_result_counter)).getText().toString();
        assertTrue(counted, counted.contains(" 3 "));
        // Exactly one record is stored; it holds the differing BCM VIN and has resultState false.
        List<VincRecord> saved = DBVincRecordsManager.getInstance().queryAllRecords();
        assertEquals(1, saved.size());
        assertEquals("LSVAA4182E2000009", saved.get(0).getVin());
        assertFalse(saved.get(0).isResultState());
    }

    @Test
    public void backOnTheModelConfirmationEndsTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        answerBinds(app, DataTransferService.class);
        answerBinds(app, FeedbackService.class);
        VincMainActivity main = Robolectric.buildActivity(VincMainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), "开始检测").performClick();
        // Building the scan activity from the intent that main started gives it the same extras a
        // real start would carry.
        VincScanActivity scan = Robolectric.buildActivity(VincScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // 扫描管理者要求确认车型时的提示；用户按返回键关掉它，不确认车型
        scan.vincShowSelectVehicleModel("ECM", "M1");
        // Back on the dialog cancels it without confirming a model; idling the main looper runs
        // pending main-thread work before the finishing state is checked.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }
}
