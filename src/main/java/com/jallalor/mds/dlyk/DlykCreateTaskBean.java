/*
 * Response bean adding a string data field to the code and message fields inherited from
 * DlykResponeBaseBean.
 */
package com.jallalor.mds.dlyk;

/**
 * 创建检测任务的应答, data 为任务编号
 */
public class DlykCreateTaskBean extends DlykResponeBaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
