/*
 * Keeps one BLE GATT link to a VCI. connect opens the client, and discovery keeps the first
 * writable characteristic and enables the notifiable ones; only then is success reported to
 * BluetoothConnectManager. Packets from sendBytes and notification descriptor writes share one
 * queue and run one at a time, with each completion callback starting the next. Notifications go
 * whole to the data-transfer receive listener, and disconnecting clears the handle, characteristic
 * and queue together.
 */
package com.jallalor.mds.sdk.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * BLE 方式的VCI连接：找到可写与可通知的特征值，收到的通知交给 BluetoothConnectManager 的数据监听
 */
public class BleConnectManager {
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it turns notifications on at the peripheral.
     */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 单次写入的最大字节数（默认 MTU 23 减去 3 字节头） */
    private static final int PACKET_SIZE = 20;
    private static BleConnectManager instance;

    /**
     * Nulled by disconnect; runNextOp then drops everything queued.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Written on GATT callbacks and by disconnect, and read through isConnected from other
     * threads, hence volatile.
     */
    private volatile boolean connected;
    /** 待执行的 GATT 写操作（描述符或数据包），一次只能有一个在进行 */
    private final Queue<Object> pendingOps = new ArrayDeque<>();
    /**
     * True while a started write awaits its completion callback; it is touched only inside the
     * synchronized queue methods.
     */
    private boolean opBusy;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connected stays false until discovery finds a write characteristic.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                writeCharacteristic = null;
                clearPendingOps();
                BluetoothConnectManager.getInstance().handleDisconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    // Only the first characteristic that allows either write type, in service
                    // order, is kept.
                    if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                    if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Notifiable characteristics without the CCC descriptor are enabled
                        // locally only.
                        g.setCharacteristicNotification(c, true);
                        BluetoothGattDescriptor d = c.getDescriptor(CCC_DESCRIPTOR);
                        if (d != null) {
                            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            enqueueOp(d);
                        }
                    }
                }
            }
            // Notification descriptor writes may still be queued when onConnectSuccess runs.
            connected = writeCharacteristic != null;
            if (connected) {
                BluetoothConnectManager.getInstance().onConnectSuccess();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Each completion, whatever its status, lets the next queued operation start.
            runNextOp();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            runNextOp();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] data = c.getValue();
            IReceiveDataListener listener = BluetoothConnectManager.getInstance().getDataTransfer().getReceiveDataListener();
            // Null or empty values and a missing listener are dropped.
            if (data != null && data.length > 0 && listener != null) {
                listener.receiveData(data, data.length);
            }
        }
    };

    public static synchronized BleConnectManager getInstance() {
        if (instance == null) {
            instance = new BleConnectManager();
        }
        return instance;
    }

    /** 断开上一次的连接 */
    public void init() {
        disconnect();
    }

    public void connect(Context context, BluetoothDevice device) {
        gatt = device.connectGatt(context, false, callback);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        // State and queue are reset before closing, then gatt is nulled so that a later queue run
        // drops its work.
        connected = false;
        writeCharacteristic = null;
        clearPendingOps();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /** 按 20 字节分包写入 */
    public void sendBytes(byte[] data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeCharacteristic;
        // Only checks that a link exists now; runNextOp writes the packets later.
        if (g == null || c == null || data == null) {
            return;
        }
        // For example, 45 bytes become packets of 20, 20 and 5; an empty array queues nothing.
        for (int pos = 0; pos < data.length; pos += PACKET_SIZE) {
            int len = Math.min(PACKET_SIZE, data.length - pos);
            byte[] packet = new byte[len];
            System.arraycopy(data, pos, packet, 0, len);
            enqueueOp(packet);
        }
    }

    private synchronized void enqueueOp(Object op) {
        pendingOps.add(op);
        if (!opBusy) {
            runNextOp();
        }
    }

    private synchronized void runNextOp() {
        // Reached after a completion or when the queue is idle, so no write is in flight.
        opBusy = false;
        Object op;
        while ((op = pendingOps.poll()) != null) {
            BluetoothGatt g = gatt;
            if (g == null) {
                pendingOps.clear();
                return;
            }
            boolean started;
            if (op instanceof BluetoothGattDescriptor) {
                started = g.writeDescriptor((BluetoothGattDescriptor) op);
            } else {
                BluetoothGattCharacteristic c = writeCharacteristic;
                if (c == null) {
                    pendingOps.clear();
                    return;
                }
                // The one characteristic carries each packet, so its value is set right before
                // every write.
                c.setValue((byte[]) op);
                started = g.writeCharacteristic(c);
            }
            // A write that fails to start is dropped, and the next operation is tried.
            if (started) {
                opBusy = true;
                return;
            }
        }
    }

    private synchronized void clearPendingOps() {
        pendingOps.clear();
        opBusy = false;
    }
}
