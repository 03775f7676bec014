/*
 * Shows vehicle menu entries in a three-column grid and, when one is tapped, either starts
 * diagnosis or shows a download dialog. onCreateView reads the arguments, builds the grid, then
 * asks MenuLoader to parse the menu XML. onMenusLoaded drops the first entry, marks every entry as
 * permitted, keeps only entries matched in the cached vehicle list, and refills funcList, which
 * the adapter shares. openMenu checks the program directory and the version in Car_Type_Num.txt,
 * and downloadFinish reopens the last tapped item.
 */
package com.jallalor.mds.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.dialog.DialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.common.DiagnosisCallback;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.adapter.FuncListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VehicleSelectFragment extends BaseFragment2 implements View.OnClickListener, MenuView, BaseFragmentInterface {

    private RecyclerView recyclerView;
    private FuncListAdapter adapter;
    private String menuXmlPath;
    private String carProgramPath;
    private String baseProgramPath;
    /**
     * Read from the "function_type" argument and handed both to the adapter and to startDiagnosis.
     */
    private boolean ischange = false;
    /**
     * The adapter holds this same list instance, so onMenusLoaded clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<VehicleMenu> funcList = new ArrayList<>();
    private String carSubMenuPath;
    private DiagnosisCallback callback;
    private String carBaseMenuPath;
    private String strTopPath;
    private int selectedPosition;

    /**
     * -1 means no item has been tapped yet, and downloadFinish only retries openMenu once a
     * position has been stored here.
     */
    private int itemclick = -1;
    VehicleProgramDownloadDialog alertDialog;
    private MenuLoader menuLoader;

    /**
     * Must run before initRecyclerView, because the adapter is built with menuXmlPath and
     * ischange.
     */
    private void getStartArguments() {
        Bundle arguments = getArguments();
        menuXmlPath = arguments.getString("LoadMenuXmlPath");
        carProgramPath = arguments.getString("DiagnosisProgramPath");
        baseProgramPath = arguments.getString("BaseDiagnosisProgramPath");
        ischange = arguments.getBoolean("function_type", false);

    }

    private void initRecyclerView(View view){
        recyclerView = view.findViewById(R.id.rvSpecilFun);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x36)));

        adapter = new FuncListAdapter(getContext(), funcList, menuXmlPath, ischange);
        recyclerView.setAdapter(adapter);

        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public boolean onItemLongClick(View v, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View v, int position) {
                // A tap goes through only when checkClickState returns 1, with 400L passed as its
                // interval; any other result drops the tap.
                if (ClickUtils.checkClickState(getBaseActivity(), 400L) != 1) return;
                openMenu(position);
            }
        });
    }

    /**
     * Any exception in here, such as an empty Car_Type_Num.txt or a first line with fewer than
     * three comma fields, is only printed, so neither a dialog nor diagnosis follows.
     */
    private void openMenu(int position){
        selectedPosition = position;
        try {
            // 诊断程序根目录
            strTopPath = menuXmlPath.substring(StoragePaths.menuPath.length(), menuXmlPath.length());
            // 车型名字
            String title = adapter.getDatas().get(position).getCaption();

            // 子菜单
            carSubMenuPath = carProgramPath + funcList.get(position).getPath()
                    + File.separator;

            // Set as a global before any branch is chosen, so it also changes when a dialog is
            // shown instead of diagnosis.
            AppConfig.vehicleProgramPath = carSubMenuPath;
            // 基础菜单
            File fBaseMenuPath = new File(carSubMenuPath + "Menu.xml");
            File fBaseStrPath = new File(carSubMenuPath + "StrTable.txt");
            // Stored so downloadFinish can rerun these checks for the same entry once a download
            // completes.
            itemclick = position;

            File tmpMenuNumPath = new File(carSubMenuPath + "Car_Type_Num.txt");

            // When the file checker reports the directory exists, diagnosis starts with no version
            // check; the Car_Type_Num.txt branches run only when it reports the directory missing.
            if (AppEnvironment.getFileChecker().exists(carSubMenuPath)) {
                if(callback != null)
                    callback.startDiagnosis(funcList.get(position), carSubMenuPath, baseProgramPath, carBaseMenuPath, selectedPosition,ischange);
            } else if (tmpMenuNumPath.exists()) {
                List<String> strings = FileLines.readLines(tmpMenuNumPath);
                String[] split = strings.get(0).split(",");
                //判断旧版本最低兼容目录    老版本不进行操作
                if (!VersionUtils.isVersionCompatible(split[2],"V1.3.0.0")) {//如果低，弹框提示不兼容目录更新
                    String subPath = strTopPath + funcList.get(position).getPath();

                    showAlertDialog(title,getString(R.string.str_alert_info_vehicle_notitle), "该车型诊断程序有更新，请联网下载，否则无法正常使用！", subPath);

                } else {//判断同步版本Menu版本号路径
                    // The update dialog needs both a local version lower than the menu's version
                    // and an isupdate value of exactly 2; otherwise diagnosis starts.
                    boolean versionLower = VersionUtils.isVersionLower(split[2], VersionUtils.getMenuVersion(funcList.get(position)));

                    if (versionLower&&funcList.get(position).getIsupdate()==2){
                        String subPath = strTopPath + funcList.get(position).getPath();

                        showAlertDialog(title,getString(R.string.str_alert_info_vehicle_notitle),getString(R.string.str_alert_info_vehicle_noupdate), subPath);

                    }else {
                        if (callback != null)
                            callback.startDiagnosis(funcList.get(position), carSubMenuPath, baseProgramPath, carBaseMenuPath, selectedPosition,ischange);
                    }

                }

            }else {
                // Both outcomes show the same not-downloaded message with the same subPath.
                if(!tmpMenuNumPath.exists()){
                    String subPath = strTopPath + funcList.get(position).getPath();
                    showAlertDialog(title,getString(R.string.str_alert_info_vehicle_notitle),getString(R.string.str_alert_info_vehicle_nodownload), subPath);
                }else {
                    String subPath = strTopPath + funcList.get(position).getPath();

                    showAlertDialog(title,getString(R.string.str_alert_info_vehicle_notitle),getString(R.string.str_alert_info_vehicle_nodownload), subPath);

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Keeps only menus whose Chinese caption equals a vehicle brand in the cached list for
     * AppConfig.moduleLabel, and returns an empty list when that cache is null. Each kept entry
     * copies flag, isupdate and vehicle number from its first matching brand, and newDownLoad
     * becomes true when the local version is lower than the server's max version.
     */
    private List<VehicleMenu> diagnosisMenuExistProgram(List<VehicleMenu> newDataList){
        List<VehicleMenu> diagnosisMenus = new ArrayList<>();
        List<VehicleData> lis = VehicleDataCache.getInstance().getVehicleList(AppConfig.moduleLabel);

        if (lis == null ) return diagnosisMenus;
        for (int i = 0; i < newDataList.size(); i++) {
            VehicleMenu mbean = newDataList.get(i);
            String aa = mbean.getPath();
            // Turns backslash separators into forward slashes, e.g. "A\B" becomes "A/B", so the
            // path works with File.
            aa = aa.replace("\\", "/");
            File prosessExists = new File(carProgramPath + File.separator + aa + File.separator + "Car_Type_Num.txt");


            // The version stays "" when the file is missing or its first line has at most two
            // fields, and that empty string is then compared with the server version.
            String version = "";
            // Defaults to true, and only a brand match below overwrites it.
            mbean.setNewDownLoad(true);
            if (prosessExists.exists()) {
                List<String> strings = FileLines.readLines(prosessExists);
                // An empty file gives no fields, so the length check below skips it.
                String[] fields = strings.isEmpty() ? new String[0] : strings.get(0).split(",");
                if (fields.length > 2) {
                    version = fields[2];
                    mbean.setVersion(version);
                }
            }
            for (VehicleData data : lis) {
                if (mbean.getCaptionStrTable().getStrChinese().equals(data.getVehicleBrand())) {
                    mbean.setFlag(data.getSmartormanual() + "");
                    mbean.setIsupdate(data.getIsUpdate());
                    //对比手机版本与服务器版本
                    boolean versionLower = VersionUtils.isVersionLower(version,data.getMaxver());
                    if (versionLower) {
                        mbean.setNewDownLoad(true);
                    } else {
                        mbean.setNewDownLoad(false);
                    }
                    mbean.setVehicleNum(data.getVehiclenum());
                    diagnosisMenus.add(mbean);
                    break;
                }
            }

        }
        return diagnosisMenus;
    }

    private void loadMenus() {
        // Every path through onMenusLoaded dismisses this loading dialog.
        showLoading();
        menuLoader = new MenuLoader(getContext(), this);
        menuLoader.load(menuXmlPath, false);
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        if (menus == null) {
            LoadingDialog.dismiss();
            return;
        }
        // The first parsed entry is never shown, so the loader's list must hold at least one
        // element.
        menus.remove(0);
        // Cleared before filtering, so when nothing matches the early return leaves funcList empty
        // without notifying the adapter.
        funcList.clear();
        //赋予权限方法
        grantPermissions(menus);
        List<VehicleMenu> resultList = diagnosisMenuExistProgram(menus);

        if (resultList.size() == 0 || resultList == null){
            LoadingDialog.dismiss();
            return;
        }
        if (resultList != null) {
            funcList.addAll(resultList);
        }
        adapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvStepTitle){
            onTitleClicked();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open dialogs are closed before the base class handles the new configuration.
        DialogHelper.dismissAll();
        super.onConfigurationChanged(newConfig);
    }
    private void grantPermissions(List<VehicleMenu> menus) {
            for (int i = 0; i < menus.size(); i++) {
                    menus.get(i).setHavePermission(true);
            }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvSpecilFun);

        // The order matters: arguments first, then the adapter that uses them, then the load that
        // fills funcList.
        getStartArguments();
        initRecyclerView(view);
        loadMenus();
        return view;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_toolbox;
    }
    @Override
    public void downloadFinish(VehicleData appInfo) {
        if (itemclick != -1) {
            openMenu(itemclick);
        }
    }

    @Override
    public void deleteFinish(int delOrUpdate) {

    }

    @Override
    public void cancelDownload() {

    }

    /**
     * The dialog can't be dismissed with back, and the fragment registers itself as its listener
     * through BaseFragmentInterface.
     */
    public void showAlertDialog(String title, String title2, String msg, String subPath) {

        alertDialog = new VehicleProgramDownloadDialog(getBaseActivity(),title, title2, msg,subPath);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Without a callback, the paths that would start diagnosis do nothing.
     */
    public void setDownloadCallback(DiagnosisCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showWaitDialog() {
        // Shows a wait message that the user can't cancel.
        LoadingDialog.show(getBaseActivity(), getString(R.string.wait_hint), false, false, null);
    }
}
