/*
 * Base screen for buying and showing a vehicle report. requestPayReport asks payClient to create a
 * "report" order. If the result says the report is already paid, fetchReportInfo queries the pay
 * result and passes the report to onReportReady; any other result goes to onPayRequired. Failures
 * dismiss the shared LoadingDialog and go to showErrorMessage. payClient and reportManager are
 * created in onViewCreated, so requests must start after the view exists.
 */
package com.jallalor.mds.base.dspayreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.view.debug.logger.Logger;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.DsStateContent;
import com.jallalor.mds.sdk.scan.bean.PayParam;
import com.jallalor.mds.sdk.scan.bean.QrCodeInfo;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayQueryInfo;
import com.jallalor.mds.sdk.vehicledata.PayCreateCallback;
import com.jallalor.mds.sdk.vehicledata.PayQueryCallback;
import com.jallalor.mds.sdk.vehicledata.PdfRect;
import com.jallalor.mds.sdk.vehicledata.ReportManager;
import com.jallalor.mds.sdk.vin.bean.ResultCode;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.List;

public abstract class DsPayReportFragment extends ScanBaseFragment {
    protected ReportInfo reportInfo;
    protected PdfRect payClient;
    protected ReportManager reportManager;
    @Override
    protected void initData() {
        // Sets the screen chrome: the back arrow and login entry are hidden, while the exit icon,
        // logo, title and divider lines are shown.
        setMainLayoutBackground(com.google.zxing.R.color.white);
        setTopActionBarVisibility(View.VISIBLE);
        setMainTitleVisibility(View.VISIBLE);
        setLogoVisibility(View.VISIBLE);
        setSpaceLineVisibility(View.VISIBLE);
        setLeftBackVisibility(View.GONE);
        setExitIconVisibility(View.VISIBLE);
        setTtzLoginVisibility(View.GONE);
        setMainSpaceLineVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both clients are created here, so any call to requestPayReport or fetchReportInfo made
        // before onViewCreated would find them null.
        payClient = new PdfRect();
        reportManager = new ReportManager();
    }



    /**
     * 请求支付报告
     */
    protected void requestPayReport(String sn, String vin, String vehicleid) {
        PayParam payParam = new PayParam();
        payParam.setW(200);
        payParam.setSn(sn);
        payParam.setVin(vin);
        // The vehicle id is sent only when it is non-empty and all digits. For example, "1024"
        // becomes 1024L, while "A12" or "" leaves it unset.
        if(!TextUtils.isEmpty(vehicleid) && TextUtils.isDigitsOnly(vehicleid)){
            payParam.setVehicle(Long.parseLong(vehicleid));
        }
        payClient.createPay("report", payParam, this, new PayCreateCallback() {
            @Override
            public void onSuccess(RspDsPayCreateInfo info) {
                Logger.d("TAG","RspDsPayCreateInfo : "+info);
                // Only an exact match with REPORT_ALREADY_PAY skips payment. Any other result
                // code, including null, is sent to onPayRequired along with the order data.
                if(TextUtils.equals(info.getResult(), ResultCode.REPORT_ALREADY_PAY.getResult())){
                    fetchReportInfo(info);
                }else{
                    onPayRequired(sn,info);
                }
                // The dialog is closed once either branch has been started, so the pay-result
                // query in fetchReportInfo runs without it.
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismiss();
                showErrorMessage(String.format(getString(R.string.ds_create_report_error), result));

            }
        });
    }


    /**
     * Loads the data of every "wxapp" QR code of the order.
     */
    protected void openWxAppQrCodes(RspDsPayCreateInfo info) {
        // A null response, a null list or an empty list does nothing. Only entries whose target is
        // "wxapp" are handled, and only while getContext() is non-null, which Glide.with needs.
        if (info != null) {
            List<QrCodeInfo> qrcodes = info.getQrcodes();
            if (qrcodes != null && qrcodes.size() > 0) {
                for (QrCodeInfo qrCodeInfo : qrcodes) {
                    if (qrCodeInfo != null
                            && TextUtils.equals("wxapp", qrCodeInfo.getTarget())
                            && getContext() != null) {
                        Glide.with(getContext()).load(qrCodeInfo.getData())
                                .蜧汗陨染跴瑩謘矙趉();
                    }
                }
            }
        }
    }

    protected void showLoadingDialog(){
        LoadingDialog.show(getContext(),  "正在执行操作...", false, false, false, null);
    }

    protected void reportState(int action,String sn,String vin){
        // sn, vin and action are wrapped in a DsStateContent, serialised to JSON and sent with
        // state type 2.
        sendDsState(2, GsonUtils.toJsonStr(new DsStateContent(sn, vin, action)));
    }


    private void fetchReportInfo(RspDsPayCreateInfo info) {
        reportManager.reset();
        if(info != null && reportManager != null) {
            // The query is keyed by the order number and creation time taken from the create
            // response.
            reportManager.queryPayResult(info.getOrderNo(), info.getCreateTime(), this, new PayQueryCallback() {
                @Override
                public void onError(String result) {
                    LoadingDialog.dismiss();
                    showErrorMessage(String.format(getString(R.string.ds_create_report_error), result));

                }
                @Override
                public void onSuccess(RspDsPayQueryInfo info) {
                    // The report is kept in the field so subclasses can read it after
                    // onReportReady.
                    reportInfo = info.getReportInfo();
                    onReportReady(reportInfo);
                }

                @Override
                public void onPending(RspDsPayQueryInfo info) {

                }
            });
        }else{
            // A null response is reported with the ERROR_RESPONSE_DATA_WRONG code in the same
            // error message format.
            LoadingDialog.dismiss();
            showErrorMessage(String.format(getString(R.string.ds_create_report_error), ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult()));
        }
    }



    /**
     * Subclasses show the payment step, the finished report and error text.
     */
    protected abstract void onPayRequired(String sn,RspDsPayCreateInfo info);
    protected abstract void onReportReady(ReportInfo reportInfo);
    protected abstract void showErrorMessage(String result) ;

}
