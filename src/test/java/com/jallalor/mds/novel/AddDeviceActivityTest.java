/*
 * Tests the add-VCI and my-device screens against the test platform. setUp registers and logs in a
 * fresh user and registers a device serial with the platform. It also sets a login user object,
 * grants the camera permission and empties the stored VCI list, so each test starts unbound. scan
 * drives the scanner through a touch on the serial field's right edge and feeds its result back.
 * The tests then poll shared preferences and log in again to see what the platform recorded.
 */
package com.jallalor.mds.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.LoginUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import platform.PlatformServer;

/**
 * 扫码添加 VCI：点输入框右侧的图标打开扫码页，扫到的序列号填进输入框，点"添加"向平台绑定并存下设备。
 * 平台是它的替身（PlatformServer，经 JVM 的代理设置到达），用户先经应用的 presenter 注册、登录。
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    private PlatformJobsTest user;
    private String sn;
    private C90Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        user = PlatformJobsTest.newUser();
        user.login("user" + user.phone, user.password);
        // The serial is 98 followed by the user's phone number without its first digit. That makes
        // it unique per user and one character longer than the phone number.
        sn = "98" + user.phone.substring(1);
        // Registers the serial with a MAC and a name. The MAC shows up later in the stored VCI
        // list without its colons.
        PlatformServer.registerDevice(sn, "00:11:22:33:44:55", "VCI-01");
        app = C90Application.getInstance();
        // tearDown sets this back to null so it does not carry into other tests.
        app.setLoginUser(new LoginUser());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prefs = AppPreferences.getInstance(app, "shared_file");
        // Starting from an empty stored list means the polling loop below only ends on a fresh
        // bind.
        prefs.setUserVci("");
    }

    @After
    public void tearDown() {
        app.setLoginUser(null);
    }

    /** 用户在扫码页得到 code 后的结果，交回添加设备页 */
    private EditText scan(AddDeviceActivity activity, String code) {
        EditText sn = activity.findViewById(R.id.etSN);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x = width - 1 (or 0 if layout has not given a width) lands at the right
        // end of the field, where the scan icon is. The field is expected to start the scanner for
        // a result.
        sn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, Math.max(sn.getWidth() - 1, 0), 1, 0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanSnBarCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        ScanSnBarCodeActivity scanner = Robolectric.buildActivity(ScanSnBarCodeActivity.class, started.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.etScanSnCode)).setText(code);
        scanner.findViewById(R.id.btScanSnConfirm).performClick();
        // The scanner's result code and intent are passed back to the add page as if the scanner
        // had finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return sn;
    }

    @Test
    public void scannedSerialFillsTheFieldAndBindsTheVci() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        assertEquals(sn, scan(activity, sn).getText().toString());

        activity.findViewById(R.id.btRelate).performClick();
        // At most 200 rounds of 20 ms real sleep plus 100 ms looper time, waiting for the bind to
        // reach preferences.
        for (int i = 0; i < 200 && !prefs.getUserVci().contains(sn); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The stored list holds the MAC registered in setUp, with its colons removed.
        assertTrue(prefs.getUserVci(), prefs.getUserVci().contains("001122334455"));
        // Logging in again fetches the VCI list from the platform, which shows the bind was
        // recorded there and not only locally.
        user.login("user" + user.phone, user.password);
        assertEquals(sn, user.loggedIn.getVcilist().get(0).getVcisn());
    }

    /** 我的设备：列出绑定的两台 VCI（默认在前）；默认设备不能解绑，另一台解绑后从平台和列表中去掉 */
    @Test
    public void myDeviceListsTheBoundVcisAndUnbindsOne() throws Exception {
        String other = "97" + user.phone.substring(1);
        user.bind(sn);
        user.bind(other);
        // Logs in again after binding so the login result lists both devices before the page
        // opens.
        user.login("user" + user.phone, user.password);
        ActivityController<MyDeviceActivity> controller = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        ViewGroup rows = controller.get().findViewById(R.id.llDeviceList);
        assertEquals(2, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString().endsWith(sn));
        // The first row is the default device; it still shows the unbind label, but pressing it is
        // refused with a toast.
        assertEquals("解绑", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDeviceDelete)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tvDeviceDelete).performClick();
        assertEquals(controller.get().getString(R.string.forbid_remove_default_device), ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).findViewById(R.id.tvDeviceDelete).performClick();
        // The page is expected to remove the row once the platform call returns; the loop polls as
        // in the bind test.
        for (int i = 0; i < 200 && rows.getChildCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, rows.getChildCount());
        // The unbound serial is also removed from the stored VCI list.
        assertTrue(!prefs.getUserVci().contains(other));
        user.login("user" + user.phone, user.password);
        assertEquals(1, user.loggedIn.getVcilist().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aScanOfAnotherLengthLeavesTheFieldEmpty() {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // An eight-character code leaves the field empty, and the relate button stays disabled.
        assertEquals("", scan(activity, "98200012").getText().toString());
        assertTrue(!activity.findViewById(R.id.btRelate).isEnabled());
    }
}
