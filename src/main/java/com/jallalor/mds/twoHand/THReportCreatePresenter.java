/*
 * Sends two form requests and reports each result to the view. The upload sends the report JSON
 * with the stored guid and parses the reply as QueryReportBean. The query sends a report id and
 * passes the reply on as a string.
 */
package com.jallalor.mds.twoHand;

import android.content.Context;

import com.jallalor.mds.sdk.scanPhone.model.SpBaseModel;

/**
 * 电池包检测报告：上传报告 json，应答的 data（报告 id）交给界面，之后按报告 id 查询生成结果；查询结果原文交给界面解析
 */
public class THReportCreatePresenter extends SpBaseModel {
    private final IReportView mView;

    public THReportCreatePresenter(Context context, IReportView view) {
        super(null);
        mView = view;
    }

    public void uploadReportByJson(String json) {
        // If the shared-file helper is missing, or its guid is null, an empty guid is sent.
        String guid = mView.getSharedFileUtils() == null ? "" : mView.getSharedFileUtils().getGuid();
        request(form("th.report.upload").add("data", json).add("guid", guid == null ? "" : guid).build(), QueryReportBean.class,
                rsp -> { if (rsp.isSuccess()) mView.postReportSuccess(rsp.getData()); else mView.postReportFailure(rsp.getMessage()); },
                e -> mView.postReportFailure(e.getMessage()));
    }

    public void QueryReport(String reportId) {
        // With String.class the reply is not mapped to a bean, so queryReportSuccess gets the raw
        // text.
        request(form("th.report.query").add("reportId", reportId).build(), String.class,
                mView::queryReportSuccess, e -> mView.queryReportFailure(e.getMessage()));
    }
}
