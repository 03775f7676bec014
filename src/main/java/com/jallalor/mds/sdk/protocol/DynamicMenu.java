/*
 * Holds only the menu file path, exposed through a getter; the field is null until filled.
 */
package com.jallalor.mds.sdk.protocol;

/**
 * 协议要求显示的动态菜单：菜单文件（相对当前系统目录）
 */
public class DynamicMenu {
    private String dynamicPath;

    public String getDynamicPath() {
        return dynamicPath;
    }
}
