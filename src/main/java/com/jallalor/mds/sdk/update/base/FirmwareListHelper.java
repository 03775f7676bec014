/*
 * Forwards to VciFirmwareFactory.Helper.getFirmwareList, so the result is a new list that is
 * empty, not null, when the directory is missing.
 */
package com.jallalor.mds.sdk.update.base;

import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;

import java.util.List;

/**
 * 固件目录下的固件文件，见 VciFirmwareFactory.Helper
 */
public class FirmwareListHelper {

    public static List<VciFirmware> queryFirmwareList(String dirPath) {
        return VciFirmwareFactory.Helper.getFirmwareList(dirPath);
    }
}
