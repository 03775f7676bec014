/*
 * Mutable holder for a queue reply: a code, a message and a list of CheckListDataBean entries,
 * each null until its setter runs.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

import java.util.List;

/**
 * 待检车辆队列(H2017)应答
 */
public class AnCheGetWaitCheckListBean {
    private String code;
    private String message;
    private List<CheckListDataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CheckListDataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as given; getData is null until this runs, so check before
     * iterating.
     */
    public void setData(List<CheckListDataBean> data) {
        this.data = data;
    }
}
