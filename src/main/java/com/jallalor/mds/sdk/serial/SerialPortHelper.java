/*
 * Reads the tablet's built-in serial device on a background thread and forwards each chunk to the
 * DataTransferService set by init. init must run first with a non-null Context, or
 * setEnabled(true) does nothing. setEnabled(false) interrupts the thread and closes the stream.
 * State changes go through synchronized methods on the singleton, while the reader thread re-reads
 * mService for each chunk.
 */
package com.jallalor.mds.sdk.serial;

import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 平板内置 VCI 的串口：启用后把读到的数据交给 DataTransferService.receiveData，停用时关闭串口。
 * 设备上没有该串口时启用不起作用。
 */
public class SerialPortHelper {

    public static final String DEVICE_PATH = "/dev/ttyS3";
    private static volatile SerialPortHelper instance;
    private Context mContext;
    private DataTransferService mService;
    private FileInputStream mInput;
    private Thread mReadThread;

    private SerialPortHelper() {
    }

    public static SerialPortHelper getInstance() {
        if (instance == null) {
            synchronized (SerialPortHelper.class) {
                if (instance == null) {
                    instance = new SerialPortHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context, DataTransferService service) {
        // Only the application context is kept, so the singleton holds no Activity; a null context
        // leaves the helper unable to enable.
        mContext = context == null ? null : context.getApplicationContext();
        mService = service;
    }

    public synchronized void setEnabled(boolean enabled) {
        if (!enabled) {
            close();
            return;
        }
        File device = new File(DEVICE_PATH);
        // Returns quietly when init has not run, when a reader is already running (so a second
        // enable does nothing), or when the device node is missing or unreadable.
        if (mContext == null || mReadThread != null || !device.exists() || !device.canRead()) {
            return;
        }
        try {
            mInput = new FileInputStream(device);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The thread keeps its own reference to this stream, so after close clears mInput the loop
        // still reads the closed stream; that read throws IOException, which ends the loop.
        final FileInputStream input = mInput;
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One 1024-byte buffer is reused across reads. Each chunk is copied into an array
                // of exactly len bytes, e.g. a read of 37 gives a 37-byte array, so the receiver
                // may keep it while the next read overwrites the buffer.
                byte[] buffer = new byte[1024];
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        int len = input.read(buffer);
                        // A negative count means end of stream. The loop also stops on
                        // IOException, or when interrupted, though the interrupt flag is only
                        // checked between reads.
                        if (len < 0) {
                            break;
                        }
                        DataTransferService service = mService;
                        if (len > 0 && service != null) {
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0, data, 0, len);
                            service.receiveData(data, len);
                        }
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "SerialPortHelper");
        mReadThread.start();
    }

    /**
     * Clearing mReadThread and mInput lets a later setEnabled(true) open a fresh stream and start
     * a new thread.
     */
    private void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (mInput != null) {
            try {
                mInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mInput = null;
        }
    }
}
