package com.jallalor.mds.sdk.protocol;

/**
 * 协议以 json_data 下发的指令：function 为指令名（见 ProtocolType），data 为指令内容
 */
public class JsonData {
    private String function;
    private Object data;

    public String getFunction() {
        return function;
    }

    public Object getData() {
        return data;
    }
}
