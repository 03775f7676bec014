package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import java.util.List;

/**
 * 创建支付订单
 */
public class RspDsPayCreateInfo extends BaseRsp {
    private String orderNo;
    private String createTime;
    private List<QrCodeInfo> qrcodes;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<QrCodeInfo> getQrcodes() {
        return qrcodes;
    }

    public void setQrcodes(List<QrCodeInfo> qrcodes) {
        this.qrcodes = qrcodes;
    }
}
