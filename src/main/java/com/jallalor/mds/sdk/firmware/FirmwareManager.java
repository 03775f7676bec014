package com.jallalor.mds.sdk.firmware;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.firmware.protocol.VciUpdateListener;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.util.List;

/**
 * VCI固件信息：最近读到的VCI信息、本地固件目录（IMS_HJG）中的固件；升级由 VciUpdater 完成
 */
public class FirmwareManager {

    private static final FirmwareManager INSTANCE = new FirmwareManager();

    public static FirmwareManager getInstance() {
        return INSTANCE;
    }

    /**
     * VCI应答的信息（连接后的升级检查、固件页读取时解析），不只是升级流程保存的那份
     */
    public VciInfo getVciInfo() {
        return VciFirmwareFactory.getReportedVciInfo();
    }

    public List<VciFirmware> getFirmwareList() {
        return VciFirmwareFactory.Helper.getFirmwareList(StoragePaths.vciPath + "IMS_HJG");
    }

    /**
     * 升级流程结束后回调 listener
     */
    public void setVciUpdateListener(final VciUpdateListener listener) {
        VciUpdater.getInstance().setCallback(listener == null ? null : listener::onVciUpdated);
    }
}
