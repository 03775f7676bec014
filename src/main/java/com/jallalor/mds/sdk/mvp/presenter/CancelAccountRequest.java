package com.jallalor.mds.sdk.mvp.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;

/**
 * 注销账号页的请求对象（页面目前只创建它）
 */
public class CancelAccountRequest extends BasePresenter {
    public CancelAccountRequest(AuthResultView view) {
        super(view.getActivity());
    }
}
