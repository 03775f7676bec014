/*
 * Asks the inspection server whether a vehicle already has a successful test record, and reports
 * the answer to the view as one of three callbacks. querySuccessStories reads the host and port
 * from preferences and puts the eight vehicle fields into a parameter bean. It posts the bean with
 * the interface id "S2059" to the same query endpoint as the waiting-list request. Every failure
 * path of the DialogOkhttpCallback ends in querySuccessStoriesFailed. A parsed reply is routed by
 * its code string.
 */
package com.jallalor.mds.sdk.obdproject.anche.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.QuerySuccessStoriesParametersBean;
import com.jallalor.mds.sdk.obdproject.anche.view.IQuerySuccessStoriesView;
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

public class QuerySuccessStoriesPresenter extends BasePresenter {

    private static final String RESPONE_STATE_SUCCESS = "1";
    private static final String TAG = QuerySuccessStoriesPresenter.class.getSimpleName();
    private IQuerySuccessStoriesView mView;
    private AppPreferences mSharedFileUtils;

    private String serverAddr;
    private String serverPort;

    /**
     * The preferences come from the view once, at construction; the address and port are read from
     * them again on each query.
     */
    public QuerySuccessStoriesPresenter(IQuerySuccessStoriesView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * The parameters are passed straight into the bean, with null replaced by an empty string, and
     * none of them is checked for content.
     */
    public void querySuccessStories(String jylsh,String cphm,String hpzl,String ryzl,String ccrq,String clsbdh,String cpxh,String fdjxh){
        serverAddr = mSharedFileUtils.getAncheWaitCheckAddr();
        serverPort = mSharedFileUtils.getAncheWaitCheckPort();
        // An empty address or port stops the query before any request is made, and only a toast is
        // shown.
        if(TextUtils.isEmpty(serverAddr)||TextUtils.isEmpty(serverPort)){
            ToastUtils.showToast(mView.getActivity(),
                    "待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
            return;
        }

        QuerySuccessStoriesParametersBean bean = new QuerySuccessStoriesParametersBean();
        if (ccrq == null) {
            ccrq = "";
        }
        bean.setCcrq(ccrq);

        if (clsbdh == null) {
            clsbdh = "";
        }
        bean.setClsbdh(clsbdh);

        if (cphm == null) {
            cphm = "";
        }
        bean.setCphm(cphm);

        if (cpxh == null) {
            cpxh = "";
        }
        bean.setCpxh(cpxh);

        if (fdjxh == null) {
            fdjxh = "";
        }
        bean.setFdjxh(fdjxh);

        if (hpzl == null) {
            hpzl = "";
        }
        bean.setHpzl(hpzl);

        if (jylsh == null) {
            jylsh = "";
        }
        bean.setJylsh(jylsh);
        if (ryzl == null) {
            ryzl = "";
        }
        bean.setRyzl(ryzl);
        // The node name and device type are fixed for this request. The node name here is
        // upper-case "OBD", unlike the lower-case "obd" sent for the waiting list.
        bean.setNodeName("OBD");
        bean.setDevicetype("03");

        String s = GsonUtils.toJsonStr(bean);
        String url = "http://" + serverAddr + ":" + serverPort + "/jiance/workInterface/queryObjectOut";
        Map<String, Object> map = new HashMap<>();;
        map.put("jkid", "S2059");
        map.put("jsonDoc", s);

        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<String>(mView.getActivity(), "") {

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                // super runs first, then the view is told the query failed, so it can leave any
                // waiting state.
                super.onError(response, statusCode, e);
                mView.querySuccessStoriesFailed();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                // super is not called here, so the toast and dismissDialog replace whatever the
                // base class would do on a network failure.
                if (mContext != null) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.an_che_no_network), Toast.LENGTH_SHORT);
                }
                dismissDialog();
                mView.querySuccessStoriesFailed();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.querySuccessStoriesFailed();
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
                    return;
                }
                // A body that parses to nothing is treated the same as a failed request.
                if (anCheBaseBean == null) {
                    mView.querySuccessStoriesFailed();
                    return;
                }
                // Code mapping: "0" means a record exists, "1" means none exists, and "-1" fails
                // without a toast. Any other code, for example "2", shows the server's message and
                // then fails.
                if ("0".equals(anCheBaseBean.getCode())) {
                    //成功
                    mView.queryHaveSuccessStories();
                } else if ("1".equals(anCheBaseBean.getCode())) {
                    mView.queryNoSuccessStories();
                } else if("-1".equals(anCheBaseBean.getCode())){
                    mView.querySuccessStoriesFailed();
                }else {
                    ToastUtils.showToast(mView.getActivity(), anCheBaseBean.getMessage(), Toast.LENGTH_SHORT);
                    mView.querySuccessStoriesFailed();
                }
            }
        });

    }

}
