/*
 * Runs the USB link to a VCI from one process-wide instance. openDevice picks the first attached
 * USB device and claims the first interface that has both a bulk IN and a bulk OUT endpoint,
 * keeping the connection and endpoints in fields. start launches a reader thread that polls the IN
 * endpoint and passes copies of the received bytes to the current listener. send writes to the OUT
 * endpoint. openDevice must succeed before start or send do anything. closeDevice stops the reader
 * through mRunning and releases the connection.
 */
package com.jallalor.mds.sdk.device;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

/**
 * USB方式连接的VCI：打开设备的批量端点，读线程把收到的数据交给回调，发送写入输出端点
 */
public class DeviceManager {
    /**
     * Timeout in milliseconds for each bulkTransfer. The reader thread therefore checks mRunning
     * at least about once a second even when no data arrives.
     */
    private static final int TIMEOUT = 1000;
    private static DeviceManager instance;

    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointIn;
    private UsbEndpoint mEndpointOut;
    private IReceiveDataListener mListener;
    /**
     * volatile because the reader thread reads it in its loop while closeDevice and the thread
     * itself write it from other threads.
     */
    private volatile boolean mRunning = false;
    /** 外设模式（TPMS设备经USB接入）*/
    private boolean mPeripheral = false;

    public static DeviceManager getDevice() {
        return getInstance();
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    private UsbManager getUsbManager() {
        // Without a Context from ClickGuard there is no UsbManager, so every USB check reports no
        // device.
        Context context = ClickGuard.getContext();
        return context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private UsbDevice findDevice() {
        UsbManager manager = getUsbManager();
        if (manager == null || manager.getDeviceList() == null) {
            return null;
        }
        // Returns the first device in the manager's map, whatever it is; no vendor or product
        // filter is applied.
        for (UsbDevice device : manager.getDeviceList().values()) {
            return device;
        }
        return null;
    }

    public boolean isPeripheral() {
        return mPeripheral;
    }

    public boolean isUsbAttached() {
        return findDevice() != null;
    }

    public boolean isUsbOpened() {
        return mConnection != null;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 打开第一个USB设备，找到其批量输入、输出端点；无设备或无权限时保持未打开
     */
    public synchronized void openDevice() {
        // Idempotent: an already open connection is kept as is.
        if (mConnection != null) {
            return;
        }
        UsbManager manager = getUsbManager();
        UsbDevice device = findDevice();
        // Permission must already have been granted; openDevice does not request it and silently
        // stays unopened without it.
        if (manager == null || device == null || !manager.hasPermission(device)) {
            return;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                // Only bulk endpoints are used. If an interface has several bulk IN or OUT
                // endpoints, the last one of each direction wins.
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            if (in != null && out != null) {
                // The interface is claimed with force=true, which detaches any kernel driver. If
                // claiming fails, the connection is closed so it is not leaked.
                UsbDeviceConnection connection = manager.openDevice(device);
                if (connection != null && connection.claimInterface(usbInterface, true)) {
                    mConnection = connection;
                    mInterface = usbInterface;
                    mEndpointIn = in;
                    mEndpointOut = out;
                } else if (connection != null) {
                    connection.close();
                }
                // Returns after the first interface that has both endpoints, whether or not
                // opening it worked; later interfaces are not tried.
                return;
            }
        }
    }

    public synchronized void closeDevice() {
        // Clearing the flag first lets the reader loop end after its current bulkTransfer returns,
        // which takes at most TIMEOUT.
        mRunning = false;
        if (mConnection != null) {
            if (mInterface != null) {
                mConnection.releaseInterface(mInterface);
            }
            mConnection.close();
        }
        mConnection = null;
        mInterface = null;
        mEndpointIn = null;
        mEndpointOut = null;
    }

    public void setReceiveDataListener(IReceiveDataListener listener) {
        mListener = listener;
    }

    /**
     * 启动读线程；断开时通知回调显示USB断开提示
     */
    public void start(IReceiveDataListener listener) {
        // The listener is replaced even if the reader is already running. The loop reads mListener
        // on every pass, so the new listener takes effect for the running thread.
        mListener = listener;
        if (mConnection == null || mRunning) {
            return;
        }
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One 16 KiB buffer is reused on every read. Each delivery gets its own copy of
                // exactly len bytes, so listeners can keep the array.
                byte[] buffer = new byte[16 * 1024];
                while (mRunning) {
                    // The fields are copied into locals so the null check and the transfer use the
                    // same values even if closeDevice clears them meanwhile.
                    UsbDeviceConnection connection = mConnection;
                    UsbEndpoint endpointIn = mEndpointIn;
                    if (connection == null || endpointIn == null) {
                        break;
                    }
                    int len = connection.bulkTransfer(endpointIn, buffer, buffer.length, TIMEOUT);
                    // A negative result with the device still attached is treated as a timeout and
                    // the loop keeps polling. It stops only when the device is gone.
                    if (len < 0 && !isUsbAttached()) {
                        break;
                    }
                    IReceiveDataListener l = mListener;
                    if (len > 0 && l != null) {
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        l.receiveData(data, len);
                    }
                }
                // mRunning is still true here only when the loop ended through a break, meaning
                // the device was detached or the connection fields were cleared. A stop through
                // closeDevice therefore does not show the disconnect dialog.
                boolean disconnected = mRunning;
                mRunning = false;
                if (mListener instanceof UsbCallback && disconnected) {
                    ((UsbCallback) mListener).showUsbDisconnectDialog();
                }
            }
        }, "UsbReceive").start();
    }

    /**
     * 写入len个字节，返回写出的字节数，未打开时返回-1
     */
    public int send(byte[] data, int len) {
        UsbDeviceConnection connection = mConnection;
        if (connection == null) {
            return -1;
        }
        // The length is clamped to the array size. The result is bulkTransfer's count, which is
        // negative on failure.
        return connection.bulkTransfer(mEndpointOut, data, Math.min(len, data.length), TIMEOUT);
    }
}
