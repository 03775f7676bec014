package com.jallalor.mds.sdk.tpms;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 内置胎压模块的串口: 读到的数据交给 DataTransferService.receiveData, send 把数据写入串口
 */
public class InnerSerialPortDevice {

    public static final String DEVICE_PATH = "/dev/ttyS1";
    private static volatile InnerSerialPortDevice instance;
    private DataTransferService mService;
    private FileInputStream mInput;
    private FileOutputStream mOutput;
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
     * 打开串口并开始读取; 设备上没有该串口时只记下 service
     */
    public synchronized void init(DataTransferService service) {
        mService = service;
        File device = new File(DEVICE_PATH);
        if (mReadThread != null || !device.exists() || !device.canRead() || !device.canWrite()) {
            return;
        }
        try {
            mInput = new FileInputStream(device);
            mOutput = new FileOutputStream(device);
        } catch (IOException e) {
            e.printStackTrace();
            close();
            return;
        }
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        int len = mInput.read(buffer);
                        if (len < 0) {
                            break;
                        }
                        if (len > 0 && mService != null) {
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0, data, 0, len);
                            mService.receiveData(data, len);
                        }
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "InnerSerialPort");
        mReadThread.start();
    }

    public synchronized boolean isOpened() {
        return mOutput != null;
    }

    /**
     * @return 写入的字节数, 串口未打开或写入失败时为 -1
     */
    public synchronized int send(byte[] data, int len) {
        if (mOutput == null) {
            return -1;
        }
        try {
            mOutput.write(data, 0, len);
            mOutput.flush();
            return len;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public synchronized void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        try {
            if (mInput != null) {
                mInput.close();
            }
            if (mOutput != null) {
                mOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mInput = null;
        mOutput = null;
    }
}
