/*
 * Presenter for deleting history entries and the user's own releases. The caller fills one of the
 * two request holders through its getter, then calls deleteHistory or deleteRelease. Those copy
 * the holder's fields into a POST under caseUrl(). Each reply goes to a new DeleteCallback. A
 * SUCCESS result calls the view's sendCaseMessage. Every failure path (network, token, error or a
 * non-success result) calls showLoadingDialog(11) before its default handling.
 */
package com.jallalor.mds.sdk.release.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.release.view.ReleaseView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 删除浏览历史、删除我的发布。请求对象复用，调用前设置其字段；
 * 成功后回调 sendCaseMessage，失败隐藏加载框（11）
 */
public class ReleasePresenter extends BasePresenter {

    /**
     * 维修案例接口地址
     */
    public static String caseUrl() {
        // Shared base path for every case endpoint here and in ReleaseListPresenter.
        return ApiConstants.BASE_URL + "/maintainCase";
    }

    private final ReleaseView view;
    /**
     * Created once and reused; fields are never reset, so values from an earlier call stay unless
     * they are overwritten.
     */
    private final DeleteHistoryRequest deleteHistoryRequest = new DeleteHistoryRequest();
    private final DeleteReleaseRequest deleteReleaseRequest = new DeleteReleaseRequest();

    public ReleasePresenter(ReleaseView view) {
        this.view = view;
        // The context is taken from the view only when the view is itself a Context; otherwise
        // mContext is left as BasePresenter sets it.
        if (view instanceof Context) {
            this.mContext = (Context) view;
        }
    }

    public DeleteHistoryRequest getDeleteHistoryRequest() {
        return deleteHistoryRequest;
    }

    public DeleteReleaseRequest getDeleteReleaseRequest() {
        return deleteReleaseRequest;
    }

    public void deleteHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("guid", deleteHistoryRequest.guid);
        // historyIds is sent as one string, in whatever format the caller set.
        params.put("historyIds", deleteHistoryRequest.historyIds);
        mOkHttpRequest.post(caseUrl() + "/history/delete", params, new DeleteCallback());
    }

    public void deleteRelease() {
        Map<String, Object> params = new HashMap<>();
        params.put("guid", deleteReleaseRequest.guid);
        params.put("id", deleteReleaseRequest.id);
        mOkHttpRequest.post(caseUrl() + "/release/delete", params, new DeleteCallback());
    }

    /**
     * Shared by both delete calls, so the two behave the same apart from the URL.
     */
    private class DeleteCallback extends SimpleOkHttpCallback<BaseHttpRespond> {

        DeleteCallback() {
            // Reads the outer mContext each time a call creates the callback, which is after the
            // constructor has set it.
            super(ReleasePresenter.this.mContext);
        }

        @Override
        public void onRequestFailure(Request request, IOException e) {
            // The view is told first, then the default handling in SimpleOkHttpCallback runs.
            view.showLoadingDialog(11);
            super.onRequestFailure(request, e);
        }

        @Override
        public void onTokenError(Response response, int code) {
            view.showLoadingDialog(11);
            super.onTokenError(response, code);
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            view.showLoadingDialog(11);
            super.onError(response, code, e);
        }

        @Override
        public void onSuccess(Response response, BaseHttpRespond respond) {
            // Only this branch calls sendCaseMessage; showLoadingDialog is not called on success.
            if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                view.sendCaseMessage();
            } else {
                view.showLoadingDialog(11);
                HttpRespondCode.handleRespond(mContext, respond.getResult());
            }
        }
    }

    /**
     * Fields are private and have setters only; the enclosing presenter reads them directly, which
     * Java allows for nested classes.
     */
    public static class DeleteHistoryRequest {
        private String guid;
        private String historyIds;

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setHistoryIds(String historyIds) {
            this.historyIds = historyIds;
        }
    }

    public static class DeleteReleaseRequest {
        private String guid;
        private String id;

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
