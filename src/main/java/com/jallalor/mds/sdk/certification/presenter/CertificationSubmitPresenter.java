/*
 * Sends the store's business licence and both ID card image addresses to the technician endpoint
 * as a single "store.certification.submit" POST, then routes the reply to CertificationSubmitView.
 * The constructor binds the view and, when that view is itself a Context, uses it for the progress
 * dialog and error handling. In the callback, a success result goes to onCertificationSubmitted,
 * token errors become loginAgain, and any other result code goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.certification.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.certification.view.CertificationSubmitView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 提交门店认证资料（营业执照、身份证正反面图片地址）
 */
public class CertificationSubmitPresenter extends BasePresenter {

    private final CertificationSubmitView view;

    public CertificationSubmitPresenter(CertificationSubmitView view) {
        this.view = view;
        // Only a view that is a Context, such as an Activity, sets mContext here; otherwise the
        // inherited value is left as it is.
        if (view instanceof Context) {
            this.mContext = (Context) view;
        }
    }

    public void submitCertification(String token, String businessLicense, String idCardFront, String idCardReverse) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "store.certification.submit");
        params.put("token", token);
        params.put("businessLicense", businessLicense);
        params.put("idCardFront", idCardFront);
        params.put("idCardReverse", idCardReverse);
        // The POST goes through the inherited mOkHttpRequest, and the dialog callback shows the
        // view's own progress indicator while the call runs.
        mOkHttpRequest.post(ApiConstants.SERVER_URL, params,
                new DialogOkhttpCallback<BusinessCertificationBean>(mContext, view.getHttpRequestProgress()) {
                    @Override
                    public void onTokenError(Response response, int code) {
                        view.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, BusinessCertificationBean bean) {
                        if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) {
                            view.onCertificationSubmitted(bean);
                        } else if ("0002".equals(bean.getResult())) {
                            view.loginAgain();
                        } else {
                            // Every other non-success code is passed on unchanged, with the
                            // current context, for a shared message or action.
                            HttpRespondCode.handleRespond(mContext, bean.getResult());
                        }
                    }
                });
    }
}
