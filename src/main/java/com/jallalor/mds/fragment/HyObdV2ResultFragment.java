/*
 * Builds an electric-vehicle OBD check report on screen, saves a screenshot of it as a PDF, and
 * uploads the report data. onCreateView binds the views, then loadReportData does the rest of the
 * setup: it gathers vehicle and battery values from shared singletons, checks them with
 * HyNewEnergyOBDV2DataCheck, shows them, fixes the pass/fail code and builds the upload XML. It
 * then posts handler message 0, which writes the PDF; messages 1 or 2 follow and start the upload,
 * and a failed upload offers a retry dialog. The print button opens PrintReportDialog, whose
 * choice comes back through onPrintModeSelected to either upload the PDF file or send it to the
 * Android print service. reportFile, reportXml and resultCode carry state between these steps.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.CarListAdapter;
import com.jallalor.mds.obdpopupwindow.PrintModeListener;
import com.jallalor.mds.obdpopupwindow.PrintReportDialog;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.obdproject.EvOBDV2ReportData;
import com.jallalor.mds.sdk.obdproject.HyNewEnergyOBDV2DataCheck;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.EvObdDataStreamData;
import com.jallalor.mds.sdk.obdproject.anche.bean.EvObdEcuInfoData;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.UploadOBDInformationPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.obdproject.obdpresenter.IOBDUploadPrintFileCallback;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDUploadReportFilePresenter;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.dialog2.DialogHelper;
import com.jallalor.mds.adapter.PdfPrintAdapter;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pdf.writer.document.PdfImage;
import pdf.writer.document.PdfWriterException;
import pdf.writer.document.PdfRect;
import pdf.writer.document.PdfDocumentWriter;
import pdf.writer.document.output.PdfPageWriter;

public class HyObdV2ResultFragment extends BaseFragment2 implements View.OnClickListener, PrintModeListener, IOBDUploadPrintFileCallback {

    private View rootView;

    // 基本信息
    private TextView reportIdView, vciSnView, plateNumView, carModeView, carTypeView, productDateView,
            carVinView, driveMotorNumView, batteryTypeView, batteryManufacturerView;

    // 检测结果
    private TextView resultView, dtcNumView;

    // 电动车技术状况
    private TextView batteryHeightTempView, singleHeightVoltageView,
            singleVoltageRangeView, bmsTotalVoltageView, batteryCapacityRateView,
            driveMotorTempView, motorControllerTempView, dcDcTempView, singleLowVoltageView, detectionTimeView;

    // 记录本地 PDF 文件
    private File reportFile;


    private ScrollView reportScrollView;

    private PrintReportDialog printRecordsPopup;

    private EvOBDV2ReportData reportData;

    /**
     * Starts as "0" before any check; loadReportData sets it to "1" (pass) or "2" (fail) before
     * buildReportXml reads it into the evl element.
     */
    private String resultCode = "0";

    /**
     * Built once in loadReportData. It is sent by every uploadReport call, including retries, and
     * is also handed to the retry dialog builder.
     */
    private String reportXml;

    /**
     * Kept so questionDlg can skip opening a second retry dialog while one is still showing.
     */
    private DialogHelper confirmDialog;



    /**
     * Runs on the main looper, so PDF creation and the upload start happen on the UI thread in
     * posted order. What 0 writes the PDF; what 1 means a PDF exists and what 2 means none does.
     * Both dismiss the loading dialog shown in bindReportViews and then start uploadReport.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // createReportDir returns null when no login user is stored; the result goes
                    // straight into the PDF path.
                    String dataSavePath = createReportDir(sharedFileUtils, "HJGC");
                    // PDF文件名后缀：车牌号，为空时取VCI序列号
                    AnCheSingleton singleton = AnCheSingleton.getInstance();
                    String plateNum = singleton.getPlateNum();
                    // The file-name prefix falls back to the VCI serial only when the plate is
                    // null or empty. For example, a plate of "" with serial "A1" gives "A1".
                    String vciSn = TextUtils.isEmpty(plateNum) ? singleton.getVciSn() : plateNum;
                    saveReportPdf(dataSavePath, AnCheReportData.getInstance().getStartTime(), vciSn);
                    break;
                case 1:
                    LoadingDialog.dismiss();
                    ToastUtils.show(getContext(), "报告已生成", Toast.LENGTH_SHORT);
                    // 上传报告
                    uploadReport();
                    break;
                case 2:
                    LoadingDialog.dismiss();
                    ToastUtils.show(getContext(), "找不到报告文件", Toast.LENGTH_SHORT);
                    // 上传报告
                    uploadReport();
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_hy_obdv2_result_layout;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId, so rootView must be set before the
        // lookups below. The lookups must also come before loadReportData, which writes into those
        // views.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 绑定控件
        bindReportViews();
        // 加载报告数据并生成报告
        loadReportData();

        return rootView;
    }

    private void bindReportViews() {

        // 显示加载弹窗
        LoadingDialog.show(getContext(), getString(R.string.data_save_function_toast_create_report), false, false, null);

        reportIdView = rootView.findViewById(R.id.tvReportId);
        vciSnView = rootView.findViewById(R.id.tvVciSN);
        plateNumView = rootView.findViewById(R.id.tvPlateNum);
        carModeView = rootView.findViewById(R.id.tvCarMode);
        carTypeView = rootView.findViewById(R.id.tvCarType);
        TextView carUseTypeView = rootView.findViewById(R.id.tvCarUseType);
        TextView carResisterDateView = rootView.findViewById(R.id.tvCarResisterDate);
        productDateView = rootView.findViewById(R.id.tvProductDate);
        carVinView = rootView.findViewById(R.id.tvCarVin);
        driveMotorNumView = rootView.findViewById(R.id.tvDriveMotorNum);
        batteryTypeView = rootView.findViewById(R.id.tvBatteryType);
        batteryManufacturerView = rootView.findViewById(R.id.tvBatteryManufacturer);

        resultView = rootView.findViewById(R.id.tvResult);
        TextView reasonForUnqualifiedView = rootView.findViewById(R.id.tvReasonForUnqualified);
        dtcNumView = rootView.findViewById(R.id.tvDtcNum);
        TextView unclearDtcNumView = rootView.findViewById(R.id.tvUnclearDtcNum);
        TextView faultSystemView = rootView.findViewById(R.id.tvFaultSystem);
        TextView riskDtcView = rootView.findViewById(R.id.tvRiskDtc);

        // 电动车技术状况
        batteryHeightTempView = rootView.findViewById(R.id.tvBatteryHeightTP);
        singleHeightVoltageView = rootView.findViewById(R.id.tvBatterySingleHeightV);
        singleVoltageRangeView = rootView.findViewById(R.id.tvBatterySingleVoltageRange);
        bmsTotalVoltageView = rootView.findViewById(R.id.tvBmsTotalVoltageIndAcc);
        singleLowVoltageView = rootView.findViewById(R.id.tvBatterySingleLowV);
        batteryCapacityRateView = rootView.findViewById(R.id.tvBatteryCapacityRate);
        driveMotorTempView = rootView.findViewById(R.id.tvDriveMotorTmp);
        motorControllerTempView = rootView.findViewById(R.id.tvMotorControllerTmp);
        dcDcTempView = rootView.findViewById(R.id.tvDcDcTmp);

        TextView dtcRepairSugView = rootView.findViewById(R.id.tvDtcRepairSug);

        TextView carPriceEvaView = rootView.findViewById(R.id.tvCarPriceEva);
        TextView carSafetyRatingView = rootView.findViewById(R.id.tvCarSafetyRating);
        TextView carPerformanceRatingView = rootView.findViewById(R.id.tvCarPerformanceRating);
        TextView renewalTestingScoreView = rootView.findViewById(R.id.tvRenewalTestingScore);
        detectionTimeView=rootView.findViewById(R.id.tvDetectionTime);

        // ReportScrollView
        reportScrollView = rootView.findViewById(R.id.svReport);
        // 操作点击事件
        rootView.findViewById(R.id.tvPrintRecords).setOnClickListener(this);
        rootView.findViewById(R.id.tvObdCheckEnd).setOnClickListener(this);

    }

    /**
     * Each value is taken first from the ECU info or data stream of AnCheSingleton and only then
     * from the charging-port list. Every value is stored both in its TextView and in reportData,
     * which buildReportXml serialises.
     */
    private void loadReportData() {


        reportData = new EvOBDV2ReportData();

        // 基本信息
        AnCheSingleton singleton = AnCheSingleton.getInstance();
        CarListBean carListBean = OBDParametersList.getCarListBean();

        // With a selected car from OBDParametersList, six fields come from it. Without one, only
        // the plate number comes from AnCheSingleton and the other fields keep their layout text.
        if (carListBean != null) {
            reportIdView.setText(carListBean.getCylsh());
            reportData.setJcbgnum(carListBean.getCylsh());
            plateNumView.setText(carListBean.getPlateNum());
            reportData.setHphm(carListBean.getPlateNum());
            carModeView.setText(carListBean.getCarType());
            reportData.setModel(carListBean.getCarType());
            carTypeView.setText(CarListAdapter.getVehicleTypeName(carListBean.getVehicleType()));
            reportData.setVehicleType(CarListAdapter.getVehicleTypeName(carListBean.getVehicleType()));
            productDateView.setText(carListBean.getDate());
            reportData.setMadeDate(carListBean.getDate());
            carVinView.setText(carListBean.getVin());
            reportData.setVin(carListBean.getVin());
            driveMotorNumView.setText(carListBean.getEngType());
            reportData.setEngineNo(carListBean.getEngType());
        } else {
            if (singleton.getPlateNum() != null) {
                plateNumView.setText(singleton.getPlateNum());
                reportData.setHphm(singleton.getPlateNum());
            }
        }
        vciSnView.setText(BluetoothConnectManager.getInstance().getCachedSn());

        //动力电池信息
        EvObdEcuInfoData evObdEcuInfoData = singleton.getEvObdEcuInfoData();
        EvObdDataStreamData evObdDataStreamData = singleton.getEvObdDataStreamData();
        // 电池类型
        String batteryType = null;
        // "--" is treated like an empty value, so it never counts as a reading here or in the
        // charging-port loop below.
        if (evObdEcuInfoData != null && !TextUtils.isEmpty(evObdEcuInfoData.getPowerBatteryType()) && !evObdEcuInfoData.getPowerBatteryType().equals("--")){
            batteryType = evObdEcuInfoData.getPowerBatteryType();
        }
        // 单体最高温度
        String singleMaxTemp = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getMaxTofSingleBattery()) && !evObdDataStreamData.getMaxTofSingleBattery().equals("--")){
            singleMaxTemp=evObdDataStreamData.getMaxTofSingleBattery();
        }
        // 单体最高电压
        String singleMaxVolt = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getMaxVofSingleBattery()) && !evObdDataStreamData.getMaxVofSingleBattery().equals("--")) {
            singleMaxVolt=evObdDataStreamData.getMaxVofSingleBattery();
        }
        // 单体压差
        String singleVoltDt = null;
        // 电池总电压
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getCurrentTotalV())){
            evObdDataStreamData.getCurrentTotalV().equals("--");
        }
        //电池最低电压
        String sigleVoltmin = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getMinVofSingleBattery()) && !evObdDataStreamData.getMinVofSingleBattery().equals("--")){
            sigleVoltmin=evObdDataStreamData.getMinVofSingleBattery();
        }
        // The voltage difference is computed only when both stream readings exist, and it runs
        // before the charging-port loop. Max and min voltages taken from charging-port data
        // therefore never feed this subtraction. Example: "3.652" minus "3.641" gives "0.011" with
        // three decimals. A value that fails to parse leaves the difference null, and the loop can
        // then fill it.
        if (!TextUtils.isEmpty(singleMaxVolt) && !TextUtils.isEmpty(sigleVoltmin)){
            try {
                float subtract = Float.valueOf(singleMaxVolt) - Float.valueOf(sigleVoltmin);
                singleVoltDt = String.format("%.3f", subtract);
            }catch (Exception e){
                singleVoltDt=null;
            }
        }

        List<ChargingPortData> chargingPortDataList = singleton.getChargingPortDataList();
        // 数据流中没有的数据取充电口数据
        for (ChargingPortData data : chargingPortDataList) {
            if (!TextUtils.isEmpty(data.getValue()) && !data.getValue().equals("--")) {
                if (data.getId().equals("BatteryType")) {
                    if (TextUtils.isEmpty(batteryType)) {
                        batteryType = data.getValue();
                    }
                } else if (data.getId().equals("BatteryMadeName")) {
                    batteryManufacturerView.setText(data.getValue());
                    reportData.setBatteryMadeName(data.getValue());
                } else if (data.getId().equals("MaximumBatteryTemperature")) {
                    // 电池最高温度
                    if (TextUtils.isEmpty(singleMaxTemp)) {
                        singleMaxTemp = data.getValue();
                    }
                } else if (data.getId().equals("MaximumVoltageSingleBatteryCell")) {
                    // 电池最高电压
                    if (TextUtils.isEmpty(singleMaxVolt)) {
                        singleMaxVolt = data.getValue();
                    }
                } else if (data.getId().equals("IndividualVoltageDifferenceOfBattery")) {
                    // 单体压差
                    if (TextUtils.isEmpty(singleVoltDt)) {
                        singleVoltDt = data.getValue();
                    }
                } else if (data.getId().equals("CurrentBatteryVoltageBattery")) {
                    // 电池总电压
                } else if (data.getId().equals("TheMinimumVoltageSingleBatteryCell")) {
                    // 单体最低电压
                    if (sigleVoltmin == null){
                        sigleVoltmin = data.getValue();
                    }
                }
            }
        }

        //SOH
        String soh = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getSOH())){
            soh=evObdDataStreamData.getSOH();
        }


        // 驱动电机温度
        String driveMotorTemp = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getMotorT())){
            driveMotorTemp=evObdDataStreamData.getMotorT();
        }
        // 电机控制器温度
        String motorControllerTemp = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getIGBT())) {
            motorControllerTemp=evObdDataStreamData.getIGBT();
        }
        // DCDC温度
        String dcDcTemp = null;
        if (evObdDataStreamData != null && !TextUtils.isEmpty(evObdDataStreamData.getDCDCT())) {
            dcDcTemp=evObdDataStreamData.getDCDCT();
        }
        // The checker receives the values in this fixed order. The sixth slot, total voltage, is
        // passed as null, matching the null stored in reportData below.
        HyNewEnergyOBDV2DataCheck checkHelper = new HyNewEnergyOBDV2DataCheck();
        checkHelper.checkNewEnergyOBDV2Data(batteryType,
                singleMaxTemp,
                singleMaxVolt,
                sigleVoltmin,
                singleVoltDt,
                null,
                soh,
                driveMotorTemp,
                motorControllerTemp, // 电机控制器温度
                dcDcTemp);
        reportData.setBatteryType(batteryType);
        reportData.setBatteryMaxTemp(singleMaxTemp);
        reportData.setBatteryMaxVolt(singleMaxVolt);
        reportData.setSingleMinVolt(sigleVoltmin);
        reportData.setIndividualVolt(singleVoltDt);
        reportData.setBatteryAllVolt(null);
        reportData.setSOH(soh);
        reportData.setDriveMotorTemp(driveMotorTemp);
        reportData.setMotorControllerTemp(motorControllerTemp);
        reportData.setDcdcTemp(dcDcTemp);


        // 检测结果


        if (checkHelper.b_dczgwd && checkHelper.b_maxV_DT && checkHelper.b_minV_DT
                && checkHelper.b_dtdcdyjc && checkHelper.b_bms_zjyszjd && checkHelper.b_dldcylbcl
                && checkHelper.b_qddjwd
                && checkHelper.b_djkzjwd && checkHelper.b_dcdcBhqwd) {
            resultView.setText("通过");
            resultCode = "1";
        } else {
            resultView.setText("未通过");
            resultCode = "2";
        }

        // From here each value is shown as its text, or as "--" when missing. A present value
        // whose flag is false is coloured with jbt_new_color. A missing value never gets the
        // colour, whatever its flag.
        if (TextUtils.isEmpty(batteryType)) {
            batteryTypeView.setText("--");
        } else {
            batteryTypeView.setText(batteryType);
        }
        // 电池最高温度
        if (!TextUtils.isEmpty(singleMaxTemp)) {
            batteryHeightTempView.setText(singleMaxTemp);
            if (!checkHelper.b_dczgwd) {
                batteryHeightTempView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            batteryHeightTempView.setText("--");
        }
        // 单体最高电压
        if (!TextUtils.isEmpty(singleMaxVolt)) {
            singleHeightVoltageView.setText(singleMaxVolt);
            if (!checkHelper.b_maxV_DT) {
                singleHeightVoltageView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            singleHeightVoltageView.setText("--");
        }
        //单体最低电压
        if (!TextUtils.isEmpty(sigleVoltmin)) {
            singleLowVoltageView.setText(sigleVoltmin);
            if (!checkHelper.b_minV_DT) {
                singleLowVoltageView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        }else {
            singleLowVoltageView.setText("--");
        }
        // 单体压差
        if (!TextUtils.isEmpty(singleVoltDt)) {
            singleVoltageRangeView.setText(singleVoltDt.trim());
            if (!checkHelper.b_dtdcdyjc) {
                singleVoltageRangeView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            singleVoltageRangeView.setText("--");
        }
        // BMS总电压
        if (!TextUtils.isEmpty(null)) {
            bmsTotalVoltageView.setText(null);
            if (!checkHelper.b_bms_zjyszjd) {
                bmsTotalVoltageView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            bmsTotalVoltageView.setText("--");
        }
        // 电池容量百分比
        if (!TextUtils.isEmpty(soh)) {
            batteryCapacityRateView.setText(soh);
            if (!checkHelper.b_dldcylbcl) {
                batteryCapacityRateView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            batteryCapacityRateView.setText("--");
        }
        // 驱动电机温度
        if (!TextUtils.isEmpty(driveMotorTemp)) {
            driveMotorTempView.setText(driveMotorTemp);
            if (!checkHelper.b_qddjwd) {
                driveMotorTempView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            driveMotorTempView.setText("--");
        }
        // 电机控制器温度
        if (!TextUtils.isEmpty(motorControllerTemp)) {
            motorControllerTempView.setText(motorControllerTemp);
            if (!checkHelper.b_djkzjwd) {
                motorControllerTempView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            motorControllerTempView.setText("--");
        }
        // DCDC温度
        if (!TextUtils.isEmpty(dcDcTemp)) {
            dcDcTempView.setText(dcDcTemp);
            if (!checkHelper.b_dcdcBhqwd) {
                dcDcTempView.setTextColor(getResources().getColor(R.color.jbt_new_color));
            }
        } else {
            dcDcTempView.setText("--");
        }



        // 故障码数量

        if (evObdEcuInfoData != null && evObdEcuInfoData.getDtcs() != null && evObdEcuInfoData.getDtcs().size() > 0) {
            dtcNumView.setText(String.valueOf(evObdEcuInfoData.getDtcs().size()));
        } else {
            dtcNumView.setText("0");
        }
        // 检测时间
        detectionTimeView.setText("检测时间："+AnCheReportData.getInstance().getStartTime());


        // buildReportXml has to run after resultCode is set above. It also runs before setEndTime,
        // so the XML is built before the end time is recorded.
        reportXml = buildReportXml();

        // 生成检测结束时间
        AnCheReportData.getInstance().setEndTime();

        // 延迟50ms创建报告
        handler.sendEmptyMessageDelayed(0, 50);

    }

    /**
     * The reportData fields are serialised with the XStream annotations of its class. That XML is
     * joined with the fragments held by AnCheSingleton under one root element, after an evl
     * element carrying resultCode. The singleton strings are inserted as they are, each on its own
     * line.
     */
    private String buildReportXml() {

        XStream stream = new XStream();

        // 支持xstream注解
        stream.processAnnotations(reportData.getClass());

        String evrXml = stream.toXML(reportData);

        // evl || 检测结果：1=通过 2=未通过

        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<root>\n" +
                "<evl>" + resultCode + "</evl>\n" +
                AnCheSingleton.getInstance().getWgjc() + "\n" +
                AnCheSingleton.getInstance().getEvObdData() + "\n" +
                AnCheSingleton.getInstance().getEvRdtData() + "\n" +
                AnCheSingleton.getInstance().getKckData() + "\n"  +
                evrXml + "\n" +
                "</root>\n";
    }

    /**
     * Sends reportXml, the pass/fail code, the versions and the start and end times through
     * UploadOBDInformationPresenter. The anonymous view hands the presenter this fragment's
     * activity and preferences. On failure the retry dialog's positive button calls this method
     * again, so a user can retry until it succeeds or declines.
     */
    private void uploadReport() {

        LoadingDialog.show(getContext(), "正在上传检测数据...", false, false, null);

        IUploadOBDInformationView uploadOBDInformationView = new IUploadOBDInformationView() {
            @Override
            public Activity getActivity() {
                return HyObdV2ResultFragment.this.activity;
            }

            @Override
            public AppPreferences getSharedFileUtils() {
                return sharedFileUtils;
            }

            @Override
            public void uploadOBDInformationFailure() {
                LoadingDialog.dismiss();

                questionDlg(getString(R.string.an_che_str_server_upload_failed_yes_no), getString(R.string.an_che_str_button_yes),
                        getString(R.string.an_che_str_button_no));
            }

            @Override
            public void uploadOBDInformationSuccess() {
                LoadingDialog.dismiss();
                ToastUtils.showShort(getActivity(), "报告数据上传成功");
            }

            @Override
            public void loginAgain() {

            }

        };

        UploadOBDInformationPresenter obdInformationPresenter = new UploadOBDInformationPresenter(uploadOBDInformationView);
        // 是否强制上传
        boolean isForce = true;
        obdInformationPresenter.uploadOBDInformation(reportXml,
                resultCode,
                AnCheSingleton.getInstance().getHardVersion(),
                AnCheSingleton.getInstance().getSoftVersion(),
                AnCheReportData.getInstance().getStartTime(),
                AnCheReportData.getInstance().getEndTime(),
                isForce
        );
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and then the two report buttons are handled here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tvPrintRecords:
                // 点击打印打印报告
                printRecordsPopup = new PrintReportDialog(getContext(), sharedFileUtils, this);
                printRecordsPopup.show();
                break;
            case R.id.tvObdCheckEnd:
                // 检测完毕，通过EventBus发送消息110
                postSaveEvent();
                break;
        }
    }



    /**
     * 打印报告
     */
    private void printReport() {

        // reportFile is null when no PDF was written. In that case message 2 is posted, which
        // dismisses the loading dialog, shows the missing-file toast and starts uploadReport
        // again.
        if (reportFile != null) {
            //打开即时打印
            PdfPrintAdapter printAdapter = new PdfPrintAdapter(getContext(), reportFile.getPath());
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        } else {
            handler.sendEmptyMessage(2);

        }
    }

    // 上传报告文件
    private void uploadReportFile3() {
        // The result text comes back through obdUploadPrintFileCallback, which shows it as a
        // toast.
        new OBDUploadReportFilePresenter(getContext(), this).uploadReportFile(reportFile, sharedFileUtils);
    }

    private void questionDlg(String message, String positiveName, String negativeName) {
        // Returns early while a retry dialog is still showing, so repeated upload failures open
        // only one dialog.
        if (confirmDialog != null && confirmDialog.isShowing())
            return;

        DialogHelper.Builder builder = new DialogHelper
                .Builder(getContext(), "IMS_HJG_PHONE",reportXml);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setPositiveButton(positiveName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadReport();
            }
        });
        builder.setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getActivity());
        // With cancel and outside-touch disabled, the dialog can only be closed through its two
        // buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * 保存报告截图并生成pdf
     *
     * @param reportImgPath PDF保存的目录
     * @param reportTime    检测开始时间
     * @param plateNum      车牌号码，为空时为VCI序列号
     */
    private void saveReportPdf(String reportImgPath, String reportTime, String plateNum) {
        // Clearing reportFile first means a failed attempt never leaves the path of an earlier PDF
        // in place.
        reportFile = null;
        try {
            // The page is as wide as the scroll view and as tall as its first child. For example,
            // a 1080-wide view whose content is 4000 high gives a 1080 by 4000 page holding one
            // image.
            PdfDocumentWriter pdfDocumentWriter = new PdfDocumentWriter(new PdfRect(0, 0, reportScrollView.getMeasuredWidth(), reportScrollView.getChildAt(0).getHeight()));

            // The file name is "<plate or serial>_<start time>.pdf" inside the report directory,
            // so a second run with the same plate and start time writes over the same file.
            File saveFile = new File(reportImgPath + File.separator + plateNum + "_" + reportTime + ".pdf");
            // reportFile is set only after the file has been written, so it stays null when
            // opening or writing fails.
            FileOutputStream fos = new FileOutputStream(saveFile);

            PdfPageWriter.render(pdfDocumentWriter, fos);
            // 将报告截图写入PDF
            pdfDocumentWriter.open();
            // The byte buffer holds only the JPEG of the captured screenshot; compressPageToStream
            // resets it before use.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            compressPageToStream(pdfDocumentWriter, os, captureScrollView(reportScrollView));
            os.close();
            pdfDocumentWriter.close();
            fos.flush();
            reportFile = saveFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (PdfWriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Message 1 is sent when the PDF was written and message 2 otherwise, so the loading
        // dialog is always dismissed and the upload always starts, whether or not a PDF was
        // written.
        handler.sendEmptyMessageDelayed(reportFile != null ? 1 : 2, 10);

    }

    @Override
    public void onPrintModeSelected(int type) {
        // Type 1 uploads the saved PDF; any other type sends it to the print service.
        if (type == 1) {
            uploadReportFile3();
        } else {
            printReport();
        }
    }

    @Override
    public void obdUploadPrintFileCallback(String result) {
        LoadingDialog.dismiss();
        ToastUtils.show(getContext(), result, Toast.LENGTH_SHORT);
    }

    private void postSaveEvent() {
        // Subscribers on the default EventBus receive a Message whose what is 110; nothing else is
        // set on it.
        android.os.Message msg = new android.os.Message();
        msg.what = 110;
        EventBus.getDefault().post(msg);

    }

    // 图片压缩后添加到PDF新页面
    private void compressPageToStream(PdfDocumentWriter pdfDocumentWriter, ByteArrayOutputStream os, Bitmap captureViewImg) {
        try {
            // Resetting the buffer makes toByteArray return only this image's bytes, even if the
            // stream was used before.
            os.reset();
            pdfDocumentWriter.newPage();
            // The bitmap is encoded as JPEG at quality 80 and placed on page index 1, the single
            // page that saveReportPdf creates.
            captureViewImg.compress(Bitmap.CompressFormat.JPEG, 80, os);
            PdfImage pdfImage = PdfImage.fromBytes(os.toByteArray());
            pdfImage.setPageIndex(1);
            pdfDocumentWriter.addImage(pdfImage);
            // The bitmap is recycled once it has been added, so callers must not use it after this
            // call.
            captureViewImg.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (PdfWriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 对scrollView截图
    public static Bitmap captureScrollView(ScrollView scrollView) {

        // The bitmap height is the sum of all child heights, not the visible height, so the whole
        // scrollable content fits. A view that is not yet laid out gives a width or height of 0,
        // and Bitmap.createBitmap throws IllegalArgumentException for that.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {

            h += scrollView.getChildAt(i).getHeight();
            // Each child gets a white background before drawing, so areas with no background of
            // their own come out white in the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

    /**
     * Uses mkdir, not mkdirs, so only the immediate parent and the directory itself are created.
     * Any missing level above the parent stays missing, and later levels then cannot be created.
     */
    private void ensureDirectory(String dirPath) {
        File saveDir = new File(dirPath);
        File parentDir = saveDir.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }

        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
    }

    public String createReportDir(AppPreferences sharedFileUtils, String reportDirName) {
        // Without a stored login user the method returns null before creating any directory,
        // because the username is part of the path.
        String loginUserData = sharedFileUtils.getLoginUser();
        if (TextUtils.isEmpty(loginUserData))
            return null;
        LoginUser loginUser = GsonUtils.fromJson(loginUserData, LoginUser.class);

        String SAVE_PATH = com.jallalor.mds.sdk.common.StoragePaths.mdsPath;

        String DATASAVE_PATH = SAVE_PATH + File.separator + "DATASAVE" + File.separator;

        ensureDirectory(DATASAVE_PATH);

        // This static path is visible to any other code that reads StoragePaths.backupPath. With
        // reportDirName "HJGC" it becomes "<mdsPath>/DATASAVE/HJGC/".
        com.jallalor.mds.sdk.common.StoragePaths.backupPath =  DATASAVE_PATH + reportDirName+ File.separator;

        ensureDirectory(com.jallalor.mds.sdk.common.StoragePaths.backupPath);

        // OBD正检时保存PDF文件目录
        String reportDirPath = com.jallalor.mds.sdk.common.StoragePaths.backupPath + loginUser.getUsername() +
                File.separator + "REPORT";

        ensureDirectory(reportDirPath);

        return reportDirPath;
    }
}
