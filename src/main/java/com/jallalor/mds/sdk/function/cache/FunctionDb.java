/*
 * Row model stored by the ORM in the function_db table, keyed by vehicleNum, holding an icon's
 * network URL, a local icon file path, and the chinese and english text fields.
 */
package com.jallalor.mds.sdk.function.cache;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

import java.io.Serializable;

@DbTable(name = "function_db")
public class FunctionDb implements Serializable {

    @DbColumn(name = "iconNetUrl")
    public String iconNetUrl;
    @DbColumn(name = "iconLocalFilePath")
    public String iconLocalFilePath;
    @DbColumn(name = "chinese")
    public String chinese;
    @DbColumn(name = "english")
    public String english;
    /**
     * isId marks vehicleNum as the key column, and it is the column IconCache.getIconPath matches
     * on.
     */
    @DbColumn(name = "vehicleNum", isId = true)
    public String vehicleNum;
}
