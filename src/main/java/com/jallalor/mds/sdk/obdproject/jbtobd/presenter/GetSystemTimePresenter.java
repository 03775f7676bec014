/*
 * Asks the configured server for its time, sending the caller's padTime, and reports the outcome
 * to the view. The constructor takes the activity and preferences from the view.
 * getServerSystemTime builds the address plus /getSystemTime and issues a GET through a
 * dialog-backed callback. Each callback failure path (an error response, a request failure, a
 * token error, or a result other than "10000") calls getSystemTimeFail once after the base
 * handling.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.obdproject.jbtobd.bean.SystemTimeBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetSystemTimeView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class GetSystemTimePresenter extends BasePresenter {

    private IGetSystemTimeView mIGetSystemTimeView;
    private AppPreferences mSharedFileUtils;
    private String serverAddr;
    private String serverPort;


    public GetSystemTimePresenter(IGetSystemTimeView view) {
        this.mIGetSystemTimeView = view;
        mContext = view.getActivity();
        mSharedFileUtils = view.getSharedFileUtils();
    }

    public void getServerSystemTime(String padTime) {
        serverAddr = mSharedFileUtils.getChiDaAddr().trim();
        // An address that is empty after trimming only shows a toast and returns; unlike the
        // callback failures, getSystemTimeFail is not called, so the view hears nothing in this
        // case.
        if (TextUtils.isEmpty(serverAddr)){
            ToastUtils.showToast(mContext, "服务器地址为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }
        String url = serverAddr + "/getSystemTime";
        Map<String, Object> map = new HashMap<>();
        // padTime is passed through as given; on success the view receives the server's reply
        // data, not this value.
        map.put("padTime", padTime);
        mOkHttpRequest.get(url, map, new DialogOkhttpCallback<SystemTimeBean>(mContext, "") {
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);
                mIGetSystemTimeView.getSystemTimeFail();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mIGetSystemTimeView.getSystemTimeFail();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mIGetSystemTimeView.getSystemTimeFail();
            }

            @Override
            public void onSuccess(Response call, SystemTimeBean response) {
                super.onSuccess(call, response);
                if ("10000".equals(response.getResult())) {
                    // The data is forwarded without a null check, so the view may receive null
                    // when the result is "10000".
                    mIGetSystemTimeView.getSystemTimeSuccess(response.getData());
                } else {
                    ToastUtils.showToast(mContext, response.getMessage(), Toast.LENGTH_SHORT);
                    mIGetSystemTimeView.getSystemTimeFail();
                }
            }
        });
    }

}
