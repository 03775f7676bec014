/*
 * Optional callback for a letter index bar; the default does nothing, so pages override it only
 * when needed.
 */
package com.jallalor.mds.sdk.view;

/**
 * 字母索引栏的选择；不用索引栏的页面可不实现
 */
public interface IndexSelectListener {

    default void onSelectIndexItem(String index, boolean isTop) {
    }
}
