/*
 * Queries an API v2 endpoint for fault codes and passes the raw response text to an
 * IApiV2RequestView. getFaultCode sends a GET to AppConfig.apiV2BaseUrl with the caller's
 * parameters plus IMS_FAULT_CODE_QUERY as the method. Success and failure both arrive at
 * apiV2RequestResult, tagged with that method name. A token error asks the view to log in again.
 */
package com.jallalor.mds.sdk.v2api;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ApiV2Request extends BasePresenter {
    //IMS  DTC  获取
    public final static String IMS_FAULT_CODE_QUERY="ims.faultCode.query";
    private IApiV2RequestView mView;
    public ApiV2Request(IApiV2RequestView mView) {
        // The view's activity serves both as the base presenter's context and as mContext.
        super(mView.getActivity());
        this.mView = mView;
        this.mContext=mView.getActivity();
    }

    /**
     *  获取ims DTC
     */
    public void getFaultCode(Context context,String guid,String function,String digest,String sourceId,String language){
        Map<String,Object> paramsMap=new HashMap<>(3);
        paramsMap.put("guid",guid);
        paramsMap.put("function",function);
        paramsMap.put("digest",digest);
        paramsMap.put("sourceId",sourceId);
        paramsMap.put("language",language);
        paramsMap.put("method", IMS_FAULT_CODE_QUERY);

        mOkHttpRequest.get(AppConfig.apiV2BaseUrl, paramsMap, new SimpleOkHttpCallback<String>(context) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                // On failure the third argument carries the exception message instead of a
                // response body.
                mView.apiV2RequestResult(false,IMS_FAULT_CODE_QUERY,e.getMessage());
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, String JsonString) {
                // The body is passed on as an unparsed string; turning it into beans is left to
                // the view.
                mView.apiV2RequestResult(true,IMS_FAULT_CODE_QUERY,JsonString);
            }
        });

    }

}
