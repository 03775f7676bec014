/*
 * Only wires the view in: the constructor keeps the view and copies its activity and shared
 * settings into the fields BasePresenter provides.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDLoginView;

/**
 * 驰达平台登录, 结果经 IChiDaOBDLoginView.chiDaOBDLoginSuccess 交给界面
 */
public class ChiDaOBDLoginPresenter extends BasePresenter {

    private IChiDaOBDLoginView mView;

    public ChiDaOBDLoginPresenter(IChiDaOBDLoginView view) {
        this.mView = view;
        mContext = view.getActivity();
        mSharedFileUtils = view.getSharedFileUtils();
    }
}
