package com.jallalor.mds.sdk.zhy;

/**
 * 查询 VCI 是否为电池数据设备的响应：result "10000" 且 data 为 true 时是
 */
public class JbtIsZhyVciResponse {

    private String result;
    private String message;
    private boolean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean getData() {
        return data;
    }
}
