package com.jallalor.mds.sdk.obdproject.webservice.bean;

/**
 * 华燕平台查询到的车辆信息
 */
public class CarListReturn {
}
