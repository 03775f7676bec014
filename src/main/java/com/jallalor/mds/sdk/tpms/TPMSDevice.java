/*
 * Process-wide tire-pressure state shared by the presenter and the serial path.
 * detectDeviceOnlineState decides, on a worker thread, whether a function uses the tire-pressure
 * module. If it does, the module is powered and its online state taken from whether
 * InnerSerialPortDevice already has the port open, so that port's init must run first. The result
 * reaches the ITpmsResult callback on the main thread. The flags are plain fields with no locking,
 * written on the worker thread and read by callers.
 */
package com.jallalor.mds.sdk.tpms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 胎压设备: 执行带胎压程序(bin)的功能前检测设备是否在线, 胎压数据经内置串口收发。
 * 写 ID 时设备回传的进度帧以 0xA5 开头、第二字节为进度(0-100), 进度到 100 时写 ID 结束。
 */
public class TPMSDevice {

    public static final int RESULT_ONLINE = 0;
    public static final int RESULT_OFFLINE = 1;
    private static final int WRITE_PROGRESS_HEAD = 0xA5;
    private static volatile TPMSDevice instance;
    /**
     * useTpms marks that the current function uses the module. tpmsData follows onLine when
     * detection runs and is cleared whenever useTpms is set to false.
     */
    private boolean useTpms;
    private boolean tpmsData;
    private boolean onLine;
    private boolean writeId;
    private int writeProgress;

    private TPMSDevice() {
    }

    public static TPMSDevice getInstance() {
        if (instance == null) {
            synchronized (TPMSDevice.class) {
                if (instance == null) {
                    instance = new TPMSDevice();
                }
            }
        }
        return instance;
    }

    /**
     * 功能不带胎压程序(文件或胎压程序目录不存在)时直接回调 0; 带胎压程序时给胎压模块上电, 串口打开即为在线(回调 0), 否则回调 1。
     * 结果在主线程回调。
     */
    public void detectDeviceOnlineState(Context context, final ITpmsResult callback, final String tpmsFilePath) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result;
                // A null path or a missing file means the function has no tire-pressure program.
                // That counts as online, so callers can go on without the module.
                if (tpmsFilePath == null || !new File(tpmsFilePath).exists()) {
                    useTpms = false;
                    tpmsData = false;
                    result = RESULT_ONLINE;
                } else {
                    useTpms = true;
                    // The power write returns false where the GPIO file does not exist, and that
                    // result is ignored. Online then depends only on whether the serial port is
                    // already open.
                    TpmsGPIO.tpmsPwren(1);
                    onLine = InnerSerialPortDevice.getInstance().isOpened();
                    tpmsData = onLine;
                    result = onLine ? RESULT_ONLINE : RESULT_OFFLINE;
                }
                // Posted through a main-looper handler, so the callback always runs on the main
                // thread, whichever thread called this method.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.tpmsResult(result);
                    }
                });
            }
        }).start();
    }

    public int sendDataToDevice(byte[] data, int len) {
        return InnerSerialPortDevice.getInstance().send(data, len);
    }

    public void handleWriteProgressData(byte[] data) {
        // Frames that are null, shorter than 2 bytes or not starting with 0xA5 are ignored. For
        // frame A5 64, progress becomes 100 and writeId is cleared; A5 32 only sets progress to
        // 50.
        if (data == null || data.length < 2 || (data[0] & 0xff) != WRITE_PROGRESS_HEAD) {
            return;
        }
        writeProgress = data[1] & 0xff;
        if (writeProgress >= 100) {
            writeId = false;
        }
    }

    public boolean isUseTpms() {
        return useTpms;
    }

    public void setUseTpms(boolean useTpms) {
        this.useTpms = useTpms;
        // Turning tire-pressure use off also clears tpmsData, so isTpmsData never stays true while
        // useTpms is false.
        if (!useTpms) {
            tpmsData = false;
        }
    }

    public boolean isTpmsData() {
        return tpmsData;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isWriteId() {
        return writeId;
    }

    public void setWriteId(boolean writeId) {
        this.writeId = writeId;
        // Each set, on or off, restarts progress at 0, so a new ID write never starts from the
        // last value.
        writeProgress = 0;
    }
}
