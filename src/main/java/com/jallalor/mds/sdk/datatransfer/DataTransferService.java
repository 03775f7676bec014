/*
 * Moves bytes between the calling code and the connected device. Outgoing data from send() goes to
 * the TPMS device, to USB or to Bluetooth. Incoming data arrives through receiveData(), which
 * routes it to FrameBuffer, to the Bluetooth connect flow, or into a PacketBuffer. recv() polls
 * that buffer by id until a packet appears or the timeout passes. send() clears the buffer first,
 * so recv() only sees data that arrived after the latest send(). Clients bind and get the instance
 * through LocalBinder, and a Handler set with setWriteBinFileListenHandler receives write
 * progress.
 */
package com.jallalor.mds.sdk.datatransfer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.device.HexUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.device.UsbCallback;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.tpms.TPMSDevice;
import com.jallalor.mds.sdk.callback.ProgressParser;
import com.jallalor.mds.sdk.update.common.BandCommand;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

public class DataTransferService extends Service implements UsbCallback {
    /**
     * Holds reply packets written by sendReceivedDataToProtocol and read by id in recv(); every
     * send() clears it.
     */
    private PacketBuffer mDataBuffer;
    private static final String TAG = "DataTransfer";
    /***是否正在发送bin烧录包**/
    private boolean mIsSendWritBin = false;
    /** 烧录bin 文件进去进度监听Handler**/
    private Handler mWriteBinFileProgressHandler;

    @Nullable
    @Override
    public IBinder onBind( Intent intent) {
        // Each bind returns a new binder, but every binder's getService() yields this same service
        // instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public DataTransferService getService() {
            return DataTransferService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // send() and recv() dereference this buffer, so they must not be called before onCreate
        // has run.
        mDataBuffer = new PacketBuffer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the FrameBuffer drain thread, so frames parsed in compressed mode are no longer
        // passed on after the service is destroyed.
        FrameBuffer.getInstance().stop();
    }

    @Override
    public void receiveData(byte[] data, int len) {
        LogSaveUtils.getInstance().saveDiagLog(data, len, 1);
        String log = "receiveData : " + HexUtils.toHexString(data, len);
        // Write-progress data goes to the TPMS device first, and the same bytes still go through
        // the routing below.
        if (TPMSDevice.getInstance().isWriteId()) {
            TPMSDevice.getInstance().handleWriteProgressData(data);
        }
        // Exactly one route is taken: compressed-image mode feeds the frame parser; a Bluetooth
        // connection in progress only watches for a fixed six-byte pattern that triggers a reset
        // command; otherwise the data takes the packet-buffer path.
        if (AppConfig.compressImages) {
            // In this mode, chunks of five bytes or fewer are dropped.
            if (len > 5)
                FrameBuffer.getInstance().parse(data, len);
        } else if (BluetoothConnectManager.getInstance().isConnecting()) {
            if (data[0] == (byte) 0x05 && data[1] == (byte) 0x00 && data[2] == (byte) 0x06 && data[3] == (byte) 0x4F && data[4] == (byte) 0x4B && data[5] == (byte) 0xA5)
                BluetoothConnectManager.getInstance().sendResetCommand();
        } else
            sendReceivedDataToProtocol(data, len);
    }

    /**
     * 判断时候由连接蓝牙这条命令触发的，如果是继续分析
     */
    private void sendReceivedDataToProtocol(byte[] data, int len) {
        // While a READ_VCI_SN request is outstanding, its reply is consumed here and never reaches
        // the packet buffer.
        if (BandCommand.READ_VCI_SN.equals(BluetoothConnectManager.getInstance().getCurrentCommand())) {
            //不是Vci返回的空闲数据时处理
            if (!isReturnVciIdleData(data, len)) {
                // Any non-idle packet ends the SN wait. If it is not an SN reply, the default
                // all-F code is reported.
                BluetoothConnectManager.getInstance().setCurrentCommand(null);
                String vciSnCode = "FFFFFFFFFFFF";
                //判断现在返回的是不是VCI的SN信息
                if (isReturnVciSnInfo(data, len)) {
                    // An SN field whose first five bytes are all 0xFF counts as unset and keeps
                    // the default. Otherwise the 12 bytes at indices 4 to 15 become the code,
                    // leaving out the last of the 17 bytes.
                    if (data[4] != (byte) 0xFF || data[5] != (byte) 0xFF || data[6] != (byte) 0xFF || data[7] != (byte) 0xFF || data[8] != (byte) 0xFF) {
                        vciSnCode = new String(data, 4, 12);
                    }
                }
                //返回VCI的SN码
                BluetoothConnectManager.getInstance().onVciSnRead(vciSnCode);
            }
        } else {
            try {
                // A packet starting with 0 is stored whole. Otherwise the 3 header bytes and the
                // trailing byte are stripped: for len 10, bytes 3 to 8 (6 bytes) are stored.
                if (data[0] == 0)
                    mDataBuffer.write(data, 0, len);
                else
                    mDataBuffer.write(data, 3, len - 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否在返回Vci的SN信息
     *
     * @param data 数据
     * @param len  数据长度
     * @return true 返回VCI的SN号
     */
    private boolean isReturnVciSnInfo(byte[] data, int len) {
        // Matches a 17-byte reply with a fixed four-byte header whose third byte equals the
        // length.
        return len == 17 &&
                data[0] == -51 &&
                data[1] == 0 &&
                data[2] == 17 &&
                data[3] == 12;
    }

    /**
     * 判断是不是VCI空闲的包
     *
     * @param data 数据
     * @param len  长度
     * @return true 是空闲的包
     */
    private boolean isReturnVciIdleData(byte[] data, int len) {
        // Matches only the exact 5-byte packet 00 00 05 00 05, which is ignored while waiting for
        // the SN.
        return len == 5 &&
                data[0] == 0 &&
                data[1] == 0 &&
                data[2] == 5 &&
                data[3] == 0 &&
                data[4] == 5;
    }

    /**
     * Only dataType 0 produces data, a JSON-encoded VciInfo. Every other type is logged and
     * returns an empty array.
     */
    public byte[] customData(int dataType) {
        String showTest = "customData dataType：";
        showTest += dataType;
        byte[] outputStr = null;
        switch (dataType) {
            case 0:
                //为协议库提供Vci信息
                VciInfo info = new VciInfo();
                // Without updater info, the JSON carries an empty VciInfo instead of failing.
                if (VciUpdater.getInstance().getVciInfo() != null) {
                    info.setAppVersion(VciUpdater.getInstance().getVciInfo().getAppVersion());
                    info.setPcbVersion(VciUpdater.getInstance().getVciInfo().getPcbVersion());
                    info.setSnName(VciUpdater.getInstance().getVciInfo().getSnName());
                    info.setSdkVersion(VciUpdater.getInstance().getVciInfo().getSdkVersion());
                }
                outputStr = GsonUtils.toJsonStr(info).getBytes();
                break;
        }
        if (outputStr == null) {
            LogSaveUtils.getInstance().saveDiagLog("dataType: " + dataType + ",data = null");
            return new byte[0];
        }
        LogSaveUtils.getInstance().saveDiagLog("dataType: " + dataType + ", data:" + HexUtils.toHexString(outputStr, outputStr.length));
        return outputStr;
    }

    public void timeDelay(int timer) {
        // Blocks the calling thread for timer milliseconds.
        SystemClock.sleep(timer);
    }

    /**
     * 判断是不是快速发送命令
     */
    public boolean isFastSend(byte[] sendData, int len) {
        // Compares against a fixed 5-byte command. Any other length returns false without reading
        // the array.
        return len == 5 && sendData[0] == -32 && sendData[1] == 0 && sendData[2] == 5 && sendData[3] == -86 && sendData[4] == -113;
    }

    public byte[] recv(int id, int Milliseconds) {
        TPMSDevice device = TPMSDevice.getInstance();
        long time = System.currentTimeMillis();
        byte[] recvData = null;
        // TPMS data uses the caller's timeout as given; the USB/Bluetooth path below may change it
        // based on id.
        if (device.isTpmsData()) {
            if (device.isOnLine()) {
                try {
                    while (true) {
                        // Polls every 10 ms. A null read means no packet for this id has arrived
                        // yet.
                        recvData = mDataBuffer.read(id);
                        if (recvData == null) {
                            if (System.currentTimeMillis() - time > Milliseconds) {//超时
                                recvData = null;
                                break;
                            } else {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                return new byte[0];
        } else {
            DeviceManager mDeviceManager = DeviceManager.getInstance();
            // USB or Bluetooth must be up; otherwise an empty array is returned at once without
            // waiting.
            if (mDeviceManager.isUsbOpened() || BluetoothConnectManager.getInstance().isConnected2()) {

                try {
                    int timeout = Milliseconds;
                    // The wait becomes 30 ms per id unit, capped at 4000 ms, once that reaches the
                    // caller's value. With 1000 ms, id 50 waits 1500 ms, id 200 waits 4000 ms, and
                    // id 10 keeps 1000 ms. With 5000 ms, id 200 is cut to 4000.
                    if (id * 30 >= Milliseconds) {
                        timeout = id * 30;
                        if (timeout > 4000)
                            timeout = 4000;
                    }

                    while (true) {
                        recvData = mDataBuffer.read(id);
                        if (recvData == null) {
                            if (System.currentTimeMillis() - time > timeout) {//超时
                                recvData = null;
                                break;
                            } else {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // With pendingSync set, reading an id above 1 discards whatever else
                            // is still buffered.
                            if (AppConfig.pendingSync && id > 1) {
                                mDataBuffer.clear();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                return new byte[0];
        }
        // Timeouts and offline links both surface as an empty array, never null.
        if (recvData == null)
            return new byte[0];
        else {
            // Progress is reported only when the latest send() marked a write transfer.
            if (mIsSendWritBin) {
                callbackWriteBinProgress(recvData); //返回bin文件写进去的进度
            }
            return recvData;
        }
    }

    public int send(byte[] sendData, int len) {
        String log = "send : " + HexUtils.toHexString(sendData, len);
        LogSaveUtils.getInstance().saveDiagLog(sendData, len, 0);
        try {
            // Marks a write transfer when the first byte is 0xB1; recv() checks this flag to
            // report progress.
            mIsSendWritBin = (sendData[0] & 0xFF) == 0xB1; // B1= 烧录发送
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable first byte, as with an empty array, returns before the buffer is
            // cleared or anything is sent.
            return 0;
        }
        // Clearing before sending makes the next recv() see only replies to this packet.
        mDataBuffer.clear();
        TPMSDevice device = TPMSDevice.getInstance();
        if (device.isTpmsData())
            device.sendDataToDevice(sendData, len);
        else {
            DeviceManager mDeviceManager = DeviceManager.getInstance();
            // USB is used only when it is open and not in peripheral mode. Every other case goes
            // to Bluetooth, whether or not Bluetooth is connected.
            if (mDeviceManager.isUsbOpened() && !mDeviceManager.isPeripheral()) {
                mDeviceManager.send(sendData, len);
            } else {
                BluetoothConnectManager.getInstance().sendBytes(sendData, len);
            }
        }
        // Returns 0 on every path, so the result carries no success information.
        return 0;
    }

    @Override
    public void closeUsbDisconnectDialog() {
        // In peripheral mode, closing does nothing.
        if (!DeviceManager.getInstance().isPeripheral()) {
            AnalysePresenter.getInstance().stop();
        }
    }

    /**
     * In peripheral mode this only marks the TPMS device offline; otherwise it resets the analyse
     * presenter and re-sets the log context.
     */
    @Override
    public void showUsbDisconnectDialog() {
        //重置usb
        if (DeviceManager.getInstance().isPeripheral())
            TPMSDevice.getInstance().setOnLine(false);
        else {
            AnalysePresenter.getInstance().reset();
            LogUtils.setContext(ClickGuard.getContext());
        }
    }

    /**
     * 返回bin文件写进去的进度
     **/
    private void callbackWriteBinProgress(byte[] recvData) {
        int receiveProgress = ProgressParser.getProgress(recvData);
        // A parsed value of -2 is never forwarded. Other values are sent as the message obj (a
        // boxed Integer), but only when a handler is set.
        if (receiveProgress != -2 && mWriteBinFileProgressHandler != null) {
            Message message = Message.obtain();
            message.obj = receiveProgress;
            mWriteBinFileProgressHandler.sendMessage(message);
        }
    }

    public void setWriteBinFileListenHandler(Handler writeBinFileHandler) {
        // Passing null stops progress messages.
        this.mWriteBinFileProgressHandler = writeBinFileHandler;
    }

}
