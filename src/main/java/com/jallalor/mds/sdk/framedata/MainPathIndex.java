/*
 * Row type for the main_path table, holding one index each for data streams, freeze frames and
 * ECUs.
 */
package com.jallalor.mds.sdk.framedata;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * 总路径索引表
 *
 */
@DbTable(name = "main_path")
public class MainPathIndex {
    /**
     * Only dsIndex is a primitive int, so it reads 0 when unset, while the two String indexes stay
     * null.
     */
    @DbColumn(name = "ds_index")
    private int    dsIndex; //数据流索引
    @DbColumn(name = "freeze_index")
    private String freezeIndex; //冻结帧索引
    @DbColumn(name = "ecu_index")
    private String ecuIndex; //ECU索引

    public String getEcuIndex() {
        return ecuIndex;
    }

    public int getDsIndex() {
        return dsIndex;
    }

    public String getFreezeIndex() {
        return freezeIndex;
    }
}
