/*
 * Serializable holder for two fee amounts kept as strings, so any number parsing or formatting is
 * left to callers.
 */
package com.jallalor.mds.sdk.scan.bean;

import java.io.Serializable;

/**
 * 全部费用
 */
public class DsAllFeesInfo implements Serializable {
    private String originYearVipFee;
    private String yearVipFee;

    public String getOriginYearVipFee() {
        return originYearVipFee;
    }

    public void setOriginYearVipFee(String originYearVipFee) {
        this.originYearVipFee = originYearVipFee;
    }

    public String getYearVipFee() {
        return yearVipFee;
    }

    public void setYearVipFee(String yearVipFee) {
        this.yearVipFee = yearVipFee;
    }
}
