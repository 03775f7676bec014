/*
 * Unchecked exception for HTTP error responses; NET_ERROR returns a new instance with a fixed
 * message on each call.
 */
package com.jallalor.mds.sdk.okhttp.exception;

/**
 * 服务器返回 404 或 5xx
 */
public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
