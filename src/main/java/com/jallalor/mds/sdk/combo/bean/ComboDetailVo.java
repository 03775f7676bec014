/*
 * Serializable row for one function inside a package, holding public fields read directly without
 * accessors.
 */
package com.jallalor.mds.sdk.combo.bean;

import java.io.Serializable;

/**
 * 套餐中包含的功能
 */
public class ComboDetailVo implements Serializable {

    public String id;
    public String title;
    public String vehicleNum;
    public String imgPath;
    public float amount;
}
