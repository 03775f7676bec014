/*
 * Binds OrderPlacerBase to a VehicleDownloadCallback: the view supplies the progress dialog and
 * receives the order info through showPayPopup.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;

/**
 * 车型菜单购买的下单信息交给界面选择支付方式
 */
public class OrderPlacer extends OrderPlacerBase {

    private final VehicleDownloadCallback view;

    public OrderPlacer(VehicleDownloadCallback view) {
        // A context is passed only when the view itself is a Context; otherwise the base gets
        // null.
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    @Override
    protected Dialog getProgressDialog() {
        return view.getHttpRequestProgress();
    }

    @Override
    protected void onOrderInfo(GetValueAddedInfoBean.DataBean data) {
        view.showPayPopup(data);
    }
}
