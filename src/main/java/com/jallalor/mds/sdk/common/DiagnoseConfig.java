package com.jallalor.mds.sdk.common;

/**
 * 当前诊断的配置
 */
public class DiagnoseConfig {
    /**
     * 当前诊断的车型程序目录，VciConfigLoader 加载其 VCI 配置时记下
     */
    public static String programPath;
}
