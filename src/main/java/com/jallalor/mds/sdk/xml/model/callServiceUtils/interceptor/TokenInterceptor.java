package com.jallalor.mds.sdk.xml.model.callServiceUtils.interceptor;

/**
 * 服务调用（callServiceUtils）请求的登录令牌头，与诊断平台请求共用同一令牌
 */
public class TokenInterceptor extends com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor {
}
