/*
 * Turns a request failure into one of five string error codes for the UI.
 */
package com.jallalor.mds.sdk.vin.http;

import com.google.gson.JsonParseException;
import com.jallalor.mds.sdk.okhttp.exception.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 把请求异常转成回调给界面的错误码
 */
public class ExceptionHelper {
    public static final String ERROR_UNKNOWN = "111001";
    public static final String ERROR_TIMEOUT = "111003";
    public static final String ERROR_NO_NETWORK = "111004";
    public static final String ERROR_SERVER = "111005";
    public static final String ERROR_PARSE = "111006";

    public static String handleNetworkException(Throwable throwable) {
        // Checks run in this order and the first match wins; anything else, including null, falls
        // through to ERROR_UNKNOWN. For example, an UnknownHostException yields ERROR_NO_NETWORK.
        if (throwable instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return ERROR_NO_NETWORK;
        } else if (throwable instanceof HttpException) {
            return ERROR_SERVER;
        } else if (throwable instanceof JsonParseException) {
            return ERROR_PARSE;
        }
        return ERROR_UNKNOWN;
    }
}
