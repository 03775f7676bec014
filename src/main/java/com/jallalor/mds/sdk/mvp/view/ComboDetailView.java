/*
 * Adds a callback for the loaded combo detail to the order and network-error callbacks;
 * ComboDetailPresenter drives all of them.
 */
package com.jallalor.mds.sdk.mvp.view;

import com.jallalor.mds.sdk.base.NetworkErrorView;
import com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo;
import com.jallalor.mds.sdk.order.OrderView;

/**
 * 套餐详情页：套餐内容、下单与支付结果、错误与无网络状态
 */
public interface ComboDetailView extends OrderView, NetworkErrorView {

    void onComboDetailLoaded(ComboDetailResponseVo comboDetail);
}
