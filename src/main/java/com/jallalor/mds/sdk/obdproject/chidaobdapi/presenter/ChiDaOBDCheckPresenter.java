/*
 * Posts a JSON string with its type code to the configured server and reports the outcome to
 * IChiDaOBDCheckView. The address comes from the getChiDaAddr setting that
 * UploadOBDInformationPresenter also reads, and every path, including the early return, ends in
 * exactly one view callback.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaOBDCheckBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDCheckView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传检测数据到驰达平台(/obdCheck); 有应答时交给 chiDaOBDCheckSuccess 判断 data.zt, 否则回调 chiDaOBDCheckFailure
 */
public class ChiDaOBDCheckPresenter extends BasePresenter {

    private IChiDaOBDCheckView mView;

    /**
     * Copies the view's activity and shared settings into inherited BasePresenter fields that the
     * upload method reads.
     */
    public ChiDaOBDCheckPresenter(IChiDaOBDCheckView view) {
        this.mView = view;
        mContext = view.getActivity();
        mSharedFileUtils = view.getSharedFileUtils();
    }

    /**
     * @param json 检测数据
     * @param type "0" 检测结果, "1" 实时数据流
     */
    public void uploadChiDaOBDCheck(String json, String type) {
        // An empty or null address shows a toast and reports failure without sending any request.
        String serverAddr = mSharedFileUtils.getChiDaAddr();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.showToast(mContext, "服务器地址为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            mView.chiDaOBDCheckFailure();
            return;
        }
        // Trimming first keeps spaces around the stored address out of the URL.
        String url = serverAddr.trim() + "/obdCheck";
        Map<String, Object> map = new HashMap<>();
        // A null json goes out as an empty string; type is sent unchanged, even when null.
        map.put("data", json == null ? "" : json);
        map.put("type", type);
        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<ChiDaOBDCheckBean>(mContext, "") {
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                // Each override calls super first so the base callback's own handling still runs,
                // then reports failure.
                super.onError(response, responseCode, exception);
                mView.chiDaOBDCheckFailure();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mView.chiDaOBDCheckFailure();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.chiDaOBDCheckFailure();
            }

            @Override
            public void onSuccess(Response call, ChiDaOBDCheckBean response) {
                super.onSuccess(call, response);
                // A null reply is a failure; any other goes to the view even when zt is "0", so
                // success here only means a reply arrived.
                if (response == null) {
                    mView.chiDaOBDCheckFailure();
                } else {
                    mView.chiDaOBDCheckSuccess(response);
                }
            }
        });
    }
}
