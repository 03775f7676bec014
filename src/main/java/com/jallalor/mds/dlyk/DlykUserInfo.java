/*
 * Holds the user fields that Gson fills by name from the stored user-info JSON; the record
 * fragment reads snCode and sends it with each report query.
 */
package com.jallalor.mds.dlyk;

public class DlykUserInfo {

    private String comName;
    private String operatorCode;
    private String phoneNum;
    private String snCode;

    public String getComName() {
        return comName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }
}
