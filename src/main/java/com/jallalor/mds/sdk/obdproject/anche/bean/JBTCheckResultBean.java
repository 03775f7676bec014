/*
 * Extends AnCheCheckResultBean, so an instance carries every inherited field as well as those
 * declared here and can be passed wherever the parent type is expected. Added here are nox, nspsl,
 * five module-ID fields and hcccalid/hcccvn pairs numbered 5 through 9, all Strings with no
 * checks.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 机动车检测结果: 在安车检测结果之外带有后处理单元的更多 CAL/CVN、模块 ID 与 NOx 数据
 */
public class JBTCheckResultBean extends AnCheCheckResultBean {
    /**
     * Kept as text, so any numeric reading is stored in whatever string form the caller sets.
     */
    private String nox;
    private String nspsl;
    /**
     * ENGModuleID and SCRModuleID are public, unlike the rest, so they can be written directly or
     * through their setters; both routes change the same field.
     */
    public String ENGModuleID;
    public String SCRModuleID;
    /**
     * The qt, qt2 and qt3 module IDs are independent slots; none is filled from another.
     */
    private String qtModuleID;
    private String qt2ModuleID;
    private String qt3ModuleID;
    /**
     * Each hcccalidN pairs with the hcccvnN of the same number; the two are set separately, so a
     * caller filling slot 7, for example, sets both hcccalid7 and hcccvn7.
     */
    private String hcccalid5;
    private String hcccvn5;
    private String hcccalid6;
    private String hcccvn6;
    private String hcccalid7;
    private String hcccvn7;
    private String hcccalid8;
    private String hcccvn8;
    private String hcccalid9;
    private String hcccvn9;

    public String getNox() {
        return nox;
    }

    public void setNox(String nox) {
        this.nox = nox;
    }

    public String getNspsl() {
        return nspsl;
    }

    public void setNspsl(String nspsl) {
        this.nspsl = nspsl;
    }

    public String getENGModuleID() {
        return ENGModuleID;
    }

    public void setENGModuleID(String ENGModuleID) {
        this.ENGModuleID = ENGModuleID;
    }

    public String getSCRModuleID() {
        return SCRModuleID;
    }

    public void setSCRModuleID(String SCRModuleID) {
        this.SCRModuleID = SCRModuleID;
    }

    public String getQtModuleID() {
        return qtModuleID;
    }

    public void setQtModuleID(String qtModuleID) {
        this.qtModuleID = qtModuleID;
    }

    public String getQt2ModuleID() {
        return qt2ModuleID;
    }

    public void setQt2ModuleID(String qt2ModuleID) {
        this.qt2ModuleID = qt2ModuleID;
    }

    public String getQt3ModuleID() {
        return qt3ModuleID;
    }

    public void setQt3ModuleID(String qt3ModuleID) {
        this.qt3ModuleID = qt3ModuleID;
    }

    public String getHcccalid5() {
        return hcccalid5;
    }

    public void setHcccalid5(String hcccalid5) {
        this.hcccalid5 = hcccalid5;
    }

    public String getHcccvn5() {
        return hcccvn5;
    }

    public void setHcccvn5(String hcccvn5) {
        this.hcccvn5 = hcccvn5;
    }

    public String getHcccalid6() {
        return hcccalid6;
    }

    public void setHcccalid6(String hcccalid6) {
        this.hcccalid6 = hcccalid6;
    }

    public String getHcccvn6() {
        return hcccvn6;
    }

    public void setHcccvn6(String hcccvn6) {
        this.hcccvn6 = hcccvn6;
    }

    public String getHcccalid7() {
        return hcccalid7;
    }

    public void setHcccalid7(String hcccalid7) {
        this.hcccalid7 = hcccalid7;
    }

    public String getHcccvn7() {
        return hcccvn7;
    }

    public void setHcccvn7(String hcccvn7) {
        this.hcccvn7 = hcccvn7;
    }

    public String getHcccalid8() {
        return hcccalid8;
    }

    public void setHcccalid8(String hcccalid8) {
        this.hcccalid8 = hcccalid8;
    }

    public String getHcccvn8() {
        return hcccvn8;
    }

    public void setHcccvn8(String hcccvn8) {
        this.hcccvn8 = hcccvn8;
    }

    public String getHcccalid9() {
        return hcccalid9;
    }

    public void setHcccalid9(String hcccalid9) {
        this.hcccalid9 = hcccalid9;
    }

    public String getHcccvn9() {
        return hcccvn9;
    }

    public void setHcccvn9(String hcccvn9) {
        this.hcccvn9 = hcccvn9;
    }
}
