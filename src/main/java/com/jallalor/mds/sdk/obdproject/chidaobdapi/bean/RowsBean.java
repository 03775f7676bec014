package com.jallalor.mds.sdk.obdproject.chidaobdapi.bean;

/**
 * 驰达待检车辆列表中的一行
 */
public class RowsBean {
}
