/*
 * Uploads a report file to a print server whose host and port come from AppPreferences, then
 * reports the outcome to the view as a single message string through IOBDUploadPrintFileCallback.
 * The upload URL is built from the file name. Every failure path of the OkHttp callback, and any
 * exception thrown while starting the request, is turned into a failure message.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传OBD打印报告文件P层 Presenter层
 */
public class OBDUploadReportFilePresenter extends BasePresenter {

    /**
     * Receives every success or failure message; it must be non-null because no branch checks it.
     */
    private IOBDUploadPrintFileCallback obdUploadPrintFileCallback;

    public OBDUploadReportFilePresenter(Context mContext, IOBDUploadPrintFileCallback obdUploadPrintFileCallback) {
        super.mContext = mContext;
        // Assigns the shared OkHttpRequest instance to the mOkHttpRequest field inherited from
        // BasePresenter.
        mOkHttpRequest = OkHttpRequest.getInstance();
        this.obdUploadPrintFileCallback = obdUploadPrintFileCallback;
    }

    public void uploadReportFile(File file, AppPreferences mAppPreferences) {
        String mAddr = mAppPreferences.getObdPrintAddr();
        String mPort = mAppPreferences.getObdPrintPort();
        String fileName = file.getName();
        // Drops the last four characters, so "report.txt" becomes "report". Names shorter than
        // four characters throw here, before the try block.
        fileName = fileName.substring(0, fileName.length() - 4);
        fileName = AttributeParser.buildReportName(fileName) + ".pdf";  //加上后缀 .pdf

        String mAddrPort;
        if (mAddr.contains("http://")) {
            mAddrPort = mAddr + ":" + mPort + "/FileUpload/pdf/" + fileName;

        } else {
            mAddrPort = "http://" + mAddr + ":" + mPort + "/FileUpload/pdf/" + fileName;
        }
        try {
            mOkHttpRequest.uploadObdPrintFile(mAddrPort, file, new DialogOkhttpCallback<String>(mContext, "") {
                @Override
                public void onError(Response mResponse, int code, Exception exception) {
                    super.onError(mResponse, code, exception);
                    super.dismissDialog();
                    String errorLog = "onError: code:" + code;
                    // A 400 code is reported as the service being unreachable; other codes report
                    // failure, with the exception message appended when one is present.
                    if (code == 400) {
                        obdUploadPrintFileCallback.obdUploadPrintFileCallback("网络不通，请确认服务是否开启");
                    } else {
                        if (exception != null) {
                            obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败" + exception.getMessage());
                        } else {
                            obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败");
                        }
                    }
                }

                @Override
                public void onRequestFailure(Request mRequest, IOException ex) {
                    super.dismissDialog();
                    String errorLog = "onRequestFailure: " + ex.getMessage();
                    obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败");
                }

                @Override
                public void onTokenError(Response mResponse, int code) {
                    super.dismissDialog();
                    String errorLog = "onTokenError: " + code;
                    obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败");
                }

                @Override
                public void onSuccess(Response mResponse, String data) {
                    // Success is judged only by whether the response body contains the substring
                    // "success".
                    if (data.contains("success")) {
                        obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传成功");
                    } else {
                        obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败");
                    }
                }
            });
        } catch (Exception e) {
            String errorLog = "Exception:" + e.getMessage();
            obdUploadPrintFileCallback.obdUploadPrintFileCallback("打印报告上传失败" + e.getMessage());
        }
    }
}
