/*
 * Response for the APK update query: BaseRsp carries the status, type the update kind and data the
 * update details, all filled by deserialization or setters.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 诊断 APK 更新查询结果：type 0 无更新，1 可选更新，2 强制更新
 */
public class RspApkUpdate extends BaseRsp {
    private int type;
    private ApkUpdateInfo data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ApkUpdateInfo getData() {
        return data;
    }

    public void setData(ApkUpdateInfo data) {
        this.data = data;
    }
}
