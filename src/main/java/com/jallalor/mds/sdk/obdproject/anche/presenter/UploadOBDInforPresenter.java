/*
 * Uploads the OBD readings for one vehicle to the inspection server and reports success or failure
 * to the view. UploadOBDInfor reads the host and port from preferences and fills an upload bean
 * with the plate and readings, using "addr:port" as the node name. It wraps that bean in a data
 * envelope, serializes it, and posts it with interface id "H1027" to the write endpoint. The
 * callback maps network, HTTP and token errors, an unparsable body and any code other than "1" to
 * UploadOBDInforFail.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheUploadDataBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheUploadOBDInforBean;
import com.jallalor.mds.sdk.obdproject.anche.view.IUploadOBDInforView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UploadOBDInforPresenter extends BasePresenter {

    private static final String RESPONE_STATE_SUCCESS = "1";
    private static final String TAG = UploadOBDInforPresenter.class.getSimpleName();
    private IUploadOBDInforView mView;
    private AppPreferences mSharedFileUtils;

    private String serverAddr;
    private String serverPort;

    public UploadOBDInforPresenter(IUploadOBDInforView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * The five values are copied into the bean as given, without null or empty checks.
     */
    public void UploadOBDInfor(String hphm,String rylx,String obdstart,String obddata,String obdinfo){
        serverAddr = mSharedFileUtils.getAncheWaitCheckAddr();
        serverPort = mSharedFileUtils.getAncheWaitCheckPort();
        // The method stops before any request when either setting is empty, and only a toast is
        // shown.
        if(TextUtils.isEmpty(serverAddr)||TextUtils.isEmpty(serverPort)){
            ToastUtils.showToast(mView.getActivity(),"待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }

        AnCheUploadDataBean uploadDataBean = new AnCheUploadDataBean();
        AnCheUploadOBDInforBean uploadOBDInforBean = new AnCheUploadOBDInforBean();
        // The node name is the server's own address and port, so host "host" with port "8080"
        // gives "host:8080".
        uploadOBDInforBean.setNodeName(serverAddr + ":" + serverPort);
        uploadOBDInforBean.setHphm(hphm);
        uploadOBDInforBean.setRylx(rylx);
        uploadOBDInforBean.setObdstart(obdstart);
        uploadOBDInforBean.setObddata(obddata);
        uploadOBDInforBean.setObdinfo(obdinfo);
        // The readings bean sits under the envelope's data field, and the envelope is what gets
        // serialized into jsonDoc.
        uploadDataBean.setData(uploadOBDInforBean);

        String s = GsonUtils.toJsonStr(uploadDataBean);

        // This is the write endpoint, unlike the query endpoint used by the other two requests.
        String url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/writeObjectOut";
        Map<String, Object> map = new HashMap<>();;
        map.put("jkid", "H1027");
        map.put("jsonDoc", s);

        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<String>(mView.getActivity(), "") {

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                super.onError(response, statusCode, e);
                mView.UploadOBDInforFail();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                // super is not called, so this override closes the dialog itself and then reports
                // the failure to the view.
                if (mContext != null) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.an_che_no_network), Toast.LENGTH_SHORT);
                }
                dismissDialog();
                mView.UploadOBDInforFail();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.UploadOBDInforFail();
            }

            @Override
            public void onSuccess(Response response, String resultJsonStr) {
                super.onSuccess(response, resultJsonStr);
                AnCheBaseBean anCheBaseBean = null;
                try {
                    // The server answers with URL-encoded JSON
                    String str = URLDecoder.decode(resultJsonStr, "UTF-8");
                    anCheBaseBean = GsonUtils.fromJson(str, new TypeToken<AnCheBaseBean>() {
                    }.getType());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mView.getActivity(), "异常！", Toast.LENGTH_SHORT);
                    // The static LoadingDialog.dismiss call closes the loading dialog before
                    // returning, because this path returns early.
                    LoadingDialog.dismiss();
                    return;
                }
                if (anCheBaseBean == null) {
                    mView.UploadOBDInforFail();
                    return;
                }
                // Only code "1" counts as success, and the whole parsed bean goes to the view. Any
                // other code shows the server's message and then reports failure.
                if (RESPONE_STATE_SUCCESS.equals(anCheBaseBean.getCode())) {
                    mView.UploadOBDInforSuccess(anCheBaseBean);
                } else {
                    ToastUtils.showToast(mView.getActivity(), anCheBaseBean.getMessage(), Toast.LENGTH_SHORT);
                    mView.UploadOBDInforFail();
                }
            }
        });
    }

}
