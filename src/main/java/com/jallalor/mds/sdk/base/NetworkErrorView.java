/*
 * View contract for showing an error message or a no-network state.
 */
package com.jallalor.mds.sdk.base;

public interface NetworkErrorView {
    // 显示错误
    void showError(String errorMsg);

    //无网络
    void showNotNetWork();
}
