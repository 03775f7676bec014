/*
 * The outer class only holds UiShowData, a mutable bean that carries one diagnosis step to the UI.
 * UiShowData inherits the VIN result fields and is Serializable; every field here has a plain
 * getter and setter pair with no validation.
 */
package com.jallalor.mds.sdk;

import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.diagnose.DiagnoseSession;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.ui.model.RowGroup;

import java.io.Serializable;
import java.util.List;

/** 诊断流程交给界面的数据（UiShowData）所在的类 */
public class LogUtils {
    /**
     * 诊断流程交给界面显示的一步数据：显示类型、标签、列表等附带信息；按位置排列的值、标题导航、车辆信息和 VIN 见 VinSystemResult
     */
    public static class UiShowData extends VinSystemResult implements Serializable, DiagnoseSession {
        private int type;
        /**
         * String fields set to "" here read as empty, not null, until a caller sets null;
         * realActionPath, functionPathName and activeInfo start as null.
         */
        private String label = "";
        /**
         * Null until set; setRowInfo keeps the caller's list itself, so later changes to that list
         * show here.
         */
        private List<RowGroup> rowInfo;
        private int showListId;
        private String functionID = "";
        private String callFunctionID = "";
        private String quitFunction = "";
        private String scanDialogType = "";
        private String activePath = "";
        private String realActionPath;
        private String functionPathName;
        /** 故障码“未定义”显示开关（"enable" 时显示） */
        private String undefined = "";
        /** 激活结果，失败时为 "fail" */
        private String activeInfo;
        /** 激活所用的功能路径（Parcelable，不随本对象序列化） */
        private transient ActivateFunctionPath activateFunctionPath;

        public int getType() {
            return type;
        }

        /**
         * Any int is accepted; no range is checked.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Accepts null, which replaces the "" default.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public List<RowGroup> getRowInfo() {
            return rowInfo;
        }

        public void setRowInfo(List<RowGroup> rowInfo) {
            this.rowInfo = rowInfo;
        }

        public int getShowListId() {
            return showListId;
        }

        public void setShowListId(int showListId) {
            this.showListId = showListId;
        }

        public String getFunctionID() {
            return functionID;
        }

        public void setFunctionID(String functionID) {
            this.functionID = functionID;
        }

        public String getCallFunctionID() {
            return callFunctionID;
        }

        public void setCallFunctionID(String callFunctionID) {
            this.callFunctionID = callFunctionID;
        }

        public String getQuitFunction() {
            return quitFunction;
        }

        public void setQuitFunction(String quitFunction) {
            this.quitFunction = quitFunction;
        }

        public String getScanDialogType() {
            return scanDialogType;
        }

        public void setScanDialogType(String scanDialogType) {
            this.scanDialogType = scanDialogType;
        }

        public String getActivePath() {
            return activePath;
        }

        public void setActivePath(String activePath) {
            this.activePath = activePath;
        }

        public String getRealActionPath() {
            return realActionPath;
        }

        public void setRealActionPath(String realActionPath) {
            this.realActionPath = realActionPath;
        }

        public String getFunctionPathName() {
            return functionPathName;
        }

        public void setFunctionPathName(String functionPathName) {
            this.functionPathName = functionPathName;
        }

        public String getUndefined() {
            return undefined;
        }

        public void setUndefined(String undefined) {
            this.undefined = undefined;
        }

        public String getActiveInfo() {
            return activeInfo;
        }

        /**
         * Stored as given; compare with "fail" to detect a failed activation.
         */
        public void setActiveInfo(String activeInfo) {
            this.activeInfo = activeInfo;
        }

        /**
         * Returns null after Java deserialization, since the field is transient.
         */
        public ActivateFunctionPath getActivateFunctionPath() {
            return activateFunctionPath;
        }

        public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
            this.activateFunctionPath = activateFunctionPath;
        }
    }
}
