/*
 * Deletes a waiting vehicle on the testing-line server by posting an S1047 request built from a
 * plate number and plate type, then reports the outcome through IDeleteWaitCheckVehicleView.
 * Preferences come from the view in the constructor, while host and port are re-read on every
 * call, so changes in settings apply without recreating the presenter. A response with code "1"
 * triggers the view's deleteWaitCheckVehicleView, and any other code shows the server's message.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.DeleteWaitCheckVehicleBean;
import com.jallalor.mds.sdk.obdproject.anche.view.IDeleteWaitCheckVehicleView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DeleteWaitCheckVehiclePresenter extends BasePresenter {

    private static final String TAG = DeleteWaitCheckVehiclePresenter.class.getSimpleName();

    private IDeleteWaitCheckVehicleView mView;
    private AppPreferences mSharedFileUtils;
    private String serverAddr;//服务器地址
    private String serverPort;//服务器端口号
    private static final String JKID_DELETE_WAIT_CHECK_VEHICLE = "S1047";
    private static final String RESPONE_STATE_SUCCESS = "1";

    public DeleteWaitCheckVehiclePresenter(IDeleteWaitCheckVehicleView view) {
        // view must be non-null, since its preferences are fetched immediately and it supplies the
        // activity for toasts and for the dialog callback.
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * 删除检测线的待检车辆数据
     */


    public void deleteWaitCheckVehicle(String plateNumber, String plateType) {
        serverAddr = mSharedFileUtils.getAncheWaitCheckAddr();
        serverPort = mSharedFileUtils.getAncheWaitCheckPort();
        // Checks run in the order server settings, plate number, plate type; the first empty value
        // shows its own toast and returns before any request is built.
        if (TextUtils.isEmpty(serverAddr) || TextUtils.isEmpty(serverPort)) {
            ToastUtils.showToast(mView.getActivity(), "待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(plateNumber)) {
            ToastUtils.showToast(mView.getActivity(), "号牌号码为空!", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(plateType)) {
            ToastUtils.showToast(mView.getActivity(), "号牌种类为空!", Toast.LENGTH_SHORT);
            return;
        }
        DeleteWaitCheckVehicleBean dataBean = new DeleteWaitCheckVehicleBean();
        // The node name is the fixed string obd, whereas AnCheHttpRequest sends its host:port
        // pair.
        dataBean.setNodeName("obd");
        dataBean.setCphm(plateNumber);//车辆牌照号
        dataBean.setHpzl(plateType);
        String json = GsonUtils.toJsonStr(dataBean);


        //S1047
        String url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/writeObjectOut";
        Map<String, Object> params = new HashMap<>();
        params.put("jkid", JKID_DELETE_WAIT_CHECK_VEHICLE);
        params.put("jsonDoc", json);
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<String>(mView.getActivity(), "") {

            // Error and token failures only run the superclass handling, so the view receives no
            // callback on these paths.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                if (mContext != null) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.an_che_no_network), Toast.LENGTH_SHORT);
                }
                dismissDialog();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
            }

            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                AnCheBaseBean bean = null;
                try {

                    Type type = new TypeToken<AnCheBaseBean>() {
                    }.getType();
                    bean = GsonUtils.fromJson(URLDecoder.decode(result, "UTF-8"), type);

                } catch (UnsupportedEncodingException e) {
                    // An encoding failure, like a null parse result below, ends the handler
                    // silently with neither a view callback nor a toast.
                    e.printStackTrace();
                    return;
                }
                if (bean == null) {
                    return;
                }
                // Calling equals on the constant means a null code falls to the else branch
                // instead of throwing; for example code "0" or a missing code both show
                // bean.getMessage().
                if (RESPONE_STATE_SUCCESS.equals(bean.getCode())) { //如果返回的code值为1，代表删除成功
                    mView.deleteWaitCheckVehicleView();

                } else {
                    ToastUtils.showToast(mView.getActivity() ,bean.getMessage(), Toast.LENGTH_SHORT);

                }

            }

        });

    }
}
