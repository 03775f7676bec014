/*
 * Drives the scan main screen under Robolectric from the country page to the scan progress page.
 * The @Before gives each service the screen binds a binder taken from a real service instance. The
 * test then shows SelectVehicleCountryFragment with a VIN, a scan type and a function path, and
 * clicks its start button. It reads the fragment that replaces it in the content container and
 * checks the route, the VIN and the scan source it received. Finally it checks the progress text,
 * which shows the scan really started.
 */
package com.jallalor.mds.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jallalor.mds.activity.ScanMainActivity;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.view.ScanProgressFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * 选车页的“开始扫描”经 ScanSelectFragment 打开扫描进度页：路线为所选功能路径的国家、品牌，扫描随即开始
 */
@RunWith(RobolectricTestRunner.class)
public class ScanSelectFragmentTest {

    // 扫描主页绑定的服务像设备上一样以自己的 binder 应答
    @Before
    public void bindServicesAsOnDevice() {
        // The binders must be registered before the activity is built, because building it binds
        // these services.
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, CheckUploadService.class,
                FeedbackService.class, HeartbeatService.class, ResourceUpdateService.class)) {
            // Each service is created through its lifecycle so that onBind returns the binder it
            // would give on a device; shadowOf(app) then returns that binder to any bindService
            // call whose intent matches new Intent(app, cls).
            Service service = Robolectric.buildService(cls).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
    }

    @Test
    public void startingTheScanFromTheCountryPageOpensTheProgressPageWithTheChosenBrand() {
        ScanMainActivity activity = Robolectric.buildActivity(ScanMainActivity.class, new Intent()).setup().get();
        // The idle advances the looper clock by a simulated second, with no real wait, so work
        // posted during startup runs before the fragment is swapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setCountry("China");
        path.setBrand("BYD");
        Bundle args = new Bundle();
        args.putString("vin", "LGXCE4CB0A0000001");
        args.putInt("scan_type", 0);
        args.putParcelable("obd_activate_function_path", path);
        // The current fragment is cast to ScanBaseFragment because createFragment and
        // showFragmentWithFlag are reached through that type.
        ScanBaseFragment current = (ScanBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_view_content_rl);
        current.showFragmentWithFlag(current.createFragment(SelectVehicleCountryFragment.class, args), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // This click is the start-scan action; the two simulated seconds let the fragment
        // transaction commit and the scan begin before anything is read.
        activity.findViewById(R.id.over_choose_car_info_rtv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // After the transaction the same container holds the progress fragment; if any other
        // fragment is there, the cast throws and the test fails.
        ScanProgressFragment progress = (ScanProgressFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_view_content_rl);
        RouteMenuTable route = progress.getArguments().getParcelable("route_menu");
        assertEquals("China", route.getEnCountry());
        assertEquals("BYD", route.getEnBrand());
        assertEquals("LGXCE4CB0A0000001", progress.getArguments().getString("vin"));
        // The scan source is compared only as the fixed value expected for this path.
        assertEquals(105, progress.getArguments().getInt("scan_source"));
        // 扫描已开始：这个品牌没有 VCI 库，扫描管理器回报没有可扫描的系统
        assertEquals("没有可扫描的系统", ((TextView) progress.getView().findViewById(R.id.scan_progress_Tv)).getText().toString());
    }
}
