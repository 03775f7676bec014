/*
 * Holds one total amount as an unparsed string.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 收入信息
 */
public class IncomeInfo {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
