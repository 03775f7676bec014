/*
 * A single callback a page implements so its search history can be redrawn.
 */
package com.jallalor.mds.sdk.common.view;

/**
 * 显示搜索历史的页面
 */
public interface SearchHistoryView {

    void refresh();
}
