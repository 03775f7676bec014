/*
 * Holds the platform address as a mutable static that requests read each time they are sent.
 */
package com.jallalor.mds.sdk.vin.http;

/**
 * 诊断平台地址（由应用在启动时设置）
 */
public class BaseUrl {
    public static String PLATFORM_URL = "";
}
