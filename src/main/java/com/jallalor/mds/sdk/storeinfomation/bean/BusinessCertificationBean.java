/*
 * Adds the certification details as data on top of the common BaseHttpRespond fields; data stays
 * null when the reply sets none.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 门店认证信息响应
 */
public class BusinessCertificationBean extends BaseHttpRespond {

    private BusinessCertifiedDto data;

    public BusinessCertifiedDto getData() {
        return data;
    }

    public void setData(BusinessCertifiedDto data) {
        this.data = data;
    }
}
