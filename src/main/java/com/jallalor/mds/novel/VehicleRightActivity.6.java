package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import com.jallalor.mds.activity.ChooseCarTypeActivity;
import com.jallalor.mds.activity.ChooseFunctionActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.common.DismissCallback;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.data.MenuCodeHelper;
import com.jallalor.mds.sdk.diag.UiShowData;
import com.jallalor.mds.sdk.diag.callback.AccountCallback;
import com.jallalor.mds.sdk.diag.callback.VinCallback;
import com.jallalor.mds.sdk.diag.presenter.ActivePresenter;
import com.jallalor.mds.sdk.diag.presenter.IVciConfigCallback;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.protocol.ActiveEcuHolder;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.ui.BaseFragmentInterface;
import com.jallalor.mds.sdk.ui.DialogHelper;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.popup.window.ViewPopupWindow;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity
        implements
        MenuView,
        DialogCallback,
        ScanCallback,
        VinCallback,
        AccountCallback,
        BaseFragmentInterface,
        BaseCallback,
        IReadVinInfoCallback,
        DataResultListener,
        DialogHelper,
        VciRegisterView,
        VehicleDialogHelper,
        ViewPopupWindow,
        PermissionCallback {

    private ActivePresenter presenter;

    private VCICfg mVciConfig;
    private boolean chooseCarType = false;
    private String activeName = null;
    protected boolean isListMode = false;
    private String activeName2 = "";
    private String carType;
    private EditText searchEditText;

    private String basePath = "";

    private VehicleMenu activeMenu;

    protected VehicleMenu activeMenu2;
    protected Map<Integer, String> buttonLabels;
    protected String dataPath;
    private Map<Integer, String> menuCodeMap;
    protected EllipSizeTextView ellipTextView;
    private int retryCount;
    private VehicleMenu currentMenu;
    private IntentTitleLeader titleLeader;
    private String autoMode = "0";

    /**
     * 进入系统激活的时候，是否要加密
     */
    private boolean forceRefresh = false;

    private VCICfg vciCfg;

    private IVciConfigCallback deviceCallback;

    private Dialog dialog;

    private Handler handler = new VehicleDiagMsgHandler(this);

    /**
     * A back press while busy is consumed here, so neither finish() nor the default back handling
     * runs; otherwise the activity finishes and the key still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isBusy()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title's left view and the path label both close the page, and both are ignored
            // while busy.
            case R.id.ttlLeftView:
            case R.id.tvCbPath:
                if (!isBusy()) {
                    finish();
                }
                break;
            case R.id.iv_clear_search:
                searchEditText.setText("");
                break;
            default:
                super.onClick(v);
        }
    }

    private boolean isFirstPage = true;

    @Override
    public void onResume() {
        super.onResume();
        // The view is re-bound to the presenter on every resume, not only on creation.
        presenter.setView(this);
        updateShowBatteryInterfaceCallbackTitle();
        initLocalData();
    }

    @Override
    public void onCheckFinish() {
        LoadingDialog.dismiss();
        reloadMenu();
    }

    /**
     * A failed check ends like a finished one: the loading dialog closes and the menu is reloaded
     * either way.
     */
    @Override
    public void onCheckError(Progress progress) {
        LoadingDialog.dismiss();
        reloadMenu();
    }

    @Override
    public void permissionRequestResult(int requestCode, boolean granted) {
        // Permission alone is not enough: with location services off, a confirm dialog is shown
        // instead of starting the scan.
        if (granted) {
            if (!UiHelper.isLocationEnabled(getActivity().getContentResolver())) {
                showConfirmDialog(getString(R.string.str_alert_info_caption), getString(R.string.str_location_open_dialog_msg), false);
            } else {
                startLocationScan();
            }
        } else {
            ToastUtils.showText(getActivity(), "没有位置权限，无法正常连接VCI");
        }
    }

    @Override
    public void showLoadingVciConfig() {
        LoadingDialog.show(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
    }

    @Override
    public void readVinOnPause() {
        ensureVciDatabase();
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int showType) {
        uiShowData.getType();
        showStepMsgDlg(uiShowData, showType);
    }

    @Override
    public void notiyQuitResult(int errorCode) {
        presenter.setSyncEnabled(false);
        LoadingDialog.dismiss();
        // Code 16 also clears the selection and the VCI registration; the "false_network" result
        // below takes this same path.
        if (errorCode == 16) {
            presenter.clearSelection();
            AppStateManager.getInstance().clearVciRegister();
        }
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        // A true return means the result was handled as a dynamic menu, so the loading dialog is
        // left alone and nothing below runs.
        if (parseDynamicMenu(uiShowData)) {
            return;
        }
        LoadingDialog.dismiss();
        reloadActivePath(uiShowData);

        List<String> list = uiShowData.getVectorValue();
        if (null == list || list.size() == 0) {
            return;
        }
        //表示系统是否激活
        String isActive = list.get(0);
        // Index 1 is the manual-system flag, read as "true" or anything else, like index 0.
        String isManualSystem = list.get(1);
        if (isActive.equals("true")) {
            MenuCodeHelper.clearMenuCodes(menuCodeMap);
            // On the first page without a connection, an active result clears the menu codes but
            // starts no activity.
            if (isFirstPage && !BluetoothConnectManager.getInstance().isConnected2()) {
                return;
            }
            // In car-type mode only a non-manual system moves on; a manual one does nothing more
            // here.
            if (chooseCarType) {
                if (!isManualSystem.equals("true")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // autoMode "1" sets Manual to true; any other value sets it to false.
                    if (autoMode.equals("1")) {
                        bundle.putBoolean("Manual", true);
                    } else {
                        bundle.putBoolean("Manual", false);
                    }

                    ToastUtils.showToast(getActivity(), R.string.str_alert_manual_system_success, 0);
                    bundle.putString("activeName", activeName);
                    bundle.putString("QuitFuntion", uiShowData.getQuitFunction());
                    bundle.putString("Path", dataPath);
                    bundle.putString("countryName", activeName2);
                    bundle.putString("vehicleNum", carType);
                    bundle.putSerializable("scanMenu", activeMenu2);
                    bundle.putSerializable("titleleader", uiShowData.getTitleLeader());
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ChooseCarTypeActivity.class);
                    // Both launches use request code 400, which onActivityResult passes to its
                    // default case with no action.
                    startActivityForResult(intent, 400);
                }
            } else {
                String path = AttributeParser.getString("add_parser_file");
                ActiveEcuHolder.activeEcu = AttributeParser.getObject("active_ecu");
                Intent intent = new Intent();
                if (autoMode.equals("1")) {
                    intent.putExtra("Manual", true);
                } else {
                    intent.putExtra("Manual", false);
                }
                intent.putExtra("ProgramPath", dataPath);
                intent.putExtra("isEncryption", forceRefresh);
                intent.putExtra("activeName", activeName);
                intent.putExtra("label", uiShowData.getLabel());
                intent.putExtra("QuitFuntion", uiShowData.getQuitFunction());
                intent.putExtra("SystemPath", uiShowData.getActivePath());
                intent.putExtra("titleleader", uiShowData.getTitleLeader());
                intent.putExtra("brushWriteECUList", (Serializable) vciCfg.getAppBrushWriteECUList());
                intent.putExtra("addParserFile", path);
                // sysFlash falls back to an empty string when no active menu is set.
                intent.putExtra("sysFlash", activeMenu == null ? "" : activeMenu.getSysFlash());
                intent.putExtra("path", currentMenu.getPath());
                intent.setClass(context, ChooseFunctionActivity.class);
                startActivityForResult(intent, 400);
            }
        } else if (isActive.equals("false_network")) {
            notiyQuitResult(16);
        } else {
            presenter.clearSelection();
            // Each failure moves to the next function unit of the VCI config. With 3 units,
            // failures 1 and 2 load units 1 and 2; failure 3 gives 3 > 2, so the counter resets to
            // 0 and the failure dialog shows.
            retryCount++;
            // The config is loaded once, from VCICfg.xml under basePath. If loading yields null,
            // size stays 0, so every failure goes straight to the dialog.
            if (mVciConfig == null) {
                mVciConfig = new VciConfigLoader().loadConfig(basePath + "/VCICfg.xml");
            }
            int size = 0;
            if (mVciConfig != null) {
                size = mVciConfig.getFunctionUintList().size();
            }
            if (retryCount > size - 1) {
                retryCount = 0;
                MenuCodeHelper.clearMenuCodes(menuCodeMap);
                DialogHelper4.Builder builder = new DialogHelper4.Builder(context);
                builder.setTitle(R.string.str_alert_active_ECU_failed_title);//激活失败
                builder.setSize(5.0f, 1.5f);
                builder.setType(2);
                builder.setTopMargin(getResources().getDimensionPixelSize(R.dimen.y36));
                if (activeMenu2 != null && activeMenu2.getVw_key().equals("auto")) {
                    builder.setMessage(context.getResources().getString(R.string.choose_car_brand_tip));
                } else {
                    builder.setMessageRes(R.string.str_alert_active_ECU_failed);
                    builder.setGravity("left");
                }
                builder.setPositiveButton(context.getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here "dialog" is the listener's parameter, not the field.
                        dialog.dismiss();
                        updateShowBatteryInterfaceCallbackTitle();
                    }
                });
                DialogHelper4 dialogHelper4 = builder.create();
                dialogHelper4.show(context);
                dialogHelper4.setDismissListener(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        gotoFeedback();
                        dialog.dismiss();
                    }
                });
                dialog = dialogHelper4;
                dialog.setOwnerActivity((Activity) context);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                deviceCallback.load(dataPath, basePath, retryCount, mVciConfig);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                AppStateManager.getInstance().clearVciRegister();
                break;
            case 1001:
                // Returning from 1001 drops the last title label entry and re-applies the
                // shortened map.
                buttonLabels = UiHelper.removeLastEntry(buttonLabels);
                applyLeaderMap(buttonLabels);
                break;
            case 5001:
                if (resultCode == Activity.RESULT_OK) {
                    // Message 1124 is posted 100 ms later, and only when the result is RESULT_OK.
                    handler.sendEmptyMessageDelayed(1124, 100L);
                }
                break;
            default:
                break;
        }
    }
}
