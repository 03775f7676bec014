/*
 * Concrete UpdatePresenter that adds no behaviour; its constructor only passes the view to the
 * parent.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.view.UpgradeManagerView;

/**
 * 升级管理页使用的 UpdatePresenter
 */
public class UpdatePresenterImpl extends UpdatePresenter {

    public UpdatePresenterImpl(UpgradeManagerView view) {
        super(view);
    }
}
