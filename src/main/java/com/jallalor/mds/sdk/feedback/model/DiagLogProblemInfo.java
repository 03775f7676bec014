/*
 * Holds a problem report for a vehicle: vehicle, VIN, a type code and a description. Every field
 * has a default, and clear restores all four defaults. Getters return fields unchanged, so a null
 * passed to a setter comes back as null.
 */
package com.jallalor.mds.sdk.feedback.model;

public class DiagLogProblemInfo {
    private String problemVehilce = "";
    private String problemVin = "";
    /**
     * -1 is both the initial value and the value clear restores.
     */
    private int problemType = -1;
    private String problemDescribe = "";

    /**
     * Unlike DiagCommuniteInfo.clear, this also resets the int field.
     */
    public void clear() {
        this.problemType = -1;
        this.problemDescribe = "";

        this.problemVehilce = "";
        this.problemVin = "";
    }

    public String getProblemDescribe() {
        return this.problemDescribe;
    }

    public int getProblemType() {
        return this.problemType;
    }

    public String getProblemVehilce() {
        return this.problemVehilce;
    }

    public String getProblemVin() {
        return this.problemVin;
    }

    public void setProblemDescribe(String problemDescribe) {
        this.problemDescribe = problemDescribe;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public void setProblemVehilce(String problemVehilce) {
        this.problemVehilce = problemVehilce;
    }

    public void setProblemVin(String problemVin) {
        this.problemVin = problemVin;
    }
}
