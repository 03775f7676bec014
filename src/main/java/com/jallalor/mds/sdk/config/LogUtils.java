package com.jallalor.mds.sdk.config;

/**
 * 诊断配置用到的回调
 */
public class LogUtils {

    /**
     * VCI授权检查的提示回调
     */
    public interface IPermissionCallback {
        /** 当前VCI没有该车型的授权时提示 */
        void showUnAuthorsDialog();
    }
}
