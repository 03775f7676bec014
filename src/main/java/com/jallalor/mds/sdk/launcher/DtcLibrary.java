package com.jallalor.mds.sdk.launcher;

/**
 * LauncherView 的监听：翻页（从 fromPage 切到 toPage 之前回调）和格子点击
 */
public interface DtcLibrary {

    void onPageChanged(int fromPage, int toPage);

    void onItemClick(int position);
}
