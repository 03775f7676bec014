/*
 * Row type for the freeze_group table, with the same group_id and caption columns as the ds_group
 * row type, but for freeze-frame groups.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 冻结帧数据分组表
 */
@DbTable(name = "freeze_group")
public class FreezeGroup {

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
