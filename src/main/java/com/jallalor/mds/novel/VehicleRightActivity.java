package com.jallalor.mds.novel;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.account.VciRegisterPresenter;
import com.jallalor.mds.sdk.diagnose.DiagnoseSession;
import com.jallalor.mds.sdk.diagnose.contract.DiagnoseView;
import com.jallalor.mds.sdk.diagnose.contract.EcuView;
import com.jallalor.mds.sdk.diagnose.contract.ReportView;
import com.jallalor.mds.sdk.diagnose.contract.ScanView;
import com.jallalor.mds.sdk.diagnose.presenter.DiagnosePresenter;
import com.jallalor.mds.sdk.diagnose.presenter.EcuPresenter;
import com.jallalor.mds.sdk.diagnose.presenter.ReportPresenter;
import com.jallalor.mds.sdk.diagnose.presenter.ScanPresenter;
import com.jallalor.mds.sdk.connect.ConnectCallback;
import com.jallalor.mds.sdk.connect.ConnectListener;
import com.jallalor.mds.sdk.upgrade.VciUpgradeManager;
import com.jallalor.mds.sdk.upgrade.listener.UpgradeListener;
import com.jallalor.mds.sdk.link.LinkStateListener;
import com.jallalor.mds.sdk.menu.MenuCaptionLoader;
import com.jallalor.mds.sdk.vci.VciConnectManager;
import com.jallalor.mds.sdk.vci.util.AddressUtils;
import com.jallalor.mds.sdk.device.store.VciDeviceStore;
import com.jallalor.mds.sdk.common.DiagContext;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.storage.ConfigStore;
import com.jallalor.mds.sdk.storage.ScanInfoReader;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.dialog2.CommonDialog;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.widget.TipDialog;
import com.ruffian.library.widget.RLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 诊断入口
 */
public class VehicleRightActivity extends AnalyseActivity implements MenuView, DiagnoseView, ScanView, EcuView
        , ReportView, ConnectListener, UpgradeListener, IReadVinInfoCallback
        , VciRegisterView, ConnectCallback, DataResultListener
        , VehicleDialogHelper
        , TipDialog.OnTipClickListener
        , LinkStateListener {
    private static final String TAG = "==" + VehicleRightActivity.class.getName();

    protected static Dialog dialog2 = null;

    private static boolean firstLoad = true;

    private boolean menuLoaded = false;

    private DiagnosePresenter presenter;
    private EcuPresenter ecuPresenter;
    private ReportPresenter reportPresenter;
    private VCICfg vciCfg;
    private DownloadVinProgramDialog loadingDialog;
    private VehicleProgramDownloadDialog programDownloadDialog;
    private VciRegisterPresenter registerPresenter;
    private VehicleMenuAdapter menuAdapter;
    private long lastActionTime;
    protected EllipSizeTextView ellipTextView;
    private EditText searchEditText;
    protected RecyclerView menuRecycler;
    private boolean isFirstPage = true;
    private List<AppDemoBin> appDemoBinList;
    protected boolean canLoad = false;

    private int selectItem;
    protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();
    private Handler handler = new MessageHandler(this);
    private ScanPresenter scanSession;
    protected String dataPath;
    private String basePath = "";
    private String currentVin = "";
    private String lastPath = "";
    private String activeName = null, activeName2 = "";
    private String activeName3;
    private String vehicleName;
    protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();
    protected ArrayList<VehicleMenu> allMenus = new ArrayList<>();
    protected VehicleMenu activeMenu;
    private boolean forceRefresh = false;
    protected List<Integer> menuIndexPath = new ArrayList<>();
    protected RLinearLayout menuLayout;
    protected boolean isListMode = false;
    private boolean chooseCarType = false;
    private boolean functionType = false;
    private VciConnectManager vciManager;
    private CommonDialog alertDialog = null;
    private boolean finishOnConfirm = false;
    private boolean dynamicMenuLoaded = false;
    private int retryCount;
    private Dialog dialog;
    private Map<Integer, String> menuCodeMap;
    private String autoMode = "0";
    private MenuCaptionLoader captionLoader;
    private VCICfg vciConfig;
    protected Map<Integer, String> buttonLabels;
    protected RouteMenuTable routeMenuTable;
    private IntentTitleLeader titleLeader;
    private VehicleMenu currentMenu;
    private boolean isDeviceChecked = false;
    private String lastError = null;
    private VehicleMenu activeMenu2;

    /**
     * Bound state 0 means no device is bound, so only the bind dialog is shown and nothing else
     * runs. When connected and no upgrade is running, it goes straight to onUpdateFinished. While
     * an upgrade runs, a wait dialog is shown and message 1123 is posted to the handler after 1500
     * ms. When not connected, an upgrade in progress only gets a toast.
     */
    private void selectDefaultMenu() {
        if (mSharedFileUtils.getBindState() == 0) {
            showSystemBindDialog();
            return;
        }

        VciUpgradeManager updater = VciUpgradeManager.getInstance();
        updater.setUpgradeListener(this);
        updater.setActivity(getActivity());
        presenter.attach(null);
        if (vciManager.isConnected()) {
            if (!updater.isUpgrading()) {
                onUpdateFinished();
            } else {
                showWaitDialog();
                // The delay is 1500 ms; the handler decides what happens when the message arrives.
                handler.sendEmptyMessageDelayed(1123, 1500L);
            }
        } else {
            if (updater.isUpgrading()) {
                ToastUtils.showToast(VehicleRightActivity.this, getString(R.string.wait_hint));
                return;
            }

            requestLocationPermission(5000);
        }
    }

    /**
     * Flag "2" opens the operation mode dialog and leaves autoMode unchanged. Flag "1" sets
     * autoMode to "1". Any other flag, including null or empty, sets it to "0".
     */
    private void handleMenuFlag(VehicleMenu menu) {
        String fl = menu.getFlag();

        if (!TextUtils.isEmpty(fl) && fl.equals("2")) {
            showOperationModeDialog(menu);
        } else {
            if (TextUtils.isEmpty(fl)) {
                autoMode = "0";
            } else if (fl.equals("1")) {
                autoMode = "1";
            } else {
                autoMode = "0";
            }
            // This replaces the shown list in place with the menus under this entry's forward
            // target and does not enter a sub menu. The recycler must already have an adapter.
            if (canLoad && !dynamicMenuLoaded) {
                List<VehicleMenu> list = captionLoader.getMenusByForward(menu.getForward());
                displayMenus.clear();
                displayMenus.addAll(list);
                menuRecycler.getAdapter().notifyDataSetChanged();
            } else {
                enterSubMenu(menu);
            }
        }
    }

    /**
     * Returns true only when a device is bound and already connected. A false return while a saved
     * device exists means a connection attempt was started, so the caller has to try again later
     * rather than go on.
     */
    private boolean ensureDeviceReady() {
        if (mSharedFileUtils.getBindState() == 0) {
            showSystemBindDialog();
            return false;
        }
        VciUpgradeManager.getInstance().setUpgradeListener(this);
        if (!vciManager.isConnected()) {
            VciDevice device = VciDeviceStore.getSavedDevice(mSharedFileUtils);
            if (device != null) {
                VciConnectManager m = vciManager;
                // Auto connect is turned off so that only this explicit connect call links to the
                // saved address.
                m.setAutoConnect(false);
                m.setDeviceAddress(AddressUtils.formatAddress(device.getBluetoothadd()));
                m.setPairingPassword(device.getPairingpwd());
                m.connect();
            } else {
                showBindDeviceDialog();
            }
            return false;
        }
        return true;
    }

    private void showErrorMessage(String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.bt_comfirm_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The dialog cannot be cancelled, so this button is the only way to close it.
                alertDialog.dismiss();
                // Resetting the flag makes sure the last label is dropped once per load, even if
                // this dialog is shown again.
                if (menuLoaded) {
                    menuLoaded = false;
                    buttonLabels = UiHelper.removeLastEntry(buttonLabels);
                    applyLeaderMap(buttonLabels);
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void readScanInfoFile() {
        // The name is appended with no separator, so dataPath must already end with one. A missing
        // file is skipped without notice.
        String filePath = dataPath + "Scan_Info.txt";
        File scanInfoFile = new File(filePath);
        if (scanInfoFile.exists()) {
            ScanInfoReader.read(scanInfoFile);
        }
    }

    private void dispatchMenuList(List<VehicleMenu> menuList) {
        // In function mode no list is shown. The path is reset to the one selected index,
        // selectItem must be a valid index into menuList, and the loading dialog is closed here
        // because no list load will close it.
        if (functionType) {
            isListMode = false;

            menuIndexPath.clear();
            menuIndexPath.add(selectItem);
            VehicleMenu t = menuList.get(selectItem);
            handleChineseCaption(t);

            LoadingDialog.dismissLoading();
        } else {
            isListMode = true;
            setMenuList(menuList);
        }
    }

    private void reloadActivePath(DiagnoseSession diagSession) {
        String reloadPath = ConfigStore.getString("reload_path");
        String resultStr = "reloadActivePath: reloadPath:" + reloadPath;
        if (!TextUtils.isEmpty(reloadPath)) {
            Gson gson = new Gson();
            ReloadPathBean reloadPathBean = null;
            try {
                // Bad JSON is caught and leaves the bean null, so the active path stays as it was.
                reloadPathBean = gson.fromJson(reloadPath, ReloadPathBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reloadPathBean != null && reloadPathBean.getReloadPath() != null) {
                // For example, basePath "/data/diag" and reload path "A/B" give "/data/diag/A/B".
                // The same value goes to the global context, the session and both presenter paths
                // so that all of them agree.
                String activePath = basePath + File.separator + reloadPathBean.getReloadPath();
                DiagContext.activePath = activePath;
                diagSession.setActivePath(activePath);
                presenter.setDiagPath(activePath);
                presenter.setScanPath(activePath);
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + activePath);
                VciInfo vciInfo1 = VciUpgradeManager.getInstance().getVciInfo();
                // Device details are logged only once the upgrade manager has read them.
                if (vciInfo1 != null) {
                    String result = "Vci PcbV：" + vciInfo1.getPcbVersion() + " SnName:" + vciInfo1.getSnName() + " AppV:" + vciInfo1.getAppVersion() + " SdkV:" + vciInfo1.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(result);
                }
            }
        }

    }

}
