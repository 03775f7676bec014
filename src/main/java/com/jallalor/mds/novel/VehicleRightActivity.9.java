package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleMenuDialog;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.connect.callback.ConnectCallback;
import com.jallalor.mds.sdk.menu.MenuLoadListener;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.device.auth.DeviceCheckListener;
import com.jallalor.mds.sdk.device.auth.DeviceAuthListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VehicleRightActivity extends AnalyseActivity implements MenuView,
        RightMenuListener,
        VciBindListener, DeviceAuthListener,
        DeviceCheckListener, com.jallalor.mds.sdk.register.VciRegisterListener,
        com.jallalor.mds.sdk.callback2.PermissionCallback,
        IReadVinInfoCallback, MenuLoadListener,
        com.jallalor.mds.sdk.register.RegisterStateListener,
        ConnectCallback, VehicleDialogHelper,
        com.jallalor.mds.view.picker.SelectView.OnSelectListener,
        com.jallalor.mds.sdk.diagnose.DiagnoseListener {
    protected static Dialog dialog2 = null;
    protected String dataPath;
    private VehicleMenu currentMenu;
    private long lastActionTime;
    private String carType;
    private VCICfg vciCfg;
    private com.jallalor.mds.sdk.device.verify.DeviceVerifier deviceVerifier;
    protected EllipSizeTextView ellipTextView;
    private Map<Integer, String> menuCodeMap;
    private com.jallalor.mds.sdk.cache.DbResourcesManager captionLoader;
    private MenuLoader dataLoader;
    protected Map<Integer, String> buttonLabels;
    private IntentTitleLeader titleLeader;
    private com.jallalor.mds.sdk.vci.VciManager vciManager;
    private String basePath = "";
    private boolean forceRefresh = false;
    protected boolean canLoad = false;
    protected ArrayList<VehicleMenu> menuHistory = new ArrayList<VehicleMenu>();
    protected List<Integer> menuIndexPath = new ArrayList<Integer>();
    protected boolean isListMode = false;
    private boolean menuLoaded = false;
    private boolean dynamicMenuLoaded = false;
    private String pendingValue = null;
    private Handler handler = new MessageHandler(this);

    protected void handleMenuItem(final VehicleMenu vehicleMenu, int position) {
        try {
            // TPMS and img items both need a usable VCI: the serial comes from the connected
            // device, else from the stored default device, and without either the bind dialog is
            // shown instead.
            if(vehicleMenu.getFlag().contains("TPMS") || vehicleMenu.getFlag().equals("img")) {
                String snPart1;
                if(this.vciManager.isConnected2()) {
                    snPart1 = this.vciManager.getVciSn();
                } else {
                    VciDevice snPart2 = com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector.loadDevice(mSharedFileUtils);
                    if(snPart2 == null) {
                        showBindDeviceDialog();
                        return;
                    }

                    snPart1 = snPart2.getVcisn();
                }

                if(!com.jallalor.mds.sdk.account.auth.VciAuthChecker.isVciOnline(snPart1, mSharedFileUtils)) {
                    showErrorMessage(getString(R.string.cant_use_this_device) + snPart1 + getString(R.string.please_contact_dealer));
                    return;
                }

                // The car type is the second comma-separated field of the file's first line; if
                // the file is absent, the car type kept from an earlier call is used.
                File carTypeFile = new File(this.dataPath + File.separator + "Car_Type_Num.txt");
                if(carTypeFile.exists()) {
                    List<String> carTypeString = com.jallalor.mds.sdk.callback.FileLines.readLines(carTypeFile);
                    // An empty file or a first line without a comma throws here; the outer catch
                    // absorbs it, so the item does nothing.
                    String[] parts = carTypeString.get(0).split(",");
                    this.carType = parts[1];
                }

                if(!this.deviceVerifier.isValid(this.carType, snPart1)) {
                    return;
                }
            }

            // TPMS is tested before img, so a flag that contains "TPMS" never reaches the img
            // dialog below.
            if(vehicleMenu.getFlag().contains("TPMS")) {
                this.openTpmsMenu(vehicleMenu);
                return;
            }
            if(!vehicleMenu.getFlag().equals("img")) {
                // A non-empty URL takes precedence over the vw_key routing.
                if(!TextUtils.isEmpty(vehicleMenu.getUrl())) {
                    openUrl(vehicleMenu.getUrl());
                    return;
                }
                // "auto", "scan" and "scan_group" menus start a scan instead of opening a sub menu
                if(!vehicleMenu.getVw_key().equals("auto") && !vehicleMenu.getVw_key().equals("scan")
                        && !vehicleMenu.getVw_key().equals("scan_group")) {
                    // With database data and no dynamic menu, the item opens from the database;
                    // the position is recorded only when that open succeeds, so menuIndexPath
                    // stays in step with what was actually opened.
                    if(this.canLoad && !this.dynamicMenuLoaded) {
                        if(openDbMenu(vehicleMenu)) {
                            this.menuIndexPath.add(Integer.valueOf(position));
                        }
                        return;
                    }
                    if(pushMenu(vehicleMenu)) {
                        this.menuIndexPath.add(Integer.valueOf(position));
                    }
                    // List mode applies to one navigation only and is cleared once used.
                    if(this.isListMode) {
                        openMenuAsList(vehicleMenu);
                        this.isListMode = false;
                        return;
                    }
                    enterMenu(vehicleMenu);
                    return;
                }
                startAutoScan(vehicleMenu);
                return;
            }

            // A failure while building the title path is only logged, so the child dialog below
            // still opens.
            try {
                buttonLabels =
                        UiHelper.appendEntry(buttonLabels, vehicleMenu.getCaption(canLoad));
                menuCodeMap =
                       com.jallalor.mds.sdk.callback.DiagnoseResetHelper.appendCode(menuCodeMap, vehicleMenu.getMenuCode());
                if(buttonLabels != null) {
                    titleLeader.setMapLeader(buttonLabels);
                    applyLeaderMap(buttonLabels);
                }

                menuLoaded = true;
            } catch (Exception labelException) {
                labelException.printStackTrace();
            }

            List<VehicleMenu> children;
            VehicleMenuDialog vehicleMenuDialog;
            if(!this.canLoad) {
                children = vehicleMenu.getChilds();
            } else {
                // Database children carry only ids; their note and caption tables are resolved
                // here before the dialog shows them.
                children = this.captionLoader.loadForwardMenus(vehicleMenu.getForward());

                for (VehicleMenu subItem : children) {
                    com.jallalor.mds.sdk.db.entity.DtcDescription dtcDescription;
                    StrTable captionStr;
                    try {
                        dtcDescription = this.captionLoader.findDescription(subItem.getNoteId());
                        if (dtcDescription != null) {
                            captionStr = new StrTable();
                            captionStr.setId(String.valueOf(dtcDescription.getId()));
                            captionStr.setStrChinese(dtcDescription.getStrChinese());
                            captionStr.setStrEnglish(dtcDescription.getStrEnglish());
                            captionStr.setStrRussian(dtcDescription.getStrRussian());
                            subItem.setNoteStr(captionStr);
                        } else {
                            // Cleared rather than left as is, so a missing or failing lookup never
                            // shows an old table.
                            subItem.setNoteStr((StrTable) null);
                        }
                    } catch (Exception exceptionz) {
                        exceptionz.printStackTrace();
                        subItem.setNoteStr((StrTable) null);
                    }
                    try {
                        dtcDescription = this.captionLoader.findDescription(subItem.getCaptionId());
                        if (dtcDescription != null) {
                            captionStr = new StrTable();
                            captionStr.setId(String.valueOf(dtcDescription.getId()));
                            captionStr.setStrChinese(dtcDescription.getStrChinese());
                            captionStr.setStrEnglish(dtcDescription.getStrEnglish());
                            captionStr.setStrRussian(dtcDescription.getStrRussian());
                            subItem.setCaptionStrTable(captionStr);
                        } else {
                            subItem.setCaptionStrTable((StrTable) null);
                        }
                    } catch (Exception exceptionz) {
                        exceptionz.printStackTrace();
                        subItem.setCaptionStrTable((StrTable) null);
                    }
                }
            }

            vehicleMenuDialog = new VehicleMenuDialog(this, children, this.dataPath, this);
            vehicleMenuDialog.show();
        } catch (Exception menuException) {
            menuException.printStackTrace();
        }
    }

    @Override
    public void onVciRegistered(String vciSn, VciRegisterInfo registerInfo) {
        com.jallalor.mds.sdk.widget.LoadingDialog.dismiss();
        // "33333" and "10000" are both treated as a successful registration
        if (!vciSn.equals("33333") && !vciSn.equals("10000")) {
            showErrorMessage(getString(R.string.str_vci_first_use_register_fail_hint));
        } else {
            mSharedFileUtils.saveVciFlag(vciManager.getVciSn(), true);
            dispatchMenuAction();
        }
    }

    public void showBindDeviceDialog() {
        com.jallalor.mds.sdk.widget.LoadingDialog.dismiss();
        // Nothing is shown when no device is bound; the loading dialog is dismissed either way.
        if(vciDeviceManager.hasBoundDevice()) {
            showAlertDialog(context.getString(R.string.str_alert_info_device_bind_dlg), context.getString(R.string.str_tip_yes_add_vci), context.getString(R.string.cancle), "");
        }

    }

    protected void initLocalData() {
        try {
            this.captionLoader = com.jallalor.mds.sdk.cache.DbResourcesManager.getInstance();
            String path = this.captionLoader.getBaseImagePath();
            // Setup runs only when the cached base path differs from dataPath; otherwise, or when
            // setup throws, canLoad keeps its current value.
            if(!path.equals(this.dataPath)) {
                com.jallalor.mds.sdk.util.FileEntry.prepareDataDir(this.dataPath);
                this.canLoad = this.captionLoader.isUsable(this.dataPath, this.forceRefresh);
            }
        } catch (Exception initException) {
            initException.printStackTrace();
        }

    }

    public void requestLocationPermission(int requestCode) {
        PermissionDialogActivity.checkAndRequestPermission(
                getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                requestCode,
                getString(R.string.str_permission_dialog_location_title),
                getString(R.string.str_permission_dialog_location_desc),
                this
        );
    }

    @Override
    public void showWaitDialog() {
        com.jallalor.mds.sdk.widget.LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }

    protected void applyLeaderMap(Map<Integer, String> leaderMap) {
        UiHelper.showSplitEntries(leaderMap, this.context, this.ellipTextView, this.mTvSecondPath);
    }

    @Override
    public void onFindObdRequested() {
        gotoFindObdActivity();
    }

    public void showSelectVehicleHint() {
        showExitDialog(getString(R.string.str_alert_info_caption), this.getString(R.string.str_scan_please_select_scan_vehicle));
    }

    protected void loadMenuData() {
        this.showWaitDialog();
        // ignore repeated loads within five seconds
        if(System.currentTimeMillis() - this.lastActionTime <= 5000L) {
            return;
        }

        // Updated only for accepted calls, so repeated taps do not keep extending the window.
        this.lastActionTime = System.currentTimeMillis();
        if(this.canLoad) {
            // Each load gets its own single-thread executor; menuHistory is replaced on that
            // thread, and message 1122 hands control back to the handler.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VehicleRightActivity.this.menuHistory = VehicleRightActivity.this.captionLoader.getMenuList(com.jallalor.mds.sdk.cache.DbResourcesManager.currentVciCfg);
                    Message message = VehicleRightActivity.this.handler.obtainMessage();
                    message.what = 1122;
                    VehicleRightActivity.this.handler.sendMessage(message);
                }
            });
        } else {
            this.dataLoader = new MenuLoader(this.getActivity(), this);
            // The database path signals through the handler, while this path reports through the
            // MenuView callbacks this activity implements.
            this.dataLoader.setDataListener(null);
            this.dataLoader.load(this.dataPath, this.forceRefresh);
        }

    }

    @Override
    public void onRetryAction() {
        this.ensureDeviceReady();
    }

    public void showSystemBindDialog() {
        com.jallalor.mds.sdk.widget.LoadingDialog.dismiss();
        this.showAlertDialog(this.context.getString(R.string.str_alert_info_device_sysbind_dlg), this.context.getString(R.string.str_tip_yes_add_vci), this.context.getString(R.string.cancle), "");
    }

    /**
     * Only the positive button continues to ensureVciDatabase; the negative button just closes the
     * dialog.
     */
    public void onVciReady() {

        com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder builder = new com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder(this.getActivity());
        builder.setTitle(this.getResources().getString(R.string.str_clear_dtc_warning_info_caption));
        builder.setMessage(this.getResources().getString(R.string.str_scan_warn));
        builder.setTextSize(19);
        builder.setSizeRatio(0.810000D, 0.540000D);
        builder.setPositiveButton(this.getResources().getString(R.string.str_scan_next_step), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface delegate, int which) {
                delegate.dismiss();
                VehicleRightActivity.this.ensureVciDatabase();
            }
        });
        builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // dialog2 is static, so it holds the most recent dialog from any instance of this
        // activity.
        dialog2 = builder.build();
        dialog2.setOwnerActivity(this.getActivity());
        // Back and outside touches cannot close the dialog, so the user has to pick one of the two
        // buttons.
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
    }
}
