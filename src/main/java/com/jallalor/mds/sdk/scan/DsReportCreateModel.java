/*
 * Sends diagnostic-report requests through SpBaseModel's form and request helpers. One call
 * uploads report JSON and the other queries by ticket. Each call delivers the parsed reply or the
 * error to the consumers it is given.
 */
package com.jallalor.mds.sdk.scan;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scan.bean.RspQueryReportInfo;
import com.jallalor.mds.sdk.scanPhone.model.SpBaseModel;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseAsyncUpload;

import io.reactivex.functions.Consumer;

/**
 * 诊断报告的上传与生成状态查询
 */
public class DsReportCreateModel extends SpBaseModel {

    public DsReportCreateModel(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 异步上传报告 json，成功时 data 为查询报告状态用的 ticket
     */
    public void uploadReport(String jsonData, String vciSn, String clientNum, String guid,
                             Consumer<RspDiagnoseAsyncUpload> onSuccess, Consumer<Throwable> onError) {
        // A null vciSn, clientNum or guid is sent as an empty string; jsonData is passed as given.
        request(form("ds.report.upload").add("data", jsonData).add("vciSn", vciSn == null ? "" : vciSn)
                .add("clientNum", clientNum == null ? "" : clientNum).add("guid", guid == null ? "" : guid).build(),
                RspDiagnoseAsyncUpload.class, onSuccess, onError);
    }

    public void queryReportUpdate(String ticket, Consumer<RspQueryReportInfo> onSuccess, Consumer<Throwable> onError) {
        // The ticket is sent unchanged, with no null substitution.
        request(form("ds.report.query").add("ticket", ticket).build(), RspQueryReportInfo.class, onSuccess, onError);
    }
}
