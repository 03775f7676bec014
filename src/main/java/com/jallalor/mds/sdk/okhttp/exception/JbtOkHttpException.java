/*
 * Checked download error whose factory methods each return a new instance with a fixed message,
 * ready to throw. All cases share this one class, so callers can tell them apart only by the
 * message text.
 */
package com.jallalor.mds.sdk.okhttp.exception;

/**
 * 下载过程中的错误
 */
public class JbtOkHttpException extends Exception {

    public JbtOkHttpException(String message) {
        super(message);
    }

    public static JbtOkHttpException RESPONSE_ILLEGAL() {
        return new JbtOkHttpException("response is illegal");
    }

    public static JbtOkHttpException BREAKPOINT_EXPIRED() {
        return new JbtOkHttpException("breakpoint file has expired!");
    }

    public static JbtOkHttpException STORAGE_EXCEPTION() {
        return new JbtOkHttpException("SDCard isn't available, please check SD card and permission!");
    }

    public static JbtOkHttpException UNZIP_FAILED() {
        return new JbtOkHttpException("unzip failed");
    }
}
