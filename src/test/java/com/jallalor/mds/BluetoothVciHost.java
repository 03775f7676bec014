/*
 * Builds a bonded classic Bluetooth device for each test on Robolectric's shadow adapter and wires
 * its RFCOMM socket streams to a simulated VCI. It first registers that VCI's serial number, new
 * firmware and a sample flash file with the platform server. A self-rescheduling task on the main
 * looper then turns the adapter's discovery state and the socket's connection state into the
 * broadcasts the app listens for. All state is held in static fields, so offer() tears down any
 * earlier VCI, and goAway() ends the loop and announces the disconnect.
 */
package com.jallalor.mds;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import platform.PlatformServer;
import standin.vci.VciStandIn;

/**
 * 宿主（Robolectric）一侧的蓝牙：把模拟VCI（stubs/standin/vci）作为已配对的经典蓝牙设备提供给应用。
 * 如同系统蓝牙：扫描开始时发出 ACTION_FOUND、扫描结束时 ACTION_DISCOVERY_FINISHED，
 * socket 连上时 ACTION_ACL_CONNECTED，设备离开时 ACTION_ACL_DISCONNECTED；socket 的两条流接到模拟VCI。
 */
public final class BluetoothVciHost {
    /** 平台上给模拟VCI的新APP固件版本；示例车型发动机的刷写系统 */
    static final String NEW_APP_VERSION = "V1.03";
    static final String SAMPLE_SYS_FLASH = "DEMO_ENGINE";
    /**
     * Well-known Serial Port Profile UUID; the socket below is created for this service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Posts made here run only as the main looper advances, which the tests' idle() does.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Current VCI, device and polling task; they are static so that goAway() and vci() reach the
     * ones made by the latest offer().
     */
    private static VciStandIn vci;
    private static BluetoothDevice device;
    private static Runnable mirror;

    private BluetoothVciHost() {
    }

    /** 提供已配对的模拟VCI（每个测试的宿主是新的，所以每次重建） */
    static BluetoothDevice offer() {
        // A VCI left from an earlier offer() is stopped, and its task is detached, before new ones
        // replace them.
        if (vci != null) {
            // 上一个测试的宿主已不在
            mirror = null;
            vci.stop();
        }
        // The adapter held by the app's connection manager is used instead of a fresh default, so
        // the discovery state read below is the one the app actually drives.
        final BluetoothAdapter adapter = adapterInUse();
        shadowOf(adapter).setEnabled(true);
        // The device is looked up by the VCI's fixed address, set up as a bonded classic device,
        // and then made the adapter's only bonded device.
        device = adapter.getRemoteDevice(VciStandIn.BLUETOOTH_ADDRESS);
        shadowOf(device).setName(VciStandIn.NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        final BluetoothSocket socket;
        try {
            // The socket whose shadow streams are wired to the VCI below; its IOException is
            // rethrown unchecked because offer() declares none.
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        vci = new VciStandIn();
        // 厂家的出厂记录：平台替身据此在绑定、登录的应答里给出它的蓝牙地址和配对码
        PlatformServer.registerDevice(VciStandIn.SERIAL, VciStandIn.BLUETOOTH_ADDRESS, VciStandIn.NAME);
        // 厂家的目录：这台VCI的新固件（模拟VCI生成的映像），示例车型发动机的刷写文件（按应用下载后的解密方式加密）
        PlatformServer.registerFirmware(VciStandIn.SERIAL, "APP_" + NEW_APP_VERSION + ".bin", NEW_APP_VERSION.substring(1),
                VciStandIn.firmwareImage("APP", NEW_APP_VERSION));
        PlatformServer.registerFlashFile(SAMPLE_SYS_FLASH, "DEMO_ENGINE.bin", VciStandIn.EcuFlash.sampleFile(), AppConfig.aesKey);
        // The VCI reads whatever is written to the socket's output stream, through PipeInput, and
        // writes into the socket's input feeder, so the app's reads return its replies.
        vci.start(new PipeInput(shadowOf(socket).getOutputStreamSink()), shadowOf(socket).getInputStreamFeeder());
        mirror = new Runnable() {
            // Discovery and connection states seen on the previous tick, and the uptime at which
            // ACTION_FOUND was last sent.
            boolean discovering;
            boolean connected;
            long lastFound;

            @Override
            public void run() {
                // A task whose mirror has been replaced or cleared returns without reposting,
                // which ends its loop.
                if (mirror != this) {
                    return;
                }
                // 扫描中（每 500ms 再报一次，系统也会重复报告同一设备），扫描结束
                boolean now = adapter.isDiscovering();
                // Example: discovery starts at 1000 ms and FOUND is sent; the ticks from 1020 to
                // 1480 send nothing; the first tick at 1500 or later sends again. The first tick
                // of any new scan always sends, because discovering was still false.
                if (now && (!discovering || SystemClock.uptimeMillis() - lastFound >= 500)) {
                    lastFound = SystemClock.uptimeMillis();
                    RuntimeEnvironment.getApplication().sendBroadcast(
                            new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
                } else if (!now && discovering) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                }
                discovering = now;
                // connected is never cleared, so ACTION_ACL_CONNECTED goes out at most once per
                // offer(); only goAway() reports a disconnect.
                if (socket.isConnected() && !connected) {
                    connected = true;
                    RuntimeEnvironment.getApplication().sendBroadcast(
                            new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
                }
                // Polls every 20 ms of looper time for as long as this task is still the mirror.
                MAIN.postDelayed(this, 20);
            }
        };
        MAIN.post(mirror);
        return device;
    }

    /** 设备离开：模拟VCI关闭两条流，系统报告链路断开 */
    public static void goAway() {
        // With no VCI offered, or after an earlier goAway(), nothing is stopped or broadcast.
        if (vci == null) {
            return;
        }
        // The mirror is cleared first, so the task stops at its next tick and sends nothing after
        // the disconnect.
        mirror = null;
        vci.stop();
        vci = null;
        // The device from the latest offer() stays in its field and is named in the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    static VciStandIn vci() {
        return vci;
    }

    /** 应用的连接管理是单例：同一JVM里先前的测试建的实例还握着那时的适配器，扫描发生在它上面 */
    private static BluetoothAdapter adapterInUse() {
        try {
            // Reads the singleton's private bluetoothAdapter field by reflection; if the field is
            // renamed, this fails with IllegalStateException.
            Field field = BluetoothConnectManager.class.getDeclaredField("bluetoothAdapter");
            field.setAccessible(true);
            return (BluetoothAdapter) field.get(BluetoothConnectManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Java 的管道在写入线程结束后报 "Pipe broken"；设备这端要一直收，直到自己关闭 */
    private static final class PipeInput extends FilterInputStream {
        private volatile boolean closed;

        PipeInput(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Retries the read until it returns or fails for another reason; the byte count comes
            // straight from the wrapped stream.
            while (true) {
                try {
                    return super.read(b, off, len);
                } catch (IOException e) {
                    // Only the two pipe messages are retried, and only while this stream is open;
                    // any other error, or any error after close(), is rethrown.
                    if (closed || !("Pipe broken".equals(e.getMessage()) || "Write end dead".equals(e.getMessage()))) {
                        throw e;
                    }
                    try {
                        // Waits 10 ms between retries; an interrupt rethrows the original pipe
                        // error.
                        Thread.sleep(10);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Set before the wrapped stream is closed, so a reader waiting in the retry loop
            // rethrows instead of retrying.
            closed = true;
            super.close();
        }
    }
}
