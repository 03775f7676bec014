/*
 * Lets the user pick or type a VCI code and bind it to the vehicle received in the launching
 * intent. initData resets the shared BluetoothConnectManager, starts discovery and starts a
 * one-second timer. Each tick posts message 1001 to deviceHandler, which adds new scanned device
 * names of length 12 or 16 to the list shown on screen. Tapping a row or returning from the
 * barcode scanner (request 100) fills the code field. Commit accepts only a 12-character code,
 * sets it on the bean and sends it through BindVehiclePresenter, which reports back through
 * onBindSuccess or onBindError. onDestroy stops the timer.
 */
package com.jallalor.mds.cbz;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.cbz.bind.BindVehiclePresenter;
import com.jallalor.mds.cbz.bind.BindVehicleView;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.kbb.bind.BindRequester;
import com.jallalor.mds.kbb.bind.BindResultListener;
import com.jallalor.mds.kbb.bind.FunctionBindDialog;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.httpbean.CarInfoBeanRsp;
import com.jallalor.mds.sdk.httpbean.KbbBindFunctionBean;
import com.jallalor.mds.sdk.httpbean.VehicleBean;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.ruffian.library.widget.RRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CbzBindVciActivity extends BaseActivity implements BindVehicleView, BindResultListener {
    private BluetoothConnectManager connectManager;
    private EditText etVciCode;
    private ImageView ivPickUp, ivScanCode, ivVciPicture;
    private TextView tvCommit;
    private FunctionBindDialog vciPresenter;
    private ScheduledExecutorService scanScheduler;
    private BindRequester bindPresenter;

    @Override
    public void initData() {
        // The launching intent must carry extras with a "BindVehicleBean" parcelable; without
        // extras getExtras() returns null and this line throws.
        bindVehicle = getIntent().getExtras().getParcelable("BindVehicleBean");
        deviceNames = new ArrayList<String>();
        etVciCode = findViewById(R.id.et_vci_code);
        ivPickUp = findViewById(R.id.iv_device_pick_up);
        ivPickUp.setOnClickListener(this);
        ivScanCode = findViewById(R.id.iv_scan_code);
        ivScanCode.setOnClickListener(this);
        tvCommit = findViewById(R.id.rt_bind_commit);
        tvCommit.setOnClickListener(this);
        commitPresenter = new BindVehiclePresenter(this, this);
        lvBluetoothName = findViewById(R.id.lv_buletoothName);
        deviceAdapter = new ArrayAdapter<>(this, R.layout.item_cbz_bind_vci, R.id.tv_device_name, deviceNames);
        lvBluetoothName.setAdapter(deviceAdapter);
        btLayout = findViewById(R.id.rr_buletooth_bg);
        ivVciPicture = findViewById(R.id.iv_vci_picture);
        // Any language other than simplified Chinese gets the English instruction picture.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            ivVciPicture.setImageResource(R.drawable.ic_cbz_bind_vci1_en);
        }
        connectManager = BluetoothConnectManager.getInstance();
        // The default address, cached SN, VCI SN and device address are cleared and auto-connect
        // is turned off before discovery starts, so the manager holds no earlier device selection
        // during this scan.
        connectManager.setDefaultAddr("");
        connectManager.setCachedSn("");
        connectManager.setVciSn("");
        connectManager.setDeviceAddress("");
        connectManager.setAutoConnectEnable(false);
        connectManager.setIdle(false);
        connectManager.startDiscovery();
        startDeviceScan();
        lvBluetoothName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // deviceNames is the adapter's backing list, so the clicked position indexes the
                // same name shown in that row.
                String deviceName = deviceNames.get(position);
                etVciCode.setText(deviceName);
            }
        });
        // Both helpers get the activity as their context and as their listener.
        vciPresenter = new FunctionBindDialog(CbzBindVciActivity.this, CbzBindVciActivity.this);
        bindPresenter = new BindRequester(this, this);
    }

    // Refreshes the list of scanned bluetooth devices once a second
    private void startDeviceScan() {
        // A second call does nothing while a scheduler exists; stopScan sets the field back to
        // null, so a later call creates a new scheduler.
        if (scanScheduler != null) {
            return;
        }
        // The task runs on one pool thread with no initial delay and a 1000 ms period. It only
        // hops to the UI thread to send message 1001, so the list is read and changed only on the
        // main thread.
        scanScheduler = new ScheduledThreadPoolExecutor(1);
        scanScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                CbzBindVciActivity.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceHandler.sendEmptyMessage(1001);
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private ListView lvBluetoothName;
    //设备列表
    private ArrayAdapter deviceAdapter;
    //    设备名称(型号/SN)
    private List<String> deviceNames;
    private RRelativeLayout btLayout;
    private BindVehicleBean bindVehicle;
    private BindVehiclePresenter commitPresenter;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is where handleMessage runs.
     */
    final Handler deviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    try {
                        List devices = connectManager.getScannedDevices();
                        for (int i = 0; i < devices.size(); i++) {
                            // Concatenating with "" turns a null device name into the text "null",
                            // whose length of 4 fails both length checks, so unnamed devices are
                            // never listed.
                            String deviceName = "" + ((BluetoothDevice) devices.get(i)).getName();
                            // only names of 12 or 16 characters are listed
                            if (!deviceNames.contains(deviceName)) {
                                // The contains check above runs on every tick, so a device seen on
                                // ten ticks is still added once.
                                if (deviceName.length() == 12) {
                                    deviceNames.add(deviceName);
                                } else if (deviceName.length() == 16) {
                                    deviceNames.add(deviceName);
                                }
                            }
                            // The refresh runs once per scanned device, inside the loop; when the
                            // scan list is empty, it does not run at all.
                            deviceAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // Any failure while reading the scan list drops only this tick; the next
                        // tick, one second later, reads the list again.
                        Log.e("TAG", "获取蓝牙列表:" + e.toString());
                    }
                    break;
                }

            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cbz_bind_vci);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one startScan uses when it opens the scanner, and RESULT_SCAN is
        // the scanner's success code.
        if (requestCode == 100 && resultCode == ScanSnBarCodeActivity.RESULT_SCAN) {
            String snCode = data.getExtras().getString("result");
            if (snCode != null) {
                etVciCode.setText(snCode);
                // Puts the cursor after the last character of the scanned code.
                etVciCode.setSelection(snCode.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_device_pick_up:
                //收起/展开
                if (btLayout.getVisibility() == View.VISIBLE) {
                    ivPickUp.setImageResource(R.drawable.cly4g_safecheck_up);
                    btLayout.setVisibility(View.INVISIBLE);
                } else {
                    ivPickUp.setImageResource(R.drawable.cly4g_safecheck_down);
                    btLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_scan_code:
                //扫码
                startScan();
                break;
            case R.id.rt_bind_commit:
                // Only exactly 12 characters pass. An 11-character typed code, or a 16-character
                // name picked from the list, shows the hint toast and returns without binding.
                if (etVciCode.getText().toString().length() != 12) {
                    ToastUtils.showToast(context, getString(R.string.str_select_or_input_vci_code));
                    return;
                }
                // The code is stored on the bean from the intent before the presenter sends it;
                // the outcome comes back through onBindSuccess(BindVehicleBean) or onBindError.
                bindVehicle.setVci(etVciCode.getText().toString());
                commitPresenter.bindVehicle(bindVehicle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped only here, so while the activity is stopped but not destroyed it
        // keeps posting refresh messages every second.
        stopScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(R.string.str_bind_cbz_vci), View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returning null means this view supplies no progress dialog for requests.
        return null;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBindSuccess(BindVehicleBean bindVehicleBean) {
        // After the success toast, finish closes the screen and returns to the caller.
        ToastUtils.showToast(CbzBindVciActivity.this, getResources().getString(R.string.str_bind_success));
        finish();
    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onBindDataLoaded(KbbBindFunctionBean kbbBindFunctionBean) {

    }

    @Override
    public void onBindListFailed() {

    }

    @Override
    public void onBindError(String errorMsg) {
        // The error text from the bind request is shown as is.
        ToastUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onVehicleList(List<VehicleBean> list) {

    }

    @Override
    public void onBindVehicleList(int code, List<BindVehicleBean> list) {

    }

    @Override
    public void onCarInfoList(List<CarInfoBeanRsp.CarInfoBean> list) {

    }

    public void startScan() {
        // Asks for the camera permission under request code 5000, with a title and an explanation
        // for scanning the VCI SN. Only when it is granted does the callback open the scanner with
        // request 100, which onActivityResult handles; if it is refused, nothing happens.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA
                , 5000
                , getString(R.string.str_permission_dialog_camera_title)
                , getString(R.string.str_permission_dialog_scan_vci_sn_desc), new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int permission, boolean allGranted) {
                        if (allGranted) {
                            Intent intent = new Intent(CbzBindVciActivity.this, ScanSnBarCodeActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    }
                });

    }

    public void stopScan() {
        if (scanScheduler != null) {
            // shutdownNow cancels the periodic task. Setting the field to null afterwards lets
            // startDeviceScan build a new scheduler.
            scanScheduler.shutdownNow();
            scanScheduler = null;
        }
    }

}
