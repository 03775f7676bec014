package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.dialog2.AlertDialogBuilder;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.PathUtils.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.cache.BaseStep.DtcDescription;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.util.log.LogUtils;
import com.jallalor.mds.sdk.config.callback.AnalyseCallback;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.popup.ViewPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity implements
        MenuView,
        SharedFileCallback,
        WeakRefHandler,
        AnalyseCallback,
        IVciConfigCallback,
        com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface,
        com.jallalor.mds.sdk.update.VciFirmwareFactory.BaseCallback,
        IReadVinInfoCallback,
        DataResultListener,
        com.jallalor.mds.sdk.SharedFileUtils.DialogCallback,
        VciRegisterView,
        VehicleDialogHelper,
        ViewPopupWindow.PopupCallback,
        PermissionCallback {

    protected static Dialog dialog2 = null;
    private static boolean firstLoad = true;
    private AnalysePresenter presenter;
    protected String dataPath;
    private VehicleMenu carMenu;
    private VCICfg vciConfig;
    private String carType;
    private VCICfg selectedVciCfg;
    private VehicleMenu activeMenu;
    protected EllipSizeTextView ellipTextView;
    private Map<Integer, String> menuCodeMap;
    private DbResourcesManager captionLoader;
    private VehicleProgramDownloadDialog loadingDialog;
    protected Map<Integer, String> buttonLabels;
    protected VehicleMenu currentMenu;
    private int retryCount;
    private IntentTitleLeader titleLeader;
    private VciConfigLoader deviceCallback;
    private BluetoothConnectManager vciManager;
    private String autoMode = "0";
    private String basePath = "";
    private String activeName = null;
    private String activeName2 = "";
    private boolean chooseCarType = false;
    private boolean useBluetooth = true;
    protected boolean canLoad = false;
    protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();
    protected List<Integer> menuIndexPath = new ArrayList<>();
    private boolean finishOnConfirm = false;

    private void showExitDialog(String title, String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Not cancelable, so this button is the only way out; the activity closes only
                // when finishOnConfirm is set.
                if (finishOnConfirm) {
                    finish();
                }
            }
        });
        // The shared static field always holds the most recently shown dialog.
        dialog2 = builder.create();
        dialog2.setOwnerActivity(getActivity());
        dialog2.setCancelable(false);
        dialog2.show();
    }

    private void showActiveNoteDialog(VehicleMenu menu) {
        // With canLoad the note is read as a numeric description id. If parsing or the lookup
        // fails, the raw note text is shown.
        String msg = menu.getActiveNote();
        if (canLoad) {
            try {
                DtcDescription description = captionLoader.queryDescription(Long.parseLong(msg));
                if (description != null) {
                    if (LanguageSetting.language.equals("zh_CN")) {
                        msg = description.getZhText();
                    } else if (LanguageSetting.language.equals("en_US")) {
                        msg = description.getEnText();
                    } else if (LanguageSetting.language.equals("ru_RU")) {
                        msg = description.getRuText();
                    } else {
                        msg = description.getZhText();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getActivity());
        builder.setTitle(context.getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                connectDevice();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog2 = builder.create();
        dialog2.setOwnerActivity(getActivity());
        dialog2.setCancelable(false);
        dialog2.show();
    }

    private void reloadMenu() {
        refreshMenuList();
    }

    /**
     * Opens the selected menu: resolves its data folder into basePath, then either connects
     * directly or shows a comment page or note dialog first.
     */
    private void openMenuDirectly(VehicleMenu menu) {
        String fullPath;
        List<VehicleMenu> childList = null;
        // A menu with a link name but no path of its own has nothing to open here.
        if ((TextUtils.isEmpty(menu.getPath()) && (!TextUtils.isEmpty(menu.getLinkName())))) {
            return;
        }
        if (canLoad) {
            basePath = dataPath + menu.getPath();
        } else {
            // Join the paths of the selected menu levels
            fullPath = "";
            for (int i = 0; i < menuIndexPath.size(); i++) {
                String pathStr = "";
                if (i == 0) {
                    pathStr = menuHistory.get(menuIndexPath.get(i)).getPath();
                    childList = menuHistory.get(menuIndexPath.get(i)).getChilds();
                } else {
                    if (childList != null) {
                        pathStr = childList.get(menuIndexPath.get(i)).getPath();
                        childList = childList.get(menuIndexPath.get(i)).getChilds();
                    }
                }
                if (!TextUtils.isEmpty(pathStr)) {
                    fullPath = fullPath + pathStr + File.separator;
                }
            }
            basePath = dataPath + fullPath + menu.getPath();
            if (TextUtils.isEmpty(menu.getDtcGuide())) {
                mSharedFileUtils.saveDtcGuide("");
            } else {
                mSharedFileUtils.saveDtcGuide(menu.getDtcGuide());
            }
        }
        // Set before the Bluetooth check so both branches log and load under this caption.
        activeName = menu.getCaption(canLoad);
        chooseCarType = false;
        // A "NoBluetooth" marker at the data root or in the menu's own folder turns off Bluetooth
        // scanning and opens straight away, skipping the comment and note dialogs.
        File btProperty = new File(dataPath + File.separator + "NoBluetooth");
        File nobtProperty = new File(basePath + File.separator + "NoBluetooth");
        if (!btProperty.exists() && !nobtProperty.exists()) {
            useBluetooth = true;
            BluetoothConnectManager.getInstance().setScanEnabled(true);
            if (UiHelper.isFeatureEnabled(context)) {
                return;
            }
            if (!scanSession.isSessionReady()) {
                return;
            }
            // Stored only after the feature and session checks pass, so an early return leaves the
            // previous menu in place.
            activeMenu = menu;
            // Auto mode "1" skips every comment and note dialog.
            if (autoMode.equals("1")) {
                prepareDeviceAndOpen();
            } else {
                if (TextUtils.isEmpty(menu.getShowComment())) {
                    if (!TextUtils.isEmpty(menu.getActiveNote())) {
                        // A note of "-1" means connect without asking.
                        if (!menu.getActiveNote().equals("-1")) {
                            showActiveNoteDialog(menu);
                        } else {
                            connectDevice();
                        }
                    } else {
                        connectDevice();
                    }
                } else {
                    // A non-zero result means a network is available. The comment page is shown
                    // instead of connecting here; offline, it falls back to the note handling.
                    if (NetWorkUtils.isNetworkAvailable(getActivity()) != 0) {
                        ShowCommentActivity.launch(getActivity(), titleLeader, basePath, activeName2, menu.getCaption(canLoad));
                    } else if (!TextUtils.isEmpty(menu.getActiveNote())) {
                        if (!menu.getActiveNote().equals("-1")) {
                            showActiveNoteDialog(menu);
                        } else {
                            connectDevice();
                        }
                    } else {
                        connectDevice();
                    }
                }
            }
        } else {
            useBluetooth = false;
            BluetoothConnectManager.getInstance().setScanEnabled(false);
            prepareDeviceAndOpen();
        }
    }

    private void prepareDeviceAndOpen() {
        // A placeholder serial is logged for an opened non-peripheral USB device, the VCI serial
        // for a connected VCI, and nothing when neither applies. carMenu must already be set.
        if (!DeviceManager.getUsbDevice().isPeripheral() && DeviceManager.getUsbDevice().isUsbOpened()) {
            saveDiagnosticLog(basePath, carType, "000000000000", activeName2, carMenu.getCaption(canLoad) + "==" + carMenu.getVersion(), activeName);
        } else if (vciManager.isVciConnected()) {
            saveDiagnosticLog(basePath, carType, vciManager.getVciSn(), activeName2, carMenu.getCaption(canLoad) + "==" + carMenu.getVersion(), activeName);
        }
        // Clears the config, retry count and first-load flag so the load starts fresh rather than
        // resuming an earlier attempt.
        vciConfig = null;
        retryCount = 0;
        firstLoad = true;
        deviceCallback.loadFromPath(dataPath, basePath, 0);
    }

    /**
     * Matching is case-insensitive: "FILE" gives 1 and "EXE" gives 0, each with a start toast. Any
     * other value, null included, gives 1 with no toast.
     */
    private int parseWriteMode(String flagValue) {
        int mode = 1;
        if ("FILE".equalsIgnoreCase(flagValue)) {
            mode = 1;
            showToast(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        } else if ("EXE".equalsIgnoreCase(flagValue)) {
            mode = 0;
            showToast(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        }
        return mode;
    }

    private void startAnalyse() {
        LogUtils.d("TAG", "startAnayse()");
        // While a car type is being chosen, "scan" and "auto" menus connect to the VCI instead of
        // starting ECU activation.
        if (chooseCarType) {
            VehicleMenu menu = currentMenu;
            if (null != menu && (menu.getVw_key().equals("scan") || currentMenu.getVw_key().equals("auto"))) {
                connectVci();
                return;
            }
        }
        showToast(getString(R.string.str_alert_active_ECU_ing));
        presenter.setCachedSn();
    }

    /**
     * Not cancelable, so it closes only through the callbacks this activity receives.
     */
    private void showLoadingDialog(String content, String title, String fileName, String menuXmlPath) {
        loadingDialog = new VehicleProgramDownloadDialog(getActivity(), content, title, fileName, menuXmlPath);
        loadingDialog.setCallback(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * The exit flag is handed to onConfirmDialog. This dialog is not stored in dialog2.
     */
    private void showConfirmDialog(String title, String content, final boolean exit) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(getActivity().getString(R.string.confirm), (dialog, which) -> {
            onConfirmDialog(exit, dialog, which);
        });
        Dialog dialog1 = builder.create();
        dialog1.setOwnerActivity(getActivity());
        dialog1.setCancelable(false);
        dialog1.show();
    }
}
