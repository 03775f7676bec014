/*
 * Sends requests to a testing-line server whose host and port come from AppPreferences. Each
 * request posts a jkid code and a JSON document as form parameters, and the parsed AnCheBaseBean,
 * or null, is handed to an IAnCheRequestCallback. The two builder methods fill a request bean,
 * serialize it with GsonUtils and pass it to anCheHttpRequest, which picks the endpoint from the
 * jkid and sends it through the inherited mOkHttpRequest. Host and port are read once and are used
 * both in the URL and as the node name in each request body.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheH2047RequestBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheUploadDataBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheUploadOBDInforBean;
import com.jallalor.mds.sdk.obdproject.anche.view.IAnCheRequestCallback;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class AnCheHttpRequest extends BasePresenter {
    public static final String JKID_H1027 = "H1027";
    public static final String JKID_H2047 = "H2047";
    public static final String JKID_S1047 = "S1047";
    public static final String RESPONE_STATE_SUCCESS = "1";
    private static final String TAG = "AnCheHttpRequest";

    private IAnCheRequestCallback mCallback;
    private AppPreferences mSharedFileUtils;
    private String serverAddr;//服务器地址
    private String serverPort;//服务器端口号


    public AnCheHttpRequest(Context mContext, AppPreferences sharedFileUtils, IAnCheRequestCallback callback){
        this.mContext = mContext;
        this.mCallback = callback;
        this.mSharedFileUtils = sharedFileUtils;
        // Settings are captured only here, so later changes in preferences do not reach this
        // instance until it is rebuilt.
        serverAddr = mSharedFileUtils.getAncheWaitCheckAddr();
        serverPort = mSharedFileUtils.getAncheWaitCheckPort();
    }

    /**
     * jkid must be non-null because equals is called on it, and it is final so the anonymous
     * callback below can pass it back to mCallback.
     */
    public void anCheHttpRequest(final String jkid,String json){
        // When either setting is missing the method toasts and returns without calling mCallback,
        // so the caller gets no callback at all on this path.
        if (TextUtils.isEmpty(serverAddr) || TextUtils.isEmpty(serverPort)) {
            ToastUtils.showToast(mContext, "待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }
        String url = "";
        if (jkid.equals(JKID_H2047)){
            url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/queryObjectOut";
        }else {
            url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/writeObjectOut";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("jkid", jkid);
        params.put("jsonDoc", json);
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<String>(mContext, "") {
             @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mCallback.anCheRequestCallback(jkid,null);
            }

            // A transport failure shows the no-network toast and closes the dialog, but unlike
            // onError and onTokenError it does not call mCallback.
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
                mCallback.anCheRequestCallback(jkid,null);
            }

            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                AnCheBaseBean bean = null;
                try {
                    Type type = new TypeToken<AnCheBaseBean>() {
                    }.getType();
                    // The body is URL-decoded as UTF-8 before Gson parsing, so percent-encoded
                    // sequences become characters first.
                    bean = GsonUtils.fromJson(URLDecoder.decode(result,"UTF-8"), type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If decoding fails the loading dialog is closed here and the callback gets
                    // null, the same signal as the error paths.
                    LoadingDialog.dismiss();
                    mCallback.anCheRequestCallback(jkid,null);
                    return;
                }
                mCallback.anCheRequestCallback(jkid,bean);
            }
        });
    }


    /**
     * 查询车辆VIN及各控制单元CAL/CVN信息
     */
    public void checkVinWarningCodeInfor(AnCheCheckResultBean carBaseInfo){
        // carBaseInfo must be non-null; each of its getters feeds the matching H2047 field, and
        // the node name is the same host:port pair used for the URL.
        AnCheH2047RequestBean bean = new AnCheH2047RequestBean();
        bean.setNodename(serverAddr + ":" + serverPort);
        bean.setCphm(carBaseInfo.getHphm()); //车辆牌照 号牌号码
        bean.setDevicetype("03");
        bean.setRyzl(carBaseInfo.getRylx());  //车辆包含燃油类型
        bean.setObvin(carBaseInfo.getVin()); //VIN vin码
        bean.setFdjkzdycal(carBaseInfo.getFdjcalid()); //发动机控制单元CAL calId
        bean.setFdjkzdycvn(carBaseInfo.getFdjcalcvn()); //发动机控制单元CVN calVN
        bean.setHclkzdycal(carBaseInfo.getHclcalid()); //后处理控制单元CAL
        bean.setHclkzdycvn(carBaseInfo.getHclcvn()); //后处理控制单元CVN
        bean.setQtkzdycal(carBaseInfo.getQtcalid());  //其他控制单元CAL
        bean.setQtkzdycvn(carBaseInfo.getQtcvn()); //其他控制单元CVN
        anCheHttpRequest(JKID_H2047, GsonUtils.toJsonStr(bean));
    }

    /**
     * The five arguments go, in order, to setHphm, setRylx, setObdstart, setObddata and setObdinfo
     * whatever their parameter names, then the bean is nested inside an AnCheUploadDataBean before
     * serialization and sent as H1027 to writeObjectOut.
     */
    public void uploadOBDInfor(String hpzl,String jcjg,String errorCodeCnt,String smogCalID,String smogCVN){
        AnCheUploadDataBean data = new AnCheUploadDataBean();
        AnCheUploadOBDInforBean bean = new AnCheUploadOBDInforBean();
        bean.setNodeName(serverAddr + ":" + serverPort);
        bean.setHphm(hpzl);
        bean.setRylx(jcjg);
        bean.setObdstart(errorCodeCnt);
        bean.setObddata(smogCalID);
        bean.setObdinfo(smogCVN);
        data.setData(bean);
        //上传obd信息
        anCheHttpRequest(JKID_H1027, GsonUtils.toJsonStr(data));
    }
}
