package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * D93 动态检测的一条数据流记录
 */
public class D93DynamicsData {
}
