/*
 * Gives firmware screens the VCI's reported info, the firmware files in the local IMS_HJG folder,
 * and a hook for upgrade completion. VCI info comes from the report stored by VciFirmwareFactory;
 * only when that is missing and the Bluetooth VCI is connected does it ask the device directly, by
 * briefly taking over the data channel's receive listener. Upgrades themselves run in VciUpdater,
 * to which setVciUpdateListener adapts the caller's listener.
 */
package com.jallalor.mds.sdk.firmware;

import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.datatransfer.DataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.firmware.protocol.VciCommand;
import com.jallalor.mds.sdk.firmware.protocol.VciUpdateListener;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * VCI固件信息：最近读到的VCI信息、本地固件目录（IMS_HJG）中的固件；升级由 VciUpdater 完成
 */
public class FirmwareManager {

    private static final FirmwareManager INSTANCE = new FirmwareManager();

    public static FirmwareManager getInstance() {
        return INSTANCE;
    }

    /**
     * VCI应答的信息（升级检查或固件页读到的）；还没读到且VCI已连接时，先向VCI读一次（最多等1秒），
     * 未连接或VCI不应答时为 null
     */
    public VciInfo getVciInfo() {
        VciInfo info = VciFirmwareFactory.getReportedVciInfo();
        if (info == null && BluetoothVciManager.getInstance().isConnected()) {
            // Blocks the calling thread for up to 1000 ms while waiting for the reply.
            info = readVciInfo(BluetoothVciManager.getInstance().getDataTransfer(), 1000);
        }
        return info;
    }

    /**
     * 暂时接管数据通道，发送读VCI信息命令，等 0xC4 应答，再把通道交回
     */
    private VciInfo readVciInfo(DataTransfer channel, long timeoutMillis) {
        // The one-element array lets the anonymous listener pass the parsed reply back; the latch
        // is released by a frame whose first byte is 0xC4.
        final VciInfo[] reply = new VciInfo[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // The previous listener is saved so the finally block restores it even after an interrupt
        // or a failed send; non-0xC4 frames that arrive meanwhile reach neither listener.
        IReceiveDataListener previous = channel.getReceiveDataListener();
        channel.setReceiveDataListener(new IReceiveDataListener() {
            @Override
            public void receiveData(byte[] data, int len) {
                if (len > 0 && data[0] == (byte) 0xC4) {
                    reply[0] = VciFirmwareFactory.parseVciInfo(data, len);
                    latch.countDown();
                }
            }
        });
        try {
            byte[] cmd = VciCommand.READ_VCI_INFO.getCmdDatas();
            // If the send fails there is no wait and null is returned; on timeout the reply also
            // stays null.
            if (channel.sendDataToDevice(cmd, cmd.length)) {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            channel.setReceiveDataListener(previous);
        }
        return reply[0];
    }

    public List<VciFirmware> getFirmwareList() {
        // vciPath is joined to the folder name without adding a separator.
        return VciFirmwareFactory.Helper.getFirmwareList(StoragePaths.vciPath + "IMS_HJG");
    }

    /**
     * 升级流程结束后回调 listener
     */
    public void setVciUpdateListener(final VciUpdateListener listener) {
        // Only vciUpdateSuccess is forwarded, so the listener runs only after a successful
        // upgrade; a null listener clears the callback.
        VciUpdater.getInstance().setCallback(listener == null ? null : new BaseCallback() {
            @Override
            public void vciUpdateSuccess() {
                listener.onVciUpdated();
            }
        });
    }
}
