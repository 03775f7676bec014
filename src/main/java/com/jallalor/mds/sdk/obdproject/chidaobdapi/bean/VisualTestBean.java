/*
 * A vetoed item is marked only by the text of remark, not by a flag, so detecting one is an exact
 * string comparison.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.bean;

/**
 * 外观检验项目: 项目编号与备注("否决项目" 表示否决项)
 */
public class VisualTestBean {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
