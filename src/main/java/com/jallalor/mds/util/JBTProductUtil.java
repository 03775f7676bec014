/*
 * Product-level checks; the one shown passes the network state straight through from NetWorkUtils.
 */
package com.jallalor.mds.util;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;

/**
 * 产品相关的公共检查。
 */
public final class JBTProductUtil {

    private JBTProductUtil() {
    }

    /**
     * 网络连接状态：0 表示没有可用网络，其它值为可用的网络类型（同 NetWorkUtils.isNetworkAvailable）
     */
    public static int getConnectState(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
