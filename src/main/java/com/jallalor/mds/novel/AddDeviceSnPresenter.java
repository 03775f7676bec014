/*
 * Binds a VCI device to the user's account from a serial number that is typed or scanned, and
 * updates local storage and the Bluetooth connection when the bind succeeds. The constructor finds
 * the views, creates the request helpers and then attaches listeners, in that order. The relate
 * button sends a request through VciRequestHelper, and the bind result comes back to onBindResult.
 * That method appends device and restriction records to JSON lists in AppPreferences and, for a
 * default device, points BluetoothConnectManager at it before refreshing status and sending a
 * follow-up request. Scanning starts from a tap on the input's right-hand icon, which first asks
 * for camera permission.
 */
package com.jallalor.mds.novel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.device.service.VciRequestHelper;
import com.jallalor.mds.sdk.device.contract.AddDeviceSnView;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.config.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.account.presenter.ConnectionHelper;
import com.jallalor.mds.sdk.account.view.BluetoothVciListener;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.dialog2.DialogHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view and callback object for the helpers, which receive this instance and call back
 * through the interface methods below.
 */
public class AddDeviceSnPresenter implements View.OnClickListener, PasswordChangeView, AddDeviceSnView, BluetoothVciListener {

    /**
     * Permission request code for the camera. It is separate from the request code 100 used to
     * launch the scan screen.
     */
    private static final int REQUEST_CAMERA = 5000;
    private EditText snEditText;
    private CheckBox defaultCheckBox;
    private Button relateButton;
    private BaseActivity activity;
    private View rootView;
    private TextView findVciView;
    /**
     * Kept in a field so the positive button's listener can dismiss it. Each call to
     * showCantAddDialog replaces it with a new dialog.
     */
    private DialogHelper2 alertDialog = null;
    private ConnectionHelper requester;
    private DeviceStatusLoader snStore;
    /**
     * Taken from the last bind result. It stays 0 until one arrives, which affects setCheckStatus.
     */
    private int imposeType;
    /**
     * Set in onBindResult before either save method runs, because both write this serial into
     * their records.
     */
    private String vcisn;
    private AppPreferences sharedFileUtils;

    private VciRequestHelper vciHelper;

    /**
     * The order matters: setListeners uses the views found by findViews, and onBindResult relies
     * on the requester created by initHelpers.
     */
    public AddDeviceSnPresenter(BaseActivity baseActivity, View rootView, AppPreferences sharedFileUtils) {
        this.activity = baseActivity;
        this.rootView = rootView;
        this.sharedFileUtils = sharedFileUtils;
        findViews();
        initHelpers();
        setListeners();
    }

    /**
     * 卡片扫码
     */
    public void startScan() {
        startScanActivity();
    }

    /**
     * 启动扫描activity
     */
    private void startScanActivity() {
        Intent intent = new Intent(activity, ScanSnBarCodeActivity.class);
        // The scan screen's result returns to the host activity under request code 100, not
        // REQUEST_CAMERA.
        activity.startActivityForResult(intent, 100);
    }


    private void initHelpers() {
        vciHelper = new VciRequestHelper(this);

        requester = new ConnectionHelper(this);
        snStore = new DeviceStatusLoader(this);
    }

    private void showHelpAgreement() {
        //服务协议和免责申明
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The ExplainInfo value and the localized help title are passed unchanged to
        // AgreeMentActivity.
        bundle.putInt("ExplainInfo", 1003);//帮助
        bundle.putString("server_or_help", activity.getResources().getString(R.string.help));
        intent.putExtras(bundle);
        activity.startActivity(intent, AgreeMentActivity.class);
    }

    private void showCantAddDialog() {
        DialogHelper2.AlertDialogBuilder builder = new DialogHelper2.AlertDialogBuilder(activity);
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setMessage(R.string.cant_add_this_device);
        builder.setPositiveButton(R.string.bt_comfirm_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses whichever dialog the field holds when the button is pressed, which is
                // the one created just below.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        // Not cancelable, so only the confirm button closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 存储设备限制类型对象集合到本地
     */
    private void saveRestrictType(DeviceBean deviceBean) {
        // Reads the stored restriction list, treats an empty string or "[]" as a new empty list,
        // appends one entry for vcisn and writes the whole list back. There is no check for an
        // existing entry with the same serial, so each call adds one more.
        DeviceRestrictTypeBean deviceRestrictTypeBean = new DeviceRestrictTypeBean();
        List<DeviceRestrictTypeBean> bindResultBeans;
        String deviceImposeJson = sharedFileUtils.getVciImpose();
        if (!TextUtils.isEmpty(deviceImposeJson) && !deviceImposeJson.equals("[]")) {
            bindResultBeans = GsonUtils.fromJson(deviceImposeJson, new TypeToken<List<DeviceRestrictTypeBean>>() {
            }.getType());
        } else {
            bindResultBeans = new ArrayList<DeviceRestrictTypeBean>();
        }
        deviceRestrictTypeBean.setVcisn(vcisn);
        deviceRestrictTypeBean.setHint(deviceBean.getHint());
        deviceRestrictTypeBean.setImposeName(deviceBean.getImposeName());
        deviceRestrictTypeBean.setImposeType(deviceBean.getImposeType());
        deviceRestrictTypeBean.setSurplusTime(deviceBean.getSurplusTime());
        deviceRestrictTypeBean.setImposeFunctions(deviceBean.getImposeFunctions());
        bindResultBeans.add(deviceRestrictTypeBean);
        sharedFileUtils.setVciImpose(GsonUtils.toJsonStr(bindResultBeans));
    }

    /**
     * 存储VCI对象集合到本地
     */
    private void saveVciDevice(DeviceBean deviceBean) {
        VciDevice device = new VciDevice();
        List<VciDevice> vciDeviceList;
        String vciDeviceListJson = sharedFileUtils.getUserVci();
        if (!TextUtils.isEmpty(vciDeviceListJson) && !vciDeviceListJson.equals("[]")) {
            vciDeviceList = GsonUtils.fromJson(vciDeviceListJson, new TypeToken<List<VciDevice>>() {
            }.getType());
            // When the new device is default, every stored default flag is cleared first, so only
            // the new entry keeps 1. For example, stored [A(1), B(0)] plus default C becomes
            // [A(0), B(0), C(1)].
            if (deviceBean.getIsDefault() == 1) {
                for (int i = 0; i < vciDeviceList.size(); i++) {
                    if (vciDeviceList.get(i).getIsdefault() == 1) {
                        vciDeviceList.get(i).setIsdefault(0);
                    }
                }
            }
        } else {
            vciDeviceList = new ArrayList<>();
        }

        device.setBluetoothadd(deviceBean.getBlueToothAddress());
        device.setIsdefault(deviceBean.getIsDefault());
        device.setPairingpwd(deviceBean.getPairingPwd());
        device.setVcisn(vcisn);
        device.setCustomerNums(deviceBean.getCustomerNums());
        device.setComboNames(deviceBean.getComboNames());
        vciDeviceList.add(device);
        // The stored count is the list size after the append, so two stored devices plus the new
        // one gives 3.
        sharedFileUtils.setVcicount(vciDeviceList.size());
        String writeStr = GsonUtils.toJsonStr(vciDeviceList);
        sharedFileUtils.setUserVci(writeStr);

    }

    private void findViews() {
        snEditText = (EditText) rootView.findViewById(R.id.etSN);
        defaultCheckBox = (CheckBox) rootView.findViewById(R.id.cbaddDeviceDefault);
        relateButton = (Button) rootView.findViewById(R.id.btRelate);
        findVciView = (TextView) rootView.findViewById(R.id.tvFindVci);
        // The find-VCI help link is hidden only for the en_US and ru_RU language settings.
        if (LanguageSetting.language.equals("en_US") || LanguageSetting.language.equals("ru_RU")) {
            findVciView.setVisibility(View.GONE);
        } else
            findVciView.setVisibility(View.VISIBLE);

        // The button starts disabled until the text watcher reports through onTextChanged.
        relateButton.setEnabled(false);
    }


    private void setListeners() {
        relateButton.setOnClickListener(this);
        findVciView.setOnClickListener(this);
        List<EditText> editTextList = new ArrayList<>();
        editTextList.add(snEditText);

        // InputWatcher reports changes in the listed fields back to this presenter's
        // onTextChanged.
        InputWatcher snCodeWatcher = new InputWatcher(this, editTextList, null);
        snEditText.addTextChangedListener(snCodeWatcher);

        snEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in left, top, right,
                // bottom order. With no icon, the touch is passed on untouched.
                Drawable drawable = snEditText.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The tap counts as hitting the icon when x lies inside the icon's band at the
                // right edge. For example, with width 600, right padding 20 and icon width 48, any
                // x above 532 qualifies.
                if (event.getX() > snEditText.getWidth() - snEditText.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    PermissionDialogActivity.checkAndRequestPermission(activity, Manifest.permission.CAMERA,
                            REQUEST_CAMERA, getActivity().getString(R.string.str_permission_dialog_camera_title),
                            getActivity().getString(R.string.str_permission_dialog_scan_vci_sn_desc),
                            new PermissionCallback() {
                                @Override
                                public void permissionRequestResult(int requestCode, boolean result) {
                                    if (result)
                                        startScan();
                                }
                            });
                }
                // Always returns false so the EditText still handles the touch itself, for focus
                // and cursor placement.
                return false;
            }
        });
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BluetoothConnectManager bluetoothConnectManager = BluetoothConnectManager.getInstance();
                // The default box cannot stay checked while a Bluetooth connection is up.
                // setChecked(false) fires this listener once more with isChecked false, which
                // does nothing, so it stops there.
                if (isChecked && bluetoothConnectManager.isConnected2()) {
                    defaultCheckBox.setChecked(false);
                    ToastUtils.show(activity, activity.getResources().getString(R.string.str_bluetooth_change_vci), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void loginAgain() {
        activity.gotoLoginActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btRelate:
                // A return value of 0 is treated as no network, and then no request is sent.
                if (NetWorkUtils.isNetworkAvailable(activity) == 0) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
                } else {
                    vciHelper.request(
                            AppConfig.apiV2BaseUrl,
                            "018024",
                            sharedFileUtils.getGuid(),
                            "0");
                    // The soft keyboard is hidden only after the request has been sent, using the
                    // clicked button's window token.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.tvFindVci:// 查询VCI帮助协议
                showHelpAgreement();
                break;

        }
    }

    @Override
    public void onTextChanged(boolean isSnCodeEmpty, boolean isVciSpecialCodeEmpty) {
        // The button is enabled exactly when the first flag is true. The second flag is not used.
        if (isSnCodeEmpty) {
            relateButton.setEnabled(true);
        } else {
            relateButton.setEnabled(false);
        }
    }

    @Override
    public String getSn() {
        return snEditText.getText().toString();
    }

    @Override
    public int getDefaultFlag() {
        // Maps the checkbox to 1 or 0, the same encoding that the default flag in DeviceBean and
        // VciDevice uses.
        if (defaultCheckBox.isChecked()) {
            return 1;
        } else
            return 0;

    }


    @Override
    public void onBindResult(BindDeviceBean bindDeviceBean) {
        // Both fields must be set before the saves: the save methods write vcisn, and
        // setCheckStatus later reads imposeType.
        DeviceBean deviceBean = bindDeviceBean.getData();
        vcisn = deviceBean.getVcisn();
        imposeType = deviceBean.getImposeType();
        saveVciDevice(deviceBean);
        saveRestrictType(deviceBean);


        // 如果是默认的VCI,需要重新连接或切换连接
        if (deviceBean.getIsDefault() == 1) {
            AppConfig.orderNo = deviceBean.getVcisn();
            sharedFileUtils.setScanDeviceSn(deviceBean.getVcisn());
            // refresh the connection
            final BluetoothConnectManager instance = BluetoothConnectManager.getInstance();
            // Reads from the preferences that saveVciDevice has just written, so it must run after
            // the save.
            VciDevice vciDevice = DefaultVciSelector.select(sharedFileUtils);
            instance.setContext(getActivity());
            // The stored Bluetooth address passes through AddressCodec before it is handed to the
            // manager.
            instance.setDefaultAddr(AddressCodec.formatAddress(vciDevice.getBluetoothadd()));
            instance.setVciName(vciDevice.getPairingpwd());
            instance.setCachedSn(vciDevice.getVcisn());
            // Auto-connect is scheduled only when no connection is up. An existing connection is
            // left as it is.
            if (instance.isConnected2() == false) { // 如果未连接
                instance.setIdle(true);
                instance.scheduleAutoConnect();
            }
        }

        // Runs for every bind result, whether or not the device is default.
        snStore.refreshStatus(AppConfig.apiV1BaseUrl);
        // Recreated here only if the field has become null since initHelpers.
        if (requester == null)
            requester = new ConnectionHelper(this);

        // Sends the serial currently in the edit box, not the vcisn from the response.
        requester.request(AppConfig.clientServletNewUrl,
                "018024",
                AppConfig.codeOneHundredThirteen,
                snEditText.getText().toString());
    }

    /**
     * 处理扫描 SN 的结果
     *
     * @param resBundle 扫描页返回的数据
     */
    public void onScanResult(Bundle resBundle) {
        String scanResult = resBundle.getString("result");
        // A null result is ignored without any message.
        if (scanResult != null) {
            // Only a 12-character result is accepted. An 11-character scan, for example, shows a
            // toast and leaves the field unchanged.
            if (scanResult.length() != 12) {
                ToastUtils.show(getActivity(), activity.getResources().getString(R.string.toast_sacn_SN), Toast.LENGTH_SHORT);


            } else {
                snEditText.setText(scanResult);
                // Puts the cursor after the last character of the inserted serial.
                snEditText.setSelection(scanResult.length());

            }
        }
    }

    @Override
    public void onCantAddDevice() {
        showCantAddDialog();
    }

    @Override
    public void setCheckStatus(boolean hasSpecial) {
        // Ignores hasSpecial. The screen closes only when imposeType is 0 or below and the host is
        // an AddDeviceActivity, which also covers the case where no bind result has arrived yet.
        if (imposeType <= 0) {
            if (activity instanceof AddDeviceActivity)
                activity.finish();
        }
    }

    @Override
    public String getPlaceholder() {
        // Supplies an empty placeholder to the helpers.
        return "";
    }
}
