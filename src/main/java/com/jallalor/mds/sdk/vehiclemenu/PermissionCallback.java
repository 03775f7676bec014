package com.jallalor.mds.sdk.vehiclemenu;

import android.app.Activity;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;

/**
 * 车型菜单下单与VCI授权提示的界面回调
 */
public interface PermissionCallback extends HttpProgressProvider {
    Activity getActivity();

    default void onOrderPlaced(PlaceOrderBean placeOrderBean) {
        onPlaceOrder(placeOrderBean);
    }

    default void onPlaceOrder(PlaceOrderBean placeOrderBean) {
    }

    /** 当前VCI没有该车型的授权时提示 */
    void showUnAuthorsDialog();
}
