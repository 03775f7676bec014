package com.jallalor.mds.sdk.update.view;

import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;

/**
 * 应用更新检查结果（ApkUpdatePresenter 的视图）
 */
public interface ApkUpdateCallback extends ApkUpdateView {
}
