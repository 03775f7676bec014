package com.jallalor.mds.sdk.callback;

import com.jallalor.mds.sdk.util.ParamType;

/**
 * 功能参数项（ListItem.getOrder）的类型
 */
public class OrderType {
    /** 命令ID列表，取值换成命令序号 */
    public static final int COMMAND = ParamType.COMMAND;
    /** 无法识别的类型 */
    public static final int OTHER = -1;
}
