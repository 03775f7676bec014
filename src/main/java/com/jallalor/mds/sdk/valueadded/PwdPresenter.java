package com.jallalor.mds.sdk.valueadded;

/**
 * 受限设备的授权
 */
public interface PwdPresenter {

    /**
     * @param imposeType 限制类型
     * @param dayCount   授权天数
     * @param monthCount 授权月数
     * @param yearCount  授权年数
     * @param authType   授权方式
     */
    void authorize(String url, String token, String imposeType, String dayCount, String monthCount,
                   String yearCount, String authType);
}
