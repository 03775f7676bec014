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
        String name = System.getProperty("start", SplashActivity.class.getName());
        Activity reached = startAndFollow(Class.forName(name).asSubclass(Activity.class));
        List<String> screen = describe(reached);
        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String line : screen) {
            System.out.println("  " + line);
        }
        assertTrue(C90Application.getInstance() != null);
        assertFalse(screen.isEmpty());
    }

    /** 同意隐私协议后，启动页检查版本、初始化存储目录，再进入首页 */
    @Test
    public void agreeingThePrivacyDialogLeadsToTheHomeScreen() throws Exception {
        bindServices();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String agree = splash.getString(R.string.str_privacy_info_agree);
        List<View> views = new ArrayList<>();
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof Button && agree.contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PhoneHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(PhoneHomeActivity.class, next).setup().get();
        // 首次启动时复制的随包菜单：首页列出其中唯一分组下的车型
        for (int i = 0; i < 50 && !describe(home).contains("DEMO CAR"); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(describe(home).contains("DEMO CAR"));
    }

    /** 已登录时首页的“我的”页签（未登录时打开登录页）：按钮是退出登录 */
    @Test
    public void theMineTabOffersLogoutWhenLoggedIn() throws Exception {
        bindServices();
        Application app = RuntimeEnvironment.getApplication();
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        C90Application.getInstance().setLoginUser(new LoginUser());
        try {
            Activity home = Robolectric.buildActivity(PhoneHomeActivity.class).setup().get();
            home.findViewById(R.id.rbProfile).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(describe(home).toString(), describe(home).contains("[button] " + home.getString(R.string.cancel_login)));
        } finally {
            C90Application.getInstance().setLoginUser(null);
        }
    }

    /** 首页绑定的服务回自己的 binder，如同设备上 */
    static void bindServices() {
        PlatformServer.useAsProxy(); // 平台替身：JVM 的 http 代理设置把应用的平台请求送到它
        // 已配对的模拟VCI（stubs/standin/vci），可选来连接
        BluetoothVciHost.offer();
        // 主机的外部存储：1G，可用 512M
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
    }

    static void all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static Activity startAndFollow(Class<? extends Activity> start) {
        bindServices();
        Activity activity = Robolectric.buildActivity(start).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                break;
            }
        }
        return activity;
    }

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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            if (view instanceof EditText) {
                out.add("[input] " + (text.isEmpty() && tv.getHint() != null ? tv.getHint() : text));
            } else if (!text.isEmpty()) {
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
