/*
 * Single-method contract for a page that can publish its content.
 */
package com.jallalor.mds.sdk.release.view;

/**
 * 可发布内容的页面，标题栏发布按钮调用 release
 */
public interface Releasable {

    void release();
}
