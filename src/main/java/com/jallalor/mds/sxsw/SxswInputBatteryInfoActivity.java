/*
 * Runs a dialog-style, multi-step form that completes battery information after a data read and
 * asks a server whether a battery report may be produced. The launch extras decide the first
 * screen: when both battery type and SOC are already known it opens at step 0 and leads to the
 * VIN, voltage, manufacturing date and mileage form (steps 4 and 5); otherwise it opens at step 1
 * and leads to the fill-in form for type and SOC (steps 2 and 3). A single inputStep field drives
 * every button press in onClick, and each showInputStepN method sets that field and reshapes the
 * shared views. Confirming step 5 starts two chained server calls whose answers arrive in
 * sxswRequestResult: first the remaining free count, then the SOH request. The request code passed
 * at launch decides in inputFinish whether the activity returns extras, returns only RESULT_OK, or
 * opens the report page.
 */
package com.jallalor.mds.sxsw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.DatePickListener;
import com.jallalor.mds.dialog.WheelDatePickerDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vci.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.callback.HidePasswordTransformation;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SxswInputBatteryInfoActivity extends BaseActivity implements View.OnClickListener, ISxswApiCallView {
    /**
     * Request codes; besides the launch request code, each one is read back as an extra and picks
     * the exit branch in inputFinish and inputCancelFinish.
     */
    public static final int SXSW_INPUT_BATTERY_INFO = 4001;
    public static final int SXSW_INPUT_CAR_DATA = 4002;
    public static final int SXSW_INPUT_REPORT_LIST_DATA = 4003;
    public static final String SXSW_INPUT_BATTERY_SOC = "batterySoc";
    public static final String SXSW_INPUT_BATTERY_TYPE = "batteryType";
    public static final String SXSW_IS_HAVE_BATTERY_TYPE = "isHaveBatteryType";
    public static final String SXSW_IS_HAVE_SOC = "isHaveSoc";
    public static final String SXSW_REQUEST_CODE = "requestCode";
    public static final String SXSW_REPORT_SN = "reportSn";
    public static final String SXSW_REPORT_URL = "reportUrl";
    private Button mBtCancel;
    private Button mBtConfirm;
    private EditText mEtInputVin;
    private EditText mEtMileage;
    private TextView mTvTitle;
    private View mBtCancelView;
    private View mBtConfirmView;
    private View mReadDataStateView;
    private ProgressBar mProgressBar;
    private TextView mTvReadProgress;
    private View mMissingDataView;
    private Spinner mBatteryTypeSpinner;
    private TextView mEvBatterySoc;
    private View mInputVinView;
    private TextView mEtVoltageNumber;
    private TextView mEtManufacturingDate;
    private boolean isHaveBatteryType = false;
    private boolean isHaveSoc = false;
    /**
     * Current step, 0 to 6; onClick reads it to decide what each button does, so every
     * showInputStepN must set it.
     */
    private int inputStep = 0;
    private String mBatteryType = "";
    /**
     * The spinner position in this array maps to the codes stored in mBatteryType: 0 to "NCM", any
     * other to "LFP".
     */
    private String[] mBatteryTypeList = {"三元锂电池NCM", "磷酸铁锂电池LFP"};
    private String mBatterySoc = "";
    private int mRequestCode = SXSW_INPUT_BATTERY_INFO;
    private View mTitleLine;
    private View mBtnLine;
    private String mReportUrl;//报告地址 可以为null
    private String mReportSn;//报告序列号

    /**
     * Launches for a result with caller-chosen flags, so the caller can get the filled-in SOC and
     * type back through onActivityResult.
     */
    public static void show(Activity context, boolean haveBatteryType, boolean haveSoc, int requestCode, String reportSn) {
        Intent intent = new Intent(context, SxswInputBatteryInfoActivity.class);
        intent.putExtra(SXSW_IS_HAVE_BATTERY_TYPE, haveBatteryType);
        intent.putExtra(SXSW_IS_HAVE_SOC, haveSoc);
        intent.putExtra(SXSW_REQUEST_CODE, requestCode);
        intent.putExtra(SXSW_REPORT_SN, reportSn);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets both flags to true, so onCreate opens at step 0, and passes the report URL for
     * showReportListReport; this overload uses startActivity rather than startActivityForResult.
     */
    public static void show(Activity context, String reportUrl, String reportSn, int requestCode) {
        Intent intent = new Intent(context, SxswInputBatteryInfoActivity.class);
        intent.putExtra(SXSW_IS_HAVE_BATTERY_TYPE, true);
        intent.putExtra(SXSW_IS_HAVE_SOC, true);
        intent.putExtra(SXSW_REQUEST_CODE, requestCode);
        intent.putExtra(SXSW_REPORT_SN, reportSn);
        intent.putExtra(SXSW_REPORT_URL, reportUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sxsw_input_battery_info_dialog);
        // The extras must be read before initView, which chooses step 0 or step 1 from these two
        // flags.
        isHaveBatteryType = getIntent().getBooleanExtra(SXSW_IS_HAVE_BATTERY_TYPE, false);
        isHaveSoc = getIntent().getBooleanExtra(SXSW_IS_HAVE_SOC, false);
        mRequestCode = getIntent().getIntExtra(SXSW_REQUEST_CODE, SXSW_INPUT_BATTERY_INFO);
        mReportSn = getIntent().getStringExtra(SXSW_REPORT_SN);
        mReportUrl = getIntent().getStringExtra(SXSW_REPORT_URL);
        // Touching outside the window does not close it, so the flow can only be left through the
        // buttons or the back handler.
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Binds views and wires listeners, then chooses the first step; the date field is clickable
     * and opens a picker rather than taking typed input.
     */
    private void initView() {
        mBtConfirm = findViewById(R.id.btConfirm);
        mBtCancel = findViewById(R.id.btCancel);
        mEtInputVin = findViewById(R.id.etVinNumber);
        mTvTitle = findViewById(R.id.tvTitle);
        mEtMileage = findViewById(R.id.etMileage);
        mEtVoltageNumber = findViewById(R.id.etVoltageNumber);
        mEtManufacturingDate = findViewById(R.id.etManufacturingDate);
        mBtCancelView = findViewById(R.id.btCancelView);
        mBtConfirmView = findViewById(R.id.btConfirmView);
        mEtInputVin.setTransformationMethod(new HidePasswordTransformation(true));
        mBtConfirm.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);

        mReadDataStateView = findViewById(R.id.readDataStateView);
        mReadDataStateView.setVisibility(View.VISIBLE);
        mMissingDataView = findViewById(R.id.missingDataView);
        mProgressBar = findViewById(R.id.readProgressBar);
        mTvReadProgress = findViewById(R.id.tvReadProgress);
        mBatteryTypeSpinner = findViewById(R.id.batteryTypeSpinner);

        mEvBatterySoc = findViewById(R.id.evBatterySoc);
        mInputVinView = findViewById(R.id.inputVinView);
        mTitleLine = findViewById(R.id.titleLine);
        mBtnLine = findViewById(R.id.btnLine);
        mEtManufacturingDate.setOnClickListener(this);

        /**第一步：如果知道电池类型 和 电池SOC 则只显示“数据读取完成”*/
        if (isHaveBatteryType && isHaveSoc) {
            showInputStep0();
        } else {
            showInputStep1();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit as "end detection", so the caller gets the same result
        // as a cancel.
        inputCancelFinish();
    }

    @Override
    public void onClick(View v) {
        // Confirm moves forward by step, while cancel is only handled in steps 1, 3 and 5; steps
        // 0, 2, 4 and 6 hide the cancel view.
        switch (v.getId()) {
            case R.id.btConfirm:
                if (inputStep == 1) {
                    showInputStep2();
                } else if (inputStep == 2) {
                    //手动填写 下一步
                    if (checkStep2InputData()) {
                        showInputStep3();
                    }
                } else if (inputStep == 3) {
                    // Step 3 finishes without any server call; only the step 4 to 5 path queries
                    // the server.
                    inputFinish();
                } else if (inputStep == 4) {
                    /*手动录入下一步*/
                    if (checkStep4InputData()) {
                        showInputStep5();
                    }
                } else if (inputStep == 0) {
                    /*已知电池类型 跳到第2步*/
                    showInputStep4();
                } else if (inputStep == 5) {
                    // Does not advance by itself; the outcome arrives in sxswRequestResult, which
                    // may move to step 6 or finish.
                    getVciFreeCount();
                }else if (inputStep == 6) {
                    inputCancelFinish();
                }
                break;
            case R.id.btCancel:
                if (inputStep == 1) {
                    inputCancelFinish();
                } else if (inputStep == 3) {
                    showInputStep2();
                } else if (inputStep == 5) {
                    showInputStep4();
                }
                break;
            case R.id.etManufacturingDate:
                showDatePickerDialog();
                break;
        }
    }

    private void showInputStep0() {
        // Steps 0 and 1 use a 0.32 height ratio, step 2 uses 0.45, step 4 uses 0.62 and step 6
        // uses 0.2; steps 3 and 5 keep the size of the form they confirm.
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.32);
        inputStep = 0;
        mReadDataStateView.setVisibility(View.VISIBLE);
        mTvTitle.setText("数据读取完成");
        mTvTitle.setTextColor(getResources().getColor(R.color.black));
        mProgressBar.setProgress(100);
        mProgressBar.setProgressDrawable(getDrawable(R.drawable.qd_item_bid_bg));
        mTvReadProgress.setText("100%");
        mTvReadProgress.setTextColor(getResources().getColor(R.color.white));
        mTvReadProgress.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));

        mBtCancelView.setVisibility(View.INVISIBLE);
        mBtConfirm.setText("填写信息，查看报告");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));


    }

    private void showInputStep1() {
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.32);
        inputStep = 1;
        mReadDataStateView.setVisibility(View.VISIBLE);
        mTvTitle.setText("数据读取缺失");
        mTvTitle.setTextColor(getResources().getColor(R.color.red));
        // Step 1 shows a fixed 90% progress in red, next to the 100% of step 0.
        mProgressBar.setProgress(90);
        mProgressBar.setProgressDrawable(getDrawable(R.drawable.progressbar_drawable_color_red));
        mTvReadProgress.setText("90%");
        mTvReadProgress.setTextColor(getResources().getColor(R.color.white));
        mTvReadProgress.setBackground(getResources().getDrawable(R.drawable.qd_item_insurance_bg));


        mBtCancel.setText("结束检测");
        mBtCancel.setTextColor(getResources().getColor(R.color.white));
        mBtCancel.setBackground(getResources().getDrawable(R.drawable.qd_item_insurance_bg));

        mBtConfirm.setText("手动补填");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_insurance_bg));

    }

    private void showInputStep2() {
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.45);
        mReadDataStateView.setVisibility(View.GONE);
        mMissingDataView.setVisibility(View.VISIBLE);
        mTitleLine.setVisibility(View.VISIBLE);
        mBtnLine.setVisibility(View.VISIBLE);
        // Resets the type to "NCM" and the spinner to position 0 each time this step is shown,
        // including on return from step 3, so a previous LFP choice is lost.
        mBatteryType = "NCM";
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mBatteryTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBatteryTypeSpinner.setAdapter(adapter);
        mBatteryTypeSpinner.setSelection(0);
        mBatteryTypeSpinner.setEnabled(true);
        mEvBatterySoc.setEnabled(true);
        mBatteryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mBatteryType = "NCM";
                } else {
                    mBatteryType = "LFP";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        inputStep = 2;
        mTvTitle.setText("数据缺失填补");
        mTvTitle.setTextColor(getResources().getColor(R.color.black));
        // Rows for values that were already read are hidden, so only the missing fields can be
        // edited.
        if (isHaveBatteryType) {
            findViewById(R.id.batteryType).setVisibility(View.GONE);
            findViewById(R.id.typeLine).setVisibility(View.GONE);
        }
        if (isHaveSoc) {
            findViewById(R.id.batterySocView).setVisibility(View.GONE);
        }
        mBtCancelView.setVisibility(View.GONE);
        mBtConfirm.setText("下一步");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
    }

    private void showInputStep3() {
        // Locks the fields so that what the confirm screen shows matches what is captured.
        mBatteryTypeSpinner.setEnabled(false);
        mEvBatterySoc.setEnabled(false);
        inputStep = 3;
        mTvTitle.setText("确认填补数据");
        mTvTitle.setTextColor(getResources().getColor(R.color.black));
        // SOC is captured here, not on the final confirm; with isHaveSoc true the SOC row is
        // hidden and whatever text it holds is captured.
        mBatterySoc = mEvBatterySoc.getText().toString();
        mBtCancelView.setVisibility(View.VISIBLE);
        mBtCancel.setText("返回修改");
        mBtCancel.setTextColor(getResources().getColor(R.color.white));
        mBtCancel.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
        mBtConfirm.setText("确定");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
    }

    /*第2步 手动录入*/
    private void showInputStep4() {
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.62);
        inputStep = 4;
        mReadDataStateView.setVisibility(View.GONE);
        mMissingDataView.setVisibility(View.GONE);
        mInputVinView.setVisibility(View.VISIBLE);
        mTvTitle.setText("录入信息");
        mTitleLine.setVisibility(View.VISIBLE);
        mTvTitle.setTextColor(getResources().getColor(R.color.black));
        // Reapplies the VIN field's transformation when the entry form is shown.
        mEtInputVin.setTransformationMethod(new HidePasswordTransformation(true));
        mEtInputVin.setEnabled(true);
        mEtMileage.setEnabled(true);
        mEtVoltageNumber.setEnabled(true);
        mEtManufacturingDate.setEnabled(true);
        mBtnLine.setVisibility(View.VISIBLE);
        mBtCancelView.setVisibility(View.GONE);
        mBtConfirm.setText("下一步");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
    }


    private void showInputStep5() {
        inputStep = 5;
        mTvTitle.setText("确认所录入信息");
        mTitleLine.setVisibility(View.VISIBLE);
        // Locks the entry fields; getBatterySOH later reads them straight from the views, so they
        // must not change between confirming and sending.
        mEtInputVin.setEnabled(false);
        mEtMileage.setEnabled(false);
        mEtVoltageNumber.setEnabled(false);
        mEtManufacturingDate.setEnabled(false);
        mBtnLine.setVisibility(View.VISIBLE);
        mBtCancelView.setVisibility(View.VISIBLE);
        mBtCancel.setText("返回修改");
        mBtCancel.setTextColor(getResources().getColor(R.color.white));
        mBtCancel.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
        mBtConfirm.setText("确认，查看报告");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
    }

    private void showInputStep6() {
        // Shown when the server reports no free count left; its only button exits through
        // inputCancelFinish.
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.2);
        inputStep = 6;
        mTvTitle.setText("电池包检测报告剩余次数为0！");
        mTitleLine.setVisibility(View.GONE);
        mInputVinView.setVisibility(View.GONE);
        mBtCancelView.setVisibility(View.GONE);
        mBtnLine.setVisibility(View.VISIBLE);
        mBtConfirm.setText("确认");
        mBtConfirm.setTextColor(getResources().getColor(R.color.white));
        mBtConfirm.setBackground(getResources().getDrawable(R.drawable.qd_item_bid_bg));
    }

    private void showDatePickerDialog() {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(getActivity(), true, true, false, false, new DatePickListener() {
            @Override
            public void dataPicker(Date date) {
                // Reads the current year and month first, then reuses the same Calendar for the
                // picked date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int nowYear = calendar.get(Calendar.YEAR);
                int nowMonth = calendar.get(Calendar.MONTH);
                calendar.setTime(date);//选择的手机时间
                // Only a month later than the current one within the current year is rejected. For
                // example, with the current month June (index 5), picking July of the same year
                // (index 6) is rejected, June is accepted, and any date in another year is
                // accepted.
                if (nowYear == calendar.get(Calendar.YEAR) && nowMonth < calendar.get(Calendar.MONTH)) {
                    ToastUtils.showToast(getActivity(), "车辆制造日期不应是当前年月，请重新选择制造日期！");
                    mEtManufacturingDate.setText("");
                } else {
                    // Stores only year and month, for example "2020-03", and this text is what
                    // getBatterySOH sends as the date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    mEtManufacturingDate.setText(sdf.format(date));
                }
            }
        });
        dialog.show();
    }

    private void inputCancelFinish() {
        // For car data the activity finishes without setting a result; other codes set
        // RESULT_CANCELED with an empty intent.
        if (mRequestCode == SXSW_INPUT_CAR_DATA) {
            finish();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void inputFinish() {
        Intent intent = new Intent();
        // Request codes other than these three reach no branch, so the dialog stays open.
        if (mRequestCode == SXSW_INPUT_BATTERY_INFO) {
            intent.putExtra(SXSW_INPUT_BATTERY_SOC, mBatterySoc);
            intent.putExtra(SXSW_INPUT_BATTERY_TYPE, mBatteryType);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mRequestCode == SXSW_INPUT_CAR_DATA) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (mRequestCode == SXSW_INPUT_REPORT_LIST_DATA) {
            // Opens the report page, then closes this dialog so back returns past it.
            showReportListReport();
            finish();
        }


    }

    private void showReportListReport() {
        Intent intent = new Intent(getActivity(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        // mReportUrl is set only by the second show overload; after the first one getStringExtra
        // gives null here.
        bundle.putString("URL", mReportUrl);
        bundle.putBoolean("sunReport", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private boolean checkStep2InputData() {
        // The type always has a value because step 2 defaults it, so only a missing SOC is
        // checked, and only when SOC was not read.
        if (!isHaveSoc) {
            if (TextUtils.isEmpty(mEvBatterySoc.getText().toString())) {
                ToastUtils.showToast(this, "请输入正确的SOC", Toast.LENGTH_SHORT);
                return false;
            }

        }
        return true;
    }

    private boolean checkStep4InputData() {
        // Trimmed and upper-cased before validation; the normalized VIN is written back so the
        // confirm screen and the request show the same text.
        String vin = mEtInputVin.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(vin) || !VinValidator.isValid(vin)) {
            ToastUtils.showToast(this, "请输入正确的VIN码", Toast.LENGTH_SHORT);
            return false;
        }
        mEtInputVin.setText(vin);

        // Checks run in form order and stop at the first empty field, showing one toast at a time.
        if (TextUtils.isEmpty(mEtVoltageNumber.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的额定电压", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(mEtManufacturingDate.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的车辆制造日期", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(mEtMileage.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的累计里程", Toast.LENGTH_SHORT);
            return false;
        }
        return true;

    }

    private void getBatterySOH() {
        SxswApi sxswApi = new SxswApi(this);
        String voltage = mEtVoltageNumber.getText().toString().trim();
        String data = mEtManufacturingDate.getText().toString().trim();
        String mileage = mEtMileage.getText().toString().trim();
        String vin = mEtInputVin.getText().toString().trim().toUpperCase();
        // Uses the serial of the connected Bluetooth device when isConnected2 is true, otherwise
        // the one from DefaultVciSelector, then sends the token, report serial, entered fields and
        // language.
        sxswApi.getBatterySOH(mSharedFileUtils.getToken(),
                BluetoothConnectManager.getInstance().isConnected2()
                        ? BluetoothConnectManager.getInstance().getVciSn()
                        : DefaultVciSelector.create(mSharedFileUtils).getVcisn(), mReportSn,
                voltage, data, mileage, vin, String.valueOf(mSharedFileUtils.getLanguage()));
    }

    private void getVciFreeCount() {
        SxswApi sxswApi = new SxswApi(this);
        String vciSn = BluetoothConnectManager.getInstance().isConnected2()
                ? BluetoothConnectManager.getInstance().getVciSn()
                : DefaultVciSelector.create(mSharedFileUtils).getVcisn();
        sxswApi.getVciFreeCount(mSharedFileUtils.getToken(), vciSn, String.valueOf(mSharedFileUtils.getLanguage()));
    }

    @Override
    public void sxswRequestResult(boolean isSuccess, String apiName, String info) {
        // The loading dialog is dismissed before any branch, so failures and unknown API names
        // also clear it.
        LoadingDialog.dismiss();
        if (!isSuccess){
            // On transport failure the step stays unchanged, so the user can press confirm again.
            ToastUtils.showToast(this, "服务器开小差了： " + info);
            return;
        }
        // Dispatches on the API name; a free-count answer can chain into the SOH request, and only
        // a successful SOH answer ends the flow.
        if (apiName.equals("ims.sxsw.get.available")){
            SxswFreeCountBean sxswFreeCountBean = GsonUtils.fromJson(info, SxswFreeCountBean.class);
            // Only the result code "10000" lets the flow go on; any other code is shown with its
            // message.
            if (!"10000".equals(sxswFreeCountBean.getResult())) {
                ToastUtils.showToast(this, "数据错误：" + " Code:" + sxswFreeCountBean.getResult() + " Msg:" + sxswFreeCountBean.getMessage());
                return;
            }
            // The count is saved before the check; for example data "3" saves 3 and sends the SOH
            // request, while "0" saves 0 and shows step 6.
            int freeCount = Integer.valueOf(sxswFreeCountBean.getData());
            mSharedFileUtils.setFreeCount(freeCount);
            if (freeCount <= 0) {
                showInputStep6();
                return;
            }
            getBatterySOH();

        } else if (apiName.equals("ims.sxsw.get.soh")){
            SxswSohBean sxswSohBean = GsonUtils.fromJson(info, SxswSohBean.class);
            // Code "10000" finishes by request code; "24061" shows only the server message; any
            // other code shows code and message; in each non-success case the user stays on step
            // 5.
            if ("10000".equals(sxswSohBean.getResult())) {
                inputFinish();
            } else if ("24061".equals(sxswSohBean.getResult())) {
                ToastUtils.showToast(this, " " + sxswSohBean.getMessage());

            } else {
                ToastUtils.showToast(this, "数据错误：" + " Code:" + sxswSohBean.getResult() + " Msg:" + sxswSohBean.getMessage());
            }
        }

    }

    private void hideKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the given view, and does nothing if
        // the service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
