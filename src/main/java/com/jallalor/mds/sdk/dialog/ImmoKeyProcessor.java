/*
 * Holds one process-wide static code field that any caller may read or overwrite.
 */
package com.jallalor.mds.sdk.dialog;

/**
 * 防盗匹配的密码，诊断程序以参数类型 38 读取
 */
public class ImmoKeyProcessor {
    public static String secretCode = "";
}
