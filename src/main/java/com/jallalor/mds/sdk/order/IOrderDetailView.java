/*
 * View contract for the order detail screen. Each request has a success method and a failure
 * method. Presenters pass `null` as `responseVo` on a network or HTTP error, and pass the server
 * response when the server answers with a non-success result.
 */
package com.jallalor.mds.sdk.order;

import com.jallalor.mds.sdk.base.NetworkErrorView;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;

/**
 * 订单详情页：详情、状态、支付参数、取消订单的结果；失败时 responseVo 可能为 null
 */
public interface IOrderDetailView extends NetworkErrorView {

    /**
     * Receives only the payload, after the presenter has checked the result code and that data is
     * non-null.
     */
    void onRequestOrderDetailSuccess(OrderDetailVo orderDetailVo);

    /**
     * data 为订单状态
     */
    void onRequestOrderStatusSuccess(BaseResponseVo<Integer> responseVo);

    /**
     * Receives `null` on a network or HTTP error, or the full response when the result is not
     * success or the data is missing.
     */
    void onRequestOrderStatusFail(BaseResponseVo<Integer> responseVo);

    /**
     * Called with the server response when the result is success; data is not checked for null.
     */
    void onRequestPayOrderSuccess(BaseResponseVo<String> responseVo);

    /**
     * `null` for a network or HTTP error, otherwise the server response holding the failing
     * result.
     */
    void onRequestPayOrderFail(BaseResponseVo<String> responseVo);

    /**
     * Called when the server reports success; data may still be null.
     */
    void onRequestCancelOrderSuccess(BaseResponseVo<String> responseVo);

    /**
     * `null` for a network or HTTP error, otherwise the response with the failing result.
     */
    void onRequestCancelOrderFail(BaseResponseVo<String> responseVo);
}
