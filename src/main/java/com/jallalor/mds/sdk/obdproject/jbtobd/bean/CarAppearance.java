/*
 * Mutable holder for one inspection item; its only constructor takes all four values, so there is
 * no no-argument way to build one.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

/**
 * 一项外观检查: 结果("是"/"否")、名称、备注与开关状态
 */
public class CarAppearance {
    private String result;
    private String name;
    private String remark;
    /**
     * Exposed through getSelect and setSelect rather than an is-prefixed getter, and starts as
     * whatever the constructor was given.
     */
    private boolean select;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public CarAppearance(String result, String name, String remark, boolean select) {
        this.result = result;
        this.name = name;
        this.remark = remark;
        this.select = select;
    }
}
