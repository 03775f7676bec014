/*
 * View contract that shows the purchase popup for returned order data and inherits the HTTP
 * progress dialog provider.
 */
package com.jallalor.mds.sdk.logic;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;

/**
 * 增值服务的购买弹窗与请求等待框
 */
public interface ProgressView extends HttpProgressProvider {

    void showBuyPopup(GetValueAddedInfoBean.DataBean valueAddedInfoBean);
}
