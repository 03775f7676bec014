/*
 * Holds an int code, a message and a boolean data flag from the battery-data upload response. The
 * class offers getters only.
 */
package com.jallalor.mds.sdk.zhy;

/**
 * 上传电池数据的响应
 */
public class ZhyResponseData {

    private int code;
    private String msg;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isData() {
        return data;
    }
}
