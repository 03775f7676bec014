/*
 * Fetches a page of vehicles from the configured server and hands the list to the view. The
 * constructor takes the activity and preferences from the view. getOrderCarList then rereads the
 * server address, posts pageNum, pageSize and plateNumOrVin to that address plus /getOrderCarList,
 * and handles the reply in a dialog-backed callback. Only a reply whose result is "10000" with
 * non-null data reaches the view; every other outcome ends in a toast or in the base callback's
 * handling.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.obdproject.jbtobd.bean.OBDCarListBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetOrderCarListView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetOrderCarListPresenter extends BasePresenter {

    private IGetOrderCarListView iGetOrderCarListView;
    private AppPreferences mSharedFileUtils;
    private String serverAddr;
    private String serverPort;

    public GetOrderCarListPresenter(IGetOrderCarListView iGetOrderCarListView) {
        this.iGetOrderCarListView = iGetOrderCarListView;
        // mContext and mOkHttpRequest are inherited from BasePresenter; mContext must be set here
        // because both the empty-address toast and the callback use it.
        mContext = iGetOrderCarListView.getActivity();
        mSharedFileUtils = iGetOrderCarListView.getSharedFileUtils();
    }

    public void getOrderCarList(int pageNum, int pageSize, String plateNumOrVin) {
        // The address is reread on every call, so a change made in settings applies to the next
        // request; trim removes only surrounding whitespace, so an address X becomes
        // X/getOrderCarList.
        serverAddr = mSharedFileUtils.getChiDaAddr().trim();
        if (TextUtils.isEmpty(serverAddr)){
            ToastUtils.showToast(mContext, "服务器地址为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }
        String url = serverAddr + "/getOrderCarList";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("plateNumOrVin", plateNumOrVin);
        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<OBDCarListBean>(mContext, "") {
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
            }

            @Override
            public void onSuccess(Response call, OBDCarListBean response) {
                super.onSuccess(call, response);
                // A "10000" result with null data shows a toast instead of calling the view, so
                // getOrderCarListSuccess never receives null.
                if ("10000".equals(response.getResult())) {
                    if (response.getData() == null) {
                        ToastUtils.showToast(mContext, "没有获取到待检车辆", Toast.LENGTH_SHORT);
                    } else {
                        iGetOrderCarListView.getOrderCarListSuccess(response.getData());
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
