/*
 * Maps a connect_list row; only the protocol call configuration is exposed, and the int ID has no
 * getter.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 通讯协议表
 */
@DbTable(name = "connect_list")
public class DbConnection {
    @DbColumn(name = "ID")
    private int id;//序列号
    @DbColumn(name = "call_protocol")
    private String callProtocol;//协议调用配置

    public String getCallProtocol() {
        return callProtocol;
    }
}
