/*
 * Maps one row of the activePath table onto a bean through the DbTable and Column annotations,
 * with a getter and setter for each column. The COLUMN_ constants spell out the same column names
 * as plain strings, so code can name a column without repeating the literal. The class has no
 * logic, no constructor other than the default one, and no validation.
 */
package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.database.annotation.Column;

@DbTable(name = "activePath")
public class ExtendPathInfo {

    /**
     * These strings are not tied to the Column annotations by any code, so renaming a column means
     * editing both the constant and the annotation by hand.
     */
    public static final String COLUMN_ATTACHMENT        = "attachment";
    public static final String COLUMN_MASK_CODE         = "mask_code";
    public static final String COLUMN_SYSTEM_NAME       = "system_name";
    public static final String COLUMN_SYSTEM_NAME_EN    = "system_name_en";
    public static final String COLUMN_VCI_PATH          = "vci_path";
    public static final String COLUMN_VEHICLE_NUMBER    = "vehicle_number";

    /**
     * 附件
     */
    @Column(name = "attachment")
    private String attachment;

    /**
     * 屏蔽码
     */
    @Column(name = "mask_code")
    private String maskCode;

    /**
     * 系统名
     */
    @Column(name = "system_name")
    private String systemName;

    /**
     * It has no doc comment, unlike its neighbours. It maps to system_name_en beside system_name.
     */
    @Column(name = "system_name_en")
    private String systemNameEn;

    /**
     * 路径
     */
    @Column(name = "vci_path")
    private String vciPath;

    /**
     * 车号
     */
    @Column(name = "vehicle_number")
    private long vehicleNumber;


    public String getAttachment() {
        return attachment;
    }

    public String getMaskCode() {
        return maskCode;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemNameEn() {
        return systemNameEn;
    }

    public String getVciPath() {
        return vciPath;
    }

    /**
     * vehicleNumber is a primitive long, so a bean whose setter was never called reports 0, not
     * null.
     */
    public long getVehicleNumber() {
        return vehicleNumber;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setMaskCode(String maskCode) {
        this.maskCode = maskCode;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemNameEn(String systemNameEn) {
        this.systemNameEn = systemNameEn;
    }

    public void setVciPath(String vciPath) {
        this.vciPath = vciPath;
    }

    public void setVehicleNumber(long vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

}
