/*
 * Adds the shop profile as businessInfo on top of the common BaseHttpRespond fields; it stays null
 * when the reply carries none.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 获取门店信息响应
 */
public class GetBusinessInfoBean extends BaseHttpRespond {

    private BusinessInfoBean businessInfo;

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfoBean businessInfo) {
        this.businessInfo = businessInfo;
    }
}
