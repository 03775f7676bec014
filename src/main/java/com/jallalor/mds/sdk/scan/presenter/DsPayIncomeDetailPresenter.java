/*
 * Requests pay income detail for a year, month and date from AppConfig.clientServletNewUrl with
 * method "ds.pay.income.detail", passing the LifecycleOwner into the request chain. The outcome is
 * reported to the callback given to the load call.
 */
package com.jallalor.mds.sdk.scan.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scan.bean.RspDsPayIncomeDetail;
import com.jallalor.mds.sdk.common.AppConfig;
import com.rxjava.rxlife.u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2;

import u6005u80dbu84deu9634u561du8aa5u5ea1u722cu8197.u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189.u554eu8c6cu954eu8e9a.u528bu7c87u5328u7d02u64cbu5550u7a1au57f3;

public class DsPayIncomeDetailPresenter {

    /**
     * Each load replaces it, so results arriving later, including those of earlier loads, reach
     * the newest callback.
     */
    private IDsPayIncomeDetailCallback mCallback;

    private void callbackSuccess(String data) {
        if (mCallback != null) {
            mCallback.loadIncomeDetailSuccess(data);
        }
    }

    private void callbackFailed(String errorCode) {
        if (mCallback != null) {
            mCallback.loadIncomeDetailFailure(errorCode);
        }
    }

    /**
     * Success passes the data string on, an unsuccessful response passes its result code, and a
     * null response gives "111000".
     */
    private void handleResult(RspDsPayIncomeDetail rsp) {
        if (rsp != null) {
            if (rsp.isSuccess()) {
                callbackSuccess(rsp.getData());
            } else {
                callbackFailed(rsp.getResult());
            }
        } else {
            callbackFailed("111000");
        }
    }

    /**
     * The throwable is not inspected, so any failure reports the same "111000" as a null response.
     */
    private void handleFailed(Throwable throwable) {
        callbackFailed("111000");
    }

    public void loadDsPayIncomeDetail(String year, String month, String date, LifecycleOwner owner, IDsPayIncomeDetailCallback callback) {
        mCallback = callback;
        u528bu7c87u5328u7d02u64cbu5550u7a1au57f3 request = u528bu7c87u5328u7d02u64cbu5550u7a1au57f3.怅胛蓞阴嘝誥庡爬膗(AppConfig.clientServletNewUrl);
        request.捁媎誨藍卬奾纜摻撃罜璺狻("method", "ds.pay.income.detail");
        request.捁媎誨藍卬奾纜摻撃罜璺狻("year", year);
        request.捁媎誨藍卬奾纜摻撃罜璺狻("month", month);
        request.捁媎誨藍卬奾纜摻撃罜璺狻("date", date);
        request.滀皥椋嬴姷饭阽哏貊冲(RspDsPayIncomeDetail.class)
                .愖辳薡煜梠緒赢(u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2.啎豬镎躚(owner))
                .賍螠稺抬郺譈见覿蚞迻鸵沘(this::handleResult, this::handleFailed);
    }
}
