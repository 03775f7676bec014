/*
 * Adds a nested DataBean with a title, order number and int price to the shared HTTP response
 * fields.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 增值服务信息
 */
public class GetValueAddedInfoBean extends BaseHttpRespond {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing GetValueAddedInfoBean
     * instance.
     */
    public static class DataBean {

        private String buyTitle;
        private String orderNumber;
        /**
         * An int that reads 0 when absent.
         */
        private int price;

        public String getBuyTitle() {
            return buyTitle;
        }

        public void setBuyTitle(String buyTitle) {
            this.buyTitle = buyTitle;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
