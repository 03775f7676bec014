/*
 * Holds the result of choosing one data stream to enter a diagnosis program. It is a mutable
 * holder of six Strings, one boolean flag and an IntentTitleLeader, each reachable only through a
 * plain getter/setter pair. There is no validation, copying or serialization, so each field stays
 * null (false for the flag) until its setter runs.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

/**
 * description: 选择某条数据流进入诊断程序返回的数据对象
 */
public class ScanDiagnosisResultBean {
    private String activeName;
    private String quitFuntion;
    /**
     * Exposed as isManual() and setManual(boolean), the JavaBeans boolean naming, so bean tooling
     * sees a property called manual, not isManual.
     */
    private boolean isManual;
    private String label;
    private String actionPath;
    private String diagnosisProgramPath;
    private String scanBranch;
    /**
     * The setter stores the caller's reference, so later changes to that object show through
     * getTitleLeader().
     */
    private IntentTitleLeader titleLeader;

    public String getActionPath() {
        return actionPath;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getDiagnosisProgramPath() {
        return diagnosisProgramPath;
    }

    public String getLabel() {
        return label;
    }

    public String getQuitFuntion() {
        return quitFuntion;
    }

    public String getScanBranch() {
        return scanBranch;
    }

    public IntentTitleLeader getTitleLeader() {
        return titleLeader;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setDiagnosisProgramPath(String diagnosisProgramPath) {
        this.diagnosisProgramPath = diagnosisProgramPath;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public void setQuitFuntion(String quitFuntion) {
        this.quitFuntion = quitFuntion;
    }

    public void setScanBranch(String scanBranch) {
        this.scanBranch = scanBranch;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }
}
