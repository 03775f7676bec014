/*
 * Three-field request holder; its cphm and hpzl match the fields of a CheckListDataBean entry, so
 * the vehicle to remove is named by copying those two values plus the node name.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 删除待检车辆(S1047)的请求参数
 */
public class DeleteWaitCheckVehicleBean {
    private String nodeName;
    private String cphm;
    private String hpzl;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getCphm() {
        return cphm;
    }

    public void setCphm(String cphm) {
        this.cphm = cphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }
}
