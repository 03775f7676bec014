/*
 * Presenter that holds the view given to its constructor. The class has no other members, so
 * nothing here calls the view.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import com.jallalor.mds.sdk.obdproject.webservice.view.IHBOutCheckCarView;

/**
 * 华燕 OBD 外检结果(HBOutCheckCar)上传, 结果经 IHBOutCheckCarView 交给界面
 */
public class WebServiceHBOutCheckCarPresenter {

    private IHBOutCheckCarView mView;

    public WebServiceHBOutCheckCarPresenter(IHBOutCheckCarView view) {
        this.mView = view;
    }
}
