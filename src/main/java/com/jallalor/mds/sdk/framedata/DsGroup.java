/*
 * Row type for the ds_group table, pairing a group id with its caption; no setter or constructor
 * in this class assigns either field.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 数据流库分组表
 */
@DbTable(name = "ds_group")
public class DsGroup {

    @DbColumn(name = "group_id")
    private String groupId;
    @DbColumn(name = "caption")
    private String caption;

    public String getGroupId() {
        return groupId;
    }

    public String getCaption() {
        return caption;
    }
}
