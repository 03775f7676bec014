/*
 * Checks a VCI serial number with the server by GET and reports the outcome to a
 * BluetoothVciListener as a boolean. Transport failures and error responses report false, and a
 * parsed response reports true only for result code 0000. A token error goes to loginAgain
 * instead, with no setCheckStatus call and without calling the base callback's token handling.
 */
package com.jallalor.mds.sdk.account.presenter;

import com.jallalor.mds.sdk.account.view.BluetoothVciListener;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 校验VCI序列号：服务器结果码 "0000" 时 setCheckStatus(true)，否则 false
 */
public class ConnectionHelper extends BasePresenter {

    private final BluetoothVciListener listener;

    public ConnectionHelper(BluetoothVciListener listener) {
        this.listener = listener;
        // The context comes from the listener's activity, and only the no-argument super
        // constructor runs, so preferences are not loaded.
        this.mContext = listener.getActivity();
    }

    public void request(String url, String customerNo, int serviceNo, String vciSn) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", customerNo);
        params.put("serviceno", serviceNo);
        params.put("vcisn", vciSn);
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                listener.setCheckStatus(false);
            }

            @Override
            public void onTokenError(Response response, int code) {
                listener.loginAgain();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                listener.setCheckStatus(false);
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                // equals is called on the literal, so a null result code reports false rather than
                // throwing.
                listener.setCheckStatus("0000".equals(respond.getResultcode()));
            }
        });
    }
}
