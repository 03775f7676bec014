/*
 * Page contract for menu ordering and VCI authorisation prompts; the progress dialog defaults to
 * none, and onOrderPlaced forwards to onPlaceOrder, which does nothing unless overridden.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.config.LogUtils;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;

/**
 * 车型菜单下单与VCI授权提示的界面回调
 */
public interface PermissionCallback extends HttpProgressProvider, LogUtils.IPermissionCallback {
    Activity getActivity();

    /** 下单时不显示进度的页面不必实现 */
    @Override
    default Dialog getHttpRequestProgress() {
        return null;
    }

    default void onOrderPlaced(PlaceOrderBean placeOrderBean) {
        onPlaceOrder(placeOrderBean);
    }

    default void onPlaceOrder(PlaceOrderBean placeOrderBean) {
    }
}
