package com.jallalor.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.activity.VciFirmwareActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.obdpopupwindow.VciDevicePopupWindow;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.vci.VciStandIn;

/**
 * 新用户登录并绑定模拟VCI后，首页按其默认VCI扫描、连接已配对的模拟VCI；连上后读它的序列号和版本、收发诊断帧；设备离开时提示蓝牙断开
 */
@RunWith(RobolectricTestRunner.class)
public class VciConnectTest {

    @Test
    public void homeConnectsTheVciReadsItsSerialAndVersionAndShowsTheTipsWhenItGoesAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartAppTest.bindServices();
        // 新用户注册、登录，在设备弹窗里绑定模拟VCI的序列号：平台替身按出厂记录答出它的蓝牙地址和配对码
        PlatformJobsTest user = new PlatformJobsTest();
        user.setUp();
        user.register("vciuser01");
        user.login("vciuser01", "secret01");
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        View popup = new VciDevicePopupWindow(user.activity, prefs).getContentView();
        popup.findViewById(R.id.btAddVci).performClick();
        ((EditText) popup.findViewById(R.id.etVciSN)).setText(VciStandIn.SERIAL);
        popup.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> prefs.getUserVci().contains(VciStandIn.SERIAL));
        // 启动页同意隐私协议后进入首页（启动页初始化存储目录）
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        StartAppTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof Button && splash.getString(R.string.str_privacy_info_agree).contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<PhoneHomeActivity> home = Robolectric.buildActivity(PhoneHomeActivity.class, next).setup();
        final BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        waitFor(manager::isConnected);
        assertTrue(manager.isConnected());
        // 再绑一台没有出厂记录的序列号，再解绑它：弹窗按蓝牙地址找到并移除
        ((EditText) popup.findViewById(R.id.etVciSN)).setText("602200000002");
        popup.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> prefs.getUserVci().contains("602200000002"));
        ListView list = popup.findViewById(R.id.listViewDevice);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvDeviceDelete).performClick();
        waitFor(() -> !prefs.getUserVci().contains("602200000002"));
        assertFalse(prefs.getUserVci().contains("602200000002"));

        // 诊断帧经 DataTransferService 到模拟ECU：读车架号
        DataTransferService service = C90Application.getInstance().getDataTransferService();
        service.send(VciStandIn.frame(0xE0, new byte[]{0x22, (byte) 0xF1, (byte) 0x90}), 7);
        byte[] reply = service.recv(1, 2000);
        assertEquals(0x62, reply[3]);
        assertEquals(VciStandIn.Ecu.VIN, new String(reply, 6, 17, StandardCharsets.US_ASCII));

        // 打开VCI（启动命令）：VCI答 OK 后复位，不再处于连接中
        manager.sendStartCommand();
        waitFor(() -> !manager.isConnecting());
        assertFalse(manager.isConnecting());

        // 连上后固件目录里才有了固件（与VCI同版本，不需升级）：固件页显示VCI应答的名称、型号，
        // 再向VCI读信息，显示序列号和版本
        File firmwareDir = new File(StoragePaths.vciPath + "IMS_HJG");
        firmwareDir.mkdirs();
        new File(firmwareDir, "SDK_" + VciStandIn.SDK_VERSION + ".bin").createNewFile();
        new File(firmwareDir, "APP_" + VciStandIn.APP_VERSION + ".bin").createNewFile();
        home.pause();
        ActivityController<VciFirmwareActivity> firmware = Robolectric.buildActivity(VciFirmwareActivity.class).setup();
        waitFor(() -> StartAppTest.describe(firmware.get()).contains(VciStandIn.SERIAL));
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.SERIAL));
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.APP_VERSION));
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.NAME + "\n" + VciStandIn.MODEL));
        firmware.pause().stop().destroy();
        home.resume();

        BluetoothVciHost.goAway();
        waitFor(() -> !manager.isConnected());
        assertFalse(manager.isConnected());
        // 蓝牙断开的提示（先前测试留在 EventBus 上的扫描页会换成它的"断开并返回首页"提示）
        boolean tips = false;
        for (String line : StartAppTest.describe(home.get())) {
            tips |= line.startsWith(app.getString(R.string.bluetooth_disconnected));
        }
        assertTrue(tips);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
