/*
 * Declares an empty nested CarInfoBean type with no fields.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 车辆信息列表返回
 */
public class CarInfoBeanRsp {

    public static class CarInfoBean {
    }
}
