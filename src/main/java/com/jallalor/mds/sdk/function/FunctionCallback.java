/*
 * Receives results of the function catalog, free-trial and function-opening requests.
 */
package com.jallalor.mds.sdk.function;

import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

public interface FunctionCallback {
    /**
     * Gets null on network or HTTP errors, otherwise the failed response.
     */
    void onChoiceFailed(BaseResponseVo<Boolean> vo);

    void onFreeInfoUpdated(FunctionFreeVo earnDetailItem);

    void onFunctionChosen(VehicleMenu menu);

    void onFunctionsLoaded(List<FunctionVo> dataList);

    /**
     * Also called when no user token is stored.
     */
    void onFreeUnavailable();

    void onLoadFailed();

    void onResultError(String error);
}
