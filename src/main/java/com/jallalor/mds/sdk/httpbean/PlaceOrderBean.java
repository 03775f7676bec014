/*
 * Holds an order response: a result string and a DataBean carrying a pay type, a structured
 * WeChatAppPayRequestBean and aliAppPayRequest as a plain string.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 下单返回
 */
public class PlaceOrderBean {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance. payType is an int that stays
     * 0 until set, and nothing here ties its value to which of the two request fields is filled.
     */
    public static class DataBean {

        private int payType;
        private WeChatAppPayRequestBean wechatAppPayRequest;
        private String aliAppPayRequest;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public WeChatAppPayRequestBean getWechatAppPayRequest() {
            return wechatAppPayRequest;
        }

        public void setWechatAppPayRequest(WeChatAppPayRequestBean wechatAppPayRequest) {
            this.wechatAppPayRequest = wechatAppPayRequest;
        }

        public String getAliAppPayRequest() {
            return aliAppPayRequest;
        }

        public void setAliAppPayRequest(String aliAppPayRequest) {
            this.aliAppPayRequest = aliAppPayRequest;
        }
    }
}
