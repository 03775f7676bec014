/*
 * Registration and sending a code share one URL and differ only in the service number sent. All
 * three values are read from AppConfig when the class initializes and can be reassigned.
 */
package com.jallalor.mds.sdk.common;

/**
 * 手机号注册页的请求地址与业务号：注册与发送验证码都走 ClientServlet
 */
public class Constants {
    public static String REGISTER_URL = AppConfig.clientServletUrl;
    /** 注册 */
    public static int SERVICE_NO_REGISTER = AppConfig.phoneRegisterServiceNo;
    /** 发送验证码 */
    public static int SERVICE_NO_SEND_CODE = AppConfig.phoneCodeServiceNo;
}
