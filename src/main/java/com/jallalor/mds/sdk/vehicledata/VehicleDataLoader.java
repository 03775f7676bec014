/*
 * Requests the latest vehicle menu package (method ims.menu.get) for a customer and the configured
 * brand, and reports it to BaseView.downloadMenuResult with one of three result codes. load is the
 * one real method; loadVehicleData, loadMenu, requestVehicleData and requestMenus all forward to
 * it unchanged. Success, rejected replies, transport failures and HTTP errors each end in one
 * downloadMenuResult call.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.view.BaseView;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 向服务器查询最新的车型菜单包（主、次版本号与下载地址），交给 BaseView.downloadMenuResult。
 * 结果码：0 服务器没有菜单包、1 有菜单包（bean 有效，是否下载由界面比较版本决定）、2 请求失败
 */
public class VehicleDataLoader extends BasePresenter implements IVehicleDataLoader, VehicleListPresenter {
    public static final int RESULT_NO_MENU = 0;
    public static final int RESULT_MENU = 1;
    public static final int RESULT_FAILED = 2;

    protected final BaseView view;

    public VehicleDataLoader(BaseView view) {
        this.view = view;
    }

    @Override
    public void load(String url, String customerNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.menu.get");
        params.put("customerno", customerNo);
        // The brand comes from the global AppConfig.brandName, not from the caller.
        params.put("brand", AppConfig.brandName);
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BeanRsp<DownloadMenuBean>>(
                view instanceof ContextProvider ? ((ContextProvider) view).getActivity() : null, view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, BeanRsp<DownloadMenuBean> rsp) {
                // A null or unsuccessful reply counts as a failure, not as "no menu".
                if (rsp == null || !rsp.isSuccess()) {
                    view.downloadMenuResult(RESULT_FAILED, null);
                } else if (rsp.getData() == null || TextUtils.isEmpty(rsp.getData().getUrl())) {
                    view.downloadMenuResult(RESULT_NO_MENU, null);
                } else {
                    view.downloadMenuResult(RESULT_MENU, rsp.getData());
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // The base callback runs first, then the view still gets RESULT_FAILED with null
                // data.
                view.downloadMenuResult(RESULT_FAILED, null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                view.downloadMenuResult(RESULT_FAILED, null);
            }
        });
    }

    @Override
    public void loadVehicleData(String url, String customerNo) {
        // Satisfies VehicleListPresenter by forwarding to load.
        load(url, customerNo);
    }

    public void loadMenu(String url, String customerNo) {
        load(url, customerNo);
    }

    public void requestVehicleData(String url, String customerNo) {
        load(url, customerNo);
    }

    public void requestMenus(String url, String customerNo) {
        load(url, customerNo);
    }
}
