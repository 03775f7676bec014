/*
 * Sends a user's value-added service choice to the server through OrderPlacerBase.request, using
 * the base class's order parameters plus client code and user ID. The returned order data goes to
 * the view's buy popup, and the view also supplies the progress dialog.
 */
package com.jallalor.mds.sdk.logic;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.vehiclemenu.OrderPlacerBase;

import java.util.Map;

/**
 * 按客户编号与用户ID上报增值服务选择，取得的订单信息交给购买弹窗
 */
public class DefaultStatisticsHelper extends OrderPlacerBase implements StatisticsHelper {

    private final ProgressView view;

    public DefaultStatisticsHelper(ProgressView view) {
        // The view serves as the context only when it is one; otherwise the base class gets null.
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    @Override
    public void reportEvent(String clientCode, String userId, String serviceType, String vehicleNum, String functionNum,
                            String count, String buyType) {
        Map<String, Object> params = orderParams(serviceType, vehicleNum, functionNum, count, buyType);
        params.put("clientcode", clientCode);
        params.put("userid", userId);
        request(ApiConstants.BASE_URL + VALUE_ADDED_PATH, params);
    }

    @Override
    protected Dialog getProgressDialog() {
        return view.getHttpRequestProgress();
    }

    @Override
    protected void onOrderInfo(GetValueAddedInfoBean.DataBean data) {
        view.showBuyPopup(data);
    }
}
