/*
 * Shows the result sheet of an OBD emission check and drives the steps that follow it: the PDF
 * report, printing or uploading, the live data-stream check and quitting. onViewCreated shows a
 * loading dialog, registers with EventBus, binds the widgets, reads the fragment arguments, and
 * then has initDate work out the verdict. initDate reads the shared AnCheSingleton,
 * OBDParametersList and ReadyStateParameters state, ticks the check boxes and fills the code
 * strings that later go into records and uploads. Later steps are queued as numbered messages on a
 * main-looper Handler. Message 2 builds QR data, message 0 starts PDF creation on a worker thread,
 * and onPdfCreated then acts according to pdfAction. Server, ECU and presenter replies come back
 * through the many callback interfaces the class implements.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.datasave.PdfReportCreate;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.ObdRecordsPopup;
import com.jallalor.mds.obdpopupwindow.PrintModeListener;
import com.jallalor.mds.obdpopupwindow.PrintReportDialog;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.obdproject.INMObdWebServiceView;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.ReadyStateParameters;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReport;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.LiuZhouWaitSocket;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;
import com.jallalor.mds.sdk.obdproject.anche.presenter.AnCheHttpRequest;
import com.jallalor.mds.sdk.obdproject.anche.view.IAnCheRequestCallback;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaOBDCheckBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter.ChiDaOBDCheckPresenter;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDCheckView;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.obdproject.obdpresenter.IOBDUploadPrintFileCallback;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDChangeDataToQRCodePresenter;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDUploadReportFilePresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView;
import com.jallalor.mds.sdk.obdproject.webservice.bean.BaseResponse;
import com.jallalor.mds.sdk.obdproject.webservice.bean.CarListReturn;
import com.jallalor.mds.sdk.obdproject.webservice.presenter.HuaYanWebServicePresenter;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.ReadFunctionInfoPresenter;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.common.IPdfCreateCallback;
import com.jallalor.mds.dialog2.DialogHelper;
import com.jallalor.mds.dialog2.HintDialog;
import com.jallalor.mds.dialogs.ConfirmDialog;
import com.jallalor.mds.adapter.PdfPrintAdapter;
import com.jallalor.mds.utils.ObdLookup;
import com.jallalor.mds.view.ImageTextButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the callback target for several presenters and request helpers, so their replies land in
 * the overridden methods below. Many UI callbacks from the analyse presenter have empty bodies
 * because this screen ignores them.
 */
public class ObdCheckResultFragment extends BaseFragment2 implements
        IChiDaOBDCheckView, IAnCheRequestCallback,
        IActiveResult, IPdfCreateCallback, INMObdWebServiceView, IUploadOBDInformationView,
        IOBDChangeDataToQRCodeView, IOBDUploadPrintFileCallback, IHuaYanWebServiceRequestView,
        PrintModeListener {

    /**
     * Shared singleton obtained in initView with this fragment set as its listener; quitCheck runs
     * the quit function through it and notiyQuitResult resets it.
     */
    private AnalysePresenter analysePresenter;
    private ImageTextButton emissionCheckButton;
    private ImageTextButton checkEndButton;
    private ImageTextButton getRecordsButton;
    private ScrollView reportScrollView;
    private AnCheHttpRequest anCheHttpRequest;
    /**
     * Captured in onCreateView; its start time becomes the detection time of every CheckRecord
     * this screen saves.
     */
    private AnCheReportData reportData;
    /**
     * A Runnable built in initDate with the report scroll view, start time and plate number;
     * createPdf runs it on a new thread and the result arrives in onPdfCreated.
     */
    private PdfReportCreate pdfReportCreate;
    /**
     * Filled only in createQrCodeData by parsing checkResultsJson, then handed to the QR
     * presenter.
     */
    private JBTCheckResultBean checkResultBean;
    private AnCheSingleton anCheSingleton;
    private CarListReturn carListReturn;
    private ReadyStateParameters readyStateParams;

    private CheckBox obdNoQualifiedBox;
    private CheckBox obdQualifiedBox;
    private CheckBox checkNoQualifiedBox;
    private CheckBox checkQualifiedBox;
    private CheckBox commSucceededBox;
    private CheckBox commFailedBox;
    private CheckBox noHaveRetestBox;
    private CheckBox interfaceNoFindBox;
    private CheckBox interfaceCorruptionBox;
    private CheckBox cantCommBox;
    private CheckBox readyStateHaveBox;
    private CheckBox catalyticBox;
    private CheckBox oSensorsBox;
    private CheckBox oSHeaterBox;
    private CheckBox gasolineEgrBox;
    private CheckBox docBox;
    private CheckBox dpfBox;
    private CheckBox scrBox;
    private CheckBox egrBox;
    private CheckBox pocBox;
    private CheckBox readyStateNoHaveBox;
    private CheckBox faultIndicatorOnBox;
    private CheckBox faultIndicatorOffBox;
    private TextView carNumberText;
    private TextView saveTimeText;
    private TextView vinText;
    private TextView vinResultText;
    private TextView carInfoText;
    private TextView checkContentText;
    private TextView faultCodesText;
    private TextView mileageText;
    private TextView otherInfoText;
    private TextView titleText;
    private TextView vinValueText;
    private TextView protocolText;
    private View gasolineLayout;
    private View dieselLayout;
    private View wVinLayout;
    private VehicleData vehicleData;
    private ImageTextButton updateButton;
    private ImageTextButton printRecordsButton;
    private ObdRecordsPopup recordsPopup;
    private DialogHelper questionDialog;
    private PrintReportDialog printReportDialog;
    private CheckBox haveRetestBox;
    /**
     * Formats the timestamp prefix of each diagnostic log line as year-month-day
     * hour:minute:second:millisecond.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private CheckBox retestNoQualifiedBox;
    private CheckBox retestQualifiedBox;

    /**
     * Read from the "button_visible" argument; the emission-check button appears only when this is
     * true and the singleton reports a data stream.
     */
    private boolean buttonVisible = false;
    /**
     * Read from the "is_upload" argument, defaulting to true when the key is absent.
     */
    private boolean isUpload = true;
    private String pdfPath;
    private String actionPath;
    private String checkResultText;
    private String commStatus;
    private String faultLampText;
    private String retestFlag;
    private String obdOkFlag;
    /**
     * The flag and code strings below hold "0"/"1"-style codes that initDate derives from the
     * check. For example, qualifiedFlag "1" pairs with a qualified checkResultText and "0" with an
     * unqualified one. Several start as "" so a branch that returns early leaves them blank rather
     * than null.
     */
    private String malfunctionFlag = "";
    private String qualifiedFlag;
    private String reTestResult;
    private String finalResultText;
    private String resultReason;
    private String commStatusCode = "";
    private String obdStatusCode;
    private String dtcFlag = "";
    private String qualifiedCode = "";
    private String unqualifiedCode = "";
    private String unqualifiedFlag;
    private String systemIndicatorText;
    /**
     * Starts empty; the same string is sent by uploadObdInfo and the ChiDa retry, stored in every
     * CheckRecord, and parsed in createQrCodeData.
     */
    private String checkResultsJson = "";
    private String extraFlag = "";
    private String faultCodeFlag;
    private String faultLampCode = "";
    private String brandPath;
    /**
     * Passed unchanged to the QR presenter as its check type.
     */
    private int checkType = 0;
    private int checkMode = 1;
    private String faultDescText;
    private StepSequence quitFunction;
    private String inspectionData;

    private ConfirmDialog uploadConfirmDialog;
    private Dialog confirmDialog;
    private ConfirmDialog reuploadDialog;
    private Dialog noticeDialog;

    private View rootView = null;

    private ChiDaOBDCheckPresenter chiDaPresenter;

    /**
     * Set by showDataLoadFinish; passed to the records popup and to the question dialog builder.
     */
    private String dataLoadResult = "";
    /**
     * From the "isReadRpData" argument. When true, the emission button activates the ECU before
     * the data-stream screen opens, and quitCheck skips the quit function.
     */
    private boolean isReadRpData = false;

    /**
     * Blocks a second ECU activation while one is pending. onClick sets it, and both the error and
     * the success callback of activateEcu clear it.
     */
    private boolean activating = false;

    /**
     * Set to 1 or 2 only when the PDF file must be rebuilt, so onPdfCreated knows whether to
     * continue with printing or uploading. It is reset to 0 once onPdfCreated has acted, so a
     * later plain creation falls back to the hint.
     */
    private int pdfAction = 0; // PDF操作类型（0:生成PDF,1:打印报告,2:上传PDF)

    /**
     * Bound to the main looper so every queued step touches views on the UI thread. Message 0
     * creates the PDF, 1 reports a server timeout, 2 builds QR data and 3 activates the ECU.
     * Delayed sends let the view settle before each step runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    createPdf();
                    break;
                case 1:
                    // A delivered message 1 means no broadcast arrived to cancel it. The failure
                    // is posted to subscribers first, and then the user is asked whether to
                    // resend, where "yes" runs uploadObdInfo.
                    LoadingDialog.dismiss();
                    postUploadResult(false);
                    showQuestionDialog(getString(R.string.an_che_str_server_no_response),
                            getString(R.string.an_che_str_button_yes),
                            getString(R.string.an_che_str_button_no), true);
                    break;
                case 2:
                    createQrCodeData();
                    break;
                case 3:
                    activateEcu();
                    break;
            }
        }
    };

    /**
     * Registered for local "DATA_STREAM_REQUEST" broadcasts only while the fragment is resumed and
     * not hidden.
     */
    private BroadcastReceiver dataStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Cancels a pending message 1 for any action received, so the no-response dialog only
            // appears when nothing comes back in time.
            handler.removeMessages(1);// 收到数据
            if (action.equals("DATA_STREAM_REQUEST")) {

                byte[] data = intent.getByteArrayExtra("data");
            }
            // The loading dialog is closed for every received broadcast, whatever its action or
            // payload.
            LoadingDialog.dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_an_che_check_result_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The report singleton is taken here, before onViewCreated runs, so reportData is set
        // before any record can be saved.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        reportData = AnCheReportData.getInstance();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable; it stays until a later step dismisses it, such as onPdfCreated or a
        // received broadcast.
        LoadingDialog.show(getContext(), getString(R.string.wait_hint), false, false, null);

        // Pairs with the unregister in onDestroyView; onEvent only acts while the fragment is
        // visible and resumed.
        EventBus.getDefault().register(this);
        // initView must come first because readArguments and initDate both use the bound widgets,
        // and initDate passes reportScrollView to PdfReportCreate.
        initView(view);
        readArguments();
        initDate();
        initExtra();

        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "   initResultData ");
        // QR generation is deferred by 500 ms through handler message 2 rather than run inline.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    private void initExtra() {
    }

    /**
     * Decides the verdict by testing conditions in a fixed order. First a lamp check that returns
     * early, then an exceptional case that returns early, then communication failure, and then a
     * detailed pass for vehicles with an OBD port. Each later block can overwrite boxes and codes
     * set earlier, so reordering them changes the result. Any change also has to keep the shared
     * singleton consistent, because setCheckResult and setReCheckContent are read again by later
     * steps.
     */
    private void initDate() {
        anCheSingleton = AnCheSingleton.getInstance();
        vehicleData = OBDParametersList.getVehicleData();
        carListReturn = OBDParametersList.getCarListReturn();
        readyStateParams = OBDParametersList.getReadyStateParameters();
        // This fragment is passed as the IPdfCreateCallback, which makes onPdfCreated the only
        // place PDF results arrive.
        pdfReportCreate = new PdfReportCreate(getHostActivity(), reportScrollView, sharedFileUtils,
                "HJGC", AnCheReportData.getInstance().getStartTime(),
                anCheSingleton.getPlateNum(), this);

        // Strings are reset to "" so that later concatenations such as systemIndicatorText + " " +
        // faultDescText never print "null". obdStatusCode starts at "0".
        checkResultText = "";
        finalResultText = "";
        resultReason = "";
        commStatus = "";
        faultLampText = "";
        obdNoQualifiedBox.setChecked(false);
        retestFlag = "";
        obdOkFlag = "";
        obdStatusCode = "0";
        faultCodeFlag = "";
        qualifiedFlag = "";
        unqualifiedFlag = "";
        reTestResult = "";
        faultDescText = "";
        systemIndicatorText = "";
        carNumberText.setText("车牌：" + OBDParametersList.getVehicleData().getPlateNum());
        saveTimeText.setText("时间：" + AnCheReportData.getInstance().getStartTime());
        // The gasoline or diesel ready-state panel is chosen by comparing the OBD type with
        // localized resource strings; any other type hides both panels.
        if (anCheSingleton.getObdType().equals(getString(R.string.an_che_str_obd_type_gasoline))) {
            gasolineLayout.setVisibility(View.VISIBLE);
            dieselLayout.setVisibility(View.GONE);
        } else if (anCheSingleton.getObdType().equals(getString(R.string.an_che_str_obd_type_Diesel))) {
            gasolineLayout.setVisibility(View.GONE);
            dieselLayout.setVisibility(View.VISIBLE);
        } else {
            gasolineLayout.setVisibility(View.GONE);
            dieselLayout.setVisibility(View.GONE);
        }

        String title;
        // The registration flag wins over the detection model; model "0" or "1" gives the in-use
        // title, and any other value gives the plain title.
        if (AnCheSingleton.getInstance().isRegister()) {
            title = "OBD检查记录表" + "_注册登记（不做判定依据）";
        } else if ("0".equals(AnCheSingleton.getInstance().getDetModel()) ||
                "1".equals(AnCheSingleton.getInstance().getDetModel())) {
            title = "OBD检查记录表" + "_在用车（不做判定依据）";
        } else {
            title = "OBD检查记录表" + "（不做判定依据）";
        }

        titleText.setText(title);
        // A null protocol shows an empty field instead of a looked-up name.
        if (AnCheSingleton.getInstance().getProtocol() != null) {
            protocolText.setText(ObdLookup.getProtocolName(AnCheSingleton.getInstance().getProtocol()));
        } else {
            protocolText.setText("");
        }
        // An empty VIN from the vehicle data shows the fixed "未传送" text.
        if (TextUtils.isEmpty(vehicleData.getVIN())) {
            vinText.setText("未传送");
        } else {
            vinText.setText(vehicleData.getVIN());
        }
        // Both VINs empty gives a blank result, and one empty gives "不一致". Otherwise they are
        // compared in upper case with only the vehicle VIN trimmed. For example, "lsv123" against
        // " LSV123 " becomes "LSV123" against "LSV123" and shows "一致".
        if (TextUtils.isEmpty(vehicleData.getVIN()) && TextUtils.isEmpty(anCheSingleton.getVinStr())) {
            vinResultText.setText("");
        } else if (!TextUtils.isEmpty(anCheSingleton.getVinStr()) && !TextUtils.isEmpty(vehicleData.getVIN())
                && anCheSingleton.getVinStr().toUpperCase().
                equals(vehicleData.getVIN().trim().toUpperCase())) {
            vinResultText.setText("一致");
        } else {
            vinResultText.setText("不一致");
        }
        // When isFaultLampOn() is false, the sheet is marked unqualified with a retest and the
        // codes are set to qualifiedFlag "0", retestFlag "1" and malfunctionFlag "1". The method
        // then returns, so the communication and ready-state sections are never filled.
        if (!anCheSingleton.isFaultLampOn()) {
            obdNoQualifiedBox.setChecked(true);
            obdQualifiedBox.setChecked(false);
            checkNoQualifiedBox.setChecked(true);
            haveRetestBox.setChecked(true);
            checkResultText = getString(R.string.an_che_str_check_result_no_qualified);
            finalResultText = getString(R.string.an_che_str_check_result_no_qualified);
            faultDescText = "OBD故障指示器不合格";
            qualifiedFlag = "0";
            retestFlag = "1";
            qualifiedCode = "0";
            malfunctionFlag = "1";
            // On a retest, the retest column carries the verdict and both first-check boxes are
            // cleared; the same swap recurs in later branches.
            if (anCheSingleton.isReTestOrNot()) { //复检检测
                retestNoQualifiedBox.setChecked(true);
                retestQualifiedBox.setChecked(false);
                checkNoQualifiedBox.setChecked(false);
                checkQualifiedBox.setChecked(false);
            }
            anCheSingleton.setCheckResult(false);
            checkContentText.setText(faultDescText);
            anCheSingleton.setReCheckContent(faultDescText);
            return;
        }
        // The exceptional-case text becomes the content and only the unqualified box is ticked.
        // Returning here leaves every code at its reset value, such as obdStatusCode "0".
        if (anCheSingleton.isExceptionalCase()) {
            resultReason = getExceptionalText(anCheSingleton.getExceptionalCase());
            checkContentText.setText(resultReason);
            checkNoQualifiedBox.setChecked(true);
            return;
        }
        // Communication counts as failed when there is no OBD port, the port is damaged, or the
        // connection did not hold. The method does not return here; the blocks below refine the
        // codes for each of those causes.
        if ((!anCheSingleton.isHaveOBD())
                || anCheSingleton.isOBDInterfaceCorruption() || !anCheSingleton.isAfterConnection()) {
            commSucceededBox.setChecked(false);
            commFailedBox.setChecked(true);
            checkNoQualifiedBox.setChecked(true);
            checkResultText = getString(R.string.an_che_str_check_result_no_qualified);
            commStatus = getString(R.string.an_che_str_communication_failed);
            qualifiedFlag = "0";
            qualifiedCode = "0";
            haveRetestBox.setChecked(true);
            noHaveRetestBox.setChecked(false);
            if (anCheSingleton.isReTestOrNot()) {
                retestNoQualifiedBox.setChecked(true);
                retestQualifiedBox.setChecked(false);
                checkNoQualifiedBox.setChecked(false);
                checkQualifiedBox.setChecked(false);
            }
            anCheSingleton.setCheckResult(false);
            // Registration checks show only the communication status. Otherwise, more than two
            // unfinished ready-state items are listed before it.
            if (anCheSingleton.isRegister()) {//若为注册登记，则只显示通讯状态
                checkContentText.setText(commStatus);
            } else {
                if (readyStateParams.isIuprCountThanTwo()) {//就绪状态未完成项超过2项
                    checkContentText.setText(readyStateParams.getJxwwcxm() + " " + commStatus);
                } else {
                    checkContentText.setText(commStatus);
                }
            }
            // The recheck content is copied from the text actually shown, so the sheet and the
            // singleton stay identical.
            anCheSingleton.setReCheckContent(checkContentText.getText().toString());
        } else {
            commSucceededBox.setChecked(true);
            commFailedBox.setChecked(false);
            commStatus = getString(R.string.an_che_str_communication_succeed);
            obdOkFlag = "1";
            commStatusCode = "1";
        }
        // A second pass over the port state fills the interface boxes and the status codes that
        // the first block left untouched.
        if (anCheSingleton.isHaveOBD()) {
            interfaceNoFindBox.setChecked(false);
            // A damaged port sets obdStatusCode "1" and commStatusCode "2" and returns, keeping
            // the communication-failure content written above.
            if (anCheSingleton.isOBDInterfaceCorruption()) { //OBD接口损坏
                resultReason = getString(R.string.an_che_str_obd_corruption);
                obdOkFlag = "0";
                obdStatusCode = "1";
                commStatusCode = "2";
                interfaceCorruptionBox.setChecked(true);
                return;
            } else {
                interfaceCorruptionBox.setChecked(false);
            }

            if (anCheSingleton.isAfterConnection()) {
                cantCommBox.setChecked(false);
                commStatusCode = "1";
                //发动机故障灯与OBD系统故障灯状态不一致时，判定为不合格
                if (anCheSingleton.isEngFaultLampOn() ^ anCheSingleton.isOBDSystemFaultLampOn()) {
                    obdNoQualifiedBox.setChecked(true);
                    obdQualifiedBox.setChecked(false);
                    haveRetestBox.setChecked(true);
                    finalResultText = getString(R.string.an_che_str_check_result_no_qualified);

                    faultDescText = getString(R.string.str_obd_malfunction_indicator_unqualified);
                    retestFlag = "1";
                    malfunctionFlag = "1";
                    faultLampCode = "0";
                    anCheSingleton.setCheckResult(false);
                } else {
                    obdQualifiedBox.setChecked(true);
                    obdNoQualifiedBox.setChecked(false);
                    finalResultText = getString(R.string.an_che_str_check_result_qualified);
                    retestFlag = "0";
                    malfunctionFlag = "0";
                    if (anCheSingleton.isEngFaultLampOn()) {
                        faultLampCode = "2";
                    } else {
                        faultLampCode = "1";
                    }
                    anCheSingleton.setCheckResult(true);
                }

                // Each ready-state box is ticked only when its parameter reports true; boxes are
                // never cleared here, so they rely on the layout's initial state.
                if (readyStateParams.isHaveReadyState()) {
                    readyStateHaveBox.setChecked(true);
                    if (getString(R.string.an_che_str_obd_type_gasoline)
                            .equals(anCheSingleton.getObdType())) {
                        gasolineLayout.setVisibility(View.VISIBLE);
                        dieselLayout.setVisibility(View.GONE);
                        if (readyStateParams.isReadyStateCatalyticDevice()) {
                            catalyticBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateOSensors()) {
                            oSensorsBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateOSHeater()) {
                            oSHeaterBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateGasolineEGR()) {
                            gasolineEgrBox.setChecked(true);
                        }
                    } else if (getString(R.string.an_che_str_obd_type_Diesel)
                            .equals(anCheSingleton.getObdType())) {
                        gasolineLayout.setVisibility(View.GONE);
                        dieselLayout.setVisibility(View.VISIBLE);
                        if (readyStateParams.isReadyStateDOC()) {
                            docBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateDPF()) {
                            dpfBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateSCR()) {
                            scrBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStateEGR()) {
                            egrBox.setChecked(true);
                        }
                        if (readyStateParams.isReadyStatePOC()) {
                            pocBox.setChecked(true);
                        }
                    }
                } else {
                    readyStateNoHaveBox.setChecked(true);
                }

                if (!TextUtils.isEmpty(anCheSingleton.getVinStr())) {
                    vinValueText.setText(anCheSingleton.getVinStr());
                } else {
                    vinValueText.setText("");
                }
                if (!TextUtils.isEmpty(anCheSingleton.getCarOBDInformation())) {
                    carInfoText.setText(anCheSingleton.getCarOBDInformation());
                } else {
                    carInfoText.setText("");
                }
                if (!TextUtils.isEmpty(anCheSingleton.getDtcData())) {
                    // Turns literal backslash-n pairs in the stored DTC text into real line
                    // breaks, so "P0100\nP0200" written with a backslash shows on two lines.
                    String obdCodes = anCheSingleton.getDtcData().replace("\\n", "\n");
                    faultCodesText.setText(obdCodes);
                } else {
                    faultCodesText.setText("");
                }
                String trueString = getString(R.string.an_che_str_button_yes);
                // The permanent-code note is added only for models "CN-OBD-6" or "CN-HDOBD-VI"
                // whose DTC status contains "2", or contains "3" while checkFaultCodeRule() is
                // true. It is never added for registration checks. For example, status "3" with
                // the rule off adds nothing.
                if (anCheSingleton.isOBDSystemFaultLampOn()) {
                    faultIndicatorOnBox.setChecked(true);
                    systemIndicatorText = getString(R.string.str_obd_system_indicator_illuminated);
                    if ((anCheSingleton.getOBDModel().equals("CN-OBD-6")
                            || anCheSingleton.getOBDModel().equals("CN-HDOBD-VI"))
                            && !TextUtils.isEmpty(anCheSingleton.getDtcStatus())
                            && (anCheSingleton.getDtcStatus().contains("2")
                            || (anCheSingleton.getDtcStatus().contains("3")
                            && sharedFileUtils.checkFaultCodeRule()))) {
                        if (!anCheSingleton.isRegister()) {//若为注册登记，不显示
                            systemIndicatorText += " " + getString(R.string.str_permanent_fault_code_for_vi);
                        }
                    }
                    faultCodeFlag = "0";
                    faultLampText = "有";
                    dtcFlag = "1";
                } else {
                    // With the system lamp off but the same permanent-code condition met,
                    // registration checks are treated as having no lamp and their DTC data is
                    // wiped. Other checks force the singleton's system lamp on, which makes the
                    // verdict below unqualified.
                    if ((anCheSingleton.getOBDModel().equals("CN-OBD-6")
                            || anCheSingleton.getOBDModel().equals("CN-HDOBD-VI"))
                            && !TextUtils.isEmpty(anCheSingleton.getDtcStatus())
                            && (anCheSingleton.getDtcStatus().contains("2")
                            || (anCheSingleton.getDtcStatus().contains("3")
                            && sharedFileUtils.checkFaultCodeRule()))) {
                        if (anCheSingleton.isRegister()) {//若为注册登记，不显示
                            faultIndicatorOffBox.setChecked(true);
                            trueString = getString(R.string.an_che_str_button_no);
                            faultCodeFlag = "1";
                            faultCodesText.setText("");
                            anCheSingleton.setDtcData("");
                            anCheSingleton.setDtcCode("");
                            anCheSingleton.setDtcCodeNotPCBU("");
                            anCheSingleton.setDtcStatus("");
                            anCheSingleton.getFaultCode().clear();

                            faultLampText = "无";
                            dtcFlag = "0";
                        } else {
                            anCheSingleton.setOBDSystemFaultLampOn(true);
                            faultIndicatorOnBox.setChecked(true);
                            trueString = getString(R.string.an_che_str_button_yes);
                            systemIndicatorText = getString(R.string.str_permanent_fault_code_for_vi);
                            faultCodeFlag = "0";
                            faultLampText = "有";
                            dtcFlag = "1";
                        }
                    } else {
                        // No lamp and no qualifying status: every DTC field in the singleton is
                        // cleared, so later readers of the singleton see no fault codes.
                        faultIndicatorOffBox.setChecked(true);
                        trueString = getString(R.string.an_che_str_button_no);
                        faultCodeFlag = "1";
                        faultCodesText.setText("");
                        anCheSingleton.setDtcData("");
                        anCheSingleton.setDtcCode("");
                        anCheSingleton.setDtcCodeNotPCBU("");
                        anCheSingleton.setDtcStatus("");
                        anCheSingleton.getFaultCode().clear();

                        faultLampText = "无";
                        dtcFlag = "0";
                    }
                }
                mileageText.setText(anCheSingleton.getMileage());
                // && binds tighter than ||, so the first three tests form one group: offline, not
                // a registration, and more than two unfinished ready items. Any one of that group,
                // a false check result, or either lamp lit fails the check. Network up, result
                // true and both lamps off is the only way to pass.
                if (!sharedFileUtils.isNetworkOk() && !anCheSingleton.isRegister() && readyStateParams.isIuprCountThanTwo()
                        || !anCheSingleton.isCheckResult()
                        || anCheSingleton.isEngFaultLampOn()
                        || anCheSingleton.isOBDSystemFaultLampOn()) {
                    checkNoQualifiedBox.setChecked(true);
                    checkQualifiedBox.setChecked(false);
                    checkResultText = getString(R.string.an_che_str_check_result_no_qualified);
                    qualifiedFlag = "0";
                    qualifiedCode = "0";
                    haveRetestBox.setChecked(true);
                    noHaveRetestBox.setChecked(false);
                    unqualifiedFlag = "1";
                    unqualifiedCode = "1";
                    anCheSingleton.setCheckResult(false);
                    if (anCheSingleton.isRegister()) {
                        // Registration content omits the ready-state list; the offline ready-state
                        // list is prepended only when that same condition held.
                        checkContentText.setText(faultDescText + " " + systemIndicatorText);
                    } else {
                        if (!sharedFileUtils.isNetworkOk() && readyStateParams.isIuprCountThanTwo()) {//就绪状态未完成项超过2项
                            checkContentText.setText(readyStateParams.getJxwwcxm() + " " + systemIndicatorText + " " + faultDescText);
                        } else {
                            checkContentText.setText(systemIndicatorText + " " + faultDescText);
                        }
                    }
                    anCheSingleton.setReCheckContent(checkContentText.getText().toString());
                } else {
                    checkQualifiedBox.setChecked(true);
                    checkNoQualifiedBox.setChecked(false);
                    checkResultText = getString(R.string.an_che_str_check_result_qualified);
                    qualifiedFlag = "1";
                    qualifiedCode = "1";
                    noHaveRetestBox.setChecked(true);
                    haveRetestBox.setChecked(false);
                    unqualifiedFlag = "0";
                    unqualifiedCode = "0";
                    anCheSingleton.setCheckResult(true);
                }

                // A missing data stream overrides everything above it: the check becomes
                // unqualified with obdStatusCode "2" and commStatusCode "4". The
                // communication-succeeded box stays ticked while the status text reports that the
                // live data stream was interrupted.
                if (!anCheSingleton.isHaveDataStream()) {
                    obdNoQualifiedBox.setChecked(true);
                    obdQualifiedBox.setChecked(false);
                    checkQualifiedBox.setChecked(false);
                    checkNoQualifiedBox.setChecked(true);
                    noHaveRetestBox.setChecked(false);
                    haveRetestBox.setChecked(true);
                    checkResultText = getResources().getString(R.string.an_che_str_check_result_no_qualified);
                    finalResultText = getResources().getString(R.string.an_che_str_check_result_no_qualified);
                    qualifiedFlag = "0";
                    retestFlag = "1";
                    qualifiedCode = "0";
                    malfunctionFlag = "1";
                    resultReason = getResources().getString(R.string.an_che_str_after_connection);
                    obdOkFlag = "0";
                    obdStatusCode = "2";
                    commStatusCode = "4";
                    cantCommBox.setChecked(false);
                    commFailedBox.setChecked(false);
                    commSucceededBox.setChecked(true);
                    commStatus = "读取实时数据流中断";
                    if (anCheSingleton.isRegister()) {//若为注册登记，则只显示通讯状态
                        checkContentText.setText(commStatus);
                    } else {
                        if (readyStateParams.isIuprCountThanTwo()) {//就绪状态未完成项超过2项
                            checkContentText.setText(readyStateParams.getJxwwcxm() + " " + commStatus);
                        } else {
                            checkContentText.setText(commStatus);
                        }
                    }
                    anCheSingleton.setReCheckContent(checkContentText.getText().toString());
                }
                // The retest result comes from the singleton's final check result after every
                // override above: "1" if it passed, "0" if not.
                if (anCheSingleton.isReTestOrNot()) { //复检检测
                    if (anCheSingleton.isCheckResult()) {
                        retestQualifiedBox.setChecked(true);
                        retestNoQualifiedBox.setChecked(false);
                        reTestResult = "1"; //1 合格 0 不合格
                    } else {
                        retestNoQualifiedBox.setChecked(true);
                        retestQualifiedBox.setChecked(false);
                        reTestResult = "0"; //1 合格 0 不合格
                    }
                    checkNoQualifiedBox.setChecked(false);
                    checkQualifiedBox.setChecked(false);
                }
                // Local mode blanks all verdict boxes, the content and checkResultText, but the
                // flag and code strings keep the values set above.
                if (sharedFileUtils.isLocalMode()) { //本地检测模式
                    retestNoQualifiedBox.setChecked(false);
                    retestQualifiedBox.setChecked(false);
                    checkNoQualifiedBox.setChecked(false);
                    checkQualifiedBox.setChecked(false);
                    noHaveRetestBox.setChecked(false);
                    haveRetestBox.setChecked(false);
                    checkContentText.setText("");
                    anCheSingleton.setReCheckContent("");
                    checkResultText = "";
                }
            } else {
                // Reached when the port exists but the connection did not hold. Because
                // !isAfterConnection() also triggered the failure block earlier, commStatus here
                // is the communication-failed text.
                resultReason = getString(R.string.an_che_str_after_connection);
                obdOkFlag = "0";
                obdStatusCode = "2";
                commStatusCode = "4";
                unqualifiedCode = "1";
                unqualifiedFlag = "1";
                cantCommBox.setChecked(true);
                // Without success stories the check is shown as qualified with empty content; with
                // them it is unqualified and the content shows the communication status.
                if (!anCheSingleton.isHaveSuccessStories()) {
                    checkQualifiedBox.setChecked(true);
                    checkNoQualifiedBox.setChecked(false);
                    checkResultText = getString(R.string.an_che_str_check_result_qualified);
                    qualifiedFlag = "1";
                    qualifiedCode = "1";
                    if (anCheSingleton.isReTestOrNot()) {
                        retestQualifiedBox.setChecked(true);
                        retestNoQualifiedBox.setChecked(false);
                        checkNoQualifiedBox.setChecked(false);
                        checkQualifiedBox.setChecked(false);
                    }
                    checkContentText.setText("");
                    anCheSingleton.setReCheckContent("");
                } else {
                    checkQualifiedBox.setChecked(false);
                    checkNoQualifiedBox.setChecked(true);
                    haveRetestBox.setChecked(true);
                    checkResultText = getString(R.string.an_che_str_check_result_no_qualified);
                    qualifiedFlag = "0";
                    qualifiedCode = "0";
                    if (anCheSingleton.isReTestOrNot()) {
                        retestNoQualifiedBox.setChecked(true);
                        retestQualifiedBox.setChecked(false);
                        checkNoQualifiedBox.setChecked(false);
                        checkQualifiedBox.setChecked(false);
                    }
                    checkContentText.setText(commStatus);
                    anCheSingleton.setReCheckContent(commStatus);
                }
            }
        } else {
            // No OBD port sets obdStatusCode "0" and commStatusCode "3". Either value of
            // isHaveSuccessStories leads to setNoCommResult, which shows resultReason as the
            // content.
            resultReason = getString(R.string.an_che_str_obd_no_find);
            obdOkFlag = "0";
            obdStatusCode = "0";
            interfaceNoFindBox.setChecked(true);
            commStatusCode = "3";
            //无OBD接口，判定为不合格
            if (anCheSingleton.isHaveSuccessStories()) {
                setNoCommResult();
            } else {
                setNoCommResult();
            }
        }
    }

    private void initView(View rootView) {
        // Registering as listener routes the analyse presenter's callbacks, such as
        // showDataLoadFinish and notiyQuitResult, to this fragment.
        analysePresenter = AnalysePresenter.getInstance();
        analysePresenter.setListener(this);
        emissionCheckButton = rootView.findViewById(R.id.tvEmissionCheck);
        checkEndButton = rootView.findViewById(R.id.tvCheckEnd);
        updateButton = rootView.findViewById(R.id.tvUpdate);
        getRecordsButton = rootView.findViewById(R.id.vtGetRecords);
        printRecordsButton = rootView.findViewById(R.id.tvPrintRecords);
        reportScrollView = rootView.findViewById(R.id.svReport);
        obdNoQualifiedBox = rootView.findViewById(R.id.cbOBDNoQualified);
        carNumberText = rootView.findViewById(R.id.tv_car_number);
        saveTimeText = rootView.findViewById(R.id.tv_save_time);
        gasolineLayout = rootView.findViewById(R.id.llGasolineOBD);
        dieselLayout = rootView.findViewById(R.id.llDieselOBD);
        titleText = rootView.findViewById(R.id.tvTitle);
        vinText = rootView.findViewById(R.id.tvWVIN);
        obdQualifiedBox = rootView.findViewById(R.id.cbOBDQualified);
        checkNoQualifiedBox = rootView.findViewById(R.id.cbCheckNoQualified);
        haveRetestBox = rootView.findViewById(R.id.cbHaveRetest);
        retestNoQualifiedBox = rootView.findViewById(R.id.cbRetestNoQualified);
        retestQualifiedBox = rootView.findViewById(R.id.cbRetestQualified);
        checkQualifiedBox = rootView.findViewById(R.id.cbCheckQualified);
        commSucceededBox = rootView.findViewById(R.id.cbCommunicationSucceeded);
        commFailedBox = rootView.findViewById(R.id.cbCommunicationFailed);
        noHaveRetestBox = rootView.findViewById(R.id.cbNoHaveRetest);
        interfaceNoFindBox = rootView.findViewById(R.id.cbInterfaceNoFind);
        interfaceCorruptionBox = rootView.findViewById(R.id.cbInterfaceCorruption);
        cantCommBox = rootView.findViewById(R.id.cbCantCommunication);
        readyStateHaveBox = rootView.findViewById(R.id.cbReadyStateHave);
        catalyticBox = rootView.findViewById(R.id.cbCDevice);
        oSensorsBox = rootView.findViewById(R.id.cbOSensors);
        oSHeaterBox = rootView.findViewById(R.id.cbOSHeater);
        gasolineEgrBox = rootView.findViewById(R.id.cbGasolineEGR);
        docBox = rootView.findViewById(R.id.cbDOC);
        dpfBox = rootView.findViewById(R.id.cbDPF);
        scrBox = rootView.findViewById(R.id.cbSCR);
        egrBox = rootView.findViewById(R.id.cbEGR);
        pocBox = rootView.findViewById(R.id.cbPOC);
        readyStateNoHaveBox = rootView.findViewById(R.id.cbReadyStateNoHave);
        faultIndicatorOnBox = rootView.findViewById(R.id.cbOBDFaultIndicatorOn);
        faultIndicatorOffBox = rootView.findViewById(R.id.cbOBDFaultIndicatorOff);
        vinValueText = rootView.findViewById(R.id.tvVIN);
        vinResultText = rootView.findViewById(R.id.tvWVINResult);
        carInfoText = rootView.findViewById(R.id.tvCarInformation);
        checkContentText = rootView.findViewById(R.id.tvCheckContent);
        faultCodesText = rootView.findViewById(R.id.tvFaultCodes);
        mileageText = rootView.findViewById(R.id.tvMileage);
        otherInfoText = rootView.findViewById(R.id.tvOtherInfoContent);
        wVinLayout = rootView.findViewById(R.id.llWVin);
        protocolText = rootView.findViewById(R.id.tvCarObdProtocol);
        // All five buttons share onClick, which tells them apart by view id.
        emissionCheckButton.setOnClickListener(this);
        checkEndButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        getRecordsButton.setOnClickListener(this);
        printRecordsButton.setOnClickListener(this);
        // Both vehicle-VIN rows are hidden, although initDate still fills their text.
        wVinLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.llWVinResult).setVisibility(View.GONE);
    }

    /**
     * Shorthand for showQuestionDialog with isNetError false; its "yes" button also runs
     * uploadObdInfo.
     */
    private void questionDlg(String message, String trueString, String falseString) {

        showQuestionDialog(message, trueString, falseString, false);
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app reach
     * dataStreamReceiver. It is called from onResume and when the fragment is shown again.
     */
    private void registerLocalReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getHostActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATA_STREAM_REQUEST");
        localBroadcastManager.registerReceiver(dataStreamReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {

        // Debounces taps: the action only proceeds when checkClick, with a 500 ms window, returns
        // 1.
        if (ClickUtils.checkClick(getHostActivity(), 500) != 1) {
            return;
        }

        Message msg = new Message();
        switch (v.getId()) {
            case R.id.tvCheckEnd:  //检查结束
                quitCheck();// 退出检测
                break;
            case R.id.tvEmissionCheck:  //检查数据流
                // Both paths need a connected Bluetooth link. With isReadRpData set, the ECU is
                // activated first through handler message 3 after 100 ms, and the activating flag
                // makes repeated taps do nothing until it finishes.
                if (BluetoothConnectManager.getInstance().isConnected()) {
                    if (isReadRpData) {

                        if (!activating) {
                            activating = true;
                            LoadingDialog.show(getHostActivity(), getString(R.string.str_alert_load_data), false, false, null);
                            handler.sendEmptyMessageDelayed(3, 100);
                        }
                    } else {
                        startDataStreamCheck();
                    }
                } else {
                    ToastUtils.showToast(getHostActivity(), getString(R.string.an_che_str_alert_vci_not_connect), 0);
                }
                break;
            case R.id.tvPrintRecords:
                // The print dialog reports the chosen mode back through onPrintModeSelected.
                printReportDialog = new PrintReportDialog(getContext(), sharedFileUtils, this);
                printReportDialog.show();
                break;
            case R.id.vtGetRecords:  //查看记录
                // The popup gets the load result and both VINs; its yes button is handled by
                // popupClickListener.
                recordsPopup = new ObdRecordsPopup(getContext(), dataLoadResult, popupClickListener,
                        anCheSingleton.getVinStr(), vehicleData.getVIN());
                recordsPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 发布数据更新消息
     */
    private void startDataStreamCheck() {
        // The link is checked again here because readFunctionInfo also calls this after a
        // successful ECU read. EventBus message 108 is posted before the data-stream fragment
        // replaces this one with the same arguments.
        if (BluetoothConnectManager.getInstance().isConnected()) {
            Message message = new Message();
            message.what = 108;
            EventBus.getDefault().post(message);
            replaceFragment(createFragment(DataStreamFragment.class, getArguments()), false);
        } else {
            ToastUtils.showToast(getHostActivity(), getString(R.string.an_che_str_alert_vci_not_connect), 0);
        }
    }

    /**
     * Broadcasts the upload outcome as EventBus message 112 with a Boolean in obj.
     */
    private void postUploadResult(boolean isSuccess) {
        Message message = new Message();
        message.what = 112;
        message.obj = isSuccess;
        EventBus.getDefault().post(message);
    }

    /**
     * An empty path means creation failed. Otherwise pdfAction decides the next step: 0 shows the
     * ready-state hint, 1 prints and 2 uploads.
     */
    @Override
    public void onPdfCreated(String path) {
        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "  showLoadFinish create pdf finish " + path);
        this.pdfPath = path;
        LoadingDialog.dismiss();
        if (TextUtils.isEmpty(path)) {
            // A failed first creation still shows the hint; a failed rebuild for printing or
            // uploading shows a toast instead.
            if (pdfAction == 0) {
                showIprHint();
            } else {
                ToastUtils.showToast(getContext(), "重新创建PDF报告文件失败！");
            }
            pdfAction = 0;
        } else {
            if (pdfAction == 0) { // 创建PDF
                showIprHint();
            } else if (pdfAction == 1) { // 打印PDF
                pdfAction = 0;
                reprintPdf();
            } else if (pdfAction == 2) { // 上传PDF
                pdfAction = 0;
                uploadReportFile();
            }
        }
    }

    /**
     * Mode 1 uploads the report file; any other value prints it.
     */
    @Override
    public void onPrintModeSelected(int type) {
        if (type == 1) {
            uploadReportFile();
        } else {
            reprintPdf();
        }
    }

    //PDF重新打印逻辑处理
    private void reprintPdf() {
        // The existing file is reused while pdfPath names a file that still exists. Otherwise a
        // loading dialog is shown, pdfAction becomes 1 and the PDF is rebuilt, and onPdfCreated
        // then calls this method again.
        if (!TextUtils.isEmpty(pdfPath)) {
            File file = new File(pdfPath);
            if (file.exists()) {
                PdfPrintAdapter pdfPrintAdapter = new PdfPrintAdapter(getContext(), pdfPath);
                PrintManager printManager = (PrintManager) getHostActivity().getSystemService(Context.PRINT_SERVICE);
                // The system print framework drives the job through PdfPrintAdapter using default
                // print attributes.
                printManager.print("Document", pdfPrintAdapter, new PrintAttributes.Builder().build());
            } else {
                LoadingDialog.show(getContext(), "正在重新创建PDF报告文件", false, false, null);
                pdfAction = 1;
                createPdf();
            }
        } else {
            LoadingDialog.show(getContext(), "正在重新创建PDF报告文件", false, false, null);
            pdfAction = 1;
            createPdf();
        }
    }

    //PDF重新上传逻辑处理
    private void uploadReportFile() {
        // Same reuse-or-rebuild rule as reprintPdf, with pdfAction 2. The server's reply arrives
        // in obdUploadPrintFileCallback.
        if (!TextUtils.isEmpty(pdfPath)) {
            File file = new File(pdfPath);
            if (file.exists()) {
                OBDUploadReportFilePresenter uploadReportPresenter = new OBDUploadReportFilePresenter(getContext(), this);
                uploadReportPresenter.uploadReportFile(file, sharedFileUtils);
            } else {
                LoadingDialog.show(getContext(), "正在重新创建PDF报告文件", false, false, null);
                pdfAction = 2;
                createPdf();
            }
        } else {
            LoadingDialog.show(getContext(), "正在重新创建PDF报告文件", false, false, null);
            pdfAction = 2;
            createPdf();
        }
    }

    private void activateEcu() {

        // The activation path is brandPath followed directly by actionPath, both from the
        // arguments with "" as default.
        ActivateEcuPresenter activateEcuPresenter = new ActivateEcuPresenter(activity,
                this, null);
        activateEcuPresenter.activateEcu(brandPath, brandPath + actionPath, new IExecuteEcuCallback() {
            @Override
            public void executeEcuError(int currentTask, String errorMsg) {
                String errorTip = "executeEcuError: currentTask：" + currentTask + ", errorMsg:" + errorMsg;

                // On failure the guard is released before the dialog opens, so the dialog's retry
                // can start a new activation.
                activating = false;
                showActivateFailDialog();
            }

            @Override
            public void executeEcuSuccess(int currentTask, Object resultObj) {
                String successTip = "executeEcuSuccess: currentTask：" + currentTask + ", resultObj:" + resultObj;

                // The success result must be a UiShowData, because it is cast and passed on to
                // readFunctionInfo for the function read.
                analysePresenter.setExperimentInfo(null);
                readFunctionInfo(currentTask, (UiShowData) resultObj);
                activating = false;
            }

            @Override
            public void executeProgress(int currentTask, String progressTask) {
                String progresssTip = "executeProgress: currentTask：" + currentTask + ", progressTask:" + progressTask;

            }
        });
    }


    /**
     * Builds a record from the singleton and vehicleData and saves it; the ChiDa upload paths call
     * it with the upload outcome. The communication status is commStatus followed directly by
     * resultReason, with no separator.
     */
    private void saveUploadRecord(boolean isUploadSuccess) {
        CheckRecord checkRecord = new CheckRecord();
        checkRecord.setLicensePlateNumber(anCheSingleton.getPlateNum());
        checkRecord.setCarType(vehicleData.getCarType());
        checkRecord.setDetectionTime(reportData.getStartTime());
        checkRecord.setVin(anCheSingleton.getVinStr());
        checkRecord.setwVin(vehicleData.getVIN());
        checkRecord.setCheckResultsJson(checkResultsJson);
        checkRecord.setUploadState(isUploadSuccess);
        checkRecord.setFuelType(anCheSingleton.getFuel());
        checkRecord.setMade(vehicleData.getMade());
        checkRecord.setMadeDate(vehicleData.getMadeDate());
        checkRecord.setEngType(vehicleData.getEngType());
        checkRecord.setVciSn(anCheSingleton.getVciSn());
        checkRecord.setCheckResult(checkResultText);
        checkRecord.setCommunicationStatus(commStatus + resultReason);
        String obdRpDataStr = "saveToDB: mObdRpData:" + anCheSingleton.getObdRpData();

        checkRecord.setObdRpData(anCheSingleton.getObdRpData());
        CheckRecordManager.getInstance().saveRecord(checkRecord);
    }

    /**
     * The hint dialog appears only under the same offline, non-registration,
     * more-than-two-unfinished-items condition used for the verdict.
     */
    private void showIprHint() {

        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "   uploadResultData ");

        if (!sharedFileUtils.isNetworkOk() && !anCheSingleton.isRegister() && readyStateParams.isIuprCountThanTwo()) {
            showInfoDialog("提示", "就绪状态未完成项超过2项，请车辆充分行驶后复检");
        }
    }

    /**
     * 上传失败，询问是否重新上传
     */
    private void showUploadRetryDialog(String message, String ok, String cancel) {
        // Not cancelable, so the user must choose. "Yes" resends the ChiDa upload with "0" as its
        // second argument, and "no" saves the record as not uploaded.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setPositiveButton(ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(getContext(), getString(R.string.an_che_str_server_upload_data), false, false, null);
                        chiDaPresenter.uploadChiDaOBDCheck(checkResultsJson, "0");
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveUploadRecord(false);
                        dialog.dismiss();
                    }
                });
        reuploadDialog = builder.create();
        reuploadDialog.setOwnerActivity(getHostActivity());
        reuploadDialog.setCancelable(false);
        reuploadDialog.setCanceledOnTouchOutside(false);
        reuploadDialog.show();
    }

    private void showUploadConfirm(String message, String positiveButtonText, String negativeButtonText) {
        // Returns early while the previous confirm dialog is still showing, so repeated server
        // replies cannot stack dialogs.
        if (uploadConfirmDialog != null && uploadConfirmDialog.isShowing()) {
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadObdInfo();
            }
        });
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        uploadConfirmDialog = builder.create();
        uploadConfirmDialog.setOwnerActivity(getHostActivity());
        uploadConfirmDialog.setCancelable(false);
        uploadConfirmDialog.setCanceledOnTouchOutside(false);
        uploadConfirmDialog.show();
    }

    /**
     * Single-button hint that back presses cannot dismiss; it is kept in confirmDialog.
     */
    private void showInfoDialog(String titleStr, String msgStr) {
        HintDialog.Builder builder = new HintDialog.Builder(getHostActivity());
        builder.setTitle(titleStr);
        builder.setMessage(msgStr);
        builder.setPositiveButton(getContext().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getHostActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Maps codes "1" to "4" to fixed descriptions. "0" and any other value return "", so an
     * unknown code leaves the content blank.
     */
    private String getExceptionalText(String exCase) {
        if (exCase.equals("0")) {
            return "";
        } else if (exCase.equals("1")) {
            return "必须使用工具拆卸，才能连接 OBD 接口";
        } else if (exCase.equals("2")) {
            return "连接 OBD 诊断仪后，通信不稳定或死机";
        } else if (exCase.equals("3")) {
            return "OBD 信息读取不成功或车辆适用 OBD 读取保护功能";
        } else if (exCase.equals("4")) {
            return "其他特殊情况";
        }
        return "";
    }

    private void createPdf() {

        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "   createPdfReport ");
        // Each call starts a new thread running the same Runnable; the outcome is reported to
        // onPdfCreated.
        new Thread(pdfReportCreate).start();

    }

    /**
     * Same shape as showInfoDialog but stored in noticeDialog; used for the upload-result
     * messages.
     */
    private void showUploadMessage(String titleStr, String msgStr) {
        HintDialog.Builder builder = new HintDialog.Builder(getHostActivity());
        builder.setTitle(titleStr);
        builder.setMessage(msgStr);
        builder.setPositiveButton(getContext().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        noticeDialog = builder.create();
        noticeDialog.setOwnerActivity(getHostActivity());
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    /**
     * 数据上传结果回调。
     *
     * @param functionId
     * @param baseBean
     */
    @Override
    public void anCheRequestCallback(String functionId, AnCheBaseBean baseBean) {

        // H2047 is answered before uploading. Code "1" uploads straight away, and a message
        // containing "系统未实现" uploads after a toast. Any other reply asks the user with the server
        // message shown, and a null bean only reports a network error.
        if (functionId.equals("H2047")) {
            if (baseBean != null) {
                if ("1".equals(baseBean.getCode())) {
                    uploadObdInfo();
                } else if (baseBean.getMessage() != null && baseBean.getMessage().contains("系统未实现")) {
                    ToastUtils.showToast(getContext(), "OBD信息正在提交中， 但 " + baseBean.getMessage(), 0);
                    uploadObdInfo();
                } else {
                    showUploadConfirm("查询到网红码:" + baseBean.getMessage() + "\n是否继续提交OBD信息？", "提交", "否");
                }
            } else {
                ToastUtils.showToast(getContext(), getResources().getString(R.string.an_che_no_network), 0);
            }
        } else if (functionId.equals("H1027")) {
            if (baseBean != null) {
                String message = baseBean.getMessage();
                // A null message is replaced with "" so the toast always receives a string.
                if (message == null) {
                    message = "";
                }
                // On H1027 code "1" the record is saved as uploaded and success is posted. Any
                // other code asks whether to resend.
                if ("1".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getContext(), message, 0);
                    saveAnCheRecord(true);
                    postUploadResult(true);
                } else {
                    ToastUtils.showToast(getContext(), message, 0);
                    questionDlg(getString(R.string.an_che_str_server_upload_failed_yes_no),
                            getString(R.string.an_che_str_button_yes),
                            getString(R.string.an_che_str_button_no));
                }
            } else {
                // A null bean posts failure, offers a resend and warns about the network.
                postUploadResult(false);
                questionDlg(getString(R.string.an_che_str_server_upload_failed_yes_no),
                        getString(R.string.an_che_str_button_yes),
                        getString(R.string.an_che_str_button_no));
                ToastUtils.showToast(getContext(), getResources().getString(R.string.an_che_no_network), 0);
            }
            // The loading dialog is dismissed here only for H1027; H2047 leaves it for the upload
            // that may follow.
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void chiDaOBDCheckSuccess(ChiDaOBDCheckBean chiDaOBDCheckBean) {
        LoadingDialog.dismiss();
        // The trimmed status decides the result: "1" saves the record as uploaded, "0" offers a
        // retry with the error message, and any other value is itself shown as the reason.
        if ("1".equals(chiDaOBDCheckBean.getData().getZt().trim())) {
            saveUploadRecord(true);
            ToastUtils.showToast(getContext(), "上传成功！！", 0);
        } else if ("0".equals(chiDaOBDCheckBean.getData().getZt().trim())) {
            showUploadRetryDialog("上传失败, 失败原因是: " + chiDaOBDCheckBean.getErrorMessage() + "是否重新上传？", "是", "否");
        } else {
            showUploadRetryDialog("上传失败，失败原因是：" + chiDaOBDCheckBean.getData().getZt() + ",是否重新上传？", "是", "否");
        }

    }

    @Override
    public void chiDaOBDCheckFailure() {
        LoadingDialog.dismiss();
        showUploadRetryDialog("超时，上传失败，是否重新上传？", "是", "否");
    }

    @Override
    public void nmObdWebServiceResult(String resultStr) {
        String showToast = "nmObdWebServiceResult: resultStr：" + resultStr;

        LoadingDialog.dismiss();
    }

    /**
     * Clears presenter and app state, posts EventBus message 113 and moves to the finish screen
     * with "is_success" set to true. The quitResult value does not change any of this.
     */
    @Override
    public void notiyQuitResult(int quitResult) {
        analysePresenter.setBusy(false);
        analysePresenter.reset();
        AppStateManager.getInstance().clearState();
        LoadingDialog.dismiss();


        Message msg = new Message();
        msg.what = 113;
        EventBus.getDefault().post(msg);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_success", true);
        replaceFragment(createFragment(AnCheCheckFinishFragment.class, bundle), false);
    }

    /**
     * This and the following UI callbacks have empty bodies; the result screen does not react to
     * them.
     */
    @Override
    public void showUIMsg(UiShowData uiShowData) {
    }

    @Override
    public void updateUIMsg(UiShowData dataStream) {
    }

    @Override
    public void updateControlState(UiShowData dataStream) {

    }

    @Override
    public void showListMsg(UiShowData uiShowData) {

    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int closeMode) {

    }

    @Override
    public void closeDialogMsg(Message message) {

    }

    @Override
    public void showDataLoading() {

    }

    /**
     * A finished data load stores its message and triggers PDF creation through handler message 0
     * after 50 ms.
     */
    @Override
    public void showDataLoadFinish(String message) {
        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "  showDataLoadFinish ");
        dataLoadResult = message;
        handler.sendEmptyMessageDelayed(0, 50);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void callBeginReadDs(UiShowData message) {

    }

    @Override
    public void callEndReadDs(UiShowData message) {

    }

    /**
     * Returns the host activity kept by BaseFragment2 instead of the one Fragment would return.
     */
    @Override
    @Nullable
    public Activity getActivity() {
        return super.getHostActivity();
    }

    @Override
    public void notifyActiveResult(UiShowData dataStream) {

    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    public void uploadOBDInformationSuccess() {
        ToastUtils.showToast(getHostActivity(), "上传成功", 0);
    }

    @Override
    public void uploadOBDInformationFailure() {
        ToastUtils.showToast(getHostActivity(), "上传失败", 0);
    }

    @Override
    public void obdUploadPrintFileCallback(String result) {
        String resultTip = "obdUploadPrintFileCallback: " + result;

        LoadingDialog.dismiss();
        ToastUtils.showToast(getContext(), result, 0);
    }

    @Override
    public void huaYanWebServiceRequestSuccess(String xmlResult, String methodLabel) {
        // Only the OBD check-car method is handled. An XML parse failure shows the failure notice
        // and returns before the code is read; code "1" shows success and any other code shows
        // failure.
        if (methodLabel.equals(HuaYanWebServicePresenter.METHOD_LABEL_HB_OBD_CHECK_CAR)) {

            String uploadResultStr = "huaYanWebServiceRequestSuccess: xmlResult:" + xmlResult;
            BaseResponse response;
            try {
                response = AppearanceXmlUtils.parseXml(xmlResult, BaseResponse.class);
                String xmlResultStr = "上传OBD信息: " + response.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                showUploadMessage("提示", "OBD检测数据上传失败，请点击环保排放按钮进行下一步检测或结束当前检测。");
                return;
            }
            if ("1".equals(response.getCode())) {
                showUploadMessage("提示", "OBD检测数据上传成功，请点击环保排放按钮进行下一步检测或结束当前检测。");
            } else {
                showUploadMessage("提示", "OBD检测数据上传失败，请点击环保排放按钮进行下一步检测或结束当前检测。");
            }
        }
    }

    @Override
    public void huaYanWebServiceRequestFailed(String errorStr, Exception e) {
        ToastUtils.showToast(getContext(), "请求上传失败！" + e, 0);
    }

    /**
     * Hiding or showing a fragment does not call onPause or onResume, so the receiver is
     * unregistered on hide and registered on show, but only when the fragment is resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //如果dataStreamReceiver对象不为空则解注册该对象
            if (dataStreamReceiver != null) {
                LocalBroadcastManager.getInstance(
                        getHostActivity())
                        .unregisterReceiver(dataStreamReceiver);
            }
        } else if (isResumed()) {
            registerLocalReceiver();
        }

    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // The arguments bundle must be present, since every field is read from it without a null
        // check.
        Bundle bundle = getArguments();
        buttonVisible = bundle.getBoolean("button_visible");
        isUpload = bundle.getBoolean("is_upload", true);
        brandPath = bundle.getString("brand_path", "");
        actionPath = bundle.getString("action_path", "");
        isReadRpData = bundle.getBoolean("isReadRpData", false);
        // The end button is always visible. The emission button shows only when buttonVisible is
        // true and the singleton reports a data stream.
        if (buttonVisible) {
            if (AnCheSingleton.getInstance().isHaveDataStream()) {
                emissionCheckButton.setVisibility(View.VISIBLE);
                checkEndButton.setVisibility(View.VISIBLE);
            } else {
                emissionCheckButton.setVisibility(View.GONE);
                checkEndButton.setVisibility(View.VISIBLE);
            }

        } else {
            emissionCheckButton.setVisibility(View.GONE);
            checkEndButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in onViewCreated; the check skips unregistering when this
        // fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the onResume registration and closes the question and re-upload dialogs so
        // neither stays open once the screen is paused.
        LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(dataStreamReceiver);
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
        if (reuploadDialog != null && reuploadDialog.isShowing()) {
            reuploadDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerLocalReceiver();
    }

    /**
     * obd信息上传
     */
    private void uploadObdInfo() {
        // The request helper is created on first use and then reused. The result JSON is saved to
        // the report before it is sent with the plate, fuel type and start data, and the reply is
        // handled in anCheRequestCallback.
        LoadingDialog.show(getContext(), getString(R.string.an_che_str_server_upload_data), false, false, null);
        if (anCheHttpRequest == null) {
            anCheHttpRequest = new AnCheHttpRequest(getContext(), sharedFileUtils, this);
        }
        AnCheReport.getInstance().saveReportContent(checkResultsJson);// 检测结果保存
        anCheHttpRequest.uploadOBDInfor(AnCheSingleton.getInstance().getPlateNum(), //车牌号码
                OBDParametersList.getCheckListDataBean().getRyzl(), //燃油种类
                AnCheSingleton.getInstance().getObdStartData(),
                checkResultsJson,
                null);
    }

    /**
     * 读取功能信息，成功后进入数据流检测
     *
     * @param itemId
     * @param dataStream
     */
    private void readFunctionInfo(final int itemId, UiShowData dataStream) {
        // Reads the function list for the path returned by activation. Success hands over to
        // startDataStreamCheck; an error only closes the loading dialog.
        ReadFunctionInfoPresenter readFunctionInfoPresenter = new ReadFunctionInfoPresenter(activity, new IExecuteEcuCallback() {
            @Override
            public void executeEcuError(int currentTask, String errorMsg) {
                LoadingDialog.dismiss();

                String errorTip = "executeEcuError: currentTask：" + currentTask + ", errorMsg:" + errorMsg;

            }

            @Override
            public void executeEcuSuccess(int currentTask, Object resultObj) {
                String successTip = "executeEcuSuccess: currentTask：" + currentTask + ", resultObj:" + resultObj;

                LoadingDialog.dismiss();
                analysePresenter.setExperimentInfo(null);
                startDataStreamCheck();
            }

            @Override
            public void executeProgress(int currentTask, String progressTask) {
                String progresssTip = "executeProgress: currentTask：" + currentTask + ", progressTask:" + progressTask;

            }
        }, "IMS_HJG_PHONE", sharedFileUtils, false);

        readFunctionInfoPresenter.readAllFunctionInfo(4137, dataStream.getActivePath());
    }


    /**
     * 退出检测
     */
    private void quitCheck() {
        // The quit function runs only when it exists, the presenter is set and isReadRpData is
        // false. Otherwise notiyQuitResult(0) finishes immediately without contacting the ECU.
        quitFunction = FunctionList.GetFunctionUnitById("quit_function");
        if (quitFunction != null && analysePresenter != null && !isReadRpData) {
            LoadingDialog.show(getHostActivity(), "正在退出系统...", false, false, null);
            analysePresenter.runFunction(quitFunction);
        } else {
            notiyQuitResult(0);
        }

    }

    /**
     * Shown when activation fails; it cannot be dismissed without choosing. "Confirm" retries
     * activateEcu and "cancel" goes to quitCheck.
     */
    private void showActivateFailDialog() {
        LoadingDialog.dismiss();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setDialogType(3);
        builder.setMessage("\u6fc0\u6d3b\u5931\u8d25\uff0c\u5982\u8981\u7ee7\u7eed\u68c0\u6d4b\uff0c\u8bf7\u5c06\u8f66\u578b\u7184\u706b30\u79d2\u540e\u91cd\u542f, \u7136\u540e\u70b9\u51fb \u786e\u8ba4 \u6309\u94ae\u3002\n\u5982\u8981\u9000\u51fa\u68c0\u6d4b\uff0c\u8bf7\u70b9\u51fb \u53d6\u6d88 \u6309\u94ae\u3002");
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activateEcu();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        quitCheck();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getHostActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A sticky, high-priority subscriber on the main thread, so the last posted Message is also
     * delivered when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000, sticky = true)
    public void onEvent(Message message) {
        // Events that arrive while the screen is hidden, invisible or paused are dropped, not
        // queued.
        if (isHidden() || !isVisible() || !isResumed()) {
            return;
        }
        if (message.what == 5008) {
            String inspectionNum = "";
            // Any failure looking up the inspection number leaves it as "" and the result is still
            // sent.
            try {
                inspectionNum = AnCheSingleton.getInstance().getLiuZhouWaitData().getInspectionNum();
            } catch (Exception e) {
            }
            LiuZhouWaitSocket.getInstance().sendObdCheckResultData(inspectionNum, inspectionData);
        } else if (message.what == 5010) {
            ToastUtils.showToast(getContext(), "云景平台上传成功");
        } else if (message.what == 5012) {
            ToastUtils.showToast(getContext(), "云景平台上传成功失败, 原因：" + message.obj);
        }
    }

    /**
     * 创建人工提示对话框
     */
    private void showQuestionDialog(String message, String trueButton, String falseButton, final boolean isNetError) {
        // Only one question dialog can be open at a time; a second request while it shows is
        // ignored.
        if (questionDialog != null && questionDialog.isShowing()) {
            return;
        }
        DialogHelper.Builder dialogBuilder = new DialogHelper.Builder(getContext(), "IMS_HJG_PHONE", dataLoadResult);
        dialogBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(trueButton,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "Yes" in every question dialog resends the OBD information.
                        uploadObdInfo();
                    }
                });
        dialogBuilder.setNegativeButton(falseButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        questionDialog = dialogBuilder.create();
        questionDialog.setOwnerActivity(getHostActivity());
        questionDialog.setCancelable(false);
        questionDialog.setCanceledOnTouchOutside(false);
        questionDialog.show();
    }

    private void createQrCodeData() {
        String createTime = dateFormat.format(new Date());
        LogSaveUtils.getInstance().saveDiagLog(createTime + "  createQRCodeData ");
        // The stored result JSON is parsed into a bean and passed, with the vehicle VIN and
        // checkType, to the QR presenter, which reports back to this fragment.
        checkResultBean = GsonUtils.fromJson(checkResultsJson, JBTCheckResultBean.class);
        OBDChangeDataToQRCodePresenter changeDataToQRCodePresenter = new OBDChangeDataToQRCodePresenter();
        changeDataToQRCodePresenter.startChangeDataToQRCode(getContext(), vehicleData.getVIN(),
                checkType, checkResultBean, this);
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the popup's yes button is handled; it closes the popup.
            if (view.getId() == R.id.btYes) {
                recordsPopup.dismiss();
            }

        }
    };

    /**
     * 保存检测记录
     *
     * @param isUploadSuccess
     */
    private void saveAnCheRecord(boolean isUploadSuccess) {
        CheckRecord checkRecord = new CheckRecord();
        checkRecord.setLicensePlateNumber(anCheSingleton.getPlateNum());
        checkRecord.setCarType(OBDParametersList.getCheckListDataBean().getCllx());
        checkRecord.setDetectionTime(reportData.getStartTime());
        checkRecord.setVin(anCheSingleton.getVinStr());
        checkRecord.setwVin(OBDParametersList.getCheckListDataBean().getClsbdh());
        checkRecord.setCheckResultsJson(checkResultsJson);
        checkRecord.setUploadState(isUploadSuccess);
        checkRecord.setFuelType(OBDParametersList.getCheckListDataBean().getRyzl());
        checkRecord.setMade("");
        checkRecord.setMadeDate(OBDParametersList.getCheckListDataBean().getCcrq());
        checkRecord.setEngType(OBDParametersList.getCheckListDataBean().getFdjxh());
        checkRecord.setVciSn(anCheSingleton.getVciSn());
        checkRecord.setCheckResult(checkResultText);
        checkRecord.setCommunicationStatus(commStatus + resultReason);
        String obdRpDataStr = "anCheSaveToDB: mObdRpData:" + anCheSingleton.getObdRpData();

        checkRecord.setObdRpData(anCheSingleton.getObdRpData());
        CheckRecordManager.getInstance().saveRecord(checkRecord);
    }

    /**
     * 无OBD接口时的检测结果显示
     */
    private void setNoCommResult() {
        checkQualifiedBox.setChecked(false);
        checkNoQualifiedBox.setChecked(true);
        checkResultText = getString(R.string.an_che_str_check_result_no_qualified);
        qualifiedFlag = "0";
        qualifiedCode = "0";
        if (anCheSingleton.isReTestOrNot()) {
            retestQualifiedBox.setChecked(false);
            retestNoQualifiedBox.setChecked(true);
            checkNoQualifiedBox.setChecked(false);
            checkQualifiedBox.setChecked(false);
        }
        haveRetestBox.setChecked(true);

        checkContentText.setText(resultReason);
        anCheSingleton.setReCheckContent(resultReason);

    }

}
