/*
 * Maps ecu_group rows to their ECU index only, with no accessor.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * ECU 分组表
 */
@DbTable(name = "ecu_group")
public class EcuGroupItem {
    @DbColumn(name = "ecu_index")
    private String ecuIndex;//ECU索引
}
