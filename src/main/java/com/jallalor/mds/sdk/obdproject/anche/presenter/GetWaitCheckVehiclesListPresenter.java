/*
 * Fetches the list of vehicles waiting for inspection from a server whose host and port are read
 * from app preferences, then hands the parsed list to the view. getWaitCheckVehiclesList checks
 * the settings, records a start time in AnCheReportData, builds a JSON parameter bean from
 * AnCheSingleton's inspector name and signature string, and posts it with the interface id
 * "H2017". The response arrives in a DialogOkhttpCallback, which URL-decodes and parses it. The
 * view then either receives the list or a toast explains why it did not.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheGetWaitCheckListBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.GetWaitCheckParametersBean;
import com.jallalor.mds.sdk.obdproject.anche.view.IGetWaitCheckVehiclesListView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class GetWaitCheckVehiclesListPresenter extends BasePresenter {

    /**
     * Compared with equals against the bean's code string, so only the exact text "1" counts as
     * success.
     */
    private static final String RESPONE_STATE_SUCCESS = "1";
    private static final String TAG = GetWaitCheckVehiclesListPresenter.class.getSimpleName();
    private IGetWaitCheckVehiclesListView mView;
    private AppPreferences mSharedFileUtils;

    /**
     * Overwritten from preferences at the start of every call, so a change made in settings
     * applies to the next request.
     */
    private String serverAddr;
    private String serverPort;

    /**
     * The view must already be able to return its AppPreferences here, because the presenter reads
     * them through it on every request.
     */
    public GetWaitCheckVehiclesListPresenter(IGetWaitCheckVehiclesListView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * Nothing is sent when either setting is empty; the user gets a toast pointing to the settings
     * screen and the method returns before any state is touched.
     */
    public void getWaitCheckVehiclesList(){
        serverAddr = mSharedFileUtils.getAncheWaitCheckAddr();
        serverPort = mSharedFileUtils.getAncheWaitCheckPort();
        if(TextUtils.isEmpty(serverAddr)||TextUtils.isEmpty(serverPort)){
            ToastUtils.showToast(mView.getActivity(), "待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }

        // The start time is stored before the request goes out, so it is set even when the request
        // later fails.
        String startTime = AnCheReportData.getInstance().saveTime();
        AnCheReportData.getInstance().setStartTime(startTime);

        GetWaitCheckParametersBean bean = new GetWaitCheckParametersBean();
        bean.setNodeName("obd");
        String checkPeople = AnCheSingleton.getInstance().getCheckPeople();
        // A missing inspector name or signature becomes an empty string, so the bean is never
        // given null for these fields.
        if (TextUtils.isEmpty(checkPeople)) {
            checkPeople = "";
        }
        String signeStr = AnCheSingleton.getInstance().getSigneStr();
        if (TextUtils.isEmpty(signeStr)) {
            signeStr = "";
        }
        bean.setUserName(checkPeople);
        bean.setDzqm(signeStr);
        String s = GsonUtils.toJsonStr(bean);
        String url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/queryObjectOut";
        Map<String, Object> map = new HashMap<>();;
        // The server picks the operation from "jkid", and the serialized bean goes in "jsonDoc".
        map.put("jkid", "H2017");
        map.put("jsonDoc", s);

        LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: URL:" + url);
        LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: params:" + map);
        // The callback is built with the view's activity, which DialogOkhttpCallback keeps as
        // mContext for the toasts below.
        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<String>(mView.getActivity(), "") {

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: onError: code:" + statusCode);
                super.onError(response, statusCode, e);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: onRequestFailure: ");
                // This override does not call super, so it shows the no-network toast and closes
                // the dialog itself; the context check skips the toast when the callback has none.
                if (mContext != null) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.an_che_no_network), Toast.LENGTH_SHORT);
                }
                dismissDialog();
            }

            @Override
            public void onTokenError(Response response, int code) {
                LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: onTokenError: code:" + code);
                super.onTokenError(response, code);
            }

            @Override
            public void onSuccess(Response response, String resultJsonStr) {
                // super runs first so the base callback can finish its own handling before the
                // body is parsed.
                super.onSuccess(response, resultJsonStr);
                LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: resultJsonStr:" + resultJsonStr);
                AnCheGetWaitCheckListBean anCheGetWaitCheckListBean = null;
                try {
                    // The server answers with URL-encoded JSON
                    String resultData = URLDecoder.decode(resultJsonStr, "UTF-8");
                    LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: resultData:" + resultData);
                    // The anonymous TypeToken subclass carries the target type to GsonUtils.
                    anCheGetWaitCheckListBean = GsonUtils.fromJson(resultData, new TypeToken<AnCheGetWaitCheckListBean>() {
                    }.getType());
                    LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: anCheGetWaitCheckListBean:" + anCheGetWaitCheckListBean);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: 异常:" + e.getMessage());
                    ToastUtils.showToast(mView.getActivity(), "异常！", Toast.LENGTH_SHORT);
                    return;
                }

                // A reply with code "1" and a non-null list counts as success, even when the list
                // is empty, and the list goes to the view unchanged.
                if (anCheGetWaitCheckListBean != null && RESPONE_STATE_SUCCESS.equals(anCheGetWaitCheckListBean.getCode()) && anCheGetWaitCheckListBean.getData() != null
                        && anCheGetWaitCheckListBean.getData().size() >= 0) {
                    LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: anCheGetWaitCheckListBean.getData().size():" + anCheGetWaitCheckListBean.getData().size());
                    mView.GetWaitCheckVehiclesListSuccess(anCheGetWaitCheckListBean.getData());
                } else {
                    String message;
                    // Choosing the message: an unparsed body gives the parse error. Code "0" with
                    // two entries shows the server's message. Code "0" with an empty or null list
                    // gives the no-vehicles message.
                    if (anCheGetWaitCheckListBean == null) {
                        message = "获取的待检队列数据异常, 无法解析！";
                        LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: 获取待检队列异常");
                    } else if (anCheGetWaitCheckListBean.getData() != null
                            && anCheGetWaitCheckListBean.getData().size() != 0) {
                        message = "获取待检队列异常, 原因：" + anCheGetWaitCheckListBean.getMessage();
                        LogSaveUtils.getInstance().saveDiagLog("AnCheWaitList: 获取待检队列异常 msg:" + message);
                    } else {
                        message = "获取的待检队列数据, 无待检车辆！";
                    }
                    ToastUtils.showToast(mView.getActivity(), message, Toast.LENGTH_SHORT);
                }

            }
        });

    }

}
