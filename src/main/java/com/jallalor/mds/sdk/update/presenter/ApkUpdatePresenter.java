/*
 * Same-named subclass in this package that only passes the view to the apkupdate presenter's
 * constructor and adds no behaviour.
 */
package com.jallalor.mds.sdk.update.presenter;

import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;

/**
 * 检查应用更新，见 com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter
 */
public class ApkUpdatePresenter extends com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter {

    public ApkUpdatePresenter(ApkUpdateView view) {
        super(view);
    }
}
