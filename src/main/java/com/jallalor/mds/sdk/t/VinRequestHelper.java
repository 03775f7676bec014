/*
 * Implements VinRequester by passing every argument unchanged to the inherited reportEvent, so the
 * request, the progress display and the result handling are those of DefaultStatisticsHelper.
 */
package com.jallalor.mds.sdk.t;

import com.jallalor.mds.sdk.logic.DefaultStatisticsHelper;
import com.jallalor.mds.sdk.logic.ProgressView;

/**
 * 受限设备的增值服务下单：与首页的 DefaultStatisticsHelper 是同一个请求，订单信息交给界面的购买弹窗
 */
public class VinRequestHelper extends DefaultStatisticsHelper implements VinRequester {

    public VinRequestHelper(ProgressView view) {
        super(view);
    }

    @Override
    public void requestVin(String productId, String userId, String restrictType, String societyNo, String countryNo,
                           String count, String buyType) {
        // The argument order must match reportEvent's own order, since all seven values are
        // strings.
        reportEvent(productId, userId, restrictType, societyNo, countryNo, count, buyType);
    }
}
