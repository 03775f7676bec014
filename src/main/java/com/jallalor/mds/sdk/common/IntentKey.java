package com.jallalor.mds.sdk.common;

/**
 * 页面之间传递参数使用的键
 */
public class IntentKey {
    /**
     * 当前功能（车型分组）的名称
     */
    public static final String activeName = "activeName";
}
