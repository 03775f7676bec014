/*
 * Each constant carries the exact function string of one json_data command, and getTypeLabel
 * returns that string.
 */
package com.jallalor.mds.sdk.protocol;

/**
 * json_data 指令名
 */
public enum ProtocolType {
    /** 显示动态菜单 */
    DYNAMIC_MENU("dynamic_menu"),
    /** 重新加载车型路径 */
    RELOAD_PATH("reload_path");

    private final String typeLabel;

    ProtocolType(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getTypeLabel() {
        return typeLabel;
    }
}
