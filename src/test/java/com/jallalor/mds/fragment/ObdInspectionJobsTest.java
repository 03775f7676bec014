package com.jallalor.mds.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.BluetoothVciHost;
import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.activity.AnCheMainActivity;
import com.jallalor.mds.activity.ScanMainActivity;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.activity.VehicleRightActivity;
import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.obdproject.OBDMainActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.udp.DealUdpService;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.vci.VciStandIn;

/**
 * OBD 检测（安检等）各页面从打开它的地方走到结果。
 */
@RunWith(RobolectricTestRunner.class)
public class ObdInspectionJobsTest {

    private Application app;
    private AppPreferences prefs;

    @Before
    public void bindServicesAsOnDevice() {
        app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : new Class[]{DataTransferService.class, FeedbackService.class,
                CheckUploadService.class, HeartbeatService.class, ResourceUpdateService.class}) {
            Service service = Robolectric.buildService(cls).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
        // 安检主页绑定的 UDP 服务：只交出 binder，不在这里开端口
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DealUdpService.class),
                new ComponentName(app, DealUdpService.class), new DealUdpService().new LocalBinder());
        prefs = AppPreferences.getInstance(app, "shared_file");
        prefs.setAncheSocketAddr("");
        StoragePaths.initialize(app, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private FragmentActivity openAnChe() {
        FragmentActivity activity = Robolectric.buildActivity(AnCheMainActivity.class).setup().get();
        idle();
        return activity;
    }

    // 安检主页"设置"：点开设置面板
    private PopupWindow openSettings(FragmentActivity anChe) {
        anChe.findViewById(R.id.llSet).performClick();
        idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    // 设置面板填检测站地址后关闭：地址保存，安检页按它连上检测站，并应答检测站的蓝牙状态查询
    @Test
    public void anCheSettingsAreSavedAndTheStationIsAnswered() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            station.setSoTimeout(5000);
            FragmentActivity anChe = openAnChe();
            PopupWindow settings = openSettings(anChe);
            View panel = settings.getContentView();
            ((EditText) panel.findViewById(R.id.etServerAddress)).setText("127");
            ((EditText) panel.findViewById(R.id.etAddressTwo)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressThree)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressFourth)).setText("1");
            ((EditText) panel.findViewById(R.id.etServerPort)).setText(String.valueOf(station.getLocalPort()));
            settings.dismiss();
            idle();
            assertEquals("127.0.0.1", prefs.getServerAddress());
            assertEquals(station.getLocalPort(), prefs.getServerPort());

            try (Socket accepted = station.accept()) {
                accepted.setSoTimeout(100);
                for (int i = 0; i < 50 && AnCheSocket.getInstance().getConnectState() != AnCheSocket.ANCHE_SOCKET_CONNECTED; i++) {
                    Thread.sleep(20);
                }
                accepted.getOutputStream().write(new byte[]{0x19, 0x00, 0x04, 0x00});
                InputStream in = accepted.getInputStream();
                int first = -1;
                for (int i = 0; i < 50 && first < 0; i++) {
                    idle();
                    try {
                        first = in.read();
                    } catch (java.net.SocketTimeoutException e) {
                        // 还没应答
                    }
                }
                assertEquals(0x19, first);
            } finally {
                AnCheSocket.getInstance().closeSocket();
            }
        }
    }

    // 检测站下发的开始检测帧不带车辆数据：安检页照常开着，应答开始检测失败（State 2）
    @Test
    public void startObdWithoutVehicleDataIsAnsweredWithState2() throws Exception {
        boolean fastFlag = com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton.getInstance().isFastFlag();
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            station.setSoTimeout(5000);
            org.robolectric.android.controller.ActivityController<AnCheMainActivity> controller =
                    Robolectric.buildActivity(AnCheMainActivity.class).setup();
            idle();
            PopupWindow settings = openSettings(controller.get());
            View panel = settings.getContentView();
            ((EditText) panel.findViewById(R.id.etServerAddress)).setText("127");
            ((EditText) panel.findViewById(R.id.etAddressTwo)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressThree)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressFourth)).setText("1");
            ((EditText) panel.findViewById(R.id.etServerPort)).setText(String.valueOf(station.getLocalPort()));
            settings.dismiss();
            idle();
            try (Socket accepted = station.accept()) {
                accepted.setSoTimeout(100);
                waitFor(() -> AnCheSocket.getInstance().getConnectState() == AnCheSocket.ANCHE_SOCKET_CONNECTED);
                send(accepted, 0x1A, new byte[0]);
                assertTrue(new String(frame(accepted, 0x1A), "UTF-8").contains("\"State\":\"2\""));
            } finally {
                AnCheSocket.getInstance().closeSocket();
                controller.pause().stop().destroy();
                com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton.getInstance().setFastFlag(fastFlag);
            }
        }
    }

    // 检测站正常关闭连接：安检页的检测站连接记为断开，可再连；应用关闭它那一端的 socket
    @Test
    public void stationClosingTheConnectionMarksItDisconnected() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            station.setSoTimeout(5000);
            org.robolectric.android.controller.ActivityController<AnCheMainActivity> controller =
                    Robolectric.buildActivity(AnCheMainActivity.class).setup();
            idle();
            PopupWindow settings = openSettings(controller.get());
            View panel = settings.getContentView();
            ((EditText) panel.findViewById(R.id.etServerAddress)).setText("127");
            ((EditText) panel.findViewById(R.id.etAddressTwo)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressThree)).setText("0");
            ((EditText) panel.findViewById(R.id.etAddressFourth)).setText("1");
            ((EditText) panel.findViewById(R.id.etServerPort)).setText(String.valueOf(station.getLocalPort()));
            settings.dismiss();
            idle();
            try {
                try (Socket accepted = station.accept()) {
                    waitFor(() -> AnCheSocket.getInstance().getConnectState() == AnCheSocket.ANCHE_SOCKET_CONNECTED);
                    accepted.shutdownOutput();
                    waitFor(() -> AnCheSocket.getInstance().getConnectState() == AnCheSocket.ANCHE_SOCKET_DISCONNECTED);
                    accepted.setSoTimeout(5000);
                    assertEquals(-1, accepted.getInputStream().read());
                }
            } finally {
                AnCheSocket.getInstance().closeSocket();
                controller.pause().stop().destroy();
            }
        }
    }

    // 检测站要单个数据流，其值含汉字：帧长按字节计，检测站收到完整的值
    @Test
    public void aSingleDataStreamValueInChineseReachesTheStationWhole() throws Exception {
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            station.setSoTimeout(5000);
            AnCheSocket.getInstance().startConnect("127.0.0.1", station.getLocalPort());
            try (Socket accepted = station.accept()) {
                accepted.setSoTimeout(100);
                waitFor(() -> AnCheSocket.getInstance().getConnectState() == AnCheSocket.ANCHE_SOCKET_CONNECTED);
                com.jallalor.mds.sdk.model.DataStreamInfo info = new com.jallalor.mds.sdk.model.DataStreamInfo();
                info.setShowNum("0102");
                info.setStrValue("打开");
                AnCheSocket.getInstance().sendSingleDataStream(info);
                assertEquals("\u0001\u0002打开", new String(frame(accepted, 0x05), "UTF-8"));
            } finally {
                AnCheSocket.getInstance().closeSocket();
            }
        }
    }

    // 以回车换行结尾的检测站应答一次只读到一个字节：读满一帧后照常转发
    @Test
    public void aStationAnswerReadOneByteAtATimeIsPassedOn() throws Exception {
        List<byte[]> received = new ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app);
        manager.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                received.add(intent.getByteArrayExtra("data"));
            }
        }, new android.content.IntentFilter(AnCheSocket.ACTION_DATA_STREAM_REQUEST));
        AnCheSocket.getInstance().setLocalBroadcastManager(manager);
        for (byte b : "OK\r\n".getBytes("US-ASCII")) {
            AnCheSocket.getInstance().analyzeWanGUoReceivedData(new byte[]{b}, 1);
        }
        idle();
        assertEquals(1, received.size());
        assertTrue(new String(received.get(0), "US-ASCII").endsWith("OK\r\n"));
    }

    // 设置面板勾选"不判定就绪状态"：设置存为开，再打开设置面板仍勾着
    @Test
    public void anCheUnJudgeReadyStateSettingStaysOn() {
        org.robolectric.android.controller.ActivityController<AnCheMainActivity> controller =
                Robolectric.buildActivity(AnCheMainActivity.class).setup();
        try {
            idle();
            PopupWindow settings = openSettings(controller.get());
            CheckBox box = settings.getContentView().findViewById(R.id.cbUnJudgeReadyState);
            assertTrue(!box.isChecked());
            box.performClick();
            settings.dismiss();
            idle();
            assertTrue(prefs.isUnJudgeReadyState());
            settings = openSettings(controller.get());
            assertTrue(((CheckBox) settings.getContentView().findViewById(R.id.cbUnJudgeReadyState)).isChecked());
            assertTrue(prefs.isUnJudgeReadyState());
            settings.dismiss();
            idle();
        } finally {
            prefs.setUnJudgeReadyState(false);
            controller.pause().stop().destroy();
        }
    }

    // 驰达外观检验项目：打开一个否决项目、不动开关直接确认，它仍是否决项目
    @Test
    public void chiDaVetoItemConfirmedUnchangedStaysVetoed() {
        String saved = prefs.getChiDaVisualTest();
        prefs.setChiDaVisualTest("[{\"id\":\"A01\",\"remark\":\"否决项目\"}]");
        org.robolectric.android.controller.ActivityController<com.jallalor.mds.dialog.ChiDaVisualTestSetActivity> controller =
                Robolectric.buildActivity(com.jallalor.mds.dialog.ChiDaVisualTestSetActivity.class).setup();
        try {
            List<View> views = new ArrayList<>();
            StartAppTest.all(controller.get().getWindow().getDecorView(), views);
            for (View v : views) {
                if (v instanceof ListView) {
                    ListView list = (ListView) v;
                    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                }
            }
            idle();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btConfirm).performClick();
            idle();
            assertTrue(prefs.getChiDaVisualTest(), prefs.getChiDaVisualTest().contains("否决项目"));
        } finally {
            controller.pause().stop().destroy();
            prefs.setChiDaVisualTest(saved);
        }
    }

    // 从启动进入首页（连上模拟VCI、同步车型数据、复制随包程序）后开始安检：检测站下发已知车辆的 StartOBD，
    // 应答开始检测（State 1），安检程序激活并读数据流，检测站再要数据流时收到读到的值，离开读数据流页回来后也收到
    @Test
    public void stationStartObdForAKnownVehicleRunsTheCheckAndAnswersTheStation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VciDevice vci = new VciDevice();
        vci.setVcisn(VciStandIn.SERIAL);
        vci.setBluetoothadd(VciStandIn.BLUETOOTH_ADDRESS);
        vci.setPairingpwd(VciStandIn.NAME);
        vci.setIsdefault(1);
        prefs.setUserVci(GsonUtils.toJsonStr(Collections.singletonList(vci)));
        String connectedSn = BluetoothConnectManager.getInstance().getVciSn();
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            StartAppTest.enterHome();
            waitFor(() -> BluetoothConnectManager.getInstance().isConnected()
                    && VehicleDataCache.getInstance().getVehicleData("ANCHE") != null);
            prefs.setAncheSocketAddr("127.0.0.1");
            prefs.setAncheSocketPort(station.getLocalPort());
            org.robolectric.android.controller.ActivityController<AnCheMainActivity> controller =
                    Robolectric.buildActivity(AnCheMainActivity.class).setup();
            FragmentActivity anChe = controller.get();
            idle();
            anChe.findViewById(R.id.btStartCheck).performClick();
            station.setSoTimeout(5000);
            try (Socket accepted = station.accept()) {
                accepted.setSoTimeout(100);
                waitFor(() -> AnCheSocket.getInstance().getConnectState() == AnCheSocket.ANCHE_SOCKET_CONNECTED);
                send(accepted, 0x1A, "{\"cmd\":\"StartOBD\",\"plateNum\":\"京A12345\",\"fuelType\":\"A\"}".getBytes("UTF-8"));
                assertTrue(new String(frame(accepted, 0x1A), "UTF-8").contains("\"State\":\"1\""));

                waitFor(() -> anChe.getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer) instanceof ObdDataStreamFragment);
                View page = anChe.getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer).getView();
                waitFor(() -> ((ListView) page.findViewById(R.id.lvObdDataStream)).getCount() > 0);
                send(accepted, 0x03, new byte[0]);
                String values = new String(frame(accepted, 0x06), "ISO-8859-1");
                assertTrue(values, values.matches("\\x02\\x01.\\d+.*"));
                // 离开读数据流页再回来（如诊断程序的列表界面）：检测站再要数据流仍有应答
                controller.pause().resume();
                idle();
                send(accepted, 0x03, new byte[0]);
                values = new String(frame(accepted, 0x06), "ISO-8859-1");
                assertTrue(values, values.matches("\\x02\\x01.\\d+.*"));
            } finally {
                AnCheSocket.getInstance().closeSocket();
                Fragment page = anChe.getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer);
                java.lang.reflect.Field field = ObdDataStreamFragment.class.getDeclaredField("presenter");
                field.setAccessible(true);
                if (page instanceof ObdDataStreamFragment) {
                    ((OBDDataStreamAndDTCPresenter) field.get(page)).exitSystem();
                    anChe.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
                }
                controller.pause().stop().destroy();
                com.jallalor.mds.C90Application.getInstance().getUdpService().stop(); // 主页解绑：设备上其 UDP 服务随之销毁，端口交还
            }
        } finally {
            BluetoothVciHost.goAway();
            waitFor(() -> !BluetoothConnectManager.getInstance().isConnected());
            // 连接管理记着的序列号交还：否则后面测试的升级页按它向平台查固件、下载到自己的目录
            BluetoothConnectManager.getInstance().setVciSn(connectedSn);
        }
    }

    // 安检主页选定检测员后打开车型菜单，点安车检测：车型页的导航路径以"OBD检测"开头，安检程序的菜单写出汽油车型、柴油车型
    @Test
    public void anCheVehicleMenuShowsItsPathAndFuelCaptions() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VciDevice vci = new VciDevice();
        vci.setVcisn(VciStandIn.SERIAL);
        vci.setBluetoothadd(VciStandIn.BLUETOOTH_ADDRESS);
        vci.setPairingpwd(VciStandIn.NAME);
        vci.setIsdefault(1);
        prefs.setUserVci(GsonUtils.toJsonStr(Collections.singletonList(vci)));
        String connectedSn = BluetoothConnectManager.getInstance().getVciSn();
        org.robolectric.android.controller.ActivityController<AnCheMainActivity> controller = null;
        try {
            StartAppTest.enterHome();
            waitFor(() -> VehicleDataCache.getInstance().getVehicleData("ANCHE") != null);
            controller = Robolectric.buildActivity(AnCheMainActivity.class).setup();
            FragmentActivity anChe = controller.get();
            idle();
            anChe.findViewById(R.id.btStartCheck).performClick(); // 未设检测站：直接请用户填检测员
            idle();
            View person = shadowOf(app).getLatestPopupWindow().getContentView();
            ((EditText) person.findViewById(R.id.etTestPerson)).setText("张三");
            person.findViewById(R.id.btConfirm).performClick();
            waitFor(() -> anChe.getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer) instanceof VehicleMenuFragment2);
            RecyclerView vehicles = anChe.getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer).getView().findViewById(R.id.rvSpecilFun);
            waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() > 0);
            vehicles.getChildAt(0).performClick();
            waitFor(() -> shadowOf(anChe).peekNextStartedActivity() != null);
            org.robolectric.android.controller.ActivityController<VehicleRightActivity> right =
                    Robolectric.buildActivity(VehicleRightActivity.class, shadowOf(anChe).getNextStartedActivity()).setup();
            List<String> texts = new ArrayList<>();
            waitFor(() -> {
                List<View> views = new ArrayList<>();
                StartAppTest.all(right.get().getWindow().getDecorView(), views);
                texts.clear();
                views.stream().filter(v -> v instanceof TextView).forEach(v -> texts.add(((TextView) v).getText().toString()));
                return texts.contains("汽油车型") && texts.contains("柴油车型");
            });
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("OBD检测>")));
            right.pause().stop().destroy();
        } finally {
            if (controller != null) controller.pause().stop().destroy();
            if (com.jallalor.mds.C90Application.getInstance().getUdpService() != null) com.jallalor.mds.C90Application.getInstance().getUdpService().stop(); // 端口交还
            BluetoothVciHost.goAway();
            waitFor(() -> !BluetoothConnectManager.getInstance().isConnected());
            BluetoothConnectManager.getInstance().setVciSn(connectedSn);
        }
    }

    // 检测站的帧：类型、长度（两字节，含帧头与校验和）、内容、校验和
    private static void send(Socket socket, int type, byte[] body) throws Exception {
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) type;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) frame.length;
        System.arraycopy(body, 0, frame, 3, body.length);
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i];
        }
        socket.getOutputStream().write(frame);
    }

    // 读到给定类型的帧为止（略过其他帧），返回其内容
    private static byte[] frame(Socket socket, int type) throws Exception {
        InputStream in = new java.io.DataInputStream(socket.getInputStream());
        for (int i = 0; i < 100; i++) {
            idle();
            byte[] head = new byte[3];
            try {
                if (in.read(head, 0, 1) < 1) {
                    continue;
                }
            } catch (java.net.SocketTimeoutException e) {
                continue;
            }
            socket.setSoTimeout(2000);
            ((java.io.DataInputStream) in).readFully(head, 1, 2);
            byte[] rest = new byte[((head[1] & 0xFF) << 8 | (head[2] & 0xFF)) - 3];
            ((java.io.DataInputStream) in).readFully(rest);
            socket.setSoTimeout(100);
            if ((head[0] & 0xFF) == type) {
                return java.util.Arrays.copyOf(rest, rest.length - 1);
            }
        }
        throw new AssertionError("no frame " + type);
    }

    private static void waitFor(java.util.function.Supplier<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.get(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.get());
    }

    // 设置面板的"保存记录"决定安检主页是否显示检测记录入口
    @Test
    public void checkRecordsEntryFollowsTheRecordsSetting() {
        FragmentActivity anChe = openAnChe();
        PopupWindow settings = openSettings(anChe);
        ((CheckBox) settings.getContentView().findViewById(R.id.cbSetRecords)).setChecked(false);
        settings.dismiss();
        idle();
        assertEquals(View.GONE, anChe.findViewById(R.id.llCheckRecords).getVisibility());

        settings = openSettings(anChe);
        ((CheckBox) settings.getContentView().findViewById(R.id.cbSetRecords)).setChecked(true);
        settings.dismiss();
        idle();
        assertEquals(View.VISIBLE, anChe.findViewById(R.id.llCheckRecords).getVisibility());
    }

    // OBD 主页的"报告"标签：切过去显示报告页（没有报告时的提示）和报告标题
    @Test
    public void reportTabOpensInTheObdMainScreen() {
        OBDMainActivity main = Robolectric.buildActivity(OBDMainActivity.class).setup().get();
        idle();
        ((RadioButton) main.findViewById(R.id.rb_main_report)).setChecked(true);
        idle();
        assertEquals(main.getString(R.string.title_report), ((TextView) main.findViewById(R.id.main_titlebar_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvReportEmpty).getVisibility());
        AnCheSocket.getInstance().closeSocket();
    }

    // 读数据流页：诊断程序交给检测流程的车辆信息、上传次数和列表界面都显示出来
    @Test
    public void obdDataStreamShowsWhatTheDiagnosisHandsOn() throws Exception {
        FragmentActivity anChe = openAnChe();
        ObdDataStreamFragment page = new ObdDataStreamFragment();
        Bundle args = new Bundle();
        args.putString("DiagnosisProgramPath", "/sdcard/MDS/DEMO");
        page.setArguments(args);
        anChe.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, page).commitNow();
        idle();
        java.lang.reflect.Field field = ObdDataStreamFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        OBDDataStreamAndDTCPresenter presenter = (OBDDataStreamAndDTCPresenter) field.get(page);

        UiShowData data = new UiShowData();
        data.setVectorValue(new ArrayList<>());
        presenter.parseEcuData(data);
        String info = ((TextView) page.getView().findViewById(R.id.tvObdVehicleInfo)).getText().toString();
        assertTrue(info, info.startsWith(anChe.getString(R.string.ecu_information_attribute)));

        presenter.chiDaOBDCheckFailure();
        assertEquals(anChe.getString(R.string.sa_obd_upload_count, 0, 1),
                ((TextView) page.getView().findViewById(R.id.tvObdUploadCount)).getText().toString());

        presenter.showListMsg(data);
        Intent list = shadowOf(anChe).getNextStartedActivity();
        assertEquals(MDSListDlgNew.class.getName(), list.getComponent().getClassName());
        assertEquals("/sdcard/MDS/DEMO", list.getStringExtra("ProgramPath"));
        presenter.exitSystem();
    }

    // 年检 OBD 页（扫描主页打开）选的燃料类型，检测结果页按它显示汽油车或柴油车的就绪项
    @Test
    public void resultPageShowsTheFuelTypePickedOnTheAnnualInspectionPage() {
        Robolectric.buildActivity(ScanMainActivity.class).setup();
        idle();
        assertEquals(View.VISIBLE, resultAfterPicking(0).findViewById(R.id.llGasolineOBD).getVisibility());
        View diesel = resultAfterPicking(1);
        assertEquals(View.VISIBLE, diesel.findViewById(R.id.llDieselOBD).getVisibility());
        assertEquals(View.GONE, diesel.findViewById(R.id.llGasolineOBD).getVisibility());
    }

    // 检测结果页写出 PDF 报告（pdf.writer），文件是能打开的 PDF
    @Test
    public void resultPageWritesAPdfReport() throws Exception {
        Robolectric.buildActivity(ScanMainActivity.class).setup();
        idle();
        resultAfterPicking(0);
        File[] pdf = new File[1];
        for (int i = 0; i < 100 && pdf[0] == null; i++) {
            idle();
            Thread.sleep(50);
            File[] found = new File(StoragePaths.diagnosisUploadPath).listFiles((dir, name) -> name.startsWith("HJGC_") && name.endsWith(".pdf"));
            pdf[0] = found == null || found.length == 0 || found[0].length() == 0 ? null : found[0];
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(pdf[0].toPath());
        String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.trim().endsWith("%%EOF") && text.contains("/Type /Page "));
    }

    private View resultAfterPicking(int fuel) {
        Bundle bundle = new Bundle();
        bundle.putInt("scan_type", 1);
        RouteMenuTable route = new RouteMenuTable();
        route.setEnCountry("China");
        route.setEnBrand("BYD");
        route.setMaskSample("*****************");
        bundle.putParcelable("route_menu", route);
        bundle.putSerializable("vehicle_menu", new VehicleMenu());
        ScanProgressActivity annual = Robolectric.buildActivity(ScanProgressActivity.class, new Intent().putExtras(bundle)).setup().get();
        idle();
        RecyclerView fuels = annual.findViewById(R.id.fuel_type_list_rv);
        fuels.getChildAt(fuel).performClick();
        annual.findViewById(R.id.start_obd_scan_bt).performClick();
        idle();

        FragmentActivity anChe = openAnChe();
        Fragment result = new ObdCheckResultFragment();
        result.setArguments(new Bundle());
        anChe.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, result).commitNow();
        idle();
        return result.getView();
    }
}
