/*
 * Sends the two engine-bind calls to the V2 API and turns each outcome into a BindResultListener
 * callback. Both methods read the device guid from shared storage and put the method name and
 * arguments into a key-sorted TreeMap. They post that map through a DialogOkhttpCallback built
 * from the listener's activity and progress provider. Each callback logs, lets the base class
 * handle the event first, then notifies the listener, and a token error always leads to
 * loginAgain.
 */
package com.jallalor.mds.kbb.bind;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.KbbBindFunctionBean;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

public class BindRequester extends BasePresenter {
    /**
     * Receives every outcome and also supplies the activity and progress indicator for each
     * request's callback, so it must be set before either method runs.
     */
    private BindResultListener listener;

    public BindRequester(Context context, BindResultListener kbb_bindSuccess) {
        super(context);
        listener = kbb_bindSuccess;
    }


    /**
     * Asks the server to bind a function to a VCI under a brand, sending both the English and the
     * display names of the function and brand; the answer arrives later as onBindSuccess,
     * onBindError or loginAgain.
     */
    public void bindFunction(String enFunction, String cnFunction, String vci, String enBrand, String cnBrand) {
        String guid = mSharedFileUtils.getGuid();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "ims.vtms.mtb.engine.bind");
        params.put("guid", guid);
        params.put("vci", vci);
        params.put("functionEn", enFunction);
        params.put("functionName", cnFunction);
        params.put("brandEn", enBrand);
        params.put("brandName", cnBrand);

        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params,
                new DialogOkhttpCallback<String>(listener.getActivity(),listener.getHttpRequestProgress()) {
                    @Override
                    public void onError(Response respond, int code, Exception e) {
                        Log.e("TAG", "onError: " + code);
                        super.onError(respond, code, e);
                        // HTTP errors and transport failures both reach the listener as
                        // onBindError with the exception's message.
                        listener.onBindError(e.getMessage());
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e1) {
                        Log.e("TAG", "onRequestFailure: " + e1.getMessage());
                        super.onRequestFailure(request, e1);
                        listener.onBindError(e1.getMessage());
                    }

                    @Override
                    public void onTokenError(Response respond, int code) {
                        Log.e("TAG", "onTokenError: " + code);
                        super.onTokenError(respond, code);
                        listener.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, String json) {
                        try {
                            // The body is parsed as a BeanRsp wrapping a KbbBindFunctionBean; only
                            // its success flag and message are used here, and its data is not
                            // read.
                            BaseHttpRespond entity = (BeanRsp) GsonUtils.fromJson(json,new TypeToken<BeanRsp<KbbBindFunctionBean>>(){}.getType());
                            if (entity.isSuccess()) {
                                listener.onBindSuccess();
                            } else {
                                listener.onBindError(entity.getMessage());
                            }
                        } catch (Exception e) {
                            // A parse or cast failure is reported with an empty message, so the
                            // listener cannot tell it apart from a server error that carried no
                            // text.
                            listener.onBindError("");
                        }
                    }
                });
    }

    /**
     * Fetches the functions already bound for a VCI and brand; unlike bindFunction, every failure
     * reaches the listener as onBindListFailed with no message.
     */
    public void queryBindList(String vci ,String brandEn ) {
        String guid = mSharedFileUtils.getGuid();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "ims.vtms.mtb.engine.bindList");
        params.put("guid", guid);
        params.put("vci", vci);
        params.put("brandEn", brandEn);

        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params,
                new DialogOkhttpCallback<String>(listener.getActivity(),listener.getHttpRequestProgress()) {
                    @Override
                    public void onError(Response respond, int code, Exception e) {
                        Log.e("TAG", "onError: " + code);
                        super.onError(respond, code, e);
                        listener.onBindListFailed();
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e1) {
                        Log.e("TAG", "onRequestFailure: " + e1.getMessage());
                        super.onRequestFailure(request, e1);
                        listener.onBindListFailed();
                    }

                    @Override
                    public void onTokenError(Response respond, int code) {
                        Log.e("TAG", "onTokenError: " + code);
                        super.onTokenError(respond, code);
                        listener.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, String json) {
                        try {
                            //保存json
                            BeanRsp entity = (BeanRsp) GsonUtils.fromJson(json,new TypeToken<BeanRsp<KbbBindFunctionBean>>(){}.getType());
                            if (entity.isSuccess()) {
                                // The raw response is cached only after the success check, so a
                                // failed reply never overwrites a previously saved list.
                                mSharedFileUtils.saveBindListJson(json);
                                KbbBindFunctionBean data = (KbbBindFunctionBean)entity.getData();
                                listener.onBindDataLoaded(data);
                            } else {
                                listener.onBindListFailed();
                            }
                        } catch (Exception e) {
                            listener.onBindListFailed();
                        }
                    }
                });
    }
}
