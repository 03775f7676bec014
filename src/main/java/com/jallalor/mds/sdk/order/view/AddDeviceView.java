/*
 * View callbacks for the add-device purchase flow: show the payment popup with service details,
 * close the page, or ask for a new login.
 */
package com.jallalor.mds.sdk.order.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;

/**
 * 添加设备后购买增值服务：显示交易明细
 */
public interface AddDeviceView extends HttpProgressProvider {

    void showPayPopup(GetValueAddedInfoBean.DataBean dataBean);

    /** 没有要购买的增值服务：关闭页面 */
    void onFinishRequest();

    void loginAgain();
}
