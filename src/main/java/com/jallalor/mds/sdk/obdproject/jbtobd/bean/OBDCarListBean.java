/*
 * Reply holder in the same result and message shape as JBTOBDLoginBean, with a list of CarListBean
 * as data; setData keeps the given list reference, and getData is null until set, so check before
 * iterating.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

import java.util.List;

/**
 * /getOrderCarList 的应答: result 为 "10000" 表示成功
 */
public class OBDCarListBean {
    private String result;
    private String message;
    private List<CarListBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CarListBean> getData() {
        return data;
    }

    public void setData(List<CarListBean> data) {
        this.data = data;
    }
}
