/*
 * Abstract callback for an HTTP request, typed by what the response body should become. getType
 * finds that type at runtime by walking the class hierarchy, so a subclass has to fix T to a
 * concrete type or String is used. The abstract methods cover each stage: the pre-send check, a
 * failure with no response, completion, a 401, an error, and success.
 */
package com.jallalor.mds.sdk.okhttp.request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpRequest 的回调，T 为响应体解析后的类型（String 时原样返回）。所有方法都在主线程回调
 */
public abstract class BaseOkHttpCallback<T> {

    /**
     * 响应体要解析成的类型，取自子类声明的泛型参数
     */
    public Type getType() {
        // Walks up from the runtime class. For an anonymous new BaseOkHttpCallback<User>(){}, the
        // generic superclass gives User. A level whose argument is still a type variable is
        // skipped, and if no concrete argument turns up, the result is String.class.
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && BaseOkHttpCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) sup).getRawType())) {
                // Takes the first type argument of the nearest parameterized superclass that is a
                // BaseOkHttpCallback type.
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }

    /**
     * 请求发出前调用，返回 false 则不发送
     */
    public abstract boolean onRequestBefore(Request request);

    /**
     * 网络不通等原因请求没有得到响应
     */
    public abstract void onRequestFailure(Request request, IOException e);

    /**
     * 得到响应（无论结果如何）后首先调用
     */
    public abstract void onRequestComplete(Response response);

    /**
     * 登录失效（HTTP 401）
     */
    public abstract void onTokenError(Response response, int code);

    /**
     * 服务器返回错误码，或响应体无法解析
     */
    public abstract void onError(Response response, int code, Exception e);

    public abstract void onSuccess(Response response, T t);
}
