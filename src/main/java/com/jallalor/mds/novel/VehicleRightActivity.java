package com.jallalor.mds.novel;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.jallalor.mds.sdk.upgrade.VciUpgradeManager;
import com.jallalor.mds.sdk.vci.store.VciDeviceStore;
import com.jallalor.mds.sdk.common.DiagContext;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.tools.ScanDataStore;
import com.jallalor.mds.sdk.storage.ScanInfoReader;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.dialog.CommonDialog;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.ruffian.library.widget.RLinearLayout;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.protocol.DynamicMenu;
import com.jallalor.mds.sdk.protocol.JsonData;
import com.jallalor.mds.sdk.protocol.ProtocolType;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.dialog2.AlertDialogBuilder;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;
import com.jallalor.mds.sdk.config.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.dbresource.bean.DtcDescription;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.sdk.bin.BinWriteManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.SharedFileUtils;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.tpms.phone.PhoneTirePressureActivity;
import com.jallalor.mds.activity.ChooseFunctionActivity;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.config.loader.LoginChecker;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.diagnose.ProgramParser;
import com.jallalor.mds.sdk.diagnose.XmlParserHelper;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.activity.ChooseCarTypeActivity;
import com.jallalor.mds.common.DismissCallback;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.data.MenuCodeHelper;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.builder.query.QueryDialogBuilder;
import com.jallalor.mds.builder.scan.ScanDialogBuilder;
import com.jallalor.mds.builder.vin.VinDialogBuilder;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.dialog.VehicleMenuDialog;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;
import com.jallalor.mds.sdk.account.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.widget.divider.ListDividerDecoration;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.crypto.DeviceState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.io.Serializable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 诊断入口
 */
public class VehicleRightActivity extends AnalyseActivity implements MenuView, IVciConfigCallback, IReadVinInfoCallback
        , VciRegisterView, DataResultListener, VehicleDialogHelper, ScanDialogBuilder.ScanActiveInfo, IActiveResult, RightMenuListener
        , PermissionCallback, SharedFileUtils.BaseFragmentInterface, SharedFileUtils.DialogHelper, BaseCallback
        , com.jallalor.mds.sdk.vehiclemenu.PermissionCallback {
    private static final String TAG = "==" + VehicleRightActivity.class.getName();

    /**
     * Static, so every instance of this activity shares one step-dialog slot; showStepMsgDlg
     * dismisses whatever it holds before showing a new dialog, and onDestroy clears it only when
     * this activity is the owner, leaving another instance's dialog alone.
     */
    protected static Dialog dialog2 = null;

    /**
     * Static, so the flag is shared by every instance of this activity in the process rather than
     * reset per screen. It is only cleared after the last demo bin is written.
     */
    private static boolean firstLoad = true;

    /**
     * Set when an "img" menu adds a breadcrumb entry and opens its sub menu dialog; whoever clears
     * it also drops that last breadcrumb entry (updateShowBatteryInterfaceCallbackTitle and the
     * error dialog's confirm button), so at most one entry is removed per set.
     */
    private boolean menuLoaded = false;

    private AnalysePresenter presenter;
    private VCICfg vciCfg;
    private VehicleProgramDownloadDialog loadingDialog;
    private VehicleProgramDownloadDialog programDownloadDialog;
    private MenuLinkAdapter menuAdapter;
    /**
     * Time of the last accepted loadMenuData call in milliseconds; it starts at 0, so the first
     * call is never throttled.
     */
    private long lastActionTime;
    protected EllipSizeTextView ellipTextView;
    private EditText searchEditText;
    protected RecyclerView menuRecycler;
    private boolean isFirstPage = true;
    private List<AppDemoBin> appDemoBinList;
    /**
     * True when DbResourcesManager accepted dataPath as a resource database; it selects database
     * navigation (getMenusByForward, getParentMenus, localized captions) over walking VehicleMenu
     * child lists, and is recomputed in downloadFinish and initLocalData.
     */
    protected boolean canLoad = false;

    /**
     * Top-level position passed in the intent; with function_type set, the screen opens that entry
     * of menuHistory directly instead of listing the top level.
     */
    private int selectItem;
    /**
     * Top-level menus. In database mode loadMenuData replaces the whole list from a worker thread
     * and message 1122 dispatches it; in tree mode showMenuList refills it, and backMenu restores
     * it when the path becomes empty.
     */
    protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();
    private Handler handler = new MessageHandler(this);
    private LoginChecker scanSession;
    protected String dataPath;
    private String basePath = "";
    /**
     * VIN handed to the scan screen as read_vin; it starts from the intent and is replaced by
     * vinInfo whenever a non-empty VIN is read.
     */
    private String currentVin = "";
    private String scanType = "";
    /**
     * activeName is the caption of the system or scan entry being opened; activeName2 comes from
     * the intent's activeName extra and is passed on as countryName and into the diagnostic log.
     */
    private String activeName = null, activeName2 = "";
    private String activeName3;
    private String vehicleName;
    /**
     * Rows currently shown. This instance is handed to MenuLinkAdapter, so every change clears and
     * refills it in place and then notifies the adapter instead of assigning a new list.
     */
    protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();
    /**
     * Copy of displayMenus taken when a search starts, so filtering narrows from the full level
     * and an empty filter can restore it.
     */
    protected ArrayList<VehicleMenu> allMenus = new ArrayList<>();
    /**
     * Menu whose system is being opened; its note and flash flag are read after the device and
     * activation steps.
     */
    protected VehicleMenu activeMenu;
    /**
     * 进入系统激活的时候，是否要加密
     */
    private boolean forceRefresh = false;
    /**
     * Row position chosen at each level, the first entry being the menuHistory index.
     * openMenuDirectly walks it to join folder paths and backMenu pops it to rebuild the parent
     * level.
     */
    protected List<Integer> menuIndexPath = new ArrayList<>();
    protected RLinearLayout menuLayout;
    protected boolean isListMode = false;
    /**
     * Set by scanMenuItem and cleared by openMenuDirectly; true sends startAnalyse and the
     * activation result down the scan and car-type branches.
     */
    private boolean chooseCarType = false;
    /**
     * Intent function_type: the selectItem top-level entry opens directly, and backing out to the
     * top level then closes the screen.
     */
    private boolean functionType = false;
    private BluetoothConnectManager vciManager;
    private CommonDialog alertDialog = null;
    /**
     * Set when a function_type launch went straight to a scan entry; the exit dialog and startScan
     * then finish the screen.
     */
    private boolean finishOnConfirm = false;
    /**
     * True while the rows come from a dynamic menu loaded after activation; it changes how back
     * navigation and breadcrumbs behave and is cleared on the next back step.
     */
    private boolean dynamicMenuLoaded = false;
    /**
     * Count of failed activation attempts in this load; each failure retries with the next
     * function unit of VCICfg.xml until the count passes the unit count, then the failure branch
     * resets it to 0.
     */
    private int retryCount;
    private Dialog dialog;
    /**
     * Menu codes of the entered levels, appended on entry, trimmed by backMenu and cleared through
     * MenuCodeHelper after activation succeeds or finally fails.
     */
    private Map<Integer, String> menuCodeMap;
    // "1" opens the function selection screen once the VCI config is loaded
    private String autoMode = "0";
    private DbResourcesManager captionLoader;
    private VCICfg vciConfig;
    /**
     * Breadcrumb labels shown through applyLeaderMap; an entry is appended per entered level or
     * opened dialog and removed on the way back, and titleLeader is updated with it so following
     * screens inherit the path.
     */
    protected Map<Integer, String> buttonLabels;
    /**
     * Route table entry for the vehicle, from the intent or found by findRouteMenu; sent to the
     * scan and tire pressure screens.
     */
    protected RouteMenuTable routeMenuTable;
    private IntentTitleLeader titleLeader;
    private VehicleMenu currentMenu;
    /**
     * One-shot flag: resetSearch sets it before clearing the search box so the filterMenus call
     * caused by that clearing is skipped and leaves the freshly shown level untouched; that call
     * sets it back to false.
     */
    private boolean isDeviceChecked = false;
    /**
     * Last non-empty search text. While it is empty filterMenus takes a fresh snapshot of
     * displayMenus into allMenus; while it holds text the snapshot is reused.
     */
    private String lastError = null;
    /**
     * Scan entry being handled; cleared on every row tap and set by scanMenuItem, it decides
     * dispatchMenuAction's scan branch, the scan group number and the auto-brand failure text.
     */
    protected VehicleMenu activeMenu2;

    /**
     * Bluetooth route after connectDevice. With no bound VCI the system bind dialog is shown. A
     * connected VCI goes straight to onUpdateFinished unless an upgrade is running, in which case
     * message 1123 rechecks after 1.5 s. A disconnected VCI during an upgrade only gets a wait
     * toast; otherwise location permission is requested with code 5000 and permissionRequestResult
     * then connects the saved device.
     */
    private void selectDefaultMenu() {
        if (mSharedFileUtils.getVcicount() == 0) {
            showSystemBindDialog();
            return;
        }

        VciUpgradeManager updater = VciUpgradeManager.getInstance();
        updater.setUpgradeListener(this);
        updater.setActivity(getActivity());
        // Detaches this activity from the presenter while connecting; onResume and
        // loadVciConfigSuccess attach it again.
        presenter.setView(null);
        if (vciManager.isConnected()) {
            if (!updater.isUpgrading()) {
                onUpdateFinished();
            } else {
                showWaitDialog();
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
     * Flag "2" asks the user to choose manual or OBD mode and descends through that choice; any
     * other flag only sets autoMode, "1" for flag "1" and "0" for everything else including empty,
     * before descending into the menu.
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
            // Database mode replaces the rows with the menu's forward children without touching
            // the breadcrumb, which the calling handleChineseCaption has already extended; tree
            // mode and dynamic menus go through enterSubMenu.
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
     * Returns true only when the VCI is already connected. With no bound VCI it shows the system
     * bind dialog; otherwise it points BluetoothConnectManager at the saved device with
     * auto-connect off and starts discovery, or asks to bind one when none is saved, and returns
     * false without waiting for the connection.
     */
    private boolean ensureDeviceReady() {
        if (mSharedFileUtils.getVcicount() == 0) {
            showSystemBindDialog();
            return false;
        }
        VciUpgradeManager.getInstance().setUpgradeListener(this);
        if (!vciManager.isConnected()) {
            VciDevice device = VciDeviceStore.getSavedDevice(mSharedFileUtils);
            if (device != null) {
                BluetoothConnectManager m = vciManager;
                m.setAutoConnectEnable(false);
                m.setDeviceAddress(AddressCodec.formatAddress(device.getBluetoothadd()));
                m.setVciName(device.getPairingpwd());
                m.startDiscovery();
            } else {
                showBindDeviceDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Modal error notice. Confirming also drops the breadcrumb entry left by an opened "img" menu
     * when menuLoaded says one is pending.
     */
    private void showErrorMessage(String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.bt_comfirm_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.dismiss();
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

    /**
     * No separator is inserted before the file name, so dataPath is expected to end with one; a
     * missing file is skipped silently.
     */
    private void readScanInfoFile() {
        String filePath = dataPath + "Scan_Info.txt";
        File scanInfoFile = new File(filePath);
        if (scanInfoFile.exists()) {
            ScanInfoReader.read(scanInfoFile);
        }
    }

    /**
     * Runs on the main thread after the database load (message 1122). With function_type the entry
     * at selectItem is opened at once as the only path element; otherwise the top level is listed.
     */
    private void dispatchMenuList(List<VehicleMenu> menuList) {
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

    /**
     * Parses ScanDataStore's reload_path JSON; an empty value or a parse error leaves every path
     * unchanged. A usable reloadPath becomes basePath/reloadPath and is pushed to DiagContext, the
     * session and the presenter, then logged with the VCI's board, serial, app and SDK versions
     * when they are known.
     */
    private void reloadActivePath(UiShowData diagSession) {
        String reloadPath = ScanDataStore.getString("reload_path");
        String resultStr = "reloadActivePath: reloadPath:" + reloadPath;
        if (!TextUtils.isEmpty(reloadPath)) {
            Gson gson = new Gson();
            ReloadPathBean reloadPathBean = null;
            try {
                reloadPathBean = gson.fromJson(reloadPath, ReloadPathBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reloadPathBean != null && reloadPathBean.getReloadPath() != null) {
                String activePath = basePath + File.separator + reloadPathBean.getReloadPath();
                DiagContext.activePath = activePath;
                diagSession.setActivePath(activePath);
                presenter.setActivePath(activePath);
                presenter.setCurrentPath(activePath);
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + activePath);
                VciInfo vciInfo1 = VciUpgradeManager.getInstance().getVciInfo();
                if (vciInfo1 != null) {
                    String result = "Vci PcbV：" + vciInfo1.getPcbVersion() + " SnName:" + vciInfo1.getSnName() + " AppV:" + vciInfo1.getAppVersion() + " SdkV:" + vciInfo1.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(result);
                }
            }
        }

    }
    private String carType;
    private MenuLoader dataLoader;


    /**
     * Reads scan info and the car type number first, because onUpdateFinished checks permission
     * against carType. A non-peripheral device is closed; if USB is then still open its transfer
     * service is started when idle and the device checks run without Bluetooth, while a closed USB
     * link and peripheral devices take the Bluetooth route in selectDefaultMenu.
     */
    private void connectDevice(){
        readScanInfoFile();
        carType = readCarTypeNum();
        presenter.setListener(null);
        if(!DeviceManager.getInstance().isPeripheral()){
            DeviceManager.getInstance().closeDevice();
            if(!DeviceManager.getInstance().isUsbOpened()) {
                selectDefaultMenu();
            }else{
                if(!DeviceManager.getInstance().isRunning()){
                    DeviceManager.getInstance().start(C90Application.getInstance().getDataTransferService());
                }
                onUpdateFinished();
            }
        }else{
            selectDefaultMenu();
        }
    }



    //获取首字母
    private int letterIndex(String tag){
        // Maps the first character to a 0-based alphabet index, ignoring case: "C" or "c" gives 2,
        // "z" gives 25, and a digit or any other character gives 0. An empty tag makes charAt
        // throw StringIndexOutOfBoundsException.
        int index;
        char head = tag.charAt(0);
        if(head >= 'A' && head <= 'Z'){
            index = head - 65;
        }else if(head >= 'a' && head <= 'z'){
            index = head - 97;
        }else{
            index = 0;
        }
        return index;
    }

    /**
     * Step after the device is verified and registered: scan, auto and scan_group entries go to
     * the VCI warning and VIN database check, every other selection loads the VCI configuration
     * for basePath.
     */
    private void dispatchMenuAction(){
        if(activeMenu2 != null && (activeMenu2.getVw_key().equals("scan") || activeMenu2.getVw_key().equals("auto") || activeMenu2.getVw_key().equals("scan_group"))){
            connectVci();
        }else{
            prepareDeviceAndOpen();
        }
    }

    /**
     * Database navigation into one menu. A menu with an empty forward list is a leaf and is opened
     * as a system, returning false with nothing pushed. Otherwise its caption and code join the
     * breadcrumb and code map, and the rows become its children, or, in list mode at the top
     * level, handleMenuFlag decides first; true tells the caller to record the row position.
     */
    private boolean handleChineseCaption(VehicleMenu menu){
        List<VehicleMenu> c = captionLoader.getMenusByForward(menu.getForward());
        if(c != null && c.size() == 0){
            openMenuDirectly(menu);
            return false;
        }
        buttonLabels = UiHelper.appendEntry(buttonLabels,menu.getCaption(canLoad));
        menuCodeMap = DiagnoseResetHelper.appendEntry(menuCodeMap,menu.getMenuCode());
        if(buttonLabels != null){
            titleLeader.setMapLeader(buttonLabels);
            applyLeaderMap(buttonLabels);
        }
        if(isListMode){
            handleMenuFlag(menu);
            isListMode = false;
        }else{
            displayMenus.clear();
            displayMenus.addAll(c);
            menuRecycler.getAdapter().notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Makes sure the VCI database under dataPath exists before the menus reload. When it is
     * missing and the download dialog was not cancelled, an update is requested for the program
     * folder name, the last segment of currentMenu's path ("a/b" gives "b"), with this activity as
     * callback; onCheckFinish and onCheckError reload the menus, and updateInfoList reloads or
     * first offers the download.
     */
    private void ensureVciDatabase(){
        File vciDb = new File(VciDBManager.getVciDBPath(dataPath));
        if(!vciDb.exists()){
            if(VehicleProgramDownloadDialog.cancelled){
                reloadMenu();
                return;
            }
            LoadingDialog.show(getActivity(),
                    getString(R.string.str_scan_vin_update),
                    false, false,null);
            List<String> files = new ArrayList<>();
            String path = currentMenu.getPath();
            if(path.lastIndexOf("/") != -1){
                path = path.substring(path.lastIndexOf("/") + 1,path.length());
            }
            files.add(path);
            MenuUpdatePresenter.getInstance().updateMenus(files,this);
        }else{
            reloadMenu();
        }
    }




    /**
     * Returns true only when a dynamic menu was parsed and its load started. Any other function,
     * an empty json_data attribute or a parse error returns false.
     */
    private boolean parseDynamicMenu(UiShowData psVciResponse){
        // json_data comes from AttributeParser. A dynamic-menu function sets dynamicMenuLoaded,
        // resolves its dynamicPath under basePath and loads it with a reused MenuLoader that has
        // this activity as listener; a reload-path function and any other function fall through so
        // notifyActiveResult continues normally.
        String jsonString = AttributeParser.getString("json_data");
        if(TextUtils.isEmpty(jsonString)){
            return false;
        }
        try{
            JsonData o = GsonUtils.fromJson(jsonString, JsonData.class);
            if(o.getFunction().equals(ProtocolType.DYNAMIC_MENU.getTypeLabel())){
                dynamicMenuLoaded = true;
                DynamicMenu menu = GsonUtils.fromJson(GsonUtils.toJsonStr(o.getData()), DynamicMenu.class);
                String path = FileUtils.resolvePath(basePath + File.separator + menu.getDynamicPath());
                if(dataLoader == null){
                    dataLoader = new MenuLoader(getActivity(), this);
                }
                dataLoader.setMenu(menu);
                this.dataLoader.load(path,forceRefresh);
                return true;
            }else if(o.getFunction().equals(ProtocolType.RELOAD_PATH.getTypeLabel())){
                // reload-path requests need no handling here
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Run from message 1124 after the screen started with request code 5001 returns RESULT_OK:
     * activeMenu's note is shown first unless it is empty or "-1", then the device is connected.
     */
    private void handleActiveNote(){
        if(!TextUtils.isEmpty(activeMenu.getActiveNote()) && !activeMenu.getActiveNote().equals("-1")){
            showActiveNoteDialog(activeMenu);
        }else{
            connectDevice();
        }

    }

    /**
     * confirm false opens the system location settings; either way the dialog closes.
     * permissionRequestResult passes false, so its location prompt leads to the settings page.
     */
    private void onConfirmDialog(boolean confirm,DialogInterface dialog,int which){
        if(!confirm){
            UiHelper.openLocationSettings(getActivity());
        }
        dialog.dismiss();
    }

    /**
     * Manual mode sets autoMode "1" and descends into child 1; OBD mode sets "0" and descends into
     * child 0, so the menu needs at least two children. Children are read from getChilds() even in
     * database mode, where their forward keys fetch the rows.
     */
    private void showOperationModeDialog(VehicleMenu menu){
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity());
        builder.setTitle(R.string.operation_mode_selection_title);
        builder.setMessage(R.string.operation_mode_selection_mode_msg);
        builder.setGravity("center");
        builder.setPositiveButton(R.string.manual_mode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                autoMode = "1";
                if(canLoad){
                    List<VehicleMenu> c = captionLoader.getMenusByForward(menu.getChilds().get(1).getForward());
                    displayMenus.clear();
                    displayMenus.addAll(c);
                    menuRecycler.getAdapter().notifyDataSetChanged();
                }else{
                    enterSubMenu(menu.getChilds().get(1));
                }
            }
        });
        builder.setNegativeButton(R.string.obd_mode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                autoMode = "0";
                if(canLoad){
                    List<VehicleMenu> c = captionLoader.getMenusByForward(menu.getChilds().get(0).getForward());
                    displayMenus.clear();
                    displayMenus.addAll(c);
                    menuRecycler.getAdapter().notifyDataSetChanged();
                }else{
                    enterSubMenu(menu.getChilds().get(0));
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the log header for this session. An empty vehicle argument, the system caption,
     * switches to fixed defaults for system name and country and uses the brand string as vehicle.
     * The same details are then written to the diagnostic log along with getMdsPath(), the time
     * and, when known, the VCI's board, serial, app and SDK versions.
     */
    private void saveDiagnosticLog(String operaPath,String vehicleId,String vciSn,String country,String brand,String vehicle){
        LogSaveUtils.getInstance().setProgramInfo(activeName2 + "_" + currentMenu.getCaption(canLoad) + "_" + currentMenu.getVersion());
        if(TextUtils.isEmpty(vehicle)){
            LogSaveUtils.getInstance().setSystemName("mActiveName");
        }else{
            LogSaveUtils.getInstance().setSystemName(this.activeName);
        }
        DiagnoseLogManager mDiagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        mDiagnoseLogManager.setIDiagLogOperaPath(operaPath);
        mDiagnoseLogManager.setIVehicleId(vehicleId);
        mDiagnoseLogManager.setIVCISn(vciSn);
        if(TextUtils.isEmpty(vehicle)){
            mDiagnoseLogManager.setICountry("China");
        }else{
            mDiagnoseLogManager.setICountry(country);
        }
        mDiagnoseLogManager.setIBrand(brand);
        if(TextUtils.isEmpty(vehicle)){
            mDiagnoseLogManager.setVehicle(brand);
        }else{
            mDiagnoseLogManager.setVehicle(vehicle);
        }
        mDiagnoseLogManager.setDiagLogInfoFinish();
        LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getMdsPath());
        LogSaveUtils.getInstance().saveDiagLog(LogSaveUtils.getInstance().getTime());
        LogSaveUtils.getInstance().saveDiagLog(operaPath);
        LogSaveUtils.getInstance().saveDiagLog(brand);
        LogSaveUtils.getInstance().saveDiagLog(vehicle);
        LogSaveUtils.getInstance().saveDiagLog("IMS_HJG_PHONE_V2.7.1");
        VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
        if (vciInfo != null) {
            String vciInfoStr = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:"
                + vciInfo.getSnName() + " AppV:" + vciInfo.getAppVersion() + " SdkV:"
                + vciInfo.getSdkVersion();
            LogSaveUtils.getInstance().saveDiagLog(vciInfoStr);
        }
    }

    /**
     * Finds the route entry for the current vehicle. Candidates come from VinUtils, with the
     * argument when it is non-empty. An entry matches when its English brand equals the last
     * segment of currentMenu's path, or its image name equals the last segment of the icon,
     * ignoring case: path "a/Foo" matches enBrand "FOO". The first match wins; no match gives
     * null.
     */
    private RouteMenuTable findRouteMenu(String pVin){
        String carType;
        List<RouteMenuTable> menuFiles;
        if(TextUtils.isEmpty(pVin)){
            menuFiles = VinUtils.getRouteMenus();
        }else{
            menuFiles = VinUtils.getRouteMenus(pVin);
        }
        carType = currentMenu.getPath();
        String imgName = currentMenu.getIcon();
        if(carType.lastIndexOf("/") != -1){
            carType = carType.substring(carType.lastIndexOf("/") + 1,carType.length());
        }
        if(imgName.lastIndexOf("/") != -1){
            imgName = imgName.substring(imgName.lastIndexOf("/") +1,imgName.length());
        }
        if(menuFiles != null && menuFiles.size() > 0){
            for(RouteMenuTable menuFile : menuFiles){
                String menuFilePath = menuFile.getEnBrand();
                String menuFileImgName = menuFile.getImgName();
                if(menuFilePath.equalsIgnoreCase(carType) || menuFileImgName.equalsIgnoreCase(imgName)){
                    return menuFile;
                }
            }
        }
        return null;
    }
    private VehicleMenu carMenu;
    private VCICfg selectedVciCfg;
    private VciConfigLoader deviceCallback;
    private boolean useBluetooth = true;

    /**
     * Information dialog stored in the shared dialog2 slot; confirming also finishes the activity
     * when finishOnConfirm is set.
     */
    private void showExitDialog(String title, String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnConfirm) {
                    finish();
                }
            }
        });
        dialog2 = builder.create();
        dialog2.setOwnerActivity(getActivity());
        dialog2.setCancelable(false);
        dialog2.show();
    }

    /**
     * In database mode the note is a description id and is replaced by the Chinese, English or
     * Russian text for LanguageSetting.language, Chinese for other languages. A non-numeric note
     * or lookup error is caught and the raw note is shown. Only the confirm button continues to
     * connectDevice; cancel just closes.
     */
    private void showActiveNoteDialog(VehicleMenu menu) {
        String msg = menu.getActiveNote();
        if (canLoad) {
            try {
                DtcDescription description = captionLoader.queryDescription(Long.parseLong(msg));
                if (description != null) {
                    if (LanguageSetting.language.equals("zh_CN")) {
                        msg = description.getChinese();
                    } else if (LanguageSetting.language.equals("en_US")) {
                        msg = description.getEnglish();
                    } else if (LanguageSetting.language.equals("ru_RU")) {
                        msg = description.getRussian();
                    } else {
                        msg = description.getChinese();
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
        loadMenuData();
    }

    /**
     * Opens a leaf as a diagnostic system. An entry with a link name but no path is ignored.
     * basePath becomes the system's program folder, activeName its caption, and chooseCarType is
     * cleared because this is not a scan entry.
     */
    private void openMenuDirectly(VehicleMenu menu) {
        String fullPath;
        List<VehicleMenu> childList = null;
        if ((TextUtils.isEmpty(menu.getPath()) && (!TextUtils.isEmpty(menu.getLinkName())))) {
            return;
        }
        if (canLoad) {
            basePath = dataPath + menu.getPath();
        } else {
            // Join the paths of the selected menu levels
            fullPath = "";
            // Example: menuIndexPath [2, 0] with top entry 2 at path "A", its child 0 at "B" and
            // this menu at "C" gives dataPath + "A/B/C" with File.separator between parts; levels
            // with an empty path add nothing.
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
                mSharedFileUtils.setDtcGuide("");
            } else {
                mSharedFileUtils.setDtcGuide(menu.getDtcGuide());
            }
        }
        activeName = menu.getCaption(canLoad);
        chooseCarType = false;
        // A NoBluetooth marker in dataPath or in the system folder selects the wired route:
        // Bluetooth scanning is disabled and the configuration loads at once, skipping the login
        // check, notes and comments.
        File btProperty = new File(dataPath + File.separator + "NoBluetooth");
        File nobtProperty = new File(basePath + File.separator + "NoBluetooth");
        if (!btProperty.exists() && !nobtProperty.exists()) {
            useBluetooth = true;
            BluetoothConnectManager.getInstance().setScanEnabled(true);
            if (UiHelper.isFeatureEnabled(context)) {
                return;
            }
            if (!scanSession.checkLogin()) {
                return;
            }
            activeMenu = menu;
            // Manual mode loads the configuration immediately. Otherwise a comment page opens when
            // the menu has a comment and the network check returns non-zero; in every other case
            // the note dialog, unless the note is empty or "-1", comes before connectDevice.
            if (autoMode.equals("1")) {
                prepareDeviceAndOpen();
            } else {
                if (TextUtils.isEmpty(menu.getShowComment())) {
                    if (!TextUtils.isEmpty(menu.getActiveNote())) {
                        if (!menu.getActiveNote().equals("-1")) {
                            showActiveNoteDialog(menu);
                        } else {
                            connectDevice();
                        }
                    } else {
                        connectDevice();
                    }
                } else {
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
        // for a connected VCI, and nothing when neither applies. The car's menu is the intent's
        // vehicle_menu (currentMenu).
        if (!DeviceManager.getInstance().isPeripheral() && DeviceManager.getInstance().isUsbOpened()) {
            saveDiagnosticLog(basePath, carType, "000000000000", activeName2, currentMenu.getCaption(canLoad) + "==" + currentMenu.getVersion(), activeName);
        } else if (vciManager.isConnected()) {
            saveDiagnosticLog(basePath, carType, vciManager.getVciSn(), activeName2, currentMenu.getCaption(canLoad) + "==" + currentMenu.getVersion(), activeName);
        }
        // Clears the cached config and retry counter and re-arms firstLoad, so each new system
        // load starts activation from function unit 0 and offers its demo bins again;
        // VciConfigLoader answers through loadVciConfigSuccess or loadVciConfigFailed.
        vciConfig = null;
        retryCount = 0;
        firstLoad = true;
        deviceCallback.loadFromPath(dataPath, basePath, 0);
    }

    /**
     * "FILE" gives 1 and "EXE" gives 0, both ignoring case and both showing the write-start
     * message; any other value, null included, gives 1 without a message.
     */
    private int parseWriteMode(String flagValue) {
        int mode = 1;
        if ("FILE".equalsIgnoreCase(flagValue)) {
            mode = 1;
            showLoadingMessage(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        } else if ("EXE".equalsIgnoreCase(flagValue)) {
            mode = 0;
            showLoadingMessage(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        }
        return mode;
    }

    /**
     * A scan or auto entry chosen in the car-type flow goes to connectVci instead of activating.
     * Otherwise the activating message is shown and the presenter starts; its outcome arrives in
     * notifyActiveResult.
     */
    private void startAnalyse() {
        LogUtils.d("TAG", "startAnayse()");
        if (chooseCarType) {
            VehicleMenu menu = currentMenu;
            if (null != menu && (menu.getVw_key().equals("scan") || currentMenu.getVw_key().equals("auto"))) {
                connectVci();
                return;
            }
        }
        showLoadingMessage(getString(R.string.str_alert_active_ECU_ing));
        presenter.start();
    }

    /**
     * Shown when the program has no menus, with this activity as listener: cancelDownload finishes
     * the activity and downloadFinish rechecks the database and reloads.
     */
    private void showLoadingDialog(String content, String title, String fileName, String menuXmlPath) {
        loadingDialog = new VehicleProgramDownloadDialog(getActivity(), content, title, fileName, menuXmlPath);
        loadingDialog.setListener(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Location prompt; exit is handed to onConfirmDialog as its confirm flag.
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
    private DownloadVinProgramDialog deviceHelper;


    /**
     * Back navigation, returning true when it handled the key and false when the activity should
     * close. It clears the search, trims the code map and pops the last position, whose value
     * becomes the scroll target so the parent level reopens at the row that was entered; a dynamic
     * menu keeps the path and scrolls to the top.
     */
    private boolean backMenu() {
        int scrollPos = 0;
        resetSearch();
        if (menuIndexPath.size() > 0) {
            menuCodeMap = DiagnoseResetHelper.copyRange(menuCodeMap);
            if (dynamicMenuLoaded) {
                scrollPos = 0;
            } else {
                scrollPos = menuIndexPath.remove(menuIndexPath.size() - 1);
            }
            // An empty path returns to the top level, except with function_type, where the top
            // level was never shown and the screen closes instead.
            if (menuIndexPath.size() == 0) {
                if (functionType)
                    return false;
                isListMode = true;
                displayMenus.clear();
                displayMenus.addAll(menuHistory);
            } else {
                // Database mode rebuilds the parent either by replaying menuIndexPath through
                // forward lists for dynamic menus, or by asking for the parents of the first row's
                // backward key, keeping the current rows if that lookup is empty. Tree mode walks
                // child lists along the path, skipping out-of-range indexes, and lists the last
                // node's children.
                if (canLoad) {
                    if (dynamicMenuLoaded) {
                        VehicleMenu menu = menuHistory.get(menuIndexPath.get(0));
                        for (int i = 1; i < menuIndexPath.size(); i++) {
                            menu = captionLoader.getMenusByForward(menu.getForward()).get(menuIndexPath.get(i));
                        }
                        List<VehicleMenu> menuList = captionLoader.getMenusByForward(menu.getForward());
                        displayMenus.clear();
                        displayMenus.addAll(menuList);
                    } else {
                        List<VehicleMenu> newMenus = captionLoader.getParentMenus(displayMenus.get(0).getBackward());
                        if (null != newMenus && newMenus.size() > 0) {
                            displayMenus.clear();
                            displayMenus.addAll(newMenus);
                        }
                    }
                } else {
                    VehicleMenu menu = menuHistory.get(menuIndexPath.get(0));
                    for (int i = 1; i < menuIndexPath.size(); i++) {
                        if (menuIndexPath.get(i) < menu.getChilds().size()) {
                            menu = menu.getChilds().get(menuIndexPath.get(i));
                        }
                    }
                    displayMenus.clear();
                    displayMenus.addAll(menu.getChilds());
                }
            }
            menuRecycler.getAdapter().notifyDataSetChanged();
            menuRecycler.scrollToPosition(scrollPos);
            // The breadcrumb is trimmed only for non-dynamic levels; dynamicMenuLoaded is cleared
            // either way.
            if (!dynamicMenuLoaded) {
                buttonLabels = UiHelper.removeLastEntry(this.buttonLabels);
                applyLeaderMap(buttonLabels);
            }
            dynamicMenuLoaded = false;
            return true;
        } else {
            // At the top level a dynamic list falls back to menuHistory; otherwise cached file
            // lines and DiagnoseResetHelper state are cleared and false lets the caller finish.
            if (dynamicMenuLoaded) {
                dynamicMenuLoaded = false;
                isListMode = true;
                displayMenus.clear();
                displayMenus.addAll(menuHistory);
                menuRecycler.getAdapter().notifyDataSetChanged();
                return true;
            } else {
                FileLines.cachedLines.clear();
                DiagnoseResetHelper.reset();

                return false;
            }
        }
    }

    /**
     * Sets the skip flag before clearing the text so the resulting filterMenus call does not
     * overwrite the rows just shown, and empties lastError so the next search snapshots the new
     * level.
     */
    private void resetSearch() {
        isDeviceChecked = true;
        lastError = "";
        searchEditText.setText("");
    }

    /**
     * 打开胎压诊断界面
     */
    private void openTirePressure(VehicleMenu menu) {
        // Pushes the menu's caption onto the breadcrumb before leaving; onActivityResult with
        // request 1001 removes it again when the tire pressure screen returns.
        this.buttonLabels = UiHelper.appendEntry(this.buttonLabels, menu.getCaption(canLoad));
        if (this.buttonLabels != null) {
            titleLeader.setMapLeader(this.buttonLabels);
            applyLeaderMap(buttonLabels);
        }
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        intent.setClass(getActivity(), PhoneTirePressureActivity.class);
        mBundle.putString("BasePath", dataPath);          //vci路径
        intent.putExtra("titleleader", titleLeader);
        mBundle.putParcelable("route_menu", routeMenuTable); //路由数据库
        mBundle.putString("path", menu.getPath());
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * Offers the VIN database update; downloadVINFinish and downloadVINCancel both continue with
     * reloadMenu.
     */
    private void showUpdateDialog(String packageName, String copyDir, DownloadVinDbData download) {
        deviceHelper = new DownloadVinProgramDialog(getActivity(), packageName, copyDir, download);
        deviceHelper.setCallback(this);
        deviceHelper.setCancelable(false);
        deviceHelper.show();
    }

    /**
     * Resolves the route entry once, reusing one passed in the intent, and shows the
     * select-vehicle hint when none matches. isScanGroup tells the scan screen whether the VCI
     * database exists, and the screen closes afterwards when finishOnConfirm is set. activeMenu2
     * must be non-null here because its group number is read.
     */
    private void startScan() {
        File file = new File(VciDBManager.getVciDBPath(dataPath));  //VCI数据库路径
        if (routeMenuTable == null) {
            if (file.exists()) {
                routeMenuTable = findRouteMenu(dataPath);
            } else {
                routeMenuTable = findRouteMenu(null);
            }
        }
        if (routeMenuTable == null) {
            showSelectVehicleHint();
        } else {
            readScanInfoFile();
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            if (autoMode.equals("1")) {
                intent.putExtra("Manual", true);
            } else {
                intent.putExtra("Manual", false);
            }
            intent.putExtra("activeName", activeName);
            mBundle.putString("Path", dataPath);
            mBundle.putParcelable("route_menu", routeMenuTable);
            mBundle.putString("function_path", activeName3);
            mBundle.putSerializable("vehicle_menu", currentMenu);   //菜单数据
            intent.putExtra("titleLeader", titleLeader);
            mBundle.putString("vehicle_num", carType);
            mBundle.putString("group_num", activeMenu2.getGroupNum());
            mBundle.putString("read_vin", currentVin);              //当前读到的车辆VIN码
            if (file.exists()) {
                mBundle.putBoolean("isScanGroup", true);
            } else {
                mBundle.putBoolean("isScanGroup", false);
            }
            mBundle.putInt("scan_type", 0);
            intent.putExtras(mBundle);
            intent.setClass(getActivity(), ScanProgressActivity.class);
            startActivity(intent);
            if (finishOnConfirm) {
                finish();
            }
        }
    }

    /**
     * Prepares BluetoothConnectManager for the default saved VCI (address, pairing name, serial)
     * and starts discovery; with no saved device it falls back to the bind dialog.
     */
    private void connectSavedDevice() {
        VciDevice device = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
        if (device != null) {
            BluetoothConnectManager manager = vciManager;
            manager.setIdle(false);
            manager.setDefaultAddr(AddressCodec.formatAddress(device.getBluetoothadd()));
            manager.setVciName(device.getPairingpwd());
            manager.setCachedSn(device.getVcisn());
            manager.startDiscovery();
        } else {
            showBindDeviceDialog();
        }
    }

    /**
     * app_demo_bin 写入
     */
    private void startAppDemoBin() {
        // Writes one demo bin per call. It takes the first entry whose id, parsed as an integer,
        // lies between 1 and BinWriteManager.MAX_BIN_COUNT, removes it and starts the download
        // with handler, whose success messages call back here. With ids "1" and "2" the first call
        // writes 1, the next writes 2, and the handler, finding the list empty, clears firstLoad
        // and starts activation. When no entry qualifies, activation starts directly; a
        // non-numeric id throws NumberFormatException.
        for (int i = 0; i < appDemoBinList.size(); i++) {
            for (int j = 1; j <= BinWriteManager.MAX_BIN_COUNT; j++) {
                if (appDemoBinList.get(i) != null && appDemoBinList.get(i).getId() != null && j == Integer.parseInt(appDemoBinList.get(i).getId())) {
                    BinWriteManager binWriteManager = BinWriteManager.getInstance();
                    String binPath = basePath + File.separator + appDemoBinList.get(i).getAppDemoBinPath() + File.separator + appDemoBinList.get(i).getAppDemoBinName();
                    int section = letterIndex(appDemoBinList.get(i) == null ? "" : appDemoBinList.get(i).getSection());
                    int writeMode = parseWriteMode(appDemoBinList.get(i).getType());
                    // Removed before the download starts so the handler's size check sees only
                    // what is still pending.
                    appDemoBinList.remove(i);
                    binWriteManager.download(vciManager.getSocket(), binPath, writeMode, section, handler);
                    return;
                }
            }
        }
        startAnalyse();
    }


    /**
     * Scan entries: "auto" uses the SCAN folder under dataPath, other scan keys the program root.
     * chooseCarType and activeMenu2 mark the scan flow so startAnalyse, notifyActiveResult and
     * dispatchMenuAction take their scan branches. Comment page, note and connection follow the
     * same order as in openMenuDirectly.
     */
    private void scanMenuItem(VehicleMenu menu) {
        activeName = menu.getCaption(canLoad);
        activeMenu2 = menu;
        chooseCarType = true;
        if (menu.getVw_key().equals("auto")) {
            basePath = dataPath + File.separator + "SCAN";
        } else {
            basePath = dataPath + File.separator;
        }
        if (UiHelper.isFeatureEnabled(context)) {
            return;
        }
        if (!scanSession.checkLogin()) {
            return;
        }

        activeMenu = menu;
        if (!TextUtils.isEmpty(menu.getShowComment())) {
            if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
                if (!TextUtils.isEmpty(menu.getActiveNote()) && !menu.getActiveNote().equals("-1")) {
                    showActiveNoteDialog(menu);
                    return;
                }
                connectDevice();
            } else {
                ShowCommentActivity.launch(getActivity(), titleLeader, basePath, activeName2, menu.getCaption(canLoad));
            }
        } else {
            if (!TextUtils.isEmpty(menu.getActiveNote()) && !menu.getActiveNote().equals("-1")) {
                showActiveNoteDialog(menu);
                return;
            }
            connectDevice();
        }
    }

    /**
     * Returns the second comma field of the first line, the debug file winning when both exist:
     * "x,123" gives "123". Null when neither file exists; a line without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    private String readCarTypeNum() {
        File fileCar = new File(dataPath + File.separator + "Car_Type_Num.txt");
        File fileCarDebug = new File(dataPath + File.separator + "Car_Type_Num_Debug.txt");
        String s = null;
        if (fileCar.exists()) {
            s = FileLines.readLines(fileCar).get(0).split(",")[1];
        }
        if (fileCarDebug.exists()) {
            s = FileLines.readLines(fileCarDebug).get(0).split(",")[1];
        }

        return s;
    }

    private boolean hasChildMenus(VehicleMenu menu) {
        return menu.getChilds() != null && menu.getChilds().size() > 0;
    }

    /**
     * Closing the program-file dialog leaves the screen.
     */
    @Override
    public void cancelDownload() {
        finish();
    }

    /**
     * 下载车型数据完成，重置列表数据
     */

    @Override
    public void downloadFinish(VehicleData data) {
        // The resource database is checked again because the program files just arrived, then
        // menus reload; loadMenuData ignores the call if another load started less than five
        // seconds earlier.
        showWaitDialog();
        canLoad = captionLoader.checkResource(dataPath, forceRefresh);
        loadMenuData();
    }

    @Override
    public void downloadVINCancel() {
        reloadMenu();
    }

    private PermissionChecker deviceVerifier;

    private String baseProgramPath;

    @Override
    public void initData() {
        // currentMenu and dataPath are used later without null checks, so the launcher must supply
        // vehicle_menu and DiagnosisProgramPath.
        Bundle parm = getIntent().getExtras();
        currentMenu = (VehicleMenu) parm.getSerializable("vehicle_menu");
        dataPath = parm.getString("DiagnosisProgramPath");
        activeName2 = parm.getString("activeName");
        titleLeader = (IntentTitleLeader) parm.getSerializable("titleLeader");
        routeMenuTable = (RouteMenuTable) parm.getParcelable("routeMenu");
        baseProgramPath = parm.getString("BaseDiagnosisProgramPath");
        functionType = parm.getBoolean("function_type", false);
        selectItem = parm.getInt("select_item");
        currentVin = parm.getString(StoragePaths.readVinName);
        scanType = parm.getString("scantype", "");

        // A missing titleLeader is caught here, leaving buttonLabels null for applyLeaderMap.
        try {
            buttonLabels = titleLeader.getMapLeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DiagnoseResetHelper.reset();
        applyLeaderMap(buttonLabels);
        // Encryption flag, true when ProgramParser.parseParams returns false; it is passed to
        // resource checks, menu loads and the function screen as isEncryption.
        forceRefresh = !ProgramParser.getInstance()
                .parseParams(dataPath);
        C90Application.getInstance().getDataTransferService();
        scanSession = new LoginChecker(this);
        deviceVerifier = new PermissionChecker(this);
        presenter = AnalysePresenter.getInstance();
        deviceCallback = new VciConfigLoader(this);
        vciManager = BluetoothConnectManager.getInstance();
        XmlParserHelper.init(dataPath);
        captionLoader = DbResourcesManager.getInstance();
        // canLoad must be known before initRecyclerView, which hands it to the adapter, and before
        // loadMenuData chooses its loader.
        canLoad = captionLoader.checkResource(dataPath, forceRefresh);
        initRecyclerView();

        loadMenuData();
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_vehivle_right);
        menuRecycler = findViewById(R.id.rvList);
        ellipTextView = findViewById(R.id.tvCbPath);
        mTvSecondPath = findViewById(R.id.tvSecondPath);
        searchEditText = findViewById(R.id.et_search);
        menuLayout = findViewById(R.id.rl_search);
        menuLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_clear_search).setOnClickListener(this);
        // Every edit runs filterMenus on the whole text; the clear icon empties the box, which
        // restores the full list through the same path.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterMenus(s.toString());
            }
        });
    }

    @Override
    public void downloadVINFinish(DownloadVinDbData bean) {
        reloadMenu();
    }


    @Override
    public void loadVciConfigSuccess(VCICfg config, StepSequence
            sequence, String dataPath, String systemPath) {
        // Manual mode opens the function screen straight away (request 400) with the system path
        // and starts the presenter. Otherwise the presenter is reset and given title, paths, view
        // and step sequence before activation; demo bins are written first only while firstLoad is
        // set.
        vciCfg = config;
        if (autoMode.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("Manual", true);
            intent.putExtra("QuitFuntion", "");
            intent.putExtra("SystemPath", systemPath + "/");
            intent.putExtra("titleleader", titleLeader);
            intent.putExtra("activeName", activeName);
            intent.putExtra("isScan", false);
            intent.putExtra("ProgramPath", this.dataPath);
            intent.setClass(context, ChooseFunctionActivity.class);
            startActivityForResult(intent, 400);
            LoadingDialog.dismiss();
            presenter.start();
        } else {
            presenter.reset();
            presenter.setBusy(false);
            presenter.setTitleLeader(titleLeader);
            presenter.setActivePath(dataPath);
            presenter.setCurrentPath(systemPath);
            presenter.setView(this);
            presenter.setStepSequence(sequence);
            // demo programs are offered only on the first load
            if (config.getAppDemoBinList() != null && config.getAppDemoBinList().size() > 0) {
                if (firstLoad) {
                    appDemoBinList = config.getAppDemoBinList();
                    startAppDemoBin();
                } else {
                    startAnalyse();
                }
            } else {
                startAnalyse();
            }
        }
    }

    @Override
    public void loadVciConfigFailed(int type) {
        // type 0 reports a protocol load failure, any other value a damaged file.
        LoadingDialog.dismiss();
        if (type == 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.str_alert_load_protocol_failed));
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.str_alert_load_protocol_failed_file_error));
        }
    }

    private VCICfg mVciConfig;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up one menu level when possible, otherwise finishes; the event still reaches
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backMenu()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The title back view and breadcrumb act like the back key; other views go to the base
        // class.
        switch (v.getId()) {
            case R.id.ttlLeftView:
            case R.id.tvCbPath:
                if (!backMenu()) {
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

    @Override
    public void onResume() {
        // Reattaches the presenter, drops a breadcrumb left by an "img" menu dialog, and reloads
        // the resource database when DbResourcesManager points at another program.
        super.onResume();
        presenter.setView(this);
        updateShowBatteryInterfaceCallbackTitle();
        initLocalData();
    }

    /**
     * Finished and failed database checks both close the loading dialog and reload the menus.
     */
    @Override
    public void onCheckFinish() {
        LoadingDialog.dismiss();
        reloadMenu();
    }

    @Override
    public void onCheckError(Progress progress) {
        LoadingDialog.dismiss();
        reloadMenu();
    }

    /**
     * The request code is not examined. Permission granted with location services off shows the
     * settings prompt; with them on, the saved VCI is connected; refused permission only shows a
     * toast.
     */
    @Override
    public void permissionRequestResult(int requestCode, boolean granted) {
        if (granted) {
            if (!UiHelper.isLocationEnabled(getActivity().getContentResolver())) {
                showConfirmDialog(getString(R.string.str_alert_info_caption), getString(R.string.str_location_open_dialog_msg), false);
            } else {
                connectSavedDevice();
            }
        } else {
            ToastUtils.showText(getActivity(), "没有位置权限，无法正常连接VCI");
        }
    }

    @Override
    public void showLoadingVciConfig() {
        LoadingDialog.show(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
    }

    /**
     * Goes on to the VCI database check without a VIN result.
     */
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
        // Error code 16 also resets the presenter and clears the stored VCI registration;
        // notifyActiveResult sends 16 for a false_network result.
        presenter.setQuitting(false);
        LoadingDialog.dismiss();
        if (errorCode == 16) {
            presenter.reset();
            AppStateManager.getInstance().clearVciRegister();
        }
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        // A dynamic menu request is handled by parseDynamicMenu and ends here. Otherwise the
        // vector holds the activation flag first and the manual-system flag second, so a non-empty
        // vector needs at least two entries.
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
        String isManualSystem = list.get(1);
        // Success: scan flows open car-type selection unless the system is manual; system entries
        // open the function screen with paths, encryption flag, ECU write list, parser file and
        // flash flag. Both use request 400.
        if (isActive.equals("true")) {
            MenuCodeHelper.clearMenuCodes(menuCodeMap);
            // While isFirstPage is set and Bluetooth is not connected, nothing opens after a
            // successful activation.
            if (isFirstPage && !BluetoothConnectManager.getInstance().isConnected()) {
                return;
            }
            if (chooseCarType) {
                if (!isManualSystem.equals("true")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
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
                    startActivityForResult(intent, 400);
                }
            } else {
                String path = AttributeParser.getString("add_parser_file");
                HexConverter.activeEcu = AttributeParser.getObject("active_ecu");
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
                intent.putExtra("sysFlash", activeMenu == null ? "" : activeMenu.getSysFlash());
                intent.putExtra("path", currentMenu.getPath());
                intent.setClass(context, ChooseFunctionActivity.class);
                startActivityForResult(intent, 400);
            }
        } else if (isActive.equals("false_network")) {
            notiyQuitResult(16);
        } else {
            // Failure retries with the next function unit from basePath/VCICfg.xml, loaded once
            // and cached. With 3 units the first failure retries unit 1, the second unit 2, and
            // the third (retryCount 3 > 2) shows the failure dialog and resets the counter;
            // without a config the size is 0 and the first failure shows the dialog.
            presenter.reset();
            retryCount++;
            if (mVciConfig == null) {
                mVciConfig = new com.jallalor.mds.sdk.config.VciConfigLoader().loadConfig(basePath + "/VCICfg.xml");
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
                        dialog.dismiss();
                        updateShowBatteryInterfaceCallbackTitle();
                    }
                });
                DialogHelper4 dialogHelper4 = builder.create();
                dialogHelper4.show(context);
                // Dismissing the failure dialog opens the feedback screen.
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
        // 1000 clears the VCI registration; 1001, the tire pressure screen, removes its
        // breadcrumb; 5001 with RESULT_OK sends message 1124 after 100 ms, which shows the system
        // note and connects.
        switch (requestCode) {
            case 1000:
                AppStateManager.getInstance().clearVciRegister();
                break;
            case 1001:
                buttonLabels = UiHelper.removeLastEntry(buttonLabels);
                applyLeaderMap(buttonLabels);
                break;
            case 5001:
                if (resultCode == Activity.RESULT_OK) {
                    handler.sendEmptyMessageDelayed(1124, 100L);
                }
                break;
            default:
                break;
        }
    }
    protected String titleName;
    private VehicleMenu vehicleMenu;
    protected EllipSizeTextView titleView;
    private Map<Integer, String> menuNameMap;
    protected Map<Integer, String> menuPathMap;


    /**
     * Shows the dialog a diagnosis step asks for, after closing the previous one in dialog2.
     * Alerts read the message from entry 0 and the title from entry 1, while query and scan
     * dialogs read them the other way round. Each answer goes back as a DiagnosisRequest with the
     * step's type, label and one value.
     */
    protected void showStepMsgDlg(final UiShowData uiShowData, int mode) {
        int type = uiShowData.getType();
        List<String> vectorValue = uiShowData.getVectorValue();
        if (null != dialog2) {
            dialog2.dismiss();
        }
        // A failed activation shows its message; confirming stops the presenter and closes every
        // loading dialog.
        if (uiShowData.getActiveInfo() != null && uiShowData.getActiveInfo().equals("fail")) {

            if (vectorValue == null) {
                return;
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.setTitle(vectorValue.get(1))
                    .setMessage(vectorValue.get(0))
                    .setPositiveButton(context.getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    presenter.stop();
                                    LoadingDialog.dismissAll();
                                    dialog.dismiss();
                                    dialog2 = null;
                                }
                            });
            dialog2 = builder.create();
            dialog2.setOwnerActivity(getActivity());
            dialog2.setCancelable(false);
            dialog2.show();

        } else {
            // Query: needs four entries; the cancel button only closes the dialog and sends
            // nothing.
            if (type == 0) {//询问
                if (vectorValue == null) {
                    return;
                }

                if (vectorValue.size() < 4) {
                    return;
                }

                QueryDialogBuilder builder = new QueryDialogBuilder(getActivity());
                builder.setMessage(vectorValue.get(1))
                        .setTitle(vectorValue.get(0))
                        .setFlag(false)
                        .setNegativeButton(context.getString(R.string.cancle),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                dialog2 = builder.createDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 2) { //提示
                // Prompt: "OK" is sent only when mode is 0; in other modes confirming just closes
                // it.
                if (vectorValue == null) {
                    return;
                }

                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                builder.setTitle(vectorValue.get(1))
                        .setMessage(vectorValue.get(0))
                        .setPositiveButton(
                                context.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mode == 0) {
                                            final DiagnosisRequest request = new DiagnosisRequest();
                                            request.setType(uiShowData.getType());
                                            request.setLabel(uiShowData.getLabel());
                                            Vector<String> items = new Vector<String>();
                                            items.add("OK");
                                            request.setValues(items);
                                            presenter.getDiagnosisService().send(request);
                                        }
                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.create();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 1) { //选择

                // Choice: needs four entries. When entry 2 is "noVin" the positive label is null
                // and the negative button carries the yes text while still sending "NO"; otherwise
                // yes sends "YES" and no sends "NO".
                if (vectorValue == null) {
                    return;
                }

                if (vectorValue.size() < 4) {
                    return;
                }

                final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                        getActivity());

                String positiveButtonText = null;
                String negativeButtonText;

                if (vectorValue.get(2).equals("noVin")) {
                    positiveButtonText = null;
                    negativeButtonText = context.getString(R.string.str_alert_info_yes);
                } else {
                    positiveButtonText = context.getString(R.string.str_alert_info_yes);
                    negativeButtonText = context.getString(R.string.str_alert_info_no);
                }

                builder.setTitle(vectorValue.get(1))
                        .setMessage(vectorValue.get(0))
                        .setPositiveButton(
                                positiveButtonText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("YES");
                                        request.setValues(items);
                                        presenter.getDiagnosisService().send(request);

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(negativeButtonText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("NO");
                                        request.setValues(items);
                                        presenter.getDiagnosisService().send(request);

                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.create();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 3) {

                // Scan step: needs nine entries; entry 6 is the auto mode, entry 7 the menu type,
                // which must parse as an integer, and entry 8 chooses the button: "TRUE" in any
                // case gives confirm with cancel visible, anything else a cancel label with cancel
                // hidden. The button sends "CANCEL" either way.
                if (vectorValue == null) {
                    return;
                }

                if (vectorValue.size() < 9) {
                    return;
                }

                ScanDialogBuilder builder = new ScanDialogBuilder(getActivity());

                builder.setMessage(vectorValue.get(1))
                        .setTitle(vectorValue.get(0))
                        .setAutoMode(vectorValue.get(6))
                        .setMenuType(Integer.valueOf(vectorValue.get(7)))
                        .setContext(context)
                        .setScanActiveInfo((ScanDialogBuilder.ScanActiveInfo) getActivity());

                String buttonName = vectorValue.get(8).toUpperCase();
                String buttonText;
                if (buttonName.equals("TRUE")) {
                    buttonText = context.getString(R.string.confirm);
                } else {
                    buttonText = context.getString(R.string.cancle);
                }

                if (!buttonName.equals("TRUE")) {
                    builder.setCancelVisible(false);
                }
                builder.setConfirmButton(
                        buttonText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final DiagnosisRequest request = new DiagnosisRequest();
                                request.setType(uiShowData.getType());
                                request.setLabel(uiShowData.getLabel());
                                Vector<String> items = new Vector<String>();
                                items.add("CANCEL");
                                request.setValues(items);
                                presenter.getDiagnosisService().send(request);
                                dialog2.dismiss();
                            }
                        });

                dialog2 = builder.createConfirmDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();
            } else if (type == 4 || type == 5 || type == 14) { /*ECU解释的超时对话框*/
                // Timeout and notice steps 4, 5 and 14: type 4 uses a fixed timeout message, the
                // others the vector's message; entry 6 sets gravity when present. Confirm sends
                // "YES" and frees dialog2.
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                if (type == 4) {
                    if (vectorValue != null) builder.setTitle(vectorValue.get(1));
                    builder.setMessage(context.getString(R.string.str_ecu_time_out_dlg));
                } else if (vectorValue != null) {
                    builder.setTitle(vectorValue.get(1)).setMessage(vectorValue.get(0));
                }
                if (vectorValue != null && vectorValue.size() > 6) {
                    builder.setGravity(vectorValue.get(6));
                }
                builder.setPositiveButton(
                        context.getString(R.string.str_alert_info_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                final DiagnosisRequest request = new DiagnosisRequest();
                                request.setType(uiShowData.getType());
                                request.setLabel(uiShowData.getLabel());
                                Vector<String> items = new Vector<String>();
                                items.add("YES");
                                request.setValues(items);
                                presenter.getDiagnosisService().send(request);
                                dialog.dismiss();
                                dialog2 = null;
                            }
                        });

                dialog2 = builder.create();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();
            } else if (type == 7) {
                // VIN step: needs four entries. An empty VIN, one failing AttributeParser's check
                // or one shorter than 17 characters only shows a toast and keeps the dialog open;
                // a valid one is stored on the presenter before "YES" is sent. No sends "NO".
                if (vectorValue == null) {
                    return;
                }

                if (vectorValue.size() < 4) {
                    return;
                }

                VinDialogBuilder builder = new VinDialogBuilder(getActivity());
                builder.setMessage(R.string.str_alert_info_setvin)
                        .setYesButton(context.getString(R.string.str_alert_info_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String vin = builder.getText().trim();
                                        if ("".equals(vin)) {
                                            ToastUtils.showToast(context,
                                                    context.getResources().getText(R.string.problem_feedback_vin_input), Toast.LENGTH_SHORT);
                                        } else if (AttributeParser.isInvalidVin(vin) || vin.length() < 17) {
                                            ToastUtils.showToast(context,
                                                    context.getResources().getText(R.string.problem_feedback_edit_vin), Toast.LENGTH_SHORT);
                                            return;
                                        } else {
                                            final DiagnosisRequest request = new DiagnosisRequest();
                                            request.setType(uiShowData.getType());
                                            request.setLabel(uiShowData.getLabel());
                                            Vector<String> items = new Vector<String>();
                                            items.add("YES");
                                            request.setValues(items);
                                            presenter.setVin(vin);
                                            presenter.getDiagnosisService().send(request);
                                            dialog.dismiss();
                                        }
                                    }
                                })
                        .setNegativeButton(context.getString(R.string.str_alert_info_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("NO");
                                        request.setValues(items);
                                        presenter.getDiagnosisService().send(request);
                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.createConfirmDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            }

        }
    }
    public void gotoFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }
    @Override
    public void showUnAuthorsDialog() {
        // Shows the not-authorized notice with an empty next label; its neutral re-login button
        // calls setCancleApp.
        LoadingDialog.dismiss();
        showAlertDialog(context.getString(R.string.str_vehicle_not_author_for_vci), "",
                context.getString(R.string.cancle), context.getString(R.string.re_login));
    }

    @Override
    public void showUnloginDialog() {
        loginAgain();
    }

    @Override
    public void updateInfoList(List<DownloadVinDbData> sqliteDataInfoList) {
        // An empty list means nothing to update and the menus reload. Otherwise the first entry is
        // offered by its brand name in Chinese, else by the route brand, falling back to the brand
        // name when that is empty.
        LoadingDialog.dismiss();
        if (sqliteDataInfoList == null || sqliteDataInfoList.size() == 0) {
            reloadMenu();
            return;
        }
        String showStr = isChineseLanguage() ? sqliteDataInfoList.get(0).getBrandName()
                : sqliteDataInfoList.get(0).getRouteInfo().getBrand();

        if (TextUtils.isEmpty(showStr)) {
            showStr = sqliteDataInfoList.get(0).getBrandName();
        }

        showUpdateDialog(showStr, getString(R.string.str_scan_vin_have_update), sqliteDataInfoList.get(0));
    }

    @Override
    protected void updateShowBatteryInterfaceCallbackTitle() {
        // Undoes the breadcrumb added by an "img" menu once; menuLoaded guards it so repeated
        // calls remove one entry.
        if (menuLoaded) {
            menuLoaded = false;
            buttonLabels = UiHelper.removeLastEntry(buttonLabels);
            applyLeaderMap(buttonLabels);
        }
    }
    /**
     * Three-button dialog: positive opens adding a VCI, negative closes, neutral runs
     * setCancleApp.
     */
    public void showAlertDialog(String msg, String nextTxt, String cancleTxt, String neutral) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton(nextTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoAddVciView();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(cancleTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCancleApp();
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
    @Override
    public void vciUpdateSuccess() {
        // A finished VCI upgrade continues with the device checks.
        onUpdateFinished();
    }

    /**
     * A connected VCI gets the scan warning dialog; otherwise the default saved VCI is targeted
     * and discovery started, or the bind dialog is shown when none is saved.
     */
    public void connectVci() {
        if (vciManager.isConnected() && getActivity() != null) {
            onVciReady();
        } else {
            VciDevice vciDevice = VciDeviceManager.DefaultVciSelector
                    .select(mSharedFileUtils);
            if (vciDevice != null) {
                vciManager.setIdle(false);
                vciManager.setDefaultAddr(AddressCodec.formatAddress(vciDevice.getBluetoothadd()));
                vciManager.setVciName(vciDevice.getPairingpwd());
                vciManager.setCachedSn(vciDevice.getVcisn());
                vciManager.startDiscovery();
            } else {
                showBindDeviceDialog();
            }
        }
    }

    @Override
    public void vinInfo(UiShowData showData) {
        // Keeps a newly read VIN, ignoring null or empty results, then checks the VCI database.
        LoadingDialog.dismiss();
        if (showData != null && !TextUtils.isEmpty(showData.getVin())) {
            currentVin = showData.getVin();
        }
        ensureVciDatabase();
    }

    public void gotoWebView(String url) {
        Intent intent = new Intent(getActivity(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_BatteryPack_report));
        bundle.putString("result", "home");
        bundle.putString("DESCRIPTION", "车架号(VIN)：不支持读取");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows a level and attaches database captions. An empty or null list only toasts and leaves
     * the loading dialog open. After listing the top level with a known route entry, the
     * small-screen flag triggers one automatic scan: it is cleared and the first "scan" entry is
     * opened.
     */
    protected void setMenuList(List<VehicleMenu> array) {
        if (array == null || array.size() == 0) {
            ToastUtils.showToast(context, getString(R.string.str_no_menu_data));
            return;
        }
        LoadingDialog.dismiss();
        displayMenus.clear();
        displayMenus.addAll(array);
        // 为每个菜单补充多语言标题
        for (VehicleMenu menu : displayMenus) {
            try {
                DtcDescription desc = captionLoader.findDescription(menu.getCaptionId());
                if (desc != null) {
                    StrTable st = new StrTable();
                    st.setId(String.valueOf(desc.getId()));
                    st.setStrChinese(desc.getChinese());
                    st.setStrEnglish(desc.getEnglish());
                    st.setStrRussian(desc.getRussian());
                    menu.setCaptionStrTable(st);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        menuRecycler.getAdapter().notifyDataSetChanged();
        if (AppConfig.useSmallScreen && routeMenuTable != null && isListMode) {
            AppConfig.useSmallScreen = false;
            for (int index = 0; index < array.size(); index++) {
                if ("scan".equals(array.get(index).getVw_key())) {
                    scanMenuItem(array.get(index));
                    break;
                }
            }
        }
    }

    /**
     * 按关键字过滤显示的菜单
     *
     * @param filest 过滤关键字，为空时恢复完整列表
     */
    public void filterMenus(String filest) {
        // A row matches when its caption or display string contains the text as typed or after
        // upper-casing both: "abs" matches "ABS Pump". Empty text restores allMenus and clears
        // lastError.
        if (!isDeviceChecked) {
            // 首次过滤前保存完整的菜单列表
            if (TextUtils.isEmpty(lastError)) {
                allMenus.clear();
                allMenus.addAll(displayMenus);
            }
            displayMenus.clear();
            if (!TextUtils.isEmpty(filest)) {
                lastError = filest;
                for (VehicleMenu menu : allMenus) {
                    if (menu.getCaption().contains(filest) || menu.getDisplayStr().contains(filest)
                            || menu.getCaption().toUpperCase().contains(filest.toUpperCase())
                            || menu.getDisplayStr().toUpperCase().contains(filest.toUpperCase())) {
                        displayMenus.add(menu);
                    }
                }
            } else {
                displayMenus.addAll(allMenus);
                lastError = "";
            }
            menuRecycler.getAdapter().notifyDataSetChanged();
        } else {
            isDeviceChecked = false;
        }
    }

    @Override
    public void onMenuClick(VehicleMenu node) {
        // Null restores the breadcrumb left by an "img" menu; otherwise database mode navigates
        // with handleChineseCaption and tree mode with enterSubMenu.
        if (node == null) {
            updateShowBatteryInterfaceCallbackTitle();
        } else if (canLoad) {
            if (handleChineseCaption(node)) {
                return;
            }
        } else {
            enterSubMenu(node);
        }

    }

    /**
     * Tree navigation: a node with children pushes its caption and code and shows them; a
     * childless node is opened as a system. The caller records the row position in menuIndexPath.
     */
    protected void enterSubMenu(VehicleMenu node) {
        if (hasChildMenus(node)) {
            try {
                buttonLabels = UiHelper.appendEntry(buttonLabels, node.getCaption(canLoad));
                menuCodeMap = DiagnoseResetHelper.appendEntry(menuCodeMap, node.getMenuCode());
                if (buttonLabels != null) {
                    titleLeader.setMapLeader(buttonLabels);
                    applyLeaderMap(buttonLabels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            displayMenus.clear();
            displayMenus.addAll(node.getChilds());
            menuRecycler.getAdapter().notifyDataSetChanged();
        } else {
            openMenuDirectly(node);
        }
    }
    private String pendingValue = null;

    /**
     * Row tap handler. TPMS and "img" entries first need a VCI serial from the connected VCI or
     * the default saved one, an online device and permission for the car type from
     * Car_Type_Num.txt. Then TPMS opens tire pressure, a URL opens the web view, scan keys start a
     * scan, other entries are navigated, and "img" entries open their children in a
     * VehicleMenuDialog.
     */
    protected void handleMenuItem(final VehicleMenu vehicleMenu, int position) {
        try {
            String menuFlag = vehicleMenu.getFlag() == null ? "" : vehicleMenu.getFlag();
            if(menuFlag.contains("TPMS") || menuFlag.equals("img")) {
                String snPart1;
                if(this.vciManager.isConnected()) {
                    snPart1 = this.vciManager.getVciSn();
                } else {
                    VciDevice snPart2 = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
                    if(snPart2 == null) {
                        showBindDeviceDialog();
                        return;
                    }

                    snPart1 = snPart2.getVcisn();
                }

                if(!DeviceStatusLoader.isVciOnline(snPart1, mSharedFileUtils)) {
                    showErrorMessage(getString(R.string.cant_use_this_device) + snPart1 + getString(R.string.please_contact_dealer));
                    return;
                }

                File carTypeFile = new File(this.dataPath + File.separator + "Car_Type_Num.txt");
                if(carTypeFile.exists()) {
                    List<String> carTypeString = com.jallalor.mds.sdk.callback.FileLines.readLines(carTypeFile);
                    String[] parts = carTypeString.get(0).split(",");
                    this.carType = parts[1];
                }

                if(!this.deviceVerifier.hasPermission(this.carType, snPart1)) {
                    return;
                }
            }

            if(menuFlag.contains("TPMS")) {
                this.openTirePressure(vehicleMenu);
                return;
            }
            if(!menuFlag.equals("img")) {
                if(!TextUtils.isEmpty(vehicleMenu.getUrl())) {
                    gotoWebView(vehicleMenu.getUrl());
                    return;
                }
                // "auto", "scan" and "scan_group" menus start a scan instead of opening a sub menu
                if(!vehicleMenu.getVw_key().equals("auto") && !vehicleMenu.getVw_key().equals("scan")
                        && !vehicleMenu.getVw_key().equals("scan_group")) {
                    // Database navigation records the position only when a level was entered,
                    // since handleChineseCaption opens leaves instead.
                    if(this.canLoad && !this.dynamicMenuLoaded) {
                        if(handleChineseCaption(vehicleMenu)) {
                            this.menuIndexPath.add(Integer.valueOf(position));
                        }
                        return;
                    }
                    // Tree mode records the position for nodes with children before handleMenuFlag
                    // or enterSubMenu runs, so openMenuDirectly and backMenu can follow the path.
                    if(hasChildMenus(vehicleMenu)) {
                        this.menuIndexPath.add(Integer.valueOf(position));
                    }
                    if(this.isListMode) {
                        handleMenuFlag(vehicleMenu);
                        this.isListMode = false;
                        return;
                    }
                    enterSubMenu(vehicleMenu);
                    return;
                }
                scanMenuItem(vehicleMenu);
                return;
            }

            // "img" entries extend the breadcrumb and set menuLoaded so returning from the dialog
            // can drop that entry.
            try {
                buttonLabels =
                        UiHelper.appendEntry(buttonLabels, vehicleMenu.getCaption(canLoad));
                menuCodeMap =
                       DiagnoseResetHelper.appendCode(menuCodeMap, vehicleMenu.getMenuCode());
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
                // Database children get localized note and caption tables; a missing description
                // or lookup error sets the table to null instead of keeping an old one.
                children = this.captionLoader.getMenusByForward(vehicleMenu.getForward());

                for (VehicleMenu subItem : children) {
                    DtcDescription dtcDescription;
                    StrTable captionStr;
                    try {
                        dtcDescription = this.captionLoader.findDescription(subItem.getNoteId());
                        if (dtcDescription != null) {
                            captionStr = new StrTable();
                            captionStr.setId(String.valueOf(dtcDescription.getId()));
                            captionStr.setStrChinese(dtcDescription.getChinese());
                            captionStr.setStrEnglish(dtcDescription.getEnglish());
                            captionStr.setStrRussian(dtcDescription.getRussian());
                            subItem.setNoteStr(captionStr);
                        } else {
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
                            captionStr.setStrChinese(dtcDescription.getChinese());
                            captionStr.setStrEnglish(dtcDescription.getEnglish());
                            captionStr.setStrRussian(dtcDescription.getRussian());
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
        // Only the two listed codes count as success; success marks the connected VCI's serial as
        // registered so onUpdateFinished skips registration next time, then continues.
        com.jallalor.mds.sdk.widget.LoadingDialog.dismiss();
        // "33333" and "10000" are both treated as a successful registration
        if (!vciSn.equals("33333") && !vciSn.equals("10000")) {
            showErrorMessage(getString(R.string.str_vci_first_use_register_fail_hint));
        } else {
            mSharedFileUtils.setFlag(vciManager.getVciSn(), true);
            dispatchMenuAction();
        }
    }

    /**
     * Shown only when at least one VCI is bound; with none the loading dialog just closes, as
     * callers show the system bind dialog for that case.
     */
    public void showBindDeviceDialog() {
        com.jallalor.mds.sdk.widget.LoadingDialog.dismiss();
        if(mSharedFileUtils.getVcicount() > 0) {
            showAlertDialog(context.getString(R.string.str_alert_info_device_bind_dlg), context.getString(R.string.str_tip_yes_add_vci), context.getString(R.string.cancle), "");
        }

    }

    /**
     * DbResourcesManager is shared, so it may point at another program; then the folder is
     * prepared and canLoad recomputed for this dataPath. Errors, including a null project path,
     * are printed and ignored.
     */
    protected void initLocalData() {
        try {
            this.captionLoader = com.jallalor.mds.sdk.cache.DbResourcesManager.getInstance();
            String path = this.captionLoader.getProjectPath();
            if(!path.equals(this.dataPath)) {
                com.jallalor.mds.sdk.util.FileEntry.prepareDataDir(this.dataPath);
                this.canLoad = this.captionLoader.checkResource(this.dataPath, this.forceRefresh);
            }
        } catch (Exception initException) {
            initException.printStackTrace();
        }

    }

    /**
     * Asks for fine location through PermissionDialogActivity; the answer comes back in
     * permissionRequestResult.
     */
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

    /**
     * Starts a menu load but drops repeats within five seconds: after a load at 1000 ms, a call at
     * 4000 ms is dropped and one at 6500 ms runs. Database mode reads menus on a worker; tree mode
     * lets a new MenuLoader parse dataPath with this activity as listener.
     */
    protected void loadMenuData() {
        this.showWaitDialog();
        // ignore repeated loads within five seconds
        if(System.currentTimeMillis() - this.lastActionTime <= 5000L) {
            LoadingDialog.dismiss();
            return;
        }

        this.lastActionTime = System.currentTimeMillis();
        if(this.canLoad) {
            // Each load gets its own single-thread executor, shut down once the load is queued;
            // menuHistory is replaced on that thread, and message 1122 hands control back to the
            // handler.
            ExecutorService menuExecutor = Executors.newSingleThreadExecutor();
            menuExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Assigns a new list from the worker thread rather than filling the old one;
                    // the 1122 message then reads the new reference on the main thread.
                    VehicleRightActivity.this.menuHistory = VehicleRightActivity.this.captionLoader.loadMenus(com.jallalor.mds.sdk.cache.DbResourcesManager.MENU_TYPE);
                    Message message = VehicleRightActivity.this.handler.obtainMessage();
                    message.what = 1122;
                    VehicleRightActivity.this.handler.sendMessage(message);
                }
            });
            menuExecutor.shutdown();
        } else {
            this.dataLoader = new MenuLoader(this.getActivity(), this);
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
     * Warns before scanning; the next-step button checks the VCI database, cancel only closes.
     */
    public void onVciReady() {

        com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder builder = new com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder(this.getActivity());
        builder.setTitle(this.getResources().getString(R.string.str_clear_dtc_warning_info_caption));
        builder.setMessage(this.getResources().getString(R.string.str_scan_warn));
        builder.setMessageSize(19);
        builder.setCustomSize(0.810000D, 0.540000D);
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
        dialog2 = builder.create();
        dialog2.setOwnerActivity(this.getActivity());
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
    }

	/**
	 * Divider list over displayMenus. Taps go on only when ClickUtils.checkClick with 400 ms
	 * returns 1; activeMenu2 is cleared first so only a scan entry tapped now sets it again, and
	 * the search is reset afterwards.
	 */
	protected void initRecyclerView() {

		menuRecycler.setLayoutManager(new LinearLayoutManager(context));
		menuRecycler.addItemDecoration(new ListDividerDecoration(context, getResources().getColor(R.color.divider_line_color), context.getResources().getDimensionPixelSize(R.dimen.list_item_divider_line_height)));

		menuAdapter = new MenuLinkAdapter(context, displayMenus, dataPath, canLoad, R.layout.vehicle_right_adapter_item);
		menuRecycler.setAdapter(menuAdapter);
		// 设置点击事件
		menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (ClickUtils.checkClick(VehicleRightActivity.this.getActivity(), 400L) != 1)
					return;

				if (null != activeMenu2) {
					activeMenu2 = null;
				}
				final VehicleMenu vehicleMenu = displayMenus.get(position);
				handleMenuItem(vehicleMenu, position);
				resetSearch();
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});

	}

	/**
	 * 显示加载信息
	 */
	public void showLoadingMessage(String errorMsg) {
		LoadingDialog.show(getActivity(), errorMsg, false, false, null);
	}

	/**
	 * 校验设备后进入菜单或进行首次注册
	 */
	public void onUpdateFinished() {

		// sn stays empty when the VCI is not connected, which is the USB route. An offline device
		// shows the contact message; a permitted one continues with dispatchMenuAction when
		// already registered, or first checks registration, whose answer arrives in
		// onVciRegistered.
		String sn = "";

		if (vciManager.isConnected()) {
			sn = vciManager.getVciSn();
		}

		if (!DeviceStatusLoader.isVciOnline(sn, mSharedFileUtils)) {
			showErrorMessage(getString(R.string.cant_use_this_device) + sn + getString(R.string.please_contact_dealer));
			return;
		}

		// 判断车型、设备配置
		if (deviceVerifier.hasPermission(carType, sn)) {
			// 首次使用注册
			if (mSharedFileUtils.isFlagSet(sn)) {
				dispatchMenuAction();
			} else {
				LoadingDialog.show(getActivity(), getString(R.string.str_vci_first_use_register_hint), false, false, null);
				new RegisterPresenter(this).checkRegisterStatus(AppConfig.apiV2BaseUrl, sn, mSharedFileUtils.getLoginPhone());
			}
		}
	}

	@Override
	public void showMenuList(List<VehicleMenu> vehicleMenus) {
		// An empty result opens the program-file error dialog, naming the program by cutting
		// dataPath from a fixed offset past StoragePaths.projectPath up to its last character.
		// menuHistory is cleared first and refilled only for non-dynamic results. With
		// function_type the selectItem entry's children are listed, or a scan entry starts its
		// scan and sets finishOnConfirm so the screen closes after it.
		menuHistory.clear();
		if (vehicleMenus == null || vehicleMenus.size() == 0) {
			LoadingDialog.dismiss();

			// 截取车型程序文件名
			int i = StoragePaths.projectPath.length() + 16 + 1;
			String str_filename = dataPath.substring(i, dataPath.length() - 1);
			showLoadingDialog(currentMenu.getCaption(canLoad), getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_vehicle_program_file_err), str_filename);
			return;
		}
		if (!dynamicMenuLoaded) {
			menuHistory.addAll(vehicleMenus);
		}
		if (functionType) {
			isListMode = false;
			menuIndexPath.clear();
			menuIndexPath.add(selectItem);

			if (!menuHistory.get(selectItem).getVw_key().equals("scan") && !menuHistory.get(selectItem).getVw_key().equals("auto") && !menuHistory.get(selectItem).getVw_key().equals("scan_group")) {
				setMenuList(menuHistory.get(selectItem).getChilds());
			} else {
				scanMenuItem(menuHistory.get(selectItem));
				finishOnConfirm = true;
				return;
			}

		} else {
			if (!dynamicMenuLoaded) {
				isListMode = true;
				setMenuList(menuHistory);
			} else {
				setMenuList(vehicleMenus);
			}
		}
	}

	/**
	 * Diagnosis view callbacks this screen does not act on are left empty.
	 */
	@Override
	public void showScanDialog(UiShowData uiShowData, int what) {
	}

	@Override
	public void showListMsg(UiShowData uiShowData) {

	}

	@Override
	public void showMeasuredupdate(UiShowData uiShowData) {

	}

	@Override
	public void showDataStreamData(UiShowData uiShowData) {

	}

	@Override
	public void callBeginReadDs(UiShowData uiShowData) {

	}

	@Override
	public void callEndReadDs(UiShowData uiShowData) {

	}

	@Override
	public void getUiShowDataText(UiShowData uiShowData) {

	}

	@Override
	public void updateUIMsg(UiShowData uiShowData) {

	}

	@Override
	public void updateControlState(UiShowData uiShowData) {

	}

	@Override
	public void showUIMsg(UiShowData uiShowData) {

	}

	@Override
	public void callFunction(UiShowData uiShowData) {

	}

	@Override
	public void closeDialogMsg(Message message) {

	}

	@Override
	public void executeProgress(int i, String s) {

	}

	@Override
	public void deleteFinish(int i) {

	}

	private static class MessageHandler extends WeakRefHandler<VehicleRightActivity>
	{
		/**
		 * Activity taken from the weak reference at construction and used by every message case.
		 */
		private final VehicleRightActivity activity;

		MessageHandler(VehicleRightActivity thisActivity)
		{
			super(thisActivity);
			activity = getRef();
		}

		@Override
		public void handleMessage(Message msg)
		{
			// 1122, 1123 and 1124 are sent by this activity itself; the other codes arrive from
			// the bin download this handler is passed to, as success, failure or progress notices.
			// Unknown codes just close the loading dialog.
			switch (msg.what)
			{
				case 15: // write timed out
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_time_out));
					break;
				}

				case 0: // app demo bin written
				case 239:
				{
					LoadingDialog.dismiss();
					// More bins pending: write the next. None left: firstLoad is cleared so retry
					// loads from notifyActiveResult skip the demo bins, and activation starts.
					if (activity.appDemoBinList.size() > 0)
					{
						ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_app_demo_bin_success));
						activity.startAppDemoBin();
					}
					else
					{
						firstLoad = false;
						activity.startAnalyse();
					}
					break;
				}

				case 5:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_temp_file_failure));
					break;
				}

				case 7:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_error));
					break;
				}

				case 13: // VCI restarted
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.restart_vci_success));
					break;
				}

				case 17: // temp file written
				{
					// Same continuation as a finished write, but the success text stays in the
					// loading dialog instead of a toast.
					if (activity.appDemoBinList.size() > 0)
					{
						activity.showLoadingMessage(activity.getString(R.string.write_temp_file_success));
						activity.startAppDemoBin();
					}
					else
					{
						firstLoad = false;
						activity.showLoadingMessage(activity.getString(R.string.write_temp_file_success));
						activity.startAnalyse();
					}
					break;
				}

				case 9:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_temp_file_failure));
					break;
				}

				case 10:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_bin_file_not_found));
					break;
				}

				case 11:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.bluetooth_disconnected));
					break;
				}
				case 10000: // write progress
				{
					DeviceState deviceState = (DeviceState) msg.obj;
					if (deviceState.getStatus() == 0)
					{
						activity.showLoadingMessage(deviceState.getSn());
					}
					else
					{
						// Percent is count × 100 / status: count 30 of status 120 gives 25%.
						// Status 0 shows the object's serial text instead, avoiding a division by
						// zero.
						int i = deviceState.getCount() * 100 / deviceState.getStatus();
						activity.showLoadingMessage(activity.context.getResources().getString(R.string.ecu_brush_write_finish_schedule) + i + "%");
					}
					break;
				}
				case 1122: // dispatch history menu
				{
					// Database menus are ready; dispatch them on the main thread.
					activity.dispatchMenuList(activity.menuHistory);
					break;
				}
				case 1124:
				{
					activity.handleActiveNote();
					break;
				}
				case 1123: // VCI update check finished
				{
					// Sent 1.5 s after selectDefaultMenu found an upgrade running: if VciUpdater
					// still reports updating, initialization failed; otherwise the device checks
					// continue.
					LoadingDialog.dismiss();
					String message = "";
					message += "VCI_CHECK_UPDATE_FINISH: ";
					message += "VciUpdate.getInstance().isUpdating():" + VciUpdater.getInstance().isUpdating();

					if (VciUpdater.getInstance().isUpdating())
					{
						ToastUtils.showToastRes(activity.getActivity(), R.string.vci_init_failed);
					}
					else
					{
						activity.onUpdateFinished();
					}
					break;
				}
				default:
				{
					LoadingDialog.dismiss();
					break;
				}
			}
		}
	}

    /** 页面销毁时关闭本页显示的提示框 */
    @Override
    protected void onDestroy() {
        // dialog2 is static; it is dismissed only if this instance owns it, so a dialog of another
        // instance survives.
        if (dialog2 != null && dialog2.getOwnerActivity() == this) {
            dialog2.dismiss();
            dialog2 = null;
        }
        super.onDestroy();
    }

}
