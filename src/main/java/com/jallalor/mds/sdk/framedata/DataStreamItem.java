/*
 * Maps one row of the data_stream_lib table to a read-only object through DbColumn annotations.
 * Column and field names differ in places: caption is captionKey, min and max are minValue and
 * maxValue, and caculate_type is calculateType, so queries must use the column names. Most
 * numeric-looking columns are held as strings and must be parsed by the reader. The class has no
 * setters; its fields carry the annotated column values and are read through getters.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 增量数据流库
 */
@DbTable(name = "data_stream_lib")
public class DataStreamItem {
    /**
     * Held as a string, unlike the int ID column in DbConnection.
     */
    @DbColumn(name = "ID")
    private String id;//序列号
    /**
     * The only int column here, and it has no getter.
     */
    @DbColumn(name = "ds_index")
    private int dsIndex;//数据流索引
    @DbColumn(name = "group_id")
    private String groupId;//分组id
    @DbColumn(name = "caption")
    private String captionKey;//标题(字符串表键)
    @DbColumn(name = "name")
    private String name;
    @DbColumn(name = "other_name")
    private String otherName;
    @DbColumn(name = "unit")
    private String unit;//单位
    @DbColumn(name = "us_unit")
    private String usUnit;
    @DbColumn(name = "min")
    private String minValue;//最小值
    @DbColumn(name = "max")
    private String maxValue;//最大值
    @DbColumn(name = "show_num")
    private String showNum;//显示的数字位数
    @DbColumn(name = "save_csv")
    private String saveCsv;//csv保存标志
    @DbColumn(name = "caculate_type")
    private String calculateType;//计算类型
    @DbColumn(name = "command_id")
    private String commandId;//大命令字
    @DbColumn(name = "format")
    private String format;//格式
    @DbColumn(name = "formula")
    private String formula;//公式
    @DbColumn(name = "valid_byte_number")
    private String validByteNumber;//有效字节数
    @DbColumn(name = "valid_byte_offset")
    private String validByteOffset;//有效字节偏移量

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCaptionKey() {
        return captionKey;
    }

    public String getName() {
        return name;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getUnit() {
        return unit;
    }

    public String getUsUnit() {
        return usUnit;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getSaveCsv() {
        return saveCsv;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public String getCommandId() {
        return commandId;
    }

    /**
     * Returns the same command_id value as getCommandId; the two getters are interchangeable.
     */
    public String getFunctionId() {
        return commandId;
    }

    public String getFormat() {
        return format;
    }

    public String getFormula() {
        return formula;
    }

    public String getValidByteNumber() {
        return validByteNumber;
    }

    public String getValidByteOffset() {
        return validByteOffset;
    }
}
