package com.jallalor.mds.sdk.obdproject.chidaobdapi.bean;

/**
 * 污染物控制装置的一项显示数据
 */
public class EmissionDeviceShowData {
}
