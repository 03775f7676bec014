/*
 * Runs the home screen of the OBD module: initMenuData fills a two-column grid with a petrol and a
 * diesel entry, and a click passes the item position to showCarSelector as obdType.
 * showCarSelector runs its gates in order: login, the downloaded program file, system binding,
 * then a connected Bluetooth VCI. Only when all pass does it show the author dialog, and the saved
 * record id from that dialog opens the data stream page. When a gate stops the flow, obdType (and
 * pendingOpen) keep the selection, so downloadFinish or a what == 1 message can call
 * showCarSelector again. openDataStreamPage then clears both fields.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.dialog.ObdTsAuthorDialog;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo.UpdateListener;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.BluetoothHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OBDTSHomeActivity extends HomeActivity implements  BaseFragmentInterface, VciFirmwareFactory.BaseCallback, UpdateListener {

    /**
     * Replaced in initMenuData with exactly two entries. Position 0 is petrol and position 1 is
     * diesel, and that position is the value stored as obdType.
     */
    private List<VehicleMenu> menus = new ArrayList<>();
    private String menuXmlPath;
    protected VehicleProgramDownloadDialog progressDialog;
    private VehicleMenuAdapter2 menuAdapter;
    private TextView dataSaveText;
    /**
     * -1 means no selection is waiting. It is set by showCarSelector and reset to -1 only in
     * openDataStreamPage.
     */
    private int obdType = -1;
    private MainMenuHolder bottomBar;
    /**
     * Set on every accepted click. It is checked only by onEvent, not by downloadFinish.
     */
    private boolean pendingOpen = false;

    /**
     * The login check returns before obdType is stored, so a logged-out click does not record the
     * selection, although pendingOpen is already true.
     */
    private void showCarSelector(int obdType) {
        C90Application app = C90Application.getInstance();
        if (app.getLoginUser() == null) {
            startActivity(LoginActivity.class);
            return;
        }
        this.obdType = obdType;
        // This resolves to diagnosisProgramPath + "DIAGNOSIS/OBDII/China/OBDII/", and the presence
        // of Car_Type_Num.txt in it is taken as proof that the program data is installed.
        String dataFilePath = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/" + "China/OBDII/";
        File dataFile = new File(dataFilePath + "Car_Type_Num.txt");
        if (!dataFile.exists()) {
            // The download path names the same folder that was just checked. When the download
            // completes, downloadFinish calls this method again with the stored obdType.
            showDownloadDialog("OBDII", getString(R.string.str_alert_info_vehicle_nodownload), "DIAGNOSIS/OBDII" + "/China/OBDII");
            return;
        }
        if (!checkDeviceBinding()) {
            return;
        }

        // The dialog gets the same obdType. Its save callback hands over the new record id, which
        // is what opens the data stream page.
        ObdTsAuthorDialog saveDiagnossionDialog = new ObdTsAuthorDialog(mSharedFileUtils, obdType, new ObdTsAuthorDialog.AuthorSaveListener() {
            @Override
            public void onRecordSaved(Long recordId) {
                openDataStreamPage(recordId);
            }
        });
        // Reset runs before each show because a new dialog is built on every pass through this
        // method.
        saveDiagnossionDialog.reset();
        saveDiagnossionDialog.show(getSupportFragmentManager(), "obsts_dialog");
    }

    private void initMenuData() {
        AppConfig.moduleLabel = "OBD";
        menuXmlPath = StoragePaths.menuPath + "DIAGNOSIS/OBDII";
        String imagePath = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/";
        // mDiagnosisProgramPath is shared with the parent class and points to the China folder
        // used by the download check.
        mDiagnosisProgramPath = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/China";
        String DIAGNOSIS = StoragePaths.menuPath + "DIAGNOSIS";
        menus = new ArrayList<>();

        VehicleMenu menu = new VehicleMenu();
        StrTable st = new StrTable();
        // Both entries share the path "OBDII" and differ only in caption and icon, so only the
        // adapter position tells petrol and diesel apart.
        String menuName = "汽油车";
        st.setStrChinese(menuName);
        menu.setCaptionStrTable(st);
        menu.setChinese(menuName);
        menu.setHavePermission(true);
        menu.setPath("OBDII");
        menu.setIcon("FDJ.png");
        menus.add(menu);
        VehicleMenu menu1 = new VehicleMenu();
        String menu1Name = "柴油车";
        menu1.setChinese(menu1Name);
        StrTable st1 = new StrTable();
        st1.setStrChinese(menu1Name);
        menu1.setCaptionStrTable(st1);
        menu1.setHavePermission(true);
        menu1.setPath("OBDII");
        menu1.setIcon("CYFDJ.png");
        menus.add(menu1);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration is added once here; calling initMenuData a second time would stack
        // another spacing decoration on the same RecyclerView.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x100)));
        menuAdapter = new VehicleMenuAdapter2(context, menus, DIAGNOSIS, R.layout.special_home_adapter_item);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, int po) {
                // Only a return value of 1 lets the click through; any other value drops a click
                // that comes within 1000 ms of the last one.
                if (ClickUtils.checkClickInterval(getActivity(), 1000L) != 1) {
                    return;
                }
                pendingOpen = true;
                showCarSelector(po);
            }
        });
    }

    /**
     * Returns true only when the system bind state is nonzero and the Bluetooth manager reports a
     * connection. Each false path shows a dialog or starts discovery instead, so the caller must
     * stop and wait for a later retry.
     */
    private boolean checkDeviceBinding() {
        if (mSharedFileUtils.getSystemBindState() == 0) {
            checkSystemBind();
            return false;
        }

        BluetoothConnectManager bcm = BluetoothConnectManager.getInstance();
        // The updater callback is registered on every check, before the connection test.
        VciUpdater.getInstance().setCallback(this);
        if (!bcm.isConnected2()) {
            // 没有连接，尝试连接
            VciDevice vciDevice = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
            // With no default VCI selected there is nothing to connect to, so the user is asked to
            // bind a device.
            if (vciDevice != null) {
                // The manager is marked busy and given the selected device's formatted address and
                // pairing value before discovery starts.
                bcm.setIdle(false);
                bcm.setDefaultAddr(BluetoothHelper.formatAddress(vciDevice.getBluetoothadd()));
                bcm.setVciName(vciDevice.getPairingpwd());
                bcm.startDiscovery();
            } else {
                showBindDeviceDialog();
            }
            return false;
        }
        return true;
    }

    //代码下载完成回调
    @Override
    public void downloadFinish(VehicleData vehicleData) {
        // Retries only when a selection is stored; pendingOpen is not consulted here.
        if (obdType != -1) {
            showCarSelector(obdType);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.special_activity_home);
        // recyclerView must be assigned here, before the parent's initView and initMenuData use
        // it.
        recyclerView = findViewById(R.id.rvHomeList);
        findViewById(R.id.viewMine).setOnClickListener(this);
        findViewById(R.id.viewUpgrade).setOnClickListener(this);
        findViewById(R.id.viewDataSave).setOnClickListener(this);

        bottomBar = new MainMenuHolder(this, findViewById(R.id.homeBottomBar), this);
        bottomBar.setServiceVisible(false);
        bottomBar.setRepairInfoVisible(false);

        dataSaveText = findViewById(R.id.tvDataSave);
        // The label is a fixed Chinese string, not a resource.
        dataSaveText.setText("记录");

        // recyclerView must be assigned before initMenuData configures it.
        initView();

        initMenuData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我的界面
            case R.id.viewMine:
                if (C90Application.getInstance().getLoginUser() != null) {
                    gotoMineActivity();
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.viewRepairInfo:
                openRepairData();
                break;
            case R.id.viewDataSave:
                openRecordPage();
                break;
            case R.id.viewUpgrade:
                openUpgradeManager();
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000, sticky = false)
    public void onEvent(Message message) {
        // The parent handles the message first. A what value of 1 reopens the selector only when a
        // click is pending and obdType is still set.
        super.onEvent(message);
        if (message.what == 1) {
            if (pendingOpen && obdType != -1) {
                showCarSelector(obdType);
            }
        }
    }

    @Override
    public void showUIMsg(IActiveResult arg0) {

    }

    public void openRecordPage() {
        startActivity(OBDTSRecordActivity.class);
    }

    @Override
    public void notiyQuitResult(int arg0) {

    }

    @Override
    public void cancelDownload() {

    }

    public void showBindDeviceDialog() {
        LoadingDialog.dismissDialog();
        String title = context.getString(R.string.str_alert_info_device_bind_dlg);
        String confirm = context.getString(R.string.str_tip_yes_add_vci);
        String cancel = context.getString(R.string.cancle);
        showConfirmDialog(title, confirm, cancel, "");
    }

    /**
     * The target activity reads the extras "menuXmlPath", "obd_type" and "recordId".
     */
    public void openDataStreamPage(Long recordId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("menuXmlPath", menuXmlPath);
        bundle.putInt("obd_type", obdType);
        bundle.putLong("recordId", recordId);
        intent.putExtras(bundle);
        intent.setClass(this, OBDTSDataStreamActivity.class);
        startActivity(intent);
        // Clearing both fields after the launch stops a later download callback or what == 1
        // message from opening the selector again.
        obdType = -1;
        pendingOpen = false;
    }

    @Override
    public void deleteFinish(int homeFlag) {

    }

    public void showDownloadDialog(String menuCaption, String total, String path) {
        // The loading dialog is closed first so it does not stay on screen under the download
        // dialog.
        LoadingDialog.dismissDialog();
        // The dialog cannot be cancelled. This activity is its listener, which routes completion
        // to downloadFinish and cancellation to the empty cancelDownload.
        progressDialog = new VehicleProgramDownloadDialog(getActivity(), menuCaption, "", total, path, "OBDII", true);
        progressDialog.setListener(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void checkSystemBind() {
        // Uses the same confirm and cancel labels as showBindDeviceDialog; only the title differs,
        // asking for system binding instead of a device binding.
        LoadingDialog.dismissDialog();
        String title = context.getString(R.string.str_alert_info_device_sysbind_dlg);
        String confirm = context.getString(R.string.str_tip_yes_add_vci);
        String cancel = context.getString(R.string.cancle);
        showConfirmDialog(title, confirm, cancel, "");
    }

    @Override
    public void vciUpdateSuccess() {
    }
}
