/*
 * Single-field wrapper that nests one AnCheUploadOBDInforBean under data; the field stays null
 * until setData is called.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 上传 OBD 信息(H1027)时包在外层的数据
 */
public class AnCheUploadDataBean {
    private AnCheUploadOBDInforBean data;

    public AnCheUploadOBDInforBean getData() {
        return data;
    }

    public void setData(AnCheUploadOBDInforBean data) {
        this.data = data;
    }
}
