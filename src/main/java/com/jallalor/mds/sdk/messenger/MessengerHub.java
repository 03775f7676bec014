/*
 * Eagerly created singleton that stores a single Callback; each setCallback call replaces the
 * previously stored one.
 */
package com.jallalor.mds.sdk.messenger;

/**
 * 应用内消息中转：保存应用启动时登记的回调
 */
public class MessengerHub {

    /**
     * 启动时登记到消息中转的回调
     */
    public interface Callback {
    }

    private static final MessengerHub INSTANCE = new MessengerHub();

    private Callback callback;

    public static MessengerHub getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
