/*
 * Contract a scrolling content view fulfils so a pull gesture knows which directions are open.
 */
package com.jallalor.pullrefreshandload.pullable;

/**
 * 可拉动的内容视图：告诉 PullToRefreshLayout 当前是否到顶（可下拉）或到底（可上拉）。
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
