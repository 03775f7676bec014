/*
 * Callback contract for ApiV2Request: it receives each request's outcome and supplies the
 * activity, preferences and re-login action from ContextProvider.
 */
package com.jallalor.mds.sdk.v2api;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.base.ContextProvider;

public interface IApiV2RequestView extends ContextProvider {
    /**
     *  APIV2的回调
     * @param isSuccess 是否成功
     * @param requestMethod ims.faultCode.query;
     * @param result 返回内容或错误信息
     */
    void apiV2RequestResult(boolean isSuccess,String requestMethod,String result);

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
