/*
 * Requests a device's yearly income from the server and passes the result to a callback.
 * loadDevYearIncome stores the callback and sends the request; the response goes to handleResult
 * or handleFailed, which then call the callback only if one is set.
 */
package com.jallalor.mds.sdk.scan.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scan.bean.IncomeInfo;
import com.jallalor.mds.sdk.scan.bean.RspLoadDevYearIncome;
import com.jallalor.mds.sdk.common.AppConfig;
import com.rxjava.rxlife.RxLife;

import net.http.request.ApiRequest;

public class LoadDevYearIncomePresenter {

    /**
     * Replaced on each loadDevYearIncome call, so only the latest caller gets the results.
     */
    private ILoadDevYearIncomeCallback mCallback;

    private void callbackSuccess(IncomeInfo data) {
        if (mCallback != null) {
            mCallback.loadDevYearIncomeSuccess(data);
        }
    }

    private void callbackFailed(String code) {
        if (mCallback != null) {
            mCallback.loadDevYearIncomeFailure(code);
        }
    }

    /**
     * A response that is null or not successful is reported as a failure; unsuccessful responses
     * pass on their own result code.
     */
    private void handleResult(RspLoadDevYearIncome res) {
        if (res != null) {
            if (res.isSuccess()) {
                callbackSuccess(res.getData());
            } else {
                callbackFailed(res.getResult());
            }
        } else {
            callbackFailed("111000");
        }
    }

    /**
     * Any stream error is reduced to the fixed code "111000", and the exception itself is not
     * passed on.
     */
    private void handleFailed(Throwable e) {
        callbackFailed("111000");
    }

    public void loadDevYearIncome(LifecycleOwner owner, ILoadDevYearIncomeCallback callback) {
        mCallback = callback;
        ApiRequest request = ApiRequest.updateMode(AppConfig.clientServletNewUrl);
        request.releaseBuild("method", "ds.pay.income");
        // The request is tied to the owner's lifecycle through RxLife before its result is routed
        // to handleResult or handleFailed.
        request.parseAs(RspLoadDevYearIncome.class)
                .愖辳薡煜梠緒赢(RxLife.啎豬镎躚(owner))
                .subscribe(this::handleResult, this::handleFailed);
    }
}
