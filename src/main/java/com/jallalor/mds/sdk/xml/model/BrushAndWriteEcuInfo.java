/*
 * Carries one flashing-file record as five plain strings: section, type, address, file type and
 * ECU type, each with a getter and a setter and no validation. It is Serializable, and since every
 * field is a String, an instance can be serialized without further work.
 */
package com.jallalor.mds.sdk.xml.model;

import java.io.Serializable;

/**
 * 刷写文件对象
 */

public class BrushAndWriteEcuInfo implements Serializable {

    private String section;
    private String type;
    private String address;
    private String fileType;
    private String ECUtype;

    public String getAddress() {
        return address;
    }

    public String getECUtype() {
        return ECUtype;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setECUtype(String ECUtype) {
        this.ECUtype = ECUtype;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setType(String type) {
        this.type = type;
    }
}
