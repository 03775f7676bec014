/*
 * Page contract for menu purchase: OrderPlacer hands it the order info, and OrderQueryService
 * calls it once the order is paid.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;

/**
 * 车型菜单购买：取得增值服务信息后选择支付方式，支付成功后解除菜单的购买限制
 */
public interface VehicleDownloadCallback extends HttpProgressProvider {

    void showPayPopup(GetValueAddedInfoBean.DataBean bean);

    /** 订单已支付，菜单不再需要购买 */
    void clearPermissions();
}
