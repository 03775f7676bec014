package com.jallalor.mds.common;

/**
 * 个人中心右侧按设置项打开页面的回调
 */
public interface AppConfig {

    /**
     * @param fragmentId  设置项编号，View.NO_ID 表示不打开页面
     * @param dialogTitle 页面标题
     */
    void showFragmentById(int fragmentId, String dialogTitle);
}
