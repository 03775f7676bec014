/*
 * Row type for the freeze_frame_data_stream_lib table, describing one freeze-frame data stream
 * item: its caption, group, command, formula, units, value range, display digits and valid byte
 * span. Every column is held as a String, including numeric ones, so callers parse values
 * themselves. The class exposes getters only.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 冻结帧数据流库
 */

@DbTable(name = "freeze_frame_data_stream_lib")
public class FreezeFrameDataStreamLib {
    /**
     * Mapped to column ID, not item_id, unlike the snake_case names used for the other columns.
     */
    @DbColumn(name = "ID")
    private String        itemId;//序列号
    @DbColumn(name = "caption")
    private String              caption;//标题
    @DbColumn(name = "show_num")
    private String             showNum;//显示的数字位数

    @DbColumn(name = "format")
    private String  format;//格式

    public String getFormat() {
        return format;
    }

    @DbColumn(name = "group_id")
    private String       groupId;//分组id

    /**
     * The column name keeps the caculate spelling, the same as the field and its getter.
     */
    @DbColumn(name = "caculate_type")
    private String       caculateType;//计算类型

    @DbColumn(name = "command_id")
    private String             commandId;//大命令字

    @DbColumn(name = "formula")
    private String           formula;//公式
    @DbColumn(name = "us_unit")
    private String            usUnit;
    @DbColumn(name = "unit")
    private String unit;    //单位
    /**
     * Field minValue maps to column min and maxValue to column max; both are text, so a range
     * check must parse them first.
     */
    @DbColumn(name = "min")
    private String                minValue;//最小值
    @DbColumn(name = "max")
    private String                 maxValue;//最大值

    @DbColumn(name = "save_csv")
    private String                   saveCsv;//csv保存标志

    public String getValidByteNumber() {
        return validByteNumber;
    }

    /**
     * The valid byte count and the offset below are both strings, so they must be parsed to
     * integers before being used as a length or an index.
     */
    @DbColumn(name = "valid_byte_number")
    private String              validByteNumber;//有效字节数

    @DbColumn(name = "valid_byte_offset")
    private String              validByteOffset;//有效字节偏移量

    public String getValidByteOffset() {
        return validByteOffset;
    }

    public String getUnit() {
        return unit;
    }

    public String getCaption() {
        return caption;
    }

    public String getCaculateType() {
        return caculateType;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getSaveCsv() {
        return saveCsv;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getFormula() {
        return formula;
    }

    public String getUsUnit() {
        return usUnit;
    }
}
