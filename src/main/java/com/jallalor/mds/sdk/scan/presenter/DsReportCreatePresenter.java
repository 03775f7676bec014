/*
 * Uploads a diagnosis report and polls the server until the report is built. The ScanResult
 * overload prepares JSON on a new single-thread executor and posts it to mHandler, whose
 * UploadHandler calls the string overload. The model upload returns a ticket, which is queried
 * until its status is "ready", giving a ReportInfo and a need-pay flag; any other status is
 * reported as an error. Error codes are "111001" for a null report, "111000" for empty JSON and
 * "111002" for a missing response or data. Other errors carry a message(result) text, a status
 * string or a code from ExceptionHelper.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.scan.DsReportCreateModel;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.RspQueryReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseAsyncUpload;
import com.jallalor.mds.sdk.vin.http.ExceptionHelper;

import java.util.concurrent.Executors;

/**
 * 生成诊断报告
 */

public class DsReportCreatePresenter {
    /**
     * 上传报告消息
     */
    public static final int UPLOAD_REPORT_START = 0x101;
    //诊断报告model
    private final DsReportCreateModel mModel;
    private final IDsReportCreateCallback mCallback;
    private LifecycleOwner mLifecycleOwner;
    /**
     * 待上传的json
     */
    private String mUploadDataJson = "";
    /**
     * 上传报告的参数
     */
    private String mVciSn = "";
    private String mClientNum = "";
    private String mGuid = "";
    private String mLanguage = "";
    protected Handler mHandler = new UploadHandler(this);

    public DsReportCreatePresenter(LifecycleOwner lifecycleOwner, IDsReportCreateCallback callback) {
        mCallback = callback;
        mModel = new DsReportCreateModel(lifecycleOwner);

    }

    private void callbackUploadError(String errorCode) {
        if (mCallback != null) {
            mCallback.reportCreateFailed(errorCode);
        }
    }

    private void callbackUploadFinish(boolean payState, ReportInfo report) {
        if (mCallback != null) {
            mCallback.reportCreateSuccess(payState, report);
        }
    }

    /**
     * Sets the VIN to "0" only when VinValidator finds it both invalid and a placeholder, and
     * clears the function path list before serializing. Both changes alter the ScanResult the
     * caller passed in.
     */
    private void prepareUploadData(ScanResult reportBean, String vciSn, String clientNum, String guid) {
        if (!VinValidator.isValid(reportBean.getVinCode())
                && VinValidator.isPlaceholder(reportBean.getVinCode())) {
            reportBean.setVinCode("0");
        }
        //还原功能路径
        reportBean.setFunctionPathList(null);
        //准备待上传的数据
        String uploadDataJson = JSON.toJSONString(reportBean,
                SerializerFeature.DisableCircularReferenceDetect);
        mUploadDataJson = uploadDataJson;
        mVciSn = vciSn;
        mClientNum = clientNum;
        mGuid = guid;
        // The handler reads the upload arguments carried in the message.
        mHandler.sendMessage(mHandler.obtainMessage(UPLOAD_REPORT_START,
                new String[]{uploadDataJson, vciSn, clientNum, guid}));
    }

    /**
     * The null check runs on the caller's thread and reports at once; serialization runs on a
     * fresh executor created for each call.
     */
    public void uploadReport(ScanResult reportBean, String vciSn, String clientNum, String guid) {
        if (reportBean == null) {
            callbackUploadError("111001");
            return;
        }
        Executors.newSingleThreadExecutor().execute(() -> prepareUploadData(reportBean, vciSn, clientNum, guid));
    }

    public void uploadReport(String jsonData, String vciSn, String clientNum, String guid) {
        if (TextUtils.isEmpty(jsonData)) {
            callbackUploadError("111000");
            return;
        }
        mModel.uploadReport(jsonData, vciSn, clientNum, guid,
                rspDiagnoseAsyncUpload -> handleUploadResult(rspDiagnoseAsyncUpload),
                throwable -> handleUploadFailed(throwable));
    }

    private void handleUploadResult(RspDiagnoseAsyncUpload rspDiagnoseAsyncUpload) {
        // The data string is the ticket used for all later queries. A success flag without data
        // falls to the message(result) branch.
        if (rspDiagnoseAsyncUpload != null && rspDiagnoseAsyncUpload.isSuccess()
                && rspDiagnoseAsyncUpload.getData() != null) {
            queryReportUpdate(rspDiagnoseAsyncUpload.getData());
        } else if (rspDiagnoseAsyncUpload != null) {
            // E.g. message "busy" and result "500" give "busy(500)".
            callbackUploadError(String.format("%s(%s)",
                    rspDiagnoseAsyncUpload.getMessage(), rspDiagnoseAsyncUpload.result));
        } else {
            callbackUploadError("111002");
        }
    }

    private void queryReportUpdate(String ticket) {
        mModel.queryReportUpdate(ticket,
                rspQueryReportInfo -> onQueryReportResult(ticket, rspQueryReportInfo),
                throwable -> handleUploadFailed(throwable));
    }

    /**
     * Adapts the model's reply to the argument order of handleQueryReportResult, keeping the
     * ticket for retries and for the ReportInfo.
     */
    private void onQueryReportResult(String ticket, RspQueryReportInfo rspQueryReportInfo) throws Exception {
        handleQueryReportResult(rspQueryReportInfo, ticket);
    }

    private void handleUploadFailed(Throwable throwable) {
        callbackUploadError(ExceptionHelper.handleNetworkException(throwable));
    }

    private void retryQueryReport(String ticket) {
        queryReportUpdate(ticket);
    }

    private void handleQueryReportResult(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        // A reply with no status but result "53011" still goes to handleUploadQueryRsp, which then
        // switches on "53011", matches neither case and reports "53011" as the error.
        if (rspQueryReportInfo != null && rspQueryReportInfo.getStatus() != null) {
            handleUploadQueryRsp(rspQueryReportInfo, ticket);
        } else if (rspQueryReportInfo != null && rspQueryReportInfo.getResult().equals("53011")) {
            handleUploadQueryRsp(rspQueryReportInfo, ticket);
        } else if (rspQueryReportInfo != null) {
            callbackUploadError(String.format("%s(%s)",
                    rspQueryReportInfo.message, rspQueryReportInfo.result));
        } else {
            callbackUploadError("111002");
        }
    }

    private void handleUpdateReady(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        // Null data gives "111002"; otherwise the ticket is attached to the ReportInfo before it
        // is returned with the need-pay flag.
        if (rspQueryReportInfo.getData() == null || rspQueryReportInfo.getData() == null) {
            callbackUploadError("111002");
        } else {
            ReportInfo report = rspQueryReportInfo.getData();
            report.setTicket(ticket);
            callbackUploadFinish(rspQueryReportInfo.isNeedPay(), report);
        }
    }

    private void handleUploadQueryRsp(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        // 根据查询情况判定诊断报告上传状态
        String status = rspQueryReportInfo.getStatus() != null
                ? rspQueryReportInfo.getStatus() : rspQueryReportInfo.getResult();
        // The status field wins; the result code is used only when status is null.
        switch (status) {
            // 诊断报告创建中
            case "preparing":
                // Re-queries after 2000 ms through the same handling, so polling continues for as
                // long as the server answers "preparing".
                mHandler.postDelayed(() -> retryQueryReport(ticket), 2000);
                break;
            // 诊断报告创建成功，适合查看
            case "ready":
                handleUpdateReady(rspQueryReportInfo, ticket);
                break;
            default:
                callbackUploadError(status);
                break;
        }
    }

    private static class UploadHandler extends WeakRefHandler<DsReportCreatePresenter> {
        UploadHandler(DsReportCreatePresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            DsReportCreatePresenter ref = getRef();
            // Other message codes are ignored, as are messages that arrive when getRef returns
            // null.
            if (msg.what == UPLOAD_REPORT_START && ref != null) {
                // Uploads the JSON and parameters that prepareUploadData put into this message.
                String[] args = (String[]) msg.obj;
                ref.uploadReport(args[0], args[1], args[2],
                        args[3]);
            }
        }
    }
}
