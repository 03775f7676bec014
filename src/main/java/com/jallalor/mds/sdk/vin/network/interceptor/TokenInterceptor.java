/*
 * OkHttp interceptor that adds the stored token as a header on outgoing requests.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给诊断平台请求加上登录令牌头；退出登录时清除
 */
public class TokenInterceptor implements Interceptor {
    public static final String HEADER_TOKEN = "token";
    private static volatile String token;

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static void clearToken() {
        token = null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once into a local so a concurrent clearToken cannot change the value between the
        // check and its use.
        String current = token;
        // Requests pass unchanged when no token is set or when they already carry a token header,
        // which is never overwritten.
        if (current == null || current.isEmpty() || request.header(HEADER_TOKEN) != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, current).build());
    }
}
