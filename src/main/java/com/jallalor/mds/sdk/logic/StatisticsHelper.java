/*
 * Reports the chosen value-added service options for one client and user.
 */
package com.jallalor.mds.sdk.logic;

/**
 * 上报用户选择的增值服务（类型、车型、功能、数量、购买方式），服务器回以订单信息
 */
public interface StatisticsHelper {

    void reportEvent(String clientCode, String userId, String serviceType, String vehicleNum, String functionNum,
                     String count, String buyType);
}
