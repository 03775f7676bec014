/*
 * Keeps the diagnosis resume path and resume status in static fields shared by every caller,
 * turning null into an empty string, and passes menu-code map edits to UiHelper. reset,
 * resetDiagnose and the no-argument reset are one operation.
 */
package com.jallalor.mds.sdk.callback;

import android.app.Dialog;

import com.jallalor.mds.utils.UiHelper;

import java.util.Map;

/**
 * 诊断恢复信息（恢复路径、恢复状态，诊断程序以参数类型 36/37 读取），以及菜单路径上各级菜单码的记录
 */
public class DiagnoseResetHelper {

    /**
     * Both start as empty strings and every setter replaces null with "", so the getters never
     * return null.
     */
    private static String resetPath = "";
    private static String resetStatus = "";

    public static String getResetPath() {
        return resetPath;
    }

    public static String getResetStatus() {
        return resetStatus;
    }

    /**
     * 重新开始诊断：记录恢复路径（null 表示无），清除恢复状态
     */
    public static void reset(String path) {
        resetPath = path == null ? "" : path;
        resetStatus = "";
    }

    public static void reset() {
        reset(null);
    }

    public static void resetDiagnose(String path) {
        reset(path);
    }

    /**
     * 保存交给诊断程序的恢复参数（十六进制文本）
     */
    public static void saveParams(String hexValue) {
        resetStatus = hexValue == null ? "" : hexValue;
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a dialog that is showing is dismissed, so a null or already closed dialog is left
        // alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 在菜单码表末尾追加一级
     */
    public static Map<Integer, String> appendEntry(Map<Integer, String> map, String code) {
        return UiHelper.appendEntry(map, code);
    }

    /**
     * Same call as appendEntry.
     */
    public static Map<Integer, String> appendCode(Map<Integer, String> map, String code) {
        return UiHelper.appendEntry(map, code);
    }

    /**
     * 去掉菜单码表的最后一级
     */
    public static Map<Integer, String> copyRange(Map<Integer, String> map) {
        return UiHelper.removeLastEntry(map);
    }
}
