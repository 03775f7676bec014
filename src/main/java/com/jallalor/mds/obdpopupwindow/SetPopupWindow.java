/*
 * Builds and runs a full-height settings popup for the diagnostic app, bound to one AppPreferences
 * object. The constructor stores the activity and preferences, then initViews inflates the layout,
 * shows or hides rows by AppConfig.brandName, and calls refreshValues to copy stored values into
 * the widgets before most checkbox listeners are attached. From then on each checkbox change is
 * written to the preferences at once, while the server address, port and plate text fields are
 * saved only when onPopupDismissed runs. Buttons open log upload, feedback and visual-test
 * screens, log the user out, or clear the cache and restart the app after a confirm dialog.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.dialog.ChiDaVisualTestSetActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.feedback.SelectLogUploadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.FocusPanelHelper;
import com.jallalor.mds.utils.KeyboardPanelHelper;

import java.io.File;

public class SetPopupWindow extends PopupWindow implements
        View.OnClickListener, SelectionChangeListener {

    /**
     * Protocol picker; the chosen entry's text goes straight to AnCheSingleton and is not stored
     * in the preferences.
     */
    private Spinner spPriorityScan;
    private ScrollView scrollView;
    /**
     * Action buttons; btnSaveDate only dismisses the popup, and the text fields are saved in
     * onPopupDismissed.
     */
    private Button btnUploadLog,btnFeedback,btnClearCache,btnSaveDate,btnCancelLogin, btnVisualTest, btnDieselVisualTest;
    private View popupView;
    /**
     * Each server IP is edited as four separate octet fields, joined with dots in
     * saveServerSettings and split again in refreshValues.
     */
    private EditText etServerAddress, etAddressTwo,
            etAddressThree, etAddressFourth,
            etMonitorAddress, etMonitorAddressTwo,
            etMonitorAddressThree, etMonitorAddressFourth,
            etMonitorPort,etServerPort, etBrandName,etBrandLetter,
            etTestLineNumber, etHuaYanAddress, etHuaYanPort,etHuaYanNetType,
            etWaitCheckAddress, etWaitCheckPort,
            etChiDaAddress, etChiDaPort, etWaitCheckCars,etCalibrationServer,etCalibrationPort,
            etLiuZhouWaitServer, etLiuZhouWaitPort, etLiuZhouCheckLineNo, etLiuZhouCheckStationNo;
    /**
     * Preference store shared with the caller; every read and write of a setting in this class
     * goes through it.
     */
    private AppPreferences settings;
    /**
     * Assigned at the end of initViews and used by onPopupDismissed to restore the window alpha.
     */
    private Context context;
    private TextView tvSavePath,tvDiagnosisSn,tvProductModel;
    private CheckBox cbTestInfoInput,  cbScan13400, cbThinMode,cbUnJudgeResult, cbUnJudgeReady, cbUnJudgeCnobd6, cbGetInformation,cbSetRecords,cbLiuZhouMode;
    private CheckBox cbCalibrationMode;
    private LinearLayout llServer, llTestLineNumber,llChiDaServer, llChiDaPort, llInfoInput, llHuaYanServer, llWaitCheckServer, llThinMode, llSpPriorityScan,llVisualTest,
            llUnJudgeResult, llUnJudgeReady, llUnJudgeCnobd6, llDiagnosisSn,llGetInformation, llWaitCheckCars;
    private View llNmServer,viewLiuZhouMode,viewLiuZhouWaitServer;
    private EditText etNmAddress,etNmOrgan,etNmJkxlh;
    private View viewCalibrationMode, viewCalibrationServer, llSetRecords;
    /**
     * Confirm dialog for clearing the cache; kept in a field so the button handlers can dismiss
     * it.
     */
    private DialogHelper5 confirmDialog = null;
    /**
     * DoIP warning dialog opened when 13400 scanning is switched on; the field lets onChanged and
     * onScan13400Changed close it or see that it is already open.
     */
    private DoipWarningDialog ipWarningDialog;
    /**
     * The hosting activity; used to start other screens, build adapters and dialogs, and reach
     * system services.
     */
    private Activity activity;
    /**
     * Custom input panel tied to etBrandName; shown by onClick and hidden by onTouchHideKeyboard.
     */
    private FocusPanelHelper numericKeyboard;
    /**
     * Custom letter panel tied to etBrandLetter; only one of the two panels is visible at a time.
     */
    private KeyboardPanelHelper letterKeyboard;
    /**
     * Restarts the app: message 1 schedules the launcher intent with AlarmManager and then ends
     * the process with System.exit(0).
     */
    @SuppressLint("HandlerLeak")
    Handler restartHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; onCacheCleared sends it 3000 ms after the cache is
            // cleared.
            if (msg.what == 1) {
                // The package's own launch intent, so the restart reopens the app at its entry
                // activity.
                Intent launchIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName());
                // FLAG_ONE_SHOT lets this PendingIntent fire once, for this single restart.
                PendingIntent restartIntent = PendingIntent.getActivity(
                        C90Application.getInstance(), 0,
                        launchIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // The alarm is set before exiting, because nothing in this process survives
                // System.exit; with the 3000 ms delay the app comes back about 4 seconds after the
                // success toast.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                        restartIntent); // 1秒钟后重启应用
                System.exit(0);
            }
        }
    };

    /**
     * Inflates the popup, finds every widget, applies the brand-specific visibility rules and then
     * fills values. settings and activity must already be set, because the brand branches write to
     * settings and the adapter is built on activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, because the view becomes the content of this PopupWindow
        // and not of an existing view group.
        popupView = inflater.inflate(
                R.layout.layout_set_popupwindow, null);
        scrollView = (ScrollView) popupView.findViewById(R.id.sView);

        //上传日志
        btnUploadLog = (Button) popupView.findViewById(R.id.btUploadLog);
        btnUploadLog.setOnClickListener(this);
        //反馈
        btnFeedback = (Button) popupView.findViewById(R.id.btFeedback);
        btnFeedback.setOnClickListener(this);
        //自动连接服务器设置
        etServerAddress = (EditText) popupView.findViewById(R.id.etServerAddress);
        // Tapping the address or port fields hides both custom keyboards in onClick.
        etServerAddress.setOnClickListener(this);
        //通讯协议选择
        spPriorityScan = (Spinner) popupView.findViewById(R.id.spPriorityScan);

        tvSavePath=(TextView)popupView.findViewById(R.id.tvSavePath);

        etAddressTwo = (EditText) popupView.findViewById(R.id.etAddressTwo);
        etAddressThree = (EditText) popupView.findViewById(R.id.etAddressThree);
        etAddressFourth = (EditText) popupView.findViewById(R.id.etAddressFourth);

        etMonitorAddress = (EditText) popupView.findViewById(R.id.etMonitorAddress);
        etMonitorAddressTwo = (EditText) popupView.findViewById(R.id.etMonitorAddressTwo);
        etMonitorAddressThree = (EditText) popupView.findViewById(R.id.etMonitorAddressThree);
        etMonitorAddressFourth = (EditText) popupView.findViewById(R.id.etMonitorAddressFourth);
        etMonitorPort = (EditText) popupView.findViewById(R.id.etMonitorPort);

        LinearLayout llMonitoringPlatform = (LinearLayout) popupView.findViewById(R.id.llMonitoringPlatform);

        tvProductModel = (TextView) popupView.findViewById(R.id.tvProductModel);

        llTestLineNumber = (LinearLayout) popupView.findViewById(R.id.llTestLineNumber); //检测线
        etTestLineNumber = (EditText) popupView.findViewById(R.id.etTestLineNumber);
        etServerPort = (EditText) popupView.findViewById(R.id.etServerPort);
        etServerPort.setOnClickListener(this);

        tvDiagnosisSn = (TextView) popupView.findViewById(R.id.tvDiagnosisSn);

        etBrandName = (EditText) popupView.findViewById(R.id.etBrandName);
        // The plate fields get click listeners so onClick can show the matching custom keyboard
        // panel.
        etBrandName.setOnClickListener(this);
        etBrandLetter = (EditText) popupView.findViewById(R.id.etBrandLetter);
        etBrandLetter.setOnClickListener(this);
        btnSaveDate = (Button) popupView.findViewById(R.id.btSaveDate);
        btnSaveDate.setOnClickListener(this);
        // The save button and logout row are made visible here in code, whatever the layout's
        // default.
        btnSaveDate.setVisibility(View.VISIBLE);
        btnCancelLogin = (Button) popupView.findViewById(R.id.btCancelLogin);
        btnCancelLogin.setOnClickListener(this);
        llDiagnosisSn = (LinearLayout) popupView.findViewById(R.id.llDiagnosisSn);

        llWaitCheckServer = (LinearLayout) popupView.findViewById(R.id.llWaitCheckServer);
        etWaitCheckAddress = (EditText) popupView.findViewById(R.id.etWaitCheckAddress);
        etWaitCheckPort = (EditText) popupView.findViewById(R.id.etWaitCheckPort);
        llServer = (LinearLayout) popupView.findViewById(R.id.llServer);
        llHuaYanServer = (LinearLayout) popupView.findViewById(R.id.llHuaYanServer);
        etHuaYanAddress = (EditText) popupView.findViewById(R.id.etHuaYanAddress);
        etHuaYanPort = (EditText) popupView.findViewById(R.id.etHuaYanPort);
        etHuaYanNetType = (EditText) popupView.findViewById(R.id.etHuaYanNetType);
        cbTestInfoInput = (CheckBox) popupView.findViewById(R.id.cbTestInfoInput);
        llInfoInput = (LinearLayout) popupView.findViewById(R.id.llInfoInput);
        llThinMode = (LinearLayout) popupView.findViewById(R.id.llThinMode);
        cbThinMode = (CheckBox) popupView.findViewById(R.id.cbThinMode);
        llSpPriorityScan=(LinearLayout)popupView.findViewById(R.id.llSpPriorityScan);

        llChiDaPort = (LinearLayout) popupView.findViewById(R.id.llEtChiDaPort);
        llChiDaServer = (LinearLayout) popupView.findViewById(R.id.llChiDaServer);
        etChiDaAddress = (EditText) popupView.findViewById(R.id.etChiDaAddress);
        etChiDaPort = (EditText) popupView.findViewById(R.id.etChiDaPort);
        llWaitCheckCars = (LinearLayout) popupView.findViewById(R.id.llWaitCheckCars);
        etWaitCheckCars = (EditText) popupView.findViewById(R.id.etWaitCheckCars);
        llVisualTest = (LinearLayout) popupView.findViewById(R.id.llVisualTest);// 测试视检
        btnVisualTest = (Button) popupView.findViewById(R.id.btVisualTest);// 测试视检
        btnVisualTest.setOnClickListener(this);
        btnDieselVisualTest = (Button) popupView.findViewById(R.id.btDieselVisualTest);// 柴油车测试视检
        btnDieselVisualTest.setOnClickListener(this);
        btnClearCache = (Button) popupView.findViewById(R.id.btClearCache);// 清除缓存
        btnClearCache.setOnClickListener(this);
        llUnJudgeResult = (LinearLayout) popupView.findViewById(R.id.llUnJudgeResult);
        cbUnJudgeResult = (CheckBox) popupView.findViewById(R.id.cbUnJudgeResult);
        cbUnJudgeReady = (CheckBox) popupView.findViewById(R.id.cbUnJudgeReadyState);
        llUnJudgeReady = (LinearLayout) popupView.findViewById(R.id.llUnJudgeReadyState);
        llGetInformation = (LinearLayout) popupView.findViewById(R.id.llGetInformation);
        cbGetInformation = (CheckBox) popupView.findViewById(R.id.cbGetInformation);
        llUnJudgeCnobd6 = (LinearLayout) popupView.findViewById(R.id.llUnJudgeCNOBD6);
        cbUnJudgeCnobd6 = (CheckBox) popupView.findViewById(R.id.cbUnJudgeCNOBD6);
        cbScan13400 = (CheckBox) popupView.findViewById(R.id.cbScan13400);
        llNmServer=popupView.findViewById(R.id.llNMServer);
        etNmAddress=(EditText)popupView.findViewById(R.id.etNMAddress);
        etNmOrgan=(EditText)popupView.findViewById(R.id.etNMOrgan);
        etNmJkxlh=(EditText)popupView.findViewById(R.id.etNMJkxlh);

        // 车牌输入键盘
        numericKeyboard = new FocusPanelHelper(context,
                popupView, etBrandName);
        letterKeyboard = new KeyboardPanelHelper(context,
                popupView, etBrandLetter);
        letterKeyboard.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);

        llSetRecords = popupView.findViewById(R.id.llSetRecords);
        cbSetRecords = (CheckBox) popupView.findViewById(R.id.cbSetRecords);

        // Default visibility for every brand; the brand checks below only change it from here.
        btnCancelLogin.setVisibility(View.VISIBLE);
        llDiagnosisSn.setVisibility(View.VISIBLE);
        llServer.setVisibility(View.VISIBLE);
        llHuaYanServer.setVisibility(View.GONE);
        llNmServer.setVisibility(View.GONE);
        llWaitCheckServer.setVisibility(View.GONE);
        llUnJudgeCnobd6.setVisibility(View.GONE);
        //不同版本界面控制
        llTestLineNumber.setVisibility(View.GONE);
        // IMS_NEWENERGY_OBDV2 swaps the main server row for the ChiDa server row, hides protocol
        // and scan options, and forces thin mode off in the stored settings, so refreshValues
        // later shows cbThinMode unchecked.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            llSpPriorityScan.setVisibility(View.GONE);
            llServer.setVisibility(View.GONE);
            llChiDaServer.setVisibility(View.VISIBLE);
            llChiDaPort.setVisibility(View.GONE);
            llThinMode.setVisibility(View.GONE);
            cbScan13400.setVisibility(View.GONE);
            llUnJudgeCnobd6.setVisibility(View.GONE);
            popupView.findViewById(R.id.llSaveReportPath).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llScan13400).setVisibility(View.GONE);
            settings.setThinMode(false);
        } else if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            llSpPriorityScan.setVisibility(View.GONE);
            llServer.setVisibility(View.VISIBLE);
            llChiDaServer.setVisibility(View.GONE);
            llChiDaPort.setVisibility(View.GONE);
            llThinMode.setVisibility(View.GONE);
            cbScan13400.setVisibility(View.GONE);
            llUnJudgeCnobd6.setVisibility(View.GONE);
            popupView.findViewById(R.id.llSaveReportPath).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llScan13400).setVisibility(View.GONE);
            settings.setThinMode(false);
        }

        //柳州地区的JBT_OBD设置是否开启
        viewLiuZhouMode = popupView.findViewById(R.id.liuZhouMode);
        cbLiuZhouMode = (CheckBox) popupView.findViewById(R.id.cbLiuZhouMode);
        viewLiuZhouWaitServer = popupView.findViewById(R.id.liuZhouWaitServer);
        etLiuZhouWaitServer = (EditText) popupView.findViewById(R.id.etLiuZhouWaitSever);
        etLiuZhouWaitPort = (EditText) popupView.findViewById(R.id.etLiuZhouWaitPort);
        etLiuZhouCheckLineNo = (EditText) popupView.findViewById(R.id.etLiuZhouCheckLineNo);
        etLiuZhouCheckStationNo = (EditText) popupView.findViewById(R.id.etLiuZhouCheckStationNo);
        // Liuzhou mode exists only for IMS_JBTOBD. When it is on, saving records is forced on, in
        // both the preferences and the checkbox, and its row is hidden so it cannot be turned off.
        if (AppConfig.brandName.equals("IMS_JBTOBD")) {
            viewLiuZhouMode.setVisibility(View.VISIBLE);
            boolean isLiuZhou = settings.isLiuZhouArea();
            cbLiuZhouMode.setChecked(isLiuZhou);
            if (isLiuZhou) {
                viewLiuZhouWaitServer.setVisibility(View.VISIBLE);
                settings.setObdSaveRecords(true);
                cbSetRecords.setChecked(true);
                llSetRecords.setVisibility(View.GONE);
            } else {
                viewLiuZhouWaitServer.setVisibility(View.GONE);
            }
            // Attached after setChecked above, so the initial state does not call
            // onLiuZhouModeChanged.
            cbLiuZhouMode.setOnCheckedChangeListener((buttonView, isChecked) -> onLiuZhouModeChanged(buttonView, isChecked));
            // The Liuzhou fields are filled here but are not read back in saveServerSettings.
            etLiuZhouWaitServer.setText(settings.getLiuZhouWaiteServer());
            etLiuZhouWaitPort.setText(settings.getLiuZhouWaitePort());
            etLiuZhouCheckLineNo.setText(settings.getLiuZhouLineNo());
            etLiuZhouCheckStationNo.setText(settings.getLiuZhouStationNo());
        } else {
            viewLiuZhouWaitServer.setVisibility(View.GONE);
        }
        //校准服务器设置
        viewCalibrationMode = popupView.findViewById(R.id.viewCalibrationMode);
        cbCalibrationMode = (CheckBox) popupView.findViewById(R.id.cbCalibrationMode);
        viewCalibrationServer = popupView.findViewById(R.id.viewCalibrationServer);
        etCalibrationServer = (EditText) popupView.findViewById(R.id.etCalibrationSever);
        etCalibrationPort = (EditText) popupView.findViewById(R.id.etCalibrationPort);
        // The calibration server switch is shown for four brands only; for all others both the
        // switch and its server fields stay hidden.
        if (AppConfig.brandName.equals("IMS_JBTOBD") || AppConfig.brandName.equals("IMS_ANCHE") || AppConfig.brandName.equals("IMS_HUAYAN_D91") || AppConfig.brandName.equals("IMS_JBTOBD_PHONE")) {
            viewCalibrationMode.setVisibility(View.VISIBLE);
            boolean isCalibration = settings.isCalibrationMode();
            cbCalibrationMode.setChecked(isCalibration);
            if (isCalibration) {
                viewCalibrationServer.setVisibility(View.VISIBLE);
            } else {
                viewCalibrationServer.setVisibility(View.GONE);
            }
            // Attached after the initial setChecked, so opening the popup does not write the
            // calibration flag again.
            cbCalibrationMode.setOnCheckedChangeListener((buttonView, isChecked) -> onCalibrationModeChanged(buttonView, isChecked));
            etCalibrationServer.setText(settings.getCalibrationServer());
            // The port is stored as an int and shown as text, so 0 shows as "0" here, unlike the
            // main and monitor ports, which show blank for values of 0 or less.
            etCalibrationPort.setText(String.valueOf(settings.getCalibrationPort()));

        } else {
            viewCalibrationMode.setVisibility(View.GONE);
            viewCalibrationServer.setVisibility(View.GONE);
        }

        // On IMS_JBTOBD_PHONE the save-records row is hidden with the box checked.
        if (AppConfig.brandName.equals("IMS_JBTOBD_PHONE")) {
            llSetRecords.setVisibility(View.GONE);
            cbSetRecords.setChecked(true);
        }

        // Runs before the listeners below are attached, so the setChecked calls inside
        // refreshValues do not write the same values back or open the DoIP warning dialog.
        refreshValues();

        this.setContentView(popupView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Wraps content in width and fills the height; focusable lets the EditText fields get
        // input inside the popup.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimationFade);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // Dims the activity to half alpha while the popup is open; onPopupDismissed restores it to
        // 1.
        this.setBackgroundAlpha(0.5f, context);
        this.context = context;

        // Each touch on the scroll area may hide the custom keyboards; the handler returns false
        // so scrolling still works.
        scrollView.setOnTouchListener((v, event) -> onTouchHideKeyboard(v, event));
        cbTestInfoInput.setOnCheckedChangeListener((buttonView, isChecked) -> onInfoModeChanged(buttonView, isChecked));
        cbThinMode.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoLoginChanged(buttonView, isChecked));
        cbUnJudgeResult.setOnCheckedChangeListener((buttonView, isChecked) -> onUnJudgeResultChanged(buttonView, isChecked));
        cbUnJudgeReady.setOnCheckedChangeListener((buttonView, isChecked) -> onUnJudgeReadyChanged(buttonView, isChecked));
        cbGetInformation.setOnCheckedChangeListener((buttonView, isChecked) -> onGetInformationChanged(buttonView, isChecked));
        cbUnJudgeCnobd6.setOnCheckedChangeListener((buttonView, isChecked) -> onTestInfoInputChanged(buttonView, isChecked));
        // Routed through onScan13400Changed, which can open the DoIP warning dialog that reports
        // back through onChanged.
        cbScan13400.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onScan13400Changed(isChecked);
            }
        });

        // The first entry is a blank choice and the rest are protocol labels; the selected label
        // text itself is passed on, not its index.
        final String[] heimmMenu = {"", "OBDⅡ ISO 14230-4 KWP快速协议", "OBDⅡ ISO 15765-4 CAN(11 500K)", "OBDⅡ ISO 14230-4 KWP地址协议", "OBDⅡ SAE J1850 PWM（脉宽调制）协议", "OBDⅡ SAE J1850 VPW协议", "OBDⅡ ISO 9141-2 ISO地址协议", "OBDⅡ SAE J1939 协议", "OBDⅡ ISO 15765-4 CAN总线", "OBDⅡ ISO 14230-4 KWP协议", "ISO 14230-4 KWP快速协议", "ISO 27145(29bit 250K CAN)",
                "ISO 15765(29bit 250K CAN)", "ISO 27145(11bit 250K CAN)",
                "ISO 15765(11bit 250K CAN)", "ISO 27145(29bit 500K CAN)",
                "ISO 15765(29bit 500K CAN)", "ISO 27145(11bit 500K CAN)",
                "ISO 15765(11bit 500K CAN)", "SAE J1939", "ISO 14230-4 KWP地址协议", "SAE J1850(PWM)", "SAE J1850(VPW)", "ISO 9141-2 ISO地址协议", "ISO CAN总线协议","SAE J1939协议", "ISO 15765 CAN协议", "ISO CAN总线", "ISO 27145(29bit 250K CAN)协议", "ISO 15765(29bit 250K CAN)协议", "ISO 27145(11bit 250K CAN)协议", "ISO 15765(11bit 250K CAN)协议", "ISO 27145(29bit 500K CAN)协议", "ISO 15765(29bit 500K CAN)协议",
                "ISO 27145(11bit 500K CAN)协议", "ISO 15765(11bit 500K CAN)协议", "OBDⅡ ISO 15765-4 CAN(29 500K)", "OBDⅡ ISO 15765-4 CAN(11 250K)", "OBDⅡ ISO 15765-4 CAN(29 250K)",
                "OBDⅡ ISO 27145-4 CAN(11 500K)", "OBDⅡ ISO 27145-4 CAN(29 500K)", "OBDⅡ ISO 27145-4 CAN(11 250K)", "OBDⅡ ISO 27145-4 CAN(29 250K)", "SAE J1939其他", "OBDⅡ ISO 13400 协议", "ISO 13400 协议", "ISO 14230-4 KWP快速"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, heimmMenu);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPriorityScan.setAdapter(adapter);
        // No stored protocol is applied to the spinner, so each opening starts at the first entry.
        spPriorityScan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes heimmMenu directly, because the adapter holds exactly that
                // array in order.
                AnCheSingleton.getInstance().setScanProtocol(heimmMenu[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs last, after all widgets are found, to show the product model reported by
        // AnCheSingleton.
        showProductModel();

    }

    /**
     * Hides both custom keyboards when the finger is lifted at a Y above the keyboard panel's top
     * edge. Moves and downs are ignored, and a lift on or below the panel keeps it open. For
     * example, with the panel top at 800, a lift at y = 300 hides both panels and a lift at y =
     * 900 does not.
     */
    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        View llKeyboard = popupView.findViewById(R.id.llKeyboardView);
        int upY = llKeyboard.getTop();
        int moveY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP
                && moveY < upY) {
            numericKeyboard.setVisibility(View.GONE);
            letterKeyboard.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls and
        // children still get taps.
        return false;
    }

    /**
     * 清除缓存
     */
    private void startClearCache() {
        // Shows a blocking loading dialog (the two false flags), then lets CacheCleaner work and
        // report through onCacheCleared, which dismisses the dialog.
        LoadingDialog.show(activity, "正在清理缓存",false,false,null);


        CacheCleaner.clearCache(activity, res -> {
            onCacheCleared(res);
        });
    }

    /**
     * Thin mode flag; the two branches store exactly the checkbox state.
     */
    private void onAutoLoginChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setThinMode(true);
        } else {
            settings.setThinMode(false);
        }
    }

    /**
     * Attached in refreshValues; onLiuZhouModeChanged checking cbSetRecords also arrives here and
     * stores true.
     */
    private void onSetRecordsChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setObdSaveRecords(true);
        } else {
            settings.setObdSaveRecords(false);
        }
    }

    /**
     * Switching Liuzhou on shows the wait-server fields and checks cbSetRecords, which through its
     * listener stores record saving as on, then hides that row. Switching off only shows the row
     * again and leaves record saving as it was.
     */
    private void onLiuZhouModeChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setLiuZhouArea(true);
            viewLiuZhouWaitServer.setVisibility(View.VISIBLE);
            cbSetRecords.setChecked(true);
            llSetRecords.setVisibility(View.GONE);
        } else {
            settings.setLiuZhouArea(false);
            viewLiuZhouWaitServer.setVisibility(View.GONE);
            llSetRecords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the calibration flag and shows the server fields only while it is on; values typed
     * there are saved in saveServerSettings either way.
     */
    private void onCalibrationModeChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setCalibrationMode(true);
            viewCalibrationServer.setVisibility(View.VISIBLE);
        } else {
            settings.setCalibrationMode(false);
            viewCalibrationServer.setVisibility(View.GONE);
        }
    }

    private void onUnJudgeResultChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setUnJudgeResult(true);
        } else {
            settings.setUnJudgeResult(false);
        }

    }

    /**
     * Drops the current device link: closes the socket if connected, stops any scan, and clears
     * the default address and cached serial, so refreshValues shows an empty serial next time
     * unless a device is connected again.
     */
    private void resetSettings() {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        if (manager.isConnected2()) {
            manager.closeSocket();
        }
        manager.cancelScan();
        manager.setDefaultAddr("");
        manager.setCachedSn("");
    }

    private void onGetInformationChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setGetInformation(true);
        } else {
            settings.setGetInformation(false);
        }

    }

    private void onUnJudgeReadyChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setUnJudgeReadyState(true);
        } else {
            settings.setUnJudgeReadyState(false);
        }

    }

    private void saveServerSettings() {
        String address0 = etServerAddress.getText().toString();
        String address1 = etAddressTwo.getText().toString();
        String address2 = etAddressThree.getText().toString();
        String address3 = etAddressFourth.getText().toString();

        String address = null;
        if (TextUtils.isEmpty(address0) || TextUtils.isEmpty(address1) || TextUtils.isEmpty(address2) || TextUtils.isEmpty(address3)) {
            address = "";
        } else {
            address = address0 + "." + address1 + "." + address2 + "." + address3;
        }

        // The monitoring platform address follows the same all-four-or-empty rule and goes to the
        // Anjie socket keys, separate from the main server.
        String monitorAddress0 = etMonitorAddress.getText().toString();
        String monitorAddress1 = etMonitorAddressTwo.getText().toString();
        String monitorAddress2 = etMonitorAddressThree.getText().toString();
        String monitorAddress3 = etMonitorAddressFourth.getText().toString();

        String monitorAddress = null;
        if (TextUtils.isEmpty(monitorAddress0) || TextUtils.isEmpty(monitorAddress1) || TextUtils.isEmpty(monitorAddress2) || TextUtils.isEmpty(monitorAddress3)) {
            monitorAddress = "";
        } else {
            monitorAddress = monitorAddress0 + "." + monitorAddress1 + "." + monitorAddress2 + "." + monitorAddress3;
        }
        String monitorPortStr = etMonitorPort.getText().toString();
        int monitorPort = 0;
        if (!TextUtils.isEmpty(monitorPortStr)) {
            // Integer.valueOf runs only on non-empty text; unlike the calibration port below it is
            // not wrapped in try/catch.
            monitorPort = Integer.valueOf(monitorPortStr);
        }

        settings.setAnjieSocketAddr(monitorAddress);
        settings.setAnjieSocketPort(monitorPort);

        String portStr = etServerPort.getText().toString();
        String waitCheckAddress = etWaitCheckAddress.getText().toString();
        String waitCheckPort = etWaitCheckPort.getText().toString();
        String huaYanAddress = etHuaYanAddress.getText().toString();
        String huaYanPort = etHuaYanPort.getText().toString();
        String huaYanNetType = etHuaYanNetType.getText().toString();
        String chiDaAddress = etChiDaAddress.getText().toString();
        String chiDaPort = etChiDaPort.getText().toString();
        String chiDaCars = etWaitCheckCars.getText().toString();
        // 0 marks an empty port, and refreshValues shows any port of 0 or less as a blank field.
        int port = 0;
        if (!TextUtils.isEmpty(portStr))
            port = Integer.valueOf(portStr);

        settings.setAncheSocketAddr(address);
        settings.setAncheSocketPort(port);
        settings.setAncheWaitCheckAddr(waitCheckAddress);
        // The wait-check, ChiDa and HuaYan values are stored as raw strings with no parsing or
        // checks.
        settings.setAncheWaitCheckPort(waitCheckPort);
        settings.setChiDaAddr(chiDaAddress);
        settings.setChiDaPort(chiDaPort);
        settings.setChiDaPageSize(chiDaCars);
        settings.setHuaYanServerAddress(huaYanAddress);
        // The etHuaYanPort field is saved under the HuaYan device number key, and refreshValues
        // reads it back from the same key.
        settings.setHuaYanDeviceNumber(huaYanPort);
        settings.setHuaYanNetType(huaYanNetType);

        settings.setTestLineNumber(etTestLineNumber.getText().toString());


        // Reconnects the AnChe socket right away with the values just stored, including "" and 0
        // when the fields were left blank.
        AnCheSocket.getInstance().startConnect(address, port);
        settings.setCalibrationServer(etCalibrationServer.getText().toString());
        int calibrationPort = 0;
        // Any parse failure, such as blank or non-numeric text, leaves calibrationPort at 0 before
        // it is stored.
        try {
            calibrationPort = Integer.valueOf(etCalibrationPort.getText().toString());
        } catch (Exception e) {

        }
        settings.setCalibrationPort(calibrationPort);
    }

    /**
     * Stores both plate fields as typed, including empty text; called from onPopupDismissed after
     * the server settings.
     */
    private void saveBrandInfo() {
        settings.setAnCheLicensePlate(etBrandName.getText().toString());
        settings.setAnCheLicensePlateLetters(etBrandLetter.getText().toString());
    }

    /**
     * Runs the same steps whatever res holds: wipes all preferences, closes the loading dialog,
     * shows a toast and posts the restart message 3000 ms later. Exceptions are printed and the
     * restart is then not scheduled.
     */
    private void onCacheCleared(boolean res) {
        try {
            settings.clearPreferences();
            LoadingDialog.dismiss();
            ToastUtils.showToast(activity, "清除成功，3s后重新启动APP");
            // The 3000 ms delay matches the "3s" in the toast; restartHandler then takes about one
            // more second through the alarm.
            restartHandler.sendEmptyMessageDelayed(1, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示产品型号
     */
    private void showProductModel() {

        // Read once while the popup is built, so a model change while it is open is not shown.
        String model = AnCheSingleton.getInstance().getProductModel();
        tvProductModel.setText(model);

    }

    /**
     * Positive button of the clear-cache dialog: starts the clear, then closes the dialog the
     * button belongs to.
     */
    private void onClearConfirmed(DialogInterface d, int id) {
        startClearCache();
        confirmDialog.dismiss();
    }


    /**
     * Negative button: closes the dialog and changes nothing.
     */
    private void onClearCancelled(DialogInterface d, int id) {
        confirmDialog.dismiss();
    }

    /**
     * Attached to cbUnJudgeCnobd6 and stores the UnJudgeDtc flag, despite its name.
     */
    private void onTestInfoInputChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setUnJudgeDtc(true);
        } else {
            settings.setUnJudgeDtc(false);
        }
    }


    /**
     * Attached to cbTestInfoInput and stores the JumpTestInfo flag.
     */
    private void onInfoModeChanged(CompoundButton v, boolean on) {
        if (on) {
            settings.setJumpTestInfo(true);
        } else {
            settings.setJumpTestInfo(false);
        }
    }

    /**
     * Opens the visual-test settings screen; type is 0 for the normal test button and 1 for the
     * diesel one, and is_set true is passed with it.
     */
    private void startVisualTest(int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type_item", type);
        bundle.putBoolean("is_set", true);
        intent.setClass(activity, ChiDaVisualTestSetActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Fields are assigned before initViews, which needs settings for the brand rules and
     * refreshValues and needs activity for the spinner adapter.
     */
    public SetPopupWindow(Activity context, AppPreferences settings) {
        super(context);
        activity = context;
        this.settings = settings;
        initViews(context);
    }

    // 将设置项刷新成最新值
    private void refreshValues() {
        // 默认为固定路径
        tvSavePath.setText(getReportPath());
        // The stored address is split on a literal dot ("\\." escapes the regex meta-character)
        // into four octet fields; an octet stored as a single space shows as empty. An empty
        // stored address leaves the fields as inflated.
        String serverAddress = settings.getAncheSocketAddr();
        int port = settings.getAncheSocketPort();
        if (!TextUtils.isEmpty(serverAddress)) {
            String[] addresses = serverAddress.split("\\.");

            etServerAddress.setText(addresses[0].equals(" ") ? "" : addresses[0]);
            etAddressTwo.setText(addresses[1].equals(" ") ? "" : addresses[1]);
            etAddressThree.setText(addresses[2].equals(" ") ? "" : addresses[2]);
            etAddressFourth.setText(addresses[3].equals(" ") ? "" : addresses[3]);
        }
        // Ports of 0 or less, which include the 0 saved for a blank field, show as empty text.
        if (port <= 0) {
            etServerPort.setText("");
        } else {
            etServerPort.setText(String.valueOf(port));
        }

        // A live device shows its VCI serial; otherwise the serial cached from an earlier
        // connection is shown, or nothing when none is cached.
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            tvDiagnosisSn.setText(BluetoothConnectManager.getInstance().getVciSn());
        } else {
            if (TextUtils.isEmpty(BluetoothConnectManager.getInstance().getCachedSn())) {
                tvDiagnosisSn.setText("");
            } else {
                tvDiagnosisSn.setText(BluetoothConnectManager.getInstance().getCachedSn());
            }
        }

        // Same split-and-blank rule as the main server, for the monitoring platform address.
        String monitorServerAddress = settings.getAnjieSocketAddr();
        if (!TextUtils.isEmpty(monitorServerAddress)) {
            String[] monitorAddresses = monitorServerAddress.split("\\.");

            etMonitorAddress.setText(monitorAddresses[0].equals(" ") ? "" : monitorAddresses[0]);
            etMonitorAddressTwo.setText(monitorAddresses[1].equals(" ") ? "" : monitorAddresses[1]);
            etMonitorAddressThree.setText(monitorAddresses[2].equals(" ") ? "" : monitorAddresses[2]);
            etMonitorAddressFourth.setText(monitorAddresses[3].equals(" ") ? "" : monitorAddresses[3]);
        }

        int monitorPort = settings.getAnjieSocketPort();
        if (monitorPort <= 0) {
            etMonitorPort.setText("");
        } else {
            etMonitorPort.setText(String.valueOf(monitorPort));
        }

        // Text fields below are filled only when a value is stored, so empty values keep whatever
        // text the field already has.
        String huaYanAddress = settings.getHuaYanServerAddress();
        if (!TextUtils.isEmpty(huaYanAddress)) {
            etHuaYanAddress.setText(huaYanAddress);
        }

        String huaYanPort = settings.getHuaYanDeviceNumber();
        if (!TextUtils.isEmpty(huaYanPort)) {
            etHuaYanPort.setText(huaYanPort);
        }
        String huaYanNetType = settings.getHuaYanNetType();
        if (!TextUtils.isEmpty(huaYanNetType)) {
            etHuaYanNetType.setText(huaYanNetType);
        }
        String ancheWaitCheckAddr = settings.getAncheWaitCheckAddr();
        if (!TextUtils.isEmpty(ancheWaitCheckAddr)) {
            etWaitCheckAddress.setText(ancheWaitCheckAddr);
        }
        String ancheWaitCheckPort = settings.getAncheWaitCheckPort();
        if (!TextUtils.isEmpty(ancheWaitCheckPort)) {
            etWaitCheckPort.setText(ancheWaitCheckPort);
        }
        String chiDaAddr = settings.getChiDaAddr();
        if (!TextUtils.isEmpty(chiDaAddr)) {
            etChiDaAddress.setText(chiDaAddr);
        }
        String chiDaPort = settings.getChiDaPort();
        if (!TextUtils.isEmpty(chiDaPort)) {
            etChiDaPort.setText(chiDaPort);
        }
        String chiDaPageSize = settings.getChiDaPageSize();
        if (!TextUtils.isEmpty(chiDaPageSize)) {
            etWaitCheckCars.setText(chiDaPageSize);
        }

        String licensePlate = settings.getAnCheLicensePlate();
        if (!TextUtils.isEmpty(licensePlate)) {
            etBrandName.setText(licensePlate);
            // Puts the cursor after the last character so typing appends to the stored plate.
            etBrandName.setSelection(licensePlate.length());
        }
        String licensePlateLetters = settings.getAnCheLicensePlateLetters();
        if (!TextUtils.isEmpty(licensePlateLetters)) {
            etBrandLetter.setText(licensePlateLetters);
            etBrandLetter.setSelection(licensePlateLetters.length());
        }
        if (settings.isJumpTestInfo()) {
            cbTestInfoInput.setChecked(true);
        } else {
            cbTestInfoInput.setChecked(false);
        }
        if (settings.isThinMode()) {
            cbThinMode.setChecked(true);
        } else {
            cbThinMode.setChecked(false);
        }
        if (settings.isUnJudgeResult()) {
            cbUnJudgeResult.setChecked(true);
        } else {
            cbUnJudgeResult.setChecked(false);
        }
        if (settings.isUnJudgeReadyState()) {
            cbUnJudgeReady.setChecked(true);
            settings.setUnJudgeReadyState(true);
        } else {
            cbUnJudgeReady.setChecked(false);
        }
        if (settings.isGetInformation()) {
            cbGetInformation.setChecked(true);
        } else {
            cbGetInformation.setChecked(false);
        }
        if (settings.isUnJudgeDtc()) {
            cbUnJudgeCnobd6.setChecked(true);
        } else {
            cbUnJudgeCnobd6.setChecked(false);
        }

        // cbScan13400's listener is not attached yet at this point, so restoring a checked state
        // does not open the DoIP warning dialog.
        if (settings.isScan13400()) {
            cbScan13400.setChecked(true);
        } else {
            cbScan13400.setChecked(false);
        }

        String testLineNumber = settings.getTestLineNumber();
        if (!TextUtils.isEmpty(testLineNumber)) {
            etTestLineNumber.setText(testLineNumber);
        }


        // Unlike the other checkboxes, this listener is attached before the initial setChecked, so
        // opening the popup writes the stored record flag back once.
        cbSetRecords.setOnCheckedChangeListener((buttonView, isChecked) -> onSetRecordsChanged(buttonView, isChecked));
        if (settings.isObdSaveRecords()) {
            cbSetRecords.setChecked(true);
        } else {
            cbSetRecords.setChecked(false);
        }
    }

    /**
     * Builds mdsPath/DATASAVE/HJGC/<username>/REPORT from the stored login user JSON, or returns
     * "" when no user is stored. As a side effect it resets the static StoragePaths.hjgcPath each
     * time it is called.
     */
    public String getReportPath() {
        String path = "";
        String user = settings.getLoginUser();
        if (!TextUtils.isEmpty(user)) {
            LoginUser result = GsonUtils.fromJson(user, LoginUser.class);

            StoragePaths.hjgcPath = StoragePaths.mdsPath +
                    File.separator + "DATASAVE" + File.separator
                    + "HJGC" + File.separator;
            path = StoragePaths.hjgcPath + result.getUsername() + File.separator + "REPORT";
        }
        return path;
    }

    /**
     * Tears down the Bluetooth link first, then clears the login state and opens the login screen;
     * the popup itself is not dismissed here.
     */
    protected void logout() {
        resetSettings();
        goToLogin();
    }

    /**
     * context must be an Activity or the cast fails. Setting the window alpha together with
     * FLAG_DIM_BEHIND fades the activity behind the popup, and 1f brings it back.
     */
    public void setBackgroundAlpha(float bgAlpha, Context context) {
        Activity bgcolor = (Activity) context;
        WindowManager.LayoutParams lp = bgcolor.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        bgcolor.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bgcolor.getWindow().setAttributes(lp);
    }


    /**
     * Blanks every stored login and session value, sets both login flags to false, closes the
     * authorisation database and clears the user held by the application object.
     */
    protected void clearLoginInfo() {
        C90Application application = C90Application.getInstance();
        settings.setLoginUser("");
        settings.setUserVci("");
        AuthorDbManager.getInstance().close();
        settings.setVciFunctionPowers("");
        settings.setGuid("");
        settings.setTestInstitution("");
        settings.setAnCheContact("");
        settings.setAnCheContactPhone("");
        settings.setLoginFlag(false);
        settings.setChiDaLoginFlag(false);
        application.setLoginUser(null);
    }

    /**
     * Clears login data before starting the login screen, tagging the start with LOGIN_FROM = 6 so
     * that screen can tell where it was opened from.
     */
    protected void goToLogin() {
        clearLoginInfo();
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_FROM", 6);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id for every view registered with setOnClickListener(this) in
        // initViews; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.btUploadLog:// 手动上传日志
                Intent intent = new Intent();
                intent.setClass(activity, SelectLogUploadDialog.class);
                activity.startActivity(intent);
                break;
            case R.id.btFeedback:
                Intent intent2 = new Intent();
                intent2.setClass(activity, FeedbackActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.btSaveDate:
                dismiss();
                break;
            case R.id.etBrandName:
                // Only one custom panel is visible at a time: the plate-name field uses the
                // numericKeyboard panel and the plate-letter field uses the letter panel.
                numericKeyboard.setVisibility(View.VISIBLE);
                letterKeyboard.setVisibility(View.GONE);
                break;
            case R.id.etBrandLetter:
                numericKeyboard.setVisibility(View.GONE);
                letterKeyboard.setVisibility(View.VISIBLE);
                break;
            // Tapping the server address or port hides both custom panels.
            case R.id.etServerAddress:
                numericKeyboard.setVisibility(View.GONE);
                letterKeyboard.setVisibility(View.GONE);
                break;
            case R.id.etServerPort:
                numericKeyboard.setVisibility(View.GONE);
                letterKeyboard.setVisibility(View.GONE);
                break;
            case R.id.btVisualTest://测试视检
                startVisualTest(0);
                break;
            case R.id.btDieselVisualTest://柴油车测试视检
                startVisualTest(1);
                break;
            case R.id.btCancelLogin://登出
                logout();
                break;
            case R.id.btClearCache://清理缓存
                // Clearing the cache wipes all preferences and restarts the app, so it goes
                // through a confirm dialog first.
                showConfirmDialog(activity.getResources().getString(R.string.string_confirm_clear_cache));
                break;
            default:
                break;
        }
    }

    /**
     * Restores full window alpha, then saves the text fields; nothing in this class calls it, so
     * the owner must call it for typed addresses, ports and plates to be kept.
     */
    public void onPopupDismissed() {
        setBackgroundAlpha(1f, context);

        saveServerSettings();
        saveBrandInfo();

    }

    /**
     * Result of the DoIP warning dialog, which gets this object as its listener. Confirming keeps
     * the box checked, and since it is already checked no listener runs. Declining unchecks it,
     * which runs onScan13400Changed(false) and stores false. The dialog is then closed if it is
     * still showing.
     */
    @Override
    public void onChanged(boolean isConfirm) {
        String message = "doIPWarningCallback: isConfirm:" + isConfirm;
        if (isConfirm) {
            cbScan13400.setChecked(true);
        } else {
            cbScan13400.setChecked(false);
        }
        if (null != ipWarningDialog && ipWarningDialog.isShowing()) {
            ipWarningDialog.dismiss();
        }
    }
    /**
     * Stores the flag before the warning is shown, so it stays true until the user declines. If a
     * warning dialog is already open, that dialog is closed and no new one is shown.
     */
    private void onScan13400Changed(boolean isChecked) {
        String message = "onScan13400CbChange: isChecked:" + isChecked;
        if (isChecked) {
            settings.setScan13400(true);
            if (null != ipWarningDialog && ipWarningDialog.isShowing()) {
                ipWarningDialog.dismiss();
                return;
            }
            // A new dialog is created each time, with this object as the callback for onChanged.
            ipWarningDialog = new DoipWarningDialog(activity, this, 0);
            ipWarningDialog.show();
        } else {
            settings.setScan13400(false);
        }
    }
    /**
     * 确认对话框
     */
    public void showConfirmDialog(String message) {
        // Used for the clear-cache prompt: Yes runs onClearConfirmed and No runs onClearCancelled.
        // Both keep the dialog in confirmDialog so the handlers can dismiss it.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setMessage(message);

        builder.setPositiveButton(activity.getString(R.string.str_alert_info_yes),
                (d, id) -> onClearConfirmed(d, id));
        builder.setNegativeButton(activity.getString(R.string.str_alert_info_no),
                (d, id) -> onClearCancelled(d, id));
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(activity);
        // The back key and touches outside cannot close the dialog, so it ends only through one of
        // its two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }
}
