/*
 * Static push, pop and clear for a map of menu codes keyed by Integer: push and pop pass straight
 * to the inherited appendEntry and copyRange, and clearMenuCodes empties the map in place, doing
 * nothing for null.
 */
package com.jallalor.mds.sdk.data;

import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;

import java.util.Map;

/**
 * 菜单路径上各级菜单码的进栈、出栈与清空（见 DiagnoseResetHelper）
 */
public class MenuCodeHelper extends DiagnoseResetHelper {

    public static Map<Integer, String> push(Map<Integer, String> map, String code) {
        return appendEntry(map, code);
    }

    public static Map<Integer, String> pop(Map<Integer, String> map) {
        return copyRange(map);
    }

    /**
     * 清空菜单码表
     */
    public static void clearMenuCodes(Map<Integer, String> map) {
        if (map != null) {
            map.clear();
        }
    }
}
