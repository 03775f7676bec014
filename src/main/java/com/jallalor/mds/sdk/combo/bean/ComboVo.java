/*
 * Serializable package or single function with public fields; both prices are floats, so amounts
 * are not exact decimals.
 */
package com.jallalor.mds.sdk.combo.bean;

import java.io.Serializable;

/**
 * 套餐或单个功能：amount 原价，discountAmount 优惠价
 */
public class ComboVo implements Serializable {

    public String id;
    public String title;
    public String imgPath;
    public float amount;
    public float discountAmount;
}
