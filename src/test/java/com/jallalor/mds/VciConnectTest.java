/*
 * Drives the app end to end under Robolectric against a simulated VCI behind the shadowed
 * Bluetooth adapter. Most tests begin with connectFromHome, which registers and logs in a user,
 * binds the VCI serial through the device popup, accepts the splash privacy dialog and waits until
 * home is connected. Each test then exercises one path: frames through DataTransferService, the
 * firmware page and upgrade, ECU flash writing, CAN recording, or a connection edge case. Most
 * tests end with leave. Several things outlive a test: the BluetoothConnectManager singleton, the
 * "shared_file" preferences, the storage directory and EventBus. For that reason tests delete
 * files they create and reset singletons they touch.
 */
package com.jallalor.mds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.BrushECUActivity;
import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.activity.VciFirmwareActivity;
import com.jallalor.mds.dialog.DownloadBrushFileDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.CanMessageRecordActivity;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.novel.UpGradeMangerActivity;
import com.jallalor.mds.obdpopupwindow.VciDevicePopupWindow;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.ByteArray;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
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
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        // connectFromHome returns once the manager reports connected, so the popup and service
        // calls below run against a live link.
        ActivityController<PhoneHomeActivity> home = connectFromHome();
        final BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // A fresh popup built on the home activity reads the bound serials from the same
        // preferences. The assertion after the add click checks that opening the entry form leaves
        // the existing connection up.
        View popup = new VciDevicePopupWindow(home.get(), prefs).getContentView();
        popup.findViewById(R.id.btAddVci).performClick();
        assertTrue(manager.isConnected());
        // 再绑一台没有出厂记录的序列号，再解绑它：弹窗按蓝牙地址找到并移除
        ((EditText) popup.findViewById(R.id.etVciSN)).setText("602200000002");
        // Confirm asks the platform to bind the serial, and the result arrives asynchronously, so
        // the preferences list is polled rather than read at once.
        popup.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> prefs.getUserVci().contains("602200000002"));
        ListView list = popup.findViewById(R.id.listViewDevice);
        // Index 1 takes the second device row, which this test expects to be the serial just added
        // after the one bound in connectFromHome. Clicking its delete view starts the unbind.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvDeviceDelete).performClick();
        waitFor(() -> !prefs.getUserVci().contains("602200000002"));
        assertFalse(prefs.getUserVci().contains("602200000002"));

        // 诊断帧经 DataTransferService 到模拟ECU：读车架号
        DataTransferService service = C90Application.getInstance().getDataTransferService();
        // recv blocks up to its timeout argument. The reply layout is pinned by the offsets below:
        // byte 3 must be 0x62, and the 17 ASCII bytes from offset 6 must equal the ECU's VIN.
        service.send(VciStandIn.frame(0xE0, new byte[]{0x22, (byte) 0xF1, (byte) 0x90}), 7);
        byte[] reply = service.recv(1, 2000);
        assertEquals(0x62, reply[3]);
        assertEquals(VciStandIn.Ecu.VIN, new String(reply, 6, 17, StandardCharsets.US_ASCII));
        // 协议库发出的帧（没有单独交给它服务）：经应用绑定的服务到模拟ECU
        ByteArray frame = new ByteArray();
        frame.setByteArray(VciStandIn.frame(0xE0, new byte[]{0x22, (byte) 0xF1, (byte) 0x90}));
        // Here the frame is sent with an empty first argument and no service handed to
        // ProtocolManager. A return of 0 and a reply on the application's service show the frame
        // took the application-bound route.
        assertEquals(0, new ProtocolManager().sendFrame("", frame));
        assertEquals(0x62, service.recv(1, 2000)[3]);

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
        // Home is paused so the firmware activity is in front, and resumed after that page is
        // destroyed so home can show the disconnect tip later.
        home.pause();
        ActivityController<VciFirmwareActivity> firmware = Robolectric.buildActivity(VciFirmwareActivity.class).setup();
        // describe flattens the activity's visible text into lines. The serial shows up once the
        // page's own read of the VCI has been answered, which can take several polling rounds.
        waitFor(() -> StartAppTest.describe(firmware.get()).contains(VciStandIn.SERIAL));
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.SERIAL));
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.APP_VERSION));
        // The page must show name and model in one text, separated by a newline.
        assertTrue(StartAppTest.describe(firmware.get()).contains(VciStandIn.NAME + "\n" + VciStandIn.MODEL));
        firmware.pause().stop().destroy();
        home.resume();

        // goAway makes the host drop the link. The manager notices asynchronously, hence the
        // polling before the assertion.
        BluetoothVciHost.goAway();
        waitFor(() -> !manager.isConnected());
        assertFalse(manager.isConnected());
        // 蓝牙断开的提示（先前测试留在 EventBus 上的扫描页会换成它的"断开并返回首页"提示）
        boolean tips = false;
        // A line counts if it starts with the disconnected string, because the tip may carry more
        // text after it.
        for (String line : StartAppTest.describe(home.get())) {
            tips |= line.startsWith(app.getString(R.string.bluetooth_disconnected));
        }
        assertTrue(tips);
    }


    // 首页连接模拟VCI时 RFCOMM 的 connect() 迟迟不返回：主线程照常处理消息，connect() 返回后连上
    @Test
    public void theMainThreadRunsOnWhileTheRfcommConnectIsPending() throws Exception {
        // This socket is expected to be the same object the app will get for the VCI's address, so
        // blocking its connect() here stalls the app's own connect().
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(VciStandIn.BLUETOOTH_ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()); // 宿主提供的同一个 socket
        shadowOf(socket).blockConnect();
        AtomicBoolean mainRan = new AtomicBoolean();
        AtomicBoolean ranWhilePending = new AtomicBoolean();
        // The device thread polls isConnected as its sign that connect() has been entered. It then
        // posts to the main looper, waits 3 seconds, records whether the post ran, and only then
        // unblocks connect().
        Thread device = new Thread(() -> {
            try {
                while (!socket.isConnected()) { // connect() 已进入，在等放行
                    Thread.sleep(10);
                }
                // The post can run only if the main thread is free while connect() is pending.
                // mainRan is sampled before the unblock, so a main thread stuck inside connect()
                // leaves ranWhilePending false.
                new Handler(Looper.getMainLooper()).post(() -> mainRan.set(true));
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            ranWhilePending.set(mainRan.get());
            shadowOf(socket).unblockConnect();
        });
        device.start();
        // connectFromHome runs on the test thread, driving the main looper in waitFor, until the
        // device thread releases connect() and the manager reports connected.
        connectFromHome();
        // join makes sure ranWhilePending has been written before it is asserted.
        device.join();
        assertTrue(ranWhilePending.get());
        assertTrue(BluetoothConnectManager.getInstance().isConnected());
        leave();
    }

    // 与VCI配对完成后 RFCOMM 的 connect() 失败：不当作连上
    @Test
    public void aFailedConnectAfterPairingIsNotTakenAsConnected() throws Exception {
        connectFromHome();
        leave();
        BluetoothDevice vci = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(VciStandIn.BLUETOOTH_ADDRESS);
        // Closing the shared socket before binding makes the app's later connect() on it fail.
        vci.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // 宿主提供的同一个 socket：connect() 失败
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // Bonding is then finished by hand: the bond state is set to bonded and the bond-state
        // broadcast is sent, so the app reacts as if pairing completed.
        manager.bindDevice(vci, VciStandIn.NAME, VciStandIn.SERIAL); // 未配对：发起配对
        shadowOf(vci).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        // The real sleep gives any background connect attempt time to run. The 2-second advance of
        // the fake clock then flushes the main-thread callbacks before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(manager.isConnected());
    }

    // 连着模拟VCI时手机又连上一台别的 BLE 设备（如手环）：仍经经典蓝牙与VCI收发
    @Test
    public void anotherBleDeviceConnectingLeavesTheVciLinkAlone() throws Exception {
        connectFromHome();
        // A second device with its own address, marked LE, so its ACL broadcast cannot be confused
        // with the VCI's.
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(watch).setType(BluetoothDevice.DEVICE_TYPE_LE);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // The start command is answered only over the VCI link, so isConnecting clearing shows the
        // link still carries traffic after the other device connected.
        manager.sendStartCommand();
        waitFor(() -> !manager.isConnecting());
        assertFalse(manager.isConnecting());
        leave();
    }

    // 连接管理已释放（如设备页关闭）后VCI的链路自行连上：没有 socket，收发起不来，报连接失败
    @Test
    public void aLinkWithoutItsSocketIsReportedAsAFailedConnect() throws Exception {
        connectFromHome();
        leave();
        // release drops the manager's socket. The VCI is then marked bonded and its ACL connect
        // broadcast is sent, as if the link came up by itself.
        BluetoothConnectManager.getInstance().release();
        BluetoothDevice vci = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(VciStandIn.BLUETOOTH_ADDRESS);
        shadowOf(vci).setBondState(BluetoothDevice.BOND_BONDED);
        List<Integer> events = new ArrayList<>();
        // This anonymous subscriber collects the what of every Message posted on the default
        // EventBus while the broadcast is handled. It is unregistered before the assertion so it
        // does not catch later tests' events.
        Object receiver = new Object() {
            @Subscribe
            public void on(Message msg) {
                events.add(msg.what);
            }
        };
        EventBus.getDefault().register(receiver);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EventBus.getDefault().unregister(receiver);
        // The test needs only one Message with what 4 among those collected. Order and other
        // events are ignored.
        assertTrue(events.contains(4));
    }

    // 还没连上过VCI（没有VCI信息）、固件目录里已有固件时打开固件页：页面照常打开，状态栏空着
    @Test
    public void firmwarePageOpensWithFirmwareOnDiskBeforeAnyVciAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is initialised here because this test skips connectFromHome and its splash
        // screen. The reported VCI info is cleared so the page has no VCI answer to show.
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        VciFirmwareFactory.clearReportedVciInfo();
        File firmwareDir = new File(StoragePaths.vciPath + "IMS_HJG");
        firmwareDir.mkdirs();
        File image = new File(firmwareDir, "APP_" + VciStandIn.APP_VERSION + ".bin");
        // made records whether this test created the file. finally deletes it only in that case,
        // leaving a file placed by another test where it is.
        boolean made = image.createNewFile();
        try {
            ActivityController<VciFirmwareActivity> firmware = Robolectric.buildActivity(VciFirmwareActivity.class).setup();
            assertEquals("", ((TextView) firmware.get().findViewById(R.id.tv_status)).getText().toString());
            firmware.pause().stop().destroy();
        } finally {
            if (made) {
                image.delete();
            }
        }
    }

    // 升级页向平台查这台VCI的固件并下载；固件页提供它，点升级：握手、YModem 传输、运行新程序，重读VCI信息后显示新版本
    @Test
    public void firmwareFromTheCatalogueUpdatesTheVciAndThePageShowsTheNewVersion() throws Exception {
        ActivityController<PhoneHomeActivity> home = connectFromHome();
        home.pause();
        // The download is complete when the file reaches the length of VciStandIn.firmwareImage
        // for that version. Comparing length rather than existence avoids using a partly written
        // file.
        String newVersion = BluetoothVciHost.NEW_APP_VERSION;
        File image = new File(StoragePaths.vciPath + "IMS_HJG", "APP_" + newVersion + ".bin");
        ActivityController<UpGradeMangerActivity> upgrade = Robolectric.buildActivity(UpGradeMangerActivity.class).setup();
        int size = VciStandIn.firmwareImage("APP", newVersion).length;
        waitFor(() -> image.length() == size);
        upgrade.pause().stop().destroy();

        ActivityController<VciFirmwareActivity> firmware = Robolectric.buildActivity(VciFirmwareActivity.class).setup();
        waitFor(() -> StartAppTest.describe(firmware.get()).contains(VciStandIn.APP_VERSION));
        // 页面先显示缓存的VCI信息，自己的读取答复到了才交回数据通道：之前点升级，交回会夺走升级器的通道
        waitFor(() -> BluetoothVciManager.getInstance().getDataTransfer().getReceiveDataListener() != firmware.get());
        // "APP " plus the new version shows the page has found the downloaded image before upgrade
        // is clicked.
        assertTrue(StartAppTest.describe(firmware.get()).contains("APP " + newVersion));
        firmware.get().findViewById(R.id.bt_upgrade).performClick();
        // Up to three waitFor rounds are allowed, each with its own iteration cap, because
        // handshake, transfer, run and the VCI re-read can take longer than one round.
        for (int i = 0; i < 3 && !StartAppTest.describe(firmware.get()).contains(newVersion); i++) {
            waitFor(() -> StartAppTest.describe(firmware.get()).contains(newVersion));
        }
        assertTrue(StartAppTest.describe(firmware.get()).contains(newVersion));
        assertFalse(StartAppTest.describe(firmware.get()).contains(VciStandIn.APP_VERSION));
        firmware.pause().stop().destroy();
        VciUpdater.getInstance().setCallback(null); // 点升级时固件页成了升级器（单例）的回调，关闭后仍留着：还原
        image.delete(); // 存储目录在测试间共用：别的测试连上时不再有这个待升级的固件
        leave();
    }

    // 刷写 ECU：从平台取示例发动机的刷写文件（下载后解密），写入VCI上的ECU，各块写完，ECU 存下的与文件相同
    @Test
    public void ecuFlashWriteOfTheSampleFileFinishes() throws Exception {
        ActivityController<PhoneHomeActivity> home = connectFromHome();
        home.pause();
        // A single app-role entry is the whole ECU list. The extras use the same keys the brush
        // page reads in ActivityScreensTest, plus the sample sysFlash from the host.
        BrushAndWriteEcuInfo app = new BrushAndWriteEcuInfo();
        app.setECUtype("app");
        app.setType("FILE");
        app.setSection("A");
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.setMapLeader(new HashMap<>(Collections.singletonMap(0, "ENGINE")));
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleLeader", leader);
        bundle.putSerializable("brushWriteECUList", new ArrayList<>(Collections.singletonList(app)));
        TreeElement function = new TreeElement();
        function.setStrData("FLASH"); // 功能列表中的刷写项；写完后按它运行后续步骤（此处没有）
        bundle.putSerializable("myTreeElement", function);
        bundle.putString("sysFlash", BluetoothVciHost.SAMPLE_SYS_FLASH);
        ActivityController<BrushECUActivity> controller = Robolectric.buildActivity(BrushECUActivity.class, new Intent().putExtras(bundle)).setup();
        BrushECUActivity brush = controller.get();
        // The network-data button opens the download dialog. Clicking its first row fetches and
        // decrypts the sample, and the resulting file path lands in etData.
        brush.findViewById(R.id.btNetData).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadBrushFileDialog);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.data_list)).getChildAt(0).performClick();
        byte[] sample = VciStandIn.EcuFlash.sampleFile();
        EditText data = brush.findViewById(R.id.etData);
        // The file named in etData is compared with the sample byte for byte. read returns an
        // empty array while the file is missing, so the wait simply keeps polling.
        waitFor(() -> Arrays.equals(sample, read(new File(data.getText().toString()))));
        assertArrayEquals(sample, read(new File(data.getText().toString())));

        brush.findViewById(R.id.btBrushEcu).performClick();
        // Block 0 of the VCI's flash stays null until the write reaches it. Up to three wait
        // rounds allow time for every block to be written.
        for (int i = 0; i < 3 && BluetoothVciHost.vci().getFlash().getImage(0) == null; i++) {
            waitFor(() -> BluetoothVciHost.vci().getFlash().getImage(0) != null);
        }
        assertArrayEquals(sample, BluetoothVciHost.vci().getFlash().getImage(0));
        controller.pause().stop().destroy();
        leave();
    }

    // CAN 报文记录：读 VIN 的 CAN 请求经模拟VCI交给ECU，按多帧答回，页面显示 VIN；开始采集后总线报文记入记录
    @Test
    public void canRecordReadsTheVinAndRecordsTheBusFrames() throws Exception {
        ActivityController<PhoneHomeActivity> home = connectFromHome();
        home.pause();
        ActivityController<CanMessageRecordActivity> controller = Robolectric.buildActivity(CanMessageRecordActivity.class).setup();
        CanMessageRecordActivity can = controller.get();
        Thread.sleep(1100); // 复位命令后1秒才可发请求
        // The refresh icon sends the VIN request. The answer comes back over several frames, so
        // the field is polled until the full VIN appears.
        can.findViewById(R.id.iv_reflash).performClick();
        EditText vin = can.findViewById(R.id.et_vin);
        waitFor(() -> VciStandIn.Ecu.VIN.equals(vin.getText().toString()));
        assertEquals(VciStandIn.Ecu.VIN, vin.getText().toString());

        ((EditText) can.findViewById(R.id.et_model)).setText("DEMO CAR");
        can.findViewById(R.id.iv_start_record).performClick();
        // The log file name is taken from the LogSaveUtils singleton right after recording starts,
        // and the file is read again after recording stops.
        File record = new File(LogSaveUtils.getInstance().getNameFileLog());
        TextView size = can.findViewById(R.id.textview_filesize);
        waitFor(() -> size.getText().length() > 0);
        String started = size.getText().toString(); // 记录开始时只有文件头
        // Both conditions are needed. The receive line proves bus frames reached the file, and the
        // size text differing from its header-only value proves the page noticed.
        waitFor(() -> new String(read(record), StandardCharsets.US_ASCII).contains("Recv:E0 00 0F AA 02 80") && !started.equals(size.getText().toString()));
        assertTrue(started + " -> " + size.getText(), !started.equals(size.getText().toString()));
        // A second click on the same icon stops recording, after which the file is checked once
        // more.
        can.findViewById(R.id.iv_start_record).performClick();
        assertTrue(new String(read(record), StandardCharsets.US_ASCII).contains("Recv:E0 00 0F AA 02 80"));
        controller.pause().stop().destroy(); // 离开页面：通道交回
        leave();
    }

    /**
     * A missing or unreadable file yields an empty array instead of an exception, so callers can
     * poll on the result.
     */
    private static byte[] read(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    /** 用户（同一个，绑定的序列号已归他）登录、在设备弹窗里绑定模拟VCI，启动页同意隐私协议进入首页，首页连上模拟VCI */
    static ActivityController<PhoneHomeActivity> connectFromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted before any activity starts, ahead of the home screen's
        // Bluetooth work.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartAppTest.bindServices();
        // 新用户注册、登录，在设备弹窗里绑定模拟VCI的序列号：平台替身按出厂记录答出它的蓝牙地址和配对码
        PlatformJobsTest user = new PlatformJobsTest();
        user.setUp();
        user.register("vciuser01");
        user.login("vciuser01", "secret01");
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        if (!prefs.getUserVci().contains(VciStandIn.SERIAL)) { // 已绑定的（先前的测试里）登录时就带回
            View popup = new VciDevicePopupWindow(user.activity, prefs).getContentView();
            popup.findViewById(R.id.btAddVci).performClick();
            ((EditText) popup.findViewById(R.id.etVciSN)).setText(VciStandIn.SERIAL);
            popup.findViewById(R.id.btConfirm).performClick();
            waitFor(() -> prefs.getUserVci().contains(VciStandIn.SERIAL));
        }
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
        // Home is built from the intent the splash started, so it receives exactly the extras the
        // splash passed.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<PhoneHomeActivity> home = Robolectric.buildActivity(PhoneHomeActivity.class, next).setup();
        final BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // waitFor never fails by itself. If the manager never connects, this still returns home,
        // and the caller's assertions catch it.
        waitFor(manager::isConnected);
        return home;
    }

    /** 设备离开，等首页的连接管理知道已断开（下一个测试重新连接） */
    private static void leave() throws InterruptedException {
        // Waiting for the disconnect here lets the next test's connectFromHome start from a
        // disconnected manager.
        BluetoothVciHost.goAway();
        waitFor(() -> !BluetoothConnectManager.getInstance().isConnected());
    }

    /**
     * Polls at most 3000 rounds, each sleeping 20 ms of real time and advancing the main looper's
     * clock by the same 20 ms, so about one minute at most. On timeout it returns silently,
     * leaving the assertion to the caller.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // 假时钟不快于真实时间：应用在主线程上的超时（如升级器 220ms 后重读）不会赶在VCI线程的应答之前到
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
