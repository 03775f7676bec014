package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.FileProviderUtils;
import com.jallalor.mds.sdk.SharedFileUtils;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.protocol.DynamicMenu;
import com.jallalor.mds.sdk.protocol.JsonData;
import com.jallalor.mds.sdk.protocol.ProtocolType;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.scaninfo.ScanActiveInfo.BaseFragmentInterface;
import com.jallalor.mds.sdk.scaninfo.ScanActiveInfo.IVciConfigCallback;
import com.jallalor.mds.sdk.scaninfo.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.dialog.ItemDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity
        implements MenuView, SelectCallback, LogUtils,
        BaseFragmentInterface, IVciConfigCallback, SharedFileUtils.BaseFragmentInterface,
        VciFirmwareFactory.BaseCallback, IReadVinInfoCallback, DataResultListener, SharedFileUtils.DialogHelper, VciRegisterView, VehicleDialogHelper, ItemDialog.ItemCallback, PermissionCallback {

    private AnalysePresenter presenter;
    private String autoMode = "0";
    private String basePath = "";
    protected String dataPath;
    private String activeName = null;
    private String activeName2 = "";
    private VehicleMenu activeMenu;
    protected VehicleMenu activeMenu2;
    protected RecyclerView menuRecycler;


    private VehicleMenu currentMenu;
    private VCICfg vciConfig;
    private String carType;
    protected Map<Integer, String> buttonLabels;
    private IntentTitleLeader titleLeader;
    private Map<Integer, String> menuCodeMap;
    protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();
    private DbResourcesManager captionLoader;

    protected boolean isListMode = false;
    protected boolean canLoad = false;
    private boolean forceRefresh = false;
    private MenuLoader dataLoader;
    private int retryCount;

    private boolean dynamicMenuLoaded = false;


    /**
     * The presenter listener is cleared before any device work. A non-peripheral device is always
     * closed first. If USB is still open afterwards, the transfer service is started when not
     * already running and the update-finished path runs instead of the menu check.
     */
    private void connectDevice(){
        readScanInfoFile();
        carType = resolveCarType();
        presenter.setListener(null);
        if(!DeviceManager.getDevice().isPeripheral()){
            DeviceManager.getDevice().closeDevice();
            if(!DeviceManager.getDevice().isUsbOpened()) {
                checkAndLoadMenu();
            }else{
                if(!DeviceManager.getDevice().isRunning()){
                    DeviceManager.getDevice().start(C90Application.getInstance().getDataTransferService());
                }
                onUpdateFinished();
            }
        }else{
            checkAndLoadMenu();
        }
    }



    //获取首字母
    private int letterIndex(String tag){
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
     * Only the scan, auto and scan_group keys go through the VCI connection. A null activeMenu2 or
     * any other key prepares the device and opens the menu.
     */
    private void dispatchMenuAction(){
        if(activeMenu2 != null && (activeMenu2.getVw_key().equals("scan") || activeMenu2.getVw_key().equals("auto") || activeMenu2.getVw_key().equals("scan_group"))){
            connectVci();
        }else{
            prepareDeviceAndOpen();
        }
    }

    /**
     * Returns false when the menu has no children and was opened directly instead. Otherwise it
     * appends the caption and menu code to the breadcrumb maps and either handles the flag (list
     * mode, which is then reset) or replaces the shown list with the children.
     */
    private boolean handleChineseCaption(VehicleMenu menu){
        List<VehicleMenu> c = captionLoader.queryMenus(menu.getForward());
        if(c != null && c.size() == 0){
            openMenuDirectly(menu);
            return false;
        }
        buttonLabels = UiHelper.appendEntry(buttonLabels,menu.getCaption(canLoad));
        menuCodeMap = FileProviderUtils.DiagnoseResetHelper.appendEntry(menuCodeMap,menu.getMenuCode());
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

    private void ensureVciDatabase(){
        File vciDb = new File(VciDBManager.getVciDBPath(dataPath));
        if(!vciDb.exists()){
            // In demo mode the missing database is not downloaded and the menu is reloaded as is.
            if(VehicleProgramDownloadDialog.appDemoBinList){
                reloadMenu();
                return;
            }
            LoadingDialog.show(getActivity(),
                    getString(R.string.str_scan_vin_update),
                    false, false,null);
            List<String> files = new ArrayList<>();
            String path = currentMenu.getPath();
            // Only the last path segment is requested, so "a/b/Brand" becomes "Brand".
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
     * Returns false only when the json_data attribute is empty or parsing throws. Any parsed
     * function, including reload-path and unknown ones, returns true.
     */
    private boolean parseDynamicMenu(UiShowData psVciResponse){
        String jsonString = FileProviderUtils.AttributeParser.getAttribute("json_data");
        if(TextUtils.isEmpty(jsonString)){
            return false;
        }
        try{
            JsonData o = GsonUtils.fromJson(jsonString, JsonData.class);
            if(o.getFunction().equals(ProtocolType.DYNAMIC_MENU.getTypeLabel())){
                // Set before loading starts, so it stays true even if the load itself fails later.
                dynamicMenuLoaded = true;
                DynamicMenu menu = GsonUtils.fromJson(GsonUtils.toJsonStr(o.getData()), DynamicMenu.class);
                String path = FileProviderUtils.FileUtils.resolvePath(basePath + File.separator + menu.getDynamicPath());
                // The loader is created once and reused for later dynamic menus.
                if(dataLoader == null){
                    dataLoader = new MenuLoader(getActivity(), this);
                }
                dataLoader.setMenu(menu);
                this.dataLoader.load(path,forceRefresh);
            }else if(o.getFunction().equals(ProtocolType.RELOAD_PATH.getTypeLabel())){
                // reload-path requests need no handling here
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private void handleActiveNote(){
        // "-1" counts as no note, the same as an empty one.
        if(!TextUtils.isEmpty(activeMenu.getActiveNote()) && !activeMenu.getActiveNote().equals("-1")){
            showActiveNoteDialog(activeMenu);
        }else{
            connectDevice();
        }

    }

    private void onConfirmDialog(boolean confirm,DialogInterface dialog,int which){
        // Declining opens the location settings. The dialog is dismissed in both cases.
        if(!confirm){
            UiHelper.openLocationSettings(getActivity());
        }
        dialog.dismiss();
    }

    private void showOperationModeDialog(VehicleMenu menu){
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity());
        builder.setTitle(R.string.operation_mode_selection_title);
        builder.setMessage(R.string.operation_mode_selection_mode_msg);
        builder.setGravity("center");
        // The menu must have at least two children: manual mode uses child 1 and sets autoMode to
        // "1", OBD mode uses child 0 and sets "0".
        builder.setPositiveButton(R.string.manual_mode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                autoMode = "1";
                if(canLoad){
                    List<VehicleMenu> c = captionLoader.queryMenus(menu.getChilds().get(1).getForward());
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
                    List<VehicleMenu> c = captionLoader.queryMenus(menu.getChilds().get(0).getForward());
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
        // The dialog cannot be cancelled or dismissed by touch, so one of the two modes is always
        // chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void saveDiagnosticLog(String operaPath,String vehicleId,String vciSn,String country,String brand,String vehicle){
        LogSaveUtils.getInstance().setProgramInfo(activeName2 + "_" + currentMenu.getCaption(canLoad) + "_" + currentMenu.getVersion());
        // With no vehicle name, the system name, country and vehicle fall back to a fixed string,
        // "China" and the brand. The same empty check drives all three.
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
        // Entries are written in this fixed order: log dir, time, path, brand, vehicle, app tag,
        // then VCI info when present.
        LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getLogDir());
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

    private RouteMenuTable findRouteMenu(String pVin){
        String carType;
        List<RouteMenuTable> menuFiles;
        // An empty VIN lists every route menu rather than filtering by VIN.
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
        // Matches on either the last path segment against the English brand or the icon file name
        // against the image name, ignoring case. The first match wins, and null is returned when
        // nothing matches.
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

}
