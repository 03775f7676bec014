/*
 * Adds no behaviour: it is a RegisterPresenter under another name, built from the same
 * RegisterView.
 */
package com.jallalor.mds.sdk.common;

import com.jallalor.mds.sdk.account.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.account.view.RegisterView;

/**
 * 修改密码页使用的提交请求（即 RegisterPresenter：校验新密码后提交）
 */
public class AccountUtils extends RegisterPresenter {

    public AccountUtils(RegisterView view) {
        super(view);
    }
}
