/*
 * Collects vehicle registration details: a three-part plate number typed on custom keyboards, a
 * registration date from a picker, mileage, and a vehicle code and service station entered through
 * popups. Only one custom keyboard is shown at a time: focusing or tapping a plate field brings up
 * its own keyboard, while touching surrounding areas or focusing other fields hides all three. The
 * confirm button copies validated fields into member strings and then checks the diagnostic device
 * connection. If the device is connected and idle, the result screen opens at once; otherwise a
 * connection is started, and onConnectSuccess saves the device details and opens the same screen
 * with the collected values as intent extras.
 */
package com.jallalor.mds.isuzuj3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.jallalor.mds.R;
import com.jallalor.mds.activity.VehicleRightActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.keyboard.LetterKeyboard;
import com.jallalor.mds.keyboard.PlateNumberKeyboard;
import com.jallalor.mds.keyboard.ProvinceKeyboard;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.connect.ConnectManager;
import com.jallalor.mds.sdk.connect.listener.ConnectListener;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;

public class IsuzuJ3InputMsgActivity extends AnalyseActivity implements View.OnClickListener, ConnectListener, View.OnTouchListener, View.OnFocusChangeListener, OnInputResultListener {

    private EditText plateFirst;
    private EditText plateSecond;
    private EditText plateThird;
    private TextView registerTimeText;
    private EditText mileAge;
    private TextView vehicleType;
    private TextView vehicleFactory;
    private Button nextStepButton;
    /**
     * Selects the target screen in jumpToNextPage: 1 opens the OBD result screen and any other
     * value opens the vehicle-rights screen. proceedWithMode sets it, and here it is only ever
     * called with 1.
     */
    private int mode = 1;
    private ProvinceKeyboard plateFirstKeyboard;//第一位车牌
    private PlateNumberKeyboard plateThirdKeyboard;//第三位车牌
    private LetterKeyboard plateSecondKeyboard;//第二位车牌
    /**
     * These strings are filled by validateInput and read by jumpToNextPage, possibly after an
     * asynchronous connect, so they hold the values from the moment confirm was pressed rather
     * than the live field contents.
     */
    private String plateNumber;
    private String registerTime;
    private String vehicleCode;
    private String manufacture;
    private String checkStation;
    private String odometer;
    /**
     * Holds the most recently opened input popup so that onInputResult can dismiss it.
     */
    private InputMsgPopWindow popWindow;
    private TextView checkStation_tv;
    /**
     * Bluetooth manager used for the connected check, the connection parameters and the saved
     * device details; proceedWithMode uses a separate ConnectManager for the listener and the busy
     * check.
     */
    private BluetoothVciManager vciManage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_isuzu_j3_inputmsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("车辆信息登记");
        mLead.setVisibility(View.GONE);
        //初始化控件
        initView();
        // vciManage is assigned only after initView, so nothing in the view setup may rely on it.
        vciManage = BluetoothVciManager.getInstance();
    }

    /**
     * 隐藏系统软键盘
     */
    private void hideKeyboard(View v) {
        // Hides the system soft keyboard for the given view's window so it does not show on top of
        // the custom plate keyboards.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void initView() {
        plateFirst = findViewById(R.id.id_plate_first);
        plateSecond = findViewById(R.id.id_plate_second);
        plateThird = findViewById(R.id.id_plate_third);
        registerTimeText = findViewById(R.id.id_tv_register_time);
        mileAge = findViewById(R.id.id_et_mileage);
        vehicleType = findViewById(R.id.id_tv_type);
        vehicleFactory = findViewById(R.id.id_tv_vehicle_factory);
        nextStepButton = findViewById(R.id.id_bt_confirm);
        checkStation_tv = findViewById(R.id.isuzu_check_station);
        // Each custom keyboard is created for exactly one plate field and placed in the activity's
        // root view.
        plateFirstKeyboard = new ProvinceKeyboard(getActivity(), mRootView, plateFirst);
        plateSecondKeyboard = new LetterKeyboard(getActivity(), mRootView, plateSecond);
        plateThirdKeyboard = new PlateNumberKeyboard(getActivity(), mRootView, plateThird);
        // Both focus changes and clicks in onClick bring up the matching keyboard, because tapping
        // a field that already has focus produces no focus change.
        plateFirst.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                hideKeyboard(v);
                plateFirstKeyboard.setVisibility(View.VISIBLE);
                plateSecondKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.GONE);
            }


        });
        plateSecond.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(v);
                plateSecondKeyboard.setVisibility(View.VISIBLE);
                plateFirstKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.GONE);
            }
        });
        plateThird.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(v);
                plateSecondKeyboard.setVisibility(View.GONE);
                plateFirstKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.VISIBLE);
            }
        });
        vehicleType.setOnFocusChangeListener(this);
        vehicleFactory.setOnFocusChangeListener(this);
        mileAge.setOnFocusChangeListener(this);
        checkStation_tv.setOnFocusChangeListener(this);
        findViewById(R.id.id_main_area).setOnTouchListener(this);
        findViewById(R.id.id_main_bottom_btn_layout).setOnTouchListener(this);
        findViewById(R.id.id_inputmsg_title).setOnTouchListener(this);
        findViewById(R.id.id_input_msg_input_layout).setOnTouchListener(this);

        // The first two plate parts are restored from the values saved during the last validation;
        // the third part is not restored.
        plateFirst.setText(mSharedFileUtils.getPlateFirst());
        plateSecond.setText(mSharedFileUtils.getPlateSecond());

        plateFirst.setOnClickListener(this);
        plateSecond.setOnClickListener(this);
        plateThird.setOnClickListener(this);
        registerTimeText.setOnClickListener(this);
        mileAge.setOnClickListener(this);
        vehicleType.setOnClickListener(this);
        vehicleFactory.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        checkStation_tv.setOnClickListener(this);
        // The screen starts with no custom keyboard visible.
        hideAllKeyboards();

    }

    public void showDatePicker() {
        DatePicker picker = new DatePicker(getActivity(), 0);
        picker.O(2000, 2050);

        picker.n(getResources().getColor(R.color.white));
        picker.t(getResources().getColor(R.color.white));
        picker.u(getResources().getColor(R.color.grey));
        picker.x(getResources().getColor(R.color.DodgerBlue));
        picker.y(getResources().getDimensionPixelSize(R.dimen.base_size_font_18));
        picker.w(getResources().getColor(R.color.grey));
        picker.o(getResources().getDimensionPixelSize(R.dimen.base_size_11));
        picker.p(getResources().getDimensionPixelSize(R.dimen.base_size_11));
        picker.g(true);
        picker.P(2018, 1, 1);

        // The picked strings are joined with Chinese date characters; for example, year 2018,
        // month 05 and day 20 become 2018年05月20日.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String dateValue = year + "年" + month + "月" + day + "日";
                registerTimeText.setText(dateValue);
            }
        });
        picker.h();
    }

    private void hideAllKeyboards() {
        plateFirstKeyboard.setVisibility(View.GONE);
        plateSecondKeyboard.setVisibility(View.GONE);
        plateThirdKeyboard.setVisibility(View.GONE);
    }


    @Override
    public void showUIMsg(VinSystemResult result) {

    }

    @Override
    public void onClick(View v) {
        // With a 1000 ms interval, any result other than 1 from checkClickInterval stops the click
        // before the switch is reached.
        if (ClickUtils.checkClickInterval(getActivity(), 1000L) != 1)
            return;
        switch (v.getId()) {
            case R.id.id_tv_register_time:
                hideKeyboard(v);
                hideAllKeyboards();
                showDatePicker();
                break;
            case R.id.id_tv_type:
                hideAllKeyboards();
                // A new popup is built on every tap, keyed by a name that onInputResult maps back
                // to the matching text view.
                popWindow = new InputMsgPopWindow(this, "vehicleCode", "请输入车辆代码", mSharedFileUtils, this);
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.id_tv_vehicle_factory:
                hideAllKeyboards();
                popWindow = new InputMsgPopWindow(this, "manufacture", "请输入生产企业", mSharedFileUtils, this);
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.isuzu_check_station:
                hideAllKeyboards();
                popWindow = new InputMsgPopWindow(this, "checkStation", "请输入服务站名称", mSharedFileUtils, this);
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            // Mileage is typed on the system keyboard, so only the custom keyboards are hidden.
            case R.id.id_et_mileage:
                hideAllKeyboards();
                break;
            case R.id.id_bt_confirm:
                // The connection flow starts only when every field passes validation.
                if (validateInput()) {
                    proceedWithMode(1);
                }
                break;
            case R.id.id_plate_first:
                plateFirstKeyboard.setVisibility(View.VISIBLE);
                plateSecondKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.GONE);
                break;
            case R.id.id_plate_second:
                plateSecondKeyboard.setVisibility(View.VISIBLE);
                plateFirstKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.GONE);
                break;
            case R.id.id_plate_third:
                plateSecondKeyboard.setVisibility(View.GONE);
                plateFirstKeyboard.setVisibility(View.GONE);
                plateThirdKeyboard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }


    private void proceedWithMode(int mode) {
        this.mode = mode;
        ConnectManager vciManager = ConnectManager.getInstance();
        vciManager.setConnectListener(this);
        vciManager.setActivity(getActivity());
        mAnalysePresenter.setCommand(null);
        // If the device is connected and idle, the next page opens directly; if it is connected
        // but busy, only a toast is shown and confirm must be tapped again.
        if (vciManage.isConnected()) {
            if (!vciManager.isBusy()) {
                jumpToNextPage();
            } else {
                ToastUtils.showResToast(this.getActivity(), R.string.cyclic_o_vin);
            }
        } else {
            // Saved device info is the name;serial;pin string written by onConnectSuccess and must
            // have at least three parts. For example, ABC;1234;5678 gives name ABC, serial 1234
            // for both serials, and pin 5678. Without saved info, a fixed default serial and pin
            // are tried instead.
            String vciInfo = mSharedFileUtils.getVciInfo();
            if (!TextUtils.isEmpty(vciInfo)) {
                String[] vciStr = vciInfo.split(";");
                // Auto-connect is switched off before connecting on both paths.
                vciManage.setAutoConnect(false);
                vciManage.setVciName(vciStr[0]);
                vciManage.setVciSerial(vciStr[1]);
                vciManage.setConnectSerial(vciStr[1]);
                vciManage.setVciPin(vciStr[2]);
                vciManage.connect();
            } else {
                vciManage.setAutoConnect(false);
                vciManage.setVciSerial("00000000");
                vciManage.setConnectSerial("00000000");
                vciManage.setVciPin("0000");
                vciManage.connect();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean validateInput() {
        // Checks run in form order and stop at the first empty field with a toast. Fields checked
        // before that point are already copied into members, and the first two plate parts are
        // saved even if a later check fails.
        if (TextUtils.isEmpty(plateFirst.getText().toString()) || TextUtils.isEmpty(plateSecond.getText().toString()) || TextUtils.isEmpty(plateThird.getText().toString())) {
            ToastUtils.showToast(this, "请输入车牌信息！");
            return false;
        }

        // Plate parts are joined without separators, so A, B and 12345 give AB12345.
        plateNumber = plateFirst.getText().toString() + plateSecond.getText().toString() + plateThird.getText().toString();
        mSharedFileUtils.setPlateFirst(plateFirst.getText().toString());
        mSharedFileUtils.setPlateSecond(plateSecond.getText().toString());

        if (TextUtils.isEmpty(registerTimeText.getText().toString())) {
            ToastUtils.showToast(this, "请输入车辆上牌时间！");
            return false;
        }
        registerTime = registerTimeText.getText().toString();

        if (TextUtils.isEmpty(mileAge.getText().toString())) {
            ToastUtils.showToast(this, "请输入车辆行驶里程！");
            return false;
        }
        odometer = mileAge.getText().toString();
        manufacture = "示例制造商";
        if (TextUtils.isEmpty(vehicleType.getText().toString())) {
            ToastUtils.showToast(this, "请输入车辆代号！");
            return false;
        }
        vehicleCode = vehicleType.getText().toString();
        if (TextUtils.isEmpty(checkStation_tv.getText().toString())) {
            ToastUtils.showToast(this, "请输入服务站名称！");
            return false;
        }
        checkStation = checkStation_tv.getText().toString();

        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touched container still handles the event normally after the
        // keyboards are hidden.
        switch (v.getId()) {
            case R.id.id_main_area:
            case R.id.id_main_bottom_btn_layout:
            case R.id.id_inputmsg_title:
            case R.id.id_input_msg_input_layout:
                hideAllKeyboards();
                break;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This listener is registered only on the non-plate fields, which have no custom keyboard;
        // the plate fields use their own lambdas.
        switch (v.getId()) {
            case R.id.id_tv_type:
            case R.id.id_tv_vehicle_factory:
            case R.id.id_et_mileage:
            case R.id.isuzu_check_station:
                if (hasFocus) {
                    hideAllKeyboards();
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectSuccess() {
        // Device details are saved only when name, serial and pin are all non-empty, in the
        // name;serial;pin form that proceedWithMode splits. The next page opens in either case.
        if (!TextUtils.isEmpty(vciManage.getVciName()) && !TextUtils.isEmpty(vciManage.getVciSerial()) && !TextUtils.isEmpty(vciManage.getVciPin())) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(vciManage.getVciName()).append(";").append(vciManage.getVciSerial()).append(";").append(vciManage.getVciPin());
            mSharedFileUtils.setVciInfo(sBuilder.toString());
            vciManage.setVciInfoSaved(true);
        }
        jumpToNextPage();
    }


    @Override
    public void onInputResult(String key, String value) {
        // Keys match the ones passed to InputMsgPopWindow in onClick; an unknown key changes no
        // field but still dismisses the popup.
        if (key.equals("vehicleCode")) {
            vehicleType.setText(value);
        } else if (key.equals("manufacture")) {
            vehicleFactory.setText(value);
        } else if (key.equals("checkStation")) {
            checkStation_tv.setText(value);
        }
        popWindow.dismiss();
    }


    private void jumpToNextPage() {
        // Reuses the intent that started this activity, so its existing extras are passed on
        // together with the collected values.
        if (mode == 1) {
            Intent intent = getIntent();
            intent.putExtra("plateNum", plateNumber);
            intent.putExtra("registerTime", registerTime);
            intent.putExtra("odoMeter", odometer);
            intent.putExtra("vehicleCode", vehicleCode);
            intent.putExtra("manufacture", manufacture);
            intent.putExtra("checkStation", checkStation);
            intent.setClass(getActivity(), IsuzuJ3ObdResultActivity.class);
            startActivity(intent);
        } else {
            Intent intent = getIntent();
            intent.setClass(getActivity(), VehicleRightActivity.class);
            startActivity(intent);
        }
    }

}
