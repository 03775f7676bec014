/*
 * Presenter for a case list. loadCases sends a GET with guid, channelCode and classType to the
 * case service's list path, and releaseCase sends a POST with guid, classType and content to its
 * release path. Each reply is checked against BaseHttpRespond.SUCCESS. Success goes to the
 * CaseListView, and any other result code goes to HttpRespondCode.handleRespond with the
 * presenter's context. The HTTP client and the context come from BasePresenter.
 */
package com.jallalor.mds.sdk.release.list;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.release.presenter.ReleasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 维修案例列表：按频道编码与分类加载案例，发布新案例
 */
public class ReleaseListPresenter extends BasePresenter {

    /**
     * Called only on a SUCCESS result; other result codes never reach it.
     */
    public interface CaseListView {
        void onCaseListLoaded(List<CaseItem> items);

        void onReleased();
    }

    /**
     * Case entry with a read-only id and title; there are no setters.
     */
    public static class CaseItem {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            // A null title yields an empty string, so a missing title never prints as the text
            // null.
            return title == null ? "" : title;
        }
    }

    /**
     * Reply body for the list call; data may be absent, and loadCases turns that into an empty
     * list.
     */
    public static class CaseListBean extends BaseHttpRespond {
        private List<CaseItem> data;

        public List<CaseItem> getData() {
            return data;
        }
    }

    private final CaseListView view;

    public ReleaseListPresenter(Context context, CaseListView view) {
        super(context);
        this.view = view;
    }

    public void loadCases(String guid, String channelCode, int classType) {
        Map<String, Object> params = new HashMap<>();
        params.put("guid", guid);
        params.put("channelCode", channelCode);
        params.put("classType", classType);
        // The URL is caseUrl() plus /list, so the request goes to BASE_URL/maintainCase/list.
        mOkHttpRequest.get(ReleasePresenter.caseUrl() + "/list", params, new SimpleOkHttpCallback<CaseListBean>(mContext) {
            @Override
            public void onSuccess(Response response, CaseListBean bean) {
                if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) {
                    // A null data field is replaced by a new empty list, so the view is never
                    // handed null.
                    view.onCaseListLoaded(bean.getData() == null ? new ArrayList<CaseItem>() : bean.getData());
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResult());
                }
            }
        });
    }

    public void releaseCase(String guid, int classType, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("guid", guid);
        params.put("classType", classType);
        params.put("content", content);
        // Posts to BASE_URL/maintainCase/release; onReleased fires only on a SUCCESS result and
        // carries no payload.
        mOkHttpRequest.post(ReleasePresenter.caseUrl() + "/release", params, new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                    view.onReleased();
                } else {
                    HttpRespondCode.handleRespond(mContext, respond.getResult());
                }
            }
        });
    }
}
