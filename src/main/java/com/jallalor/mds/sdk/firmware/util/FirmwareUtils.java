/*
 * Delegates firmware selection and VCI info parsing to VciFirmwareFactory, wrapping a chosen
 * firmware in a FirmwareInfo for display.
 */
package com.jallalor.mds.sdk.firmware.util;

import com.jallalor.mds.sdk.firmware.bean.FirmwareInfo;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.util.List;

/**
 * 固件信息页：挑选可升级的固件、解析VCI信息，规则见 VciFirmwareFactory
 */
public class FirmwareUtils {

    /**
     * 没有可升级的固件时返回 null
     */
    public static FirmwareInfo findUpdate(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force) {
        // The type and force arguments are passed through unchanged; the selection rules live in
        // selectFirmware.
        VciFirmware firmware = VciFirmwareFactory.selectFirmware(firmwares, vciInfo, type, force);
        return firmware == null ? null : new FirmwareInfo(firmware);
    }

    public static VciInfo parseVciInfo(byte[] data, int len) {
        return VciFirmwareFactory.parseVciInfo(data, len);
    }
}
