/*
 * Adds nothing of its own: construction passes the view straight to ApkUpdatePresenter, which
 * supplies all behaviour.
 */
package com.jallalor.mds.sdk.apkupdate.presenter;

import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;

/**
 * 升级管理页的应用更新检查，见 ApkUpdatePresenter
 */
public class CheckApkUpdatePresenter extends ApkUpdatePresenter {

    public CheckApkUpdatePresenter(ApkUpdateView view) {
        super(view);
    }
}
