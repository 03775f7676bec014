/*
 * Holds a save reply's code and message, keeping result as a raw Gson JsonObject so its content
 * passes on without a fixed type.
 */
package com.jallalor.mds.sdk.jimai;

import com.google.gson.JsonObject;

/**
 * ECU数据保存接口应答：result 原样回传给诊断流程
 */
public class JiMaiEcuSaveResponse {

    private String code;
    private String message;
    private JsonObject result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getResult() {
        return result;
    }

}
