/*
 * Maps rows of ecu_ds_group, pairing an ECU index with a group id; it has no accessors.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * ECU 数据流分组表
 */
@DbTable(name = "ecu_ds_group")
public class DataStreamItem2 {
    @DbColumn(name = "ecu_index")
    private String ecuIndex;//ECU索引
    @DbColumn(name = "group_id")
    private String groupId;//分组id
}
