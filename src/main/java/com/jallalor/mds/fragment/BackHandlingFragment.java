package com.jallalor.mds.fragment;

/**
 * 自己处理返回键的页面：宿主在返回键时交给当前页面，不再关闭自己
 */
public interface BackHandlingFragment {
    /**
     * @return true 表示页面已处理返回键
     */
    boolean onBackPressed();
}
