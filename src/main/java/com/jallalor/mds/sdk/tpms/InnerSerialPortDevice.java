/*
 * Process-wide owner of the built-in serial port file descriptor and its reader thread. init opens
 * the device once and starts a thread that loops on blocking reads. It copies each chunk into a
 * new array and hands it to the current service. send writes from the caller's thread, and close
 * interrupts the reader and releases the descriptor. After close, init can open the port again.
 * The port, the thread and the service field are shared between these methods, and all of them
 * except the reader loop are synchronized on the instance.
 */
package com.jallalor.mds.sdk.tpms;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import java.io.FileDescriptor;
import java.io.InterruptedIOException;

/**
 * 内置胎压模块的串口: 读到的数据交给 DataTransferService.receiveData, send 把数据写入串口
 */
public class InnerSerialPortDevice {

    public static final String DEVICE_PATH = "/dev/ttyS1";
    private static volatile InnerSerialPortDevice instance;
    private DataTransferService mService;
    private FileDescriptor mPort;
    private Thread mReadThread;

    private InnerSerialPortDevice() {
    }

    public static InnerSerialPortDevice getInstance() {
        if (instance == null) {
            synchronized (InnerSerialPortDevice.class) {
                if (instance == null) {
                    instance = new InnerSerialPortDevice();
                }
            }
        }
        return instance;
    }

    /**
     * 打开串口并开始读取; 设备上没有该串口(打开失败)时只记下 service
     */
    public synchronized void init(DataTransferService service) {
        // Stored before the early return, so a repeated init swaps in a new receiver; the running
        // reader reads mService again for every chunk and uses the new one.
        mService = service;
        // A live reader thread means the port is already open, so it is not opened twice.
        if (mReadThread != null) {
            return;
        }
        // On failure mPort is null and no thread is started. isOpened then reports false, and a
        // later init tries to open the device again.
        try {
            mPort = Os.open(DEVICE_PATH, OsConstants.O_RDWR | OsConstants.O_NOCTTY, 0);
        } catch (Exception e) {
            mPort = null;
            return;
        }
        final FileDescriptor port = mPort;
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The buffer is reused for each read. Each non-empty chunk is copied into an array
                // of exactly len bytes, so the receiver owns its data even while the next read
                // overwrites the buffer.
                byte[] buffer = new byte[1024];
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        int len = Os.read(port, buffer, 0, buffer.length);
                        // A negative length or an errno/interrupted-I/O error ends the thread. A
                        // zero-length read just loops again.
                        if (len < 0) {
                            break;
                        }
                        DataTransferService service = mService;
                        if (len > 0 && service != null) {
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0, data, 0, len);
                            service.receiveData(data, len);
                        }
                    } catch (ErrnoException | InterruptedIOException e) {
                        break;
                    }
                }
            }
        }, "InnerSerialPort");
        mReadThread.start();
    }

    public synchronized boolean isOpened() {
        return mPort != null;
    }

    /**
     * @return 写入的字节数, 串口未打开或写入失败时为 -1
     */
    public synchronized int send(byte[] data, int len) {
        if (mPort == null) {
            return -1;
        }
        try {
            // Returns the count that Os.write reports, which can be less than len. Holding the
            // lock keeps close from releasing the descriptor during the write.
            return Os.write(mPort, data, 0, len);
        } catch (ErrnoException | InterruptedIOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Clearing mReadThread and mPort resets the state that init checks, so the next init opens the
     * device and starts a new reader.
     */
    public synchronized void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (mPort != null) {
            try {
                Os.close(mPort);
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
        }
        mPort = null;
    }
}
