/*
 * Copies a VciFirmware's name, path, version, type and PCB prefix into a firmware entry that can
 * also describe itself as text.
 */
package com.jallalor.mds.sdk.firmware.bean;

import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;

/**
 * 可升级的固件，附带说明文字
 */
public class FirmwareInfo extends VciFirmware {

    public FirmwareInfo(VciFirmware firmware) {
        setFileName(firmware.getFileName());
        setFilePath(firmware.getFilePath());
        setFileVersion(firmware.getFileVersion());
        setFirmwareType(firmware.getFirmwareType());
        setPcbPrefix(firmware.getPcbPrefix());
    }

    /**
     * 例如 "SDK V1.0.3"
     */
    public String getDescription() {
        // A null type or version shows up as "null" in the text through string concatenation.
        return getFirmwareType() + " V" + getFileVersion();
    }
}
