/*
 * Row type mapped to the increment_key table despite its class name, pairing a path with a delete
 * flag from column del.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 路径删除表
 */
@DbTable(name = "increment_key")
public class PathDeletion {
    @DbColumn(name = "path")
    private String path;// 路径
    /**
     * Integer rather than int, so the flag may be null, and unboxing it in a comparison would
     * throw.
     */
    @DbColumn(name = "del")
    private Integer  deleteFlag; //删除标志

    public String getPath() {
        return path;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }
}
