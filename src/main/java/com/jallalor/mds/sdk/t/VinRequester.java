package com.jallalor.mds.sdk.t;

/**
 * 受限设备（剩余时间用完）的增值服务下单请求
 */
public interface VinRequester {

    /**
     * @param restrictType 限制处理方式
     * @param societyNo    车型编号中的三位社团代码
     * @param countryNo    车型编号中的五位国家代码
     */
    void requestVin(String productId, String userId, String restrictType, String societyNo, String countryNo,
                    String count, String buyType);
}
