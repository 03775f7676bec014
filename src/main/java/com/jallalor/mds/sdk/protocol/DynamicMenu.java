package com.jallalor.mds.sdk.protocol;

/**
 * 协议要求显示的动态菜单：菜单所在的目录（相对车型程序目录）
 */
public class DynamicMenu {
    private String dynamicPath;

    public String getDynamicPath() {
        return dynamicPath;
    }
}
