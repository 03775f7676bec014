package com.jallalor.mds.sdk.nmobd;

import com.jallalor.mds.sdk.base.BasePresenter;

/**
 * OBD 检测各请求类 Presenter 的基类
 */
public class ObdBasePresenter extends BasePresenter {
}
