/*
 * Subclass that only passes the view to ApkUpdatePresenter's constructor and adds no behaviour of
 * its own.
 */
package com.jallalor.mds.sdk.update.request;

import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;

/**
 * 首页的应用更新检查，见 ApkUpdatePresenter
 */
public class RequestHelper extends ApkUpdatePresenter {

    public RequestHelper(ApkUpdateView view) {
        super(view);
    }
}
