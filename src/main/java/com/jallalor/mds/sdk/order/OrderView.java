/*
 * Callback surface for the order flow. Order creation and order payment each have a success and a
 * failure method, and the caller can be prompted to bind a VCI device; progress handling comes
 * from HttpProgressProvider.
 */
package com.jallalor.mds.sdk.order;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;

/**
 * 下单与支付结果
 */
public interface OrderView extends HttpProgressProvider {

    void onRequestCreateOrderSuccess(OrderDetailVo orderDetail);

    /**
     * 请求未得到服务器应答时为 null
     */
    void onRequestCreateOrderFail(BaseResponseVo<OrderDetailVo> respond);

    /**
     * data 为发起支付所需的支付参数
     */
    void onRequestPayOrderSuccess(BaseResponseVo<String> respond);

    void onRequestPayOrderFail(BaseResponseVo<String> respond);

    /**
     * 没有可用的VCI设备时提示绑定
     */
    void showBindVciDialog(String message);
}
