/*
 * Three int codes, 0 to 2, for integer, string and command parameters.
 */
package com.jallalor.mds.sdk.util;

/**
 * 步骤参数的类型
 */
public class ParamType {
    public static final int INT = 0;
    public static final int STRING = 1;
    public static final int COMMAND = 2;
}
