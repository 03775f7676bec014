/*
 * Plain holder for one firmware file's name, path, version, type and PCB prefix. Nothing here
 * parses the file name, so every field stays null until a caller sets it.
 */
package com.jallalor.mds.sdk.vcidevice.pojo;

/**
 * VCI固件文件：文件名形如 [PCB前缀_]类型_V版本.bin，例如 SDK_V1.0.3.bin、CBZ_APP_V2.1.bin
 */
public class VciFirmware {

    private String fileName;
    private String filePath;
    private String fileVersion;
    private String firmwareType;
    private String pcbPrefix;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(String firmwareType) {
        this.firmwareType = firmwareType;
    }

    public String getPcbPrefix() {
        return pcbPrefix;
    }

    public void setPcbPrefix(String pcbPrefix) {
        this.pcbPrefix = pcbPrefix;
    }

    @Override
    public String toString() {
        // Shows only the file name, so two entries with the same name in different folders print
        // alike.
        return "VciFirmware{" + fileName + "}";
    }
}
