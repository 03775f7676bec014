package com.jallalor.mds.sdk.common;

/**
 * 当前诊断会话的全局状态
 */
public class DiagContext {
    /**
     * 当前激活系统的程序目录
     */
    public static String activePath;
}
