/*
 * Response body for the advertisement request, made of the common BaseHttpRespond fields plus one
 * nested Advertise object.
 */
package com.jallalor.mds.sdk.advertise;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 首页广告接口应答
 */
public class AdvertiseBean extends BaseHttpRespond {

    /**
     * Null when no advertisement is sent, in which case ImsAdvertisePresenter reports an error
     * with the response message instead of success.
     */
    private Advertise data;

    public Advertise getData() {
        return data;
    }

    public void setData(Advertise data) {
        this.data = data;
    }

    /**
     * 广告：characteristic 标识广告内容（相同时复用已下载的图片），messageUrl 为广告图片地址
     */
    public static class Advertise {

        private String characteristic;
        private String messageUrl;

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }
    }
}
