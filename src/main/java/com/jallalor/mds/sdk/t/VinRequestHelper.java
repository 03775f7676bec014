package com.jallalor.mds.sdk.t;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.logic.ProgressView;
import com.jallalor.mds.sdk.vehiclemenu.OrderPlacerBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 取受限设备的增值服务订单信息（订单号、标题、价格），交给界面的购买弹窗
 */
public class VinRequestHelper extends OrderPlacerBase implements VinRequester {

    private final ProgressView view;

    public VinRequestHelper(ProgressView view) {
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    @Override
    public void requestVin(String productId, String userId, String restrictType, String societyNo, String countryNo,
                           String count, String buyType) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientcode", productId);
        params.put("userid", userId);
        params.put("type", restrictType);
        params.put("societyNo", societyNo);
        params.put("countryNo", countryNo);
        params.put("count", count);
        params.put("buyType", buyType);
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
