package com.jallalor.mds.sdk.model;

/**
 * 树形选择中的叶子节点数据（一条数据流或一项 ECU 信息）
 */
public class ChildInfo extends GroupInfo {
}
