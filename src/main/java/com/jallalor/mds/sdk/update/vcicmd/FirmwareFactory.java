/*
 * Forwards each call to VciFirmwareFactory under other names. createFirmware matches only
 * unprefixed files, createFirmwareWithPrefix a given PCB prefix, and createBoxFirmware the Box
 * prefix. Each returns null when no file passes the version test. parseVciInfo also overwrites the
 * shared last-reported VCI info.
 */
package com.jallalor.mds.sdk.update.vcicmd;

import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.util.List;

/**
 * 按VCI信息挑选固件、解析VCI信息，见 VciFirmwareFactory
 */
public class FirmwareFactory {

    public static VciFirmware createFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force) {
        return VciFirmwareFactory.selectFirmware(firmwares, vciInfo, type, force);
    }

    public static VciFirmware createFirmwareWithPrefix(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force, String prefix) {
        return VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vciInfo, type, force, prefix);
    }

    public static VciFirmware createBoxFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force) {
        return VciFirmwareFactory.findFirmware(firmwares, vciInfo, type, force);
    }

    public static VciInfo parseVciInfo(byte[] data, int len) {
        return VciFirmwareFactory.parseVciInfo(data, len);
    }
}
