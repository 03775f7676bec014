/*
 * Receives the advertisement on success, or an error string otherwise.
 */
package com.jallalor.mds.sdk.advertise;

/**
 * 首页广告结果
 */
public interface AdvertiseView {

    void getAdvertiseSuccess(AdvertiseBean.Advertise advertise);

    void getAdvertiseErr(String err);
}
