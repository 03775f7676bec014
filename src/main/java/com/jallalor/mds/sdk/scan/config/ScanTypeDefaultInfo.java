/*
 * Each constant pairs a diagnose type with a function type. Two constants share OBD and two share
 * SCAN, so only the two strings together identify a constant.
 */
package com.jallalor.mds.sdk.scan.config;

/**
 * 扫描类型默认的诊断类型与功能类型（诊断程序目录：诊断类型/功能类型）
 */
public enum ScanTypeDefaultInfo {
    SCAN_DEFAULT_TYPE("DIAGNOSE", "SCAN"),
    SCAN_OBD_TYPE("OBD", "SCAN"),
    SCAN_NEW_OBD_TYPE("OBD", "NEW_SCAN");

    private final String diagnoseType;
    private final String functionType;

    ScanTypeDefaultInfo(String diagnoseType, String functionType) {
        this.diagnoseType = diagnoseType;
        this.functionType = functionType;
    }

    public String getDiagnoseType() {
        return diagnoseType;
    }

    public String getFunctionType() {
        return functionType;
    }
}
