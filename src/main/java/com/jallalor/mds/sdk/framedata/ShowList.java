/*
 * Row type for the show_list table, carrying one display text per row.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 显示列表
 */

@DbTable(name = "show_list")
public class ShowList {
    @DbColumn(name = "text")
    private String text;//显示文本

    public String getText() {
        return text;
    }
}
