/*
 * ORM row for the activePath table that pairs a VCI path with a brand; ObdRpDbManager selects
 * these rows by brand.
 */
package com.jallalor.mds.sdk.obdproject.rp;

import com.jallalor.mds.sdk.LogHelper.database.annotation.Column;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

@DbTable(name = ObdRpDbManager.TABLE_ACTIVE_PATH)
public class ObdRpActivePath {

    @Column(name = COLUMN_VCI_PATH)
    private String activePath;

    @Column(name = COLUMN_BRAND)
    private String brand;

    public String getActivePath() {
        return activePath;
    }

    public String getBrand() {
        return brand;
    }

    public void setActivePath(String activePath) {
        this.activePath = activePath;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public static final String COLUMN_VCI_PATH = "vci_path";

    public static final String COLUMN_BRAND = "brand";

}
