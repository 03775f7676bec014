/*
 * Builds a seven-entry map from the upload arguments, posts it to the configured server, and
 * decides success by parsing the reply text itself instead of through a bean. Like
 * ChiDaOBDCheckPresenter, it reads the address from getChiDaAddr and returns early when that is
 * empty. Every path, including the early return, ends in exactly one of the view's two callbacks.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传 OBD 检测数据到新能源检测平台(/uploadOBDInformation), 应答的 result 为 "10000" 表示成功
 */
public class UploadOBDInformationPresenter extends BasePresenter {

    /**
     * Compared with equals, so a missing or different result counts as failure.
     */
    private static final String RESULT_SUCCESS = "10000";
    private IUploadOBDInformationView mView;

    public UploadOBDInformationPresenter(IUploadOBDInformationView view) {
        this.mView = view;
        mContext = view.getActivity();
        mSharedFileUtils = view.getSharedFileUtils();
    }

    public void uploadOBDInformation(String data, String type, String hardVersion, String softVersion,
                                     String startTime, String endTime) {
        // Convenience overload that sends isForce as "0".
        uploadOBDInformation(data, type, hardVersion, softVersion, startTime, endTime, false);
    }

    /**
     * @param type    数据类型: "0" 外观检验, "1" 检测报告, "2" 实时数据流
     * @param isForce 是否强制上传
     */
    public void uploadOBDInformation(String data, String type, String hardVersion, String softVersion,
                                     String startTime, String endTime, boolean isForce) {
        String serverAddr = mSharedFileUtils.getChiDaAddr();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.showToast(mContext, "服务器地址为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            mView.uploadOBDInformationFailure();
            return;
        }
        String url = serverAddr.trim() + "/uploadOBDInformation";
        Map<String, Object> map = new HashMap<>();
        // Null data and the four version and time strings go out as empty strings; type is the
        // only argument passed through as is.
        map.put("data", data == null ? "" : data);
        map.put("type", type);
        map.put("hardVersion", hardVersion == null ? "" : hardVersion);
        map.put("softVersion", softVersion == null ? "" : softVersion);
        map.put("startTime", startTime == null ? "" : startTime);
        map.put("endTime", endTime == null ? "" : endTime);
        // The flag is sent as text: true sends "1", false sends "0".
        map.put("isForce", isForce ? "1" : "0");
        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<String>(mContext, "") {
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);
                mView.uploadOBDInformationFailure();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mView.uploadOBDInformationFailure();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.uploadOBDInformationFailure();
            }

            @Override
            public void onSuccess(Response call, String response) {
                super.onSuccess(call, response);
                // Both start null, so a body that fails to parse leaves result null, which fails
                // the equals check below and skips the toast.
                String result = null;
                String message = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // optString yields "" for an absent key, so a reply without result fails the
                    // success check rather than throwing.
                    result = json.optString("result");
                    message = json.optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: {"result":"10000"} calls uploadOBDInformationSuccess;
                // {"result":"20001","message":"bad"} shows "bad" and then reports failure; a
                // non-JSON body reports failure without a toast.
                if (RESULT_SUCCESS.equals(result)) {
                    mView.uploadOBDInformationSuccess();
                } else {
                    // An empty message is not shown, so only server-supplied text reaches the
                    // toast.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }
                    mView.uploadOBDInformationFailure();
                }
            }
        });
    }
}
