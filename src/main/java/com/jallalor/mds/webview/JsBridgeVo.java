package com.jallalor.mds.webview;

/**
 * App 与网页互调的消息：linkUrl 为方法路径（如 /jsMethod/jsAddDevice），params 为参数。
 */
public class JsBridgeVo<T> {
    public String linkUrl;
    public T params;
}
