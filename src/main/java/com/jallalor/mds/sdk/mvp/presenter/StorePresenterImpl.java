/*
 * Fetches technician and store information for the logged-in user and uploads images, routing
 * every reply through one shared callback type. The user's guid comes from the "shared_file"
 * preferences opened in the constructor. The technician request is a GET to the given url, the
 * store request is a POST to BASE_URL, and the upload sends a file with a JSON description.
 * Callback maps a token error to loginAgain, maps errors, failures and non-"0000" codes to
 * onLoadError, and passes other results to onInfoLoaded.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.mvp.view.StoreDataView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.storeinfomation.bean.GetBusinessInfoBean;
import com.jallalor.mds.sdk.technicianinformation.bean.GetTechnicianInfoBean;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 按当前登录用户请求技师/门店信息，结果码 "0000" 的应答交给 onInfoLoaded，其余回调 onLoadError
 */
public class StorePresenterImpl extends BasePresenter implements StorePresenter {
    private final StoreDataView view;

    public StorePresenterImpl(StoreDataView view) {
        super(view.getActivity());
        this.view = view;
        // Both info requests read the current user id from these preferences, so this line must
        // run before either one is called.
        this.mSharedFileUtils = AppPreferences.getInstance(view.getActivity(), "shared_file");
    }

    @Override
    public void getTechnicianInfo(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("guid", mSharedFileUtils.getUserId());
        mOkHttpRequest.get(url, params, new Callback<GetTechnicianInfoBean>() {
        });
    }

    @Override
    public void requestBusinessInfo(String function) {
        Map<String, Object> form = new HashMap<>();
        form.put("function", function);
        form.put("guid", mSharedFileUtils.getUserId());
        mOkHttpRequest.post(ApiConstants.BASE_URL, form, new Callback<GetBusinessInfoBean>() {
        });
    }

    @Override
    public void uploadImg_presenter(String guid, String imagePath, String userName, String target) {
        Map<String, Object> data = new HashMap<>();
        data.put("guid", guid);
        data.put("username", userName);
        String url = target;
        // A target starting with "http" is used as the upload url unchanged. Anything else, null
        // included, goes into the "function" field, and the upload goes to UPLOAD_URL; e.g.
        // "avatar" posts to UPLOAD_URL with function=avatar.
        if (target == null || !target.startsWith("http")) {
            data.put("function", target);
            url = ApiConstants.UPLOAD_URL;
        }
        // The guid, username and optional function are serialized into a single JSON string that
        // is sent alongside the file.
        mOkHttpRequest.shfdUploadBatteryPackData(url, new File(imagePath), GsonUtils.toJsonStr(data),
                new Callback<UploadImageBean>() {
                });
    }

    /**
     * 以匿名子类使用，使应答按子类给出的类型解析
     */
    private abstract class Callback<T extends BaseHttpRespond> extends SimpleOkHttpCallback<T> {
        Callback() {
            // Every callback is bound to the view's Activity, which is read when the request is
            // created.
            super(view.getActivity());
        }

        @Override
        public void onTokenError(Response response, int code) {
            super.onTokenError(response, code);
            view.loginAgain();
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            super.onError(response, code, e);
            view.onLoadError();
        }

        @Override
        public void onRequestFailure(Request request, IOException e) {
            super.onRequestFailure(request, e);
            view.onLoadError();
        }

        @Override
        public void onSuccess(Response response, T result) {
            // All three request types share this check; the view receives the parsed bean as an
            // Object and must tell the types apart itself.
            if ("0000".equals(result.getResultcode())) {
                view.onInfoLoaded(result);
            } else {
                view.onLoadError();
            }
        }
    }
}
