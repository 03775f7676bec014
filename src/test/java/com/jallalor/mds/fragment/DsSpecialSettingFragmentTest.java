/*
 * Seeds a comma-separated white list in the "shared_file" preferences, opens ScanMainActivity,
 * sends package-removed broadcasts and reads the stored list back after each round. The five
 * services the activity binds are given real binders first, and every broadcast is followed by
 * idling the main looper so that it is delivered before the assertion.
 */
package com.jallalor.mds.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jallalor.mds.activity.ScanMainActivity;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * 白名单跟随程序卸载：专用设备主页（ScanMainActivity）开着时监听程序卸载，被卸载的程序从白名单去掉；覆盖安装（先卸后装）不算，主页关闭后不再监听。
 */
@RunWith(RobolectricTestRunner.class)
public class DsSpecialSettingFragmentTest {

    /**
     * EXTRA_REPLACING set to true makes the broadcast look like the removal half of an
     * over-the-top install.
     */
    private static Intent removed(String pkg, boolean replacing) {
        return new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing);
    }

    @Test
    public void anUninstalledAppLeavesTheWhiteList() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, CheckUploadService.class,
                FeedbackService.class, HeartbeatService.class, ResourceUpdateService.class)) {
            // Maps each service intent to the binder of a freshly created instance, so the
            // activity's bindService calls for these five classes get a binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent(app, cls)));
        }
        // commit writes synchronously, so the three entries are stored before the activity is
        // built.
        app.getSharedPreferences("shared_file", Context.MODE_PRIVATE).edit()
                .putString(WhiteListFragment.KEY_WHITE_LIST, "com.example.a,com.example.b,com.example.c").commit();
        ActivityController<ScanMainActivity> controller = Robolectric.buildActivity(ScanMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // b is a plain uninstall, so it should leave the list.
        app.sendBroadcast(removed("com.example.b", false));
        app.sendBroadcast(removed("com.example.c", true));
        // Broadcasts are delivered on the main looper; idling here runs both before the read,
        // giving "a,b,c" minus b, which is "a,c".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.a,com.example.c", app.getSharedPreferences("shared_file", Context.MODE_PRIVATE)
                .getString(WhiteListFragment.KEY_WHITE_LIST, ""));

        // Once the activity is destroyed, removing a must leave the stored string unchanged.
        controller.pause().stop().destroy();
        app.sendBroadcast(removed("com.example.a", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.a,com.example.c", app.getSharedPreferences("shared_file", Context.MODE_PRIVATE)
                .getString(WhiteListFragment.KEY_WHITE_LIST, ""));
    }
}
