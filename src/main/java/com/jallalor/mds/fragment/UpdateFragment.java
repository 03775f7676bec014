/*
 * Builds an upgrade screen as a three-column grid and drives a chain of server calls whose
 * callbacks feed each other. Online loading starts with an APK check and a vehicle update check;
 * offline it starts with the app update request. Later steps insert VIN results, refresh vehicle
 * data, start VCI downloads, check diagnosis menus, and finally append locally loaded groups and
 * close the loading dialog. Every result lands in the shared groups list that the adapter renders,
 * with appGroups, vinGroups and localGroups kept as sublists so each section can be rebuilt on its
 * own. Clicking an item opens the activity that matches its group type.
 */
package com.jallalor.mds.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.adapter.GroupAdapter;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.activity.AppUpdateActivity;
import com.jallalor.mds.novel.HomeActivity;
import com.jallalor.mds.novel.OnLineLoadDetailActivity;
import com.jallalor.mds.activity.OnLineLoadDeviceActivity;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.activity.UpdateVinDbActivity;
import com.jallalor.mds.sdk.apkupdate.presenter.CheckApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.download.DeviceListData;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.download.vci.DownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadManager;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.device.service.LocalVehicleLoader;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vehicledata.AppUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenterImpl;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoaderImpl;
import com.jallalor.mds.sdk.vehicledata.VehicleDataManager;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.view.DialogHelper;
import com.jallalor.mds.sdk.view.IndexSelectListener;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UpdateFragment
        extends BaseFragment
        implements IndexSelectListener, BaseView, UpgradeManagerView, DialogHelper, ApkUpdateView, DataResultListener, ProgressListener {
    private UpdatePresenter updatePresenter;
    private VehicleDataLoader vehicleDataLoader;
    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    /**
     * Menu version last reported in downloadMenuResult; startDownloadService reads both fields, so
     * they must be set before it runs.
     */
    private int masterVersion;
    private int secondVersion;
    private VehicleDataManager vehicleDataManager;
    private View updateFinishView;
    private GridLayoutManager layoutManager;
    /**
     * Section sublists of groups: each is removed from groups, cleared and rebuilt on refresh so a
     * section is not added twice.
     */
    private List<VehicleGroup> vinGroups = new ArrayList<>();
    private List<VehicleGroup> appGroups = new ArrayList<>();
    private List<VehicleGroup> localGroups = new ArrayList<>();
    /**
     * Same list instance the adapter was built with, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<VehicleGroup> groups = new ArrayList<>();
    /**
     * Column count of the grid; title rows span all of them.
     */
    private int spanCount = 3;
    /**
     * Filled by applyVciDownloadItems and handed both to the device list screen and to progress
     * updates.
     */
    private List<DownloadItem> vciDownloadItems = new ArrayList<DownloadItem>();
    /**
     * Set when the menu download activity is launched; onResume consumes it once to restart the
     * app update request.
     */
    private boolean downloadStarted = false;
    private DialogHelper5 alertDialog = null;

    /**
     * Shows the finished view when groups holds nothing but titles, including when it is empty.
     * For example, a list with a VIN title and a VIN item keeps the grid visible.
     */
    private void updateView() {
        boolean finish = true;
        for (int i = 0; i < groups.size(); i++) {
            if (!(groups.get(i).getGourpItemType() == VehicleGroup.ITEM_TYPE_TITLE)) {
                finish = false;
                break;
            }
        }
        if (finish) {
            updateFinishView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            updateFinishView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void handleGroupClick(int position) {
        // Ignores clicks while the fragment is not resumed, so no activity is started from a
        // paused screen.
        if (!isResumed()) {
            return;
        }
        // A position past the end of groups only refreshes the grid, which avoids an index
        // exception after the list shrank.
        if (position >= groups.size()) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (groups.get(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VCI_DEVICE) {
            openDeviceList(position);
        } else if (groups.get(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VEHICLE) {
            openVehicleDetail(position);
        } else if (groups.get(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_APP) {
            openAppUpdate(position);
        } else if (groups.get(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VIN) {
            openVinUpdate(position);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reached through LoadProgressDismiss; the notice closes only through its confirm button
     * because cancel and outside touches are disabled.
     */
    private void showDownloadAlert() {
        final DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(getString(R.string.str_alert_info_vehicle_download));
        builder.setPositiveButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setGravity("left");
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Hands the VCI download items to the device list screen under "loadinfo", with the clicked
     * group's display text under "functionName".
     */
    private void openDeviceList(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        DeviceListData deviceListData = new DeviceListData();
        deviceListData.setListDevice(vciDownloadItems);
        bundle.putSerializable("loadinfo", deviceListData);
        bundle.putString("functionName", groups.get(position).getDisplayStr());
        intent.putExtras(bundle);
        startActivity(intent, OnLineLoadDeviceActivity.class);
    }

    /**
     * Builds a new manager on each call, with this fragment as the listener for its result.
     */
    private void updateVehicleData(String username) {
        vehicleDataManager = new VehicleDataManager(this);
        vehicleDataManager.updateVehicleData(username, "018024", mSharedFileUtils.getCountryCode());
    }

    /**
     * Builds a new presenter each time. This is the step that offline loading, vehicle data
     * results 2 and 3, menu results and onResume all fall back to.
     */
    private void requestAppUpdate() {
        final AppUpdatePresenter appUpdatePresenter = new AppUpdatePresenter(this);
        appUpdatePresenter.fetchAppUpdate();
    }

    /**
     * Replaces the VCI item list and drops the VIN section from the grid. It starts a VCI download
     * unless the combined progress of the items already has status 5; a null or empty list skips
     * the download. It then always moves on to the menu check.
     */
    private void applyVciDownloadItems(String fileDir, List<DownloadItem> downloadItemList) {
        vciDownloadItems.clear();
        if (downloadItemList != null && downloadItemList.size() != 0) {
            vciDownloadItems.addAll(downloadItemList);
        }
        groups.removeAll(vinGroups);
        vinGroups.clear();
        adapter.notifyDataSetChanged();
        if (vciDownloadItems.size() > 0) {
            Progress progress = VciDownloadManager.getProgress(vciDownloadItems, UpdateFragment.this);
            if (progress == null || progress.status != 5) {
                new VciDownloadManager().startDownload(vciDownloadItems, UpdateFragment.this);
            }
        }
        loadMenuUpdate();
    }

    /**
     * Adds a title and a single app item only when the running version name matches the saved one;
     * otherwise it returns without touching groups.
     */
    private void addAppGroup() {
        String currVersion = AppUtils.getVersionName(getActivity());
        if (!VersionUtils.isSameVersion(currVersion, mSharedFileUtils.getSavedVersion())) {
            return;
        }
        // Rebuilds the app section from scratch so a repeated successful check does not add it
        // twice.
        groups.removeAll(appGroups);
        appGroups.clear();

        VehicleGroup vehicleGroup = new VehicleGroup();
        vehicleGroup.setCaption(getString(R.string.str_load_app_title));
        vehicleGroup.setCount("1");
        vehicleGroup.setGourpItemType(VehicleGroup.ITEM_TYPE_TITLE);
        appGroups.add(vehicleGroup);

        String appName = context.getString(R.string.app_name);
        VehicleGroup vehicleGroup1 = new VehicleGroup();
        vehicleGroup1.setCaption(String.format(getString(R.string.str_load_apk_name), appName));
        vehicleGroup1.setCount("1");
        vehicleGroup1.setGourpItemType(VehicleGroup.ITEM_TYPE_APP);
        vehicleGroup1.setCountNewLoad(1);
        appGroups.add(vehicleGroup1);


        // The app section goes to the top, ahead of the VIN and local groups.
        if (!groups.containsAll(appGroups)) {
            groups.addAll(0, appGroups);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only for one of four fixed names; the argument must not be null because equals
     * is called on it.
     */
    private boolean isDiagnosisName(String vehicleCn) {
        if (vehicleCn.equals("汽车诊断")
                || vehicleCn.equals("OBDII")
                || vehicleCn.equals("安车检测")
                || vehicleCn.equals("OBD年检预检")) {
            return true;
        }
        return false;
    }

    private void openAppUpdate(int position) {
        startActivity(AppUpdateActivity.class);
    }

    /**
     * The vehicle list travels through the static CacheCleaner.vehicleListHolder, not the intent;
     * only the display text goes into the bundle.
     */
    private void openVehicleDetail(int position) {
        Intent intent = new Intent();
        List<VehicleData> vehicleDatas = groups.get(position).getVehicleDatas();
        CacheCleaner.vehicleListHolder.setList(vehicleDatas);
        Bundle bundle = new Bundle();
        bundle.putString("functionName", groups.get(position).getDisplayStr());
        intent.putExtras(bundle);
        startActivity(intent, OnLineLoadDetailActivity.class);
    }


    /**
     * Sets the title bar path only when the host is HomeActivity and it returns a title view;
     * other hosts are left unchanged.
     */
    private void initTitleBar(View view) {
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            TitleBarHolder titleBarView = homeActivity.getTitleView();
            if (titleBarView != null) {
                titleBarView.setCbPath(getString(R.string.upgrade), 0);
            }
        }
    }

    private void initRecyclerView() {
        // Passes groups itself, so later edits show up after a notify. Five layout ids are given:
        // one title layout and the same item layout four times.
        adapter = new GroupAdapter(getActivity(), groups, new int[]{
                R.layout.upgrade_manager_title_item,
                R.layout.adapter_listview_load_new,
                R.layout.adapter_listview_load_new,
                R.layout.adapter_listview_load_new,
                R.layout.adapter_listview_load_new});
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // Title rows take all three columns and so start a new line; every other item takes one
        // cell, so three items share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == VehicleGroup.ITEM_TYPE_TITLE) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        // Pads each cell by 10 on the left, right and top and 15 at the bottom, so neighbouring
        // cells are 20 apart horizontally and 25 vertically.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 10;
                outRect.right = 10;
                outRect.top = 10;
                outRect.bottom = 15;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Drops the click unless checkClickInterval returns 1 for this view with 400 as
                // the interval.
                if (ClickUtils.checkClickInterval(v, 400) != 1) {
                    return;
                }
                // Title rows are not clickable; only the four item types reach handleGroupClick.
                if (adapter.getItem(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VCI_DEVICE
                        || adapter.getItem(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VEHICLE
                        || adapter.getItem(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_APP
                        || adapter.getItem(position).getGourpItemType() == VehicleGroup.ITEM_TYPE_VIN) {
                    handleGroupClick(position);
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog first; the only dismiss call is in loadLocalVehicleGroupResult.
     * With no network, both server checks are skipped and the chain starts at the app update
     * request.
     */
    private void loadData() {
        showLoadProgress();
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtils.show(getActivity(), R.string.no_network, 0);
            requestAppUpdate();
        } else {
            checkApkUpdate();//检测online apk更新
            requestUpdate();
        }
    }

    /**
     * Collects the zip name of each diagnosis entry in the cached vehicle list; for example, a
     * client path "menus/diag/menu.zip" gives "menu.zip". With no names it falls back to
     * refreshing vehicle data; otherwise it hands the names to the menu presenter with this
     * fragment as listener.
     */
    private void loadMenuUpdate() {
        final List<String> menuZipNames = new ArrayList<String>();
        List<VehicleData> vehicleList = VehicleDataCache.getInstance().getVehicleList();
        if (vehicleList != null && vehicleList.size() > 0) {
            for (VehicleData vehicleData : vehicleList) {
                String name = vehicleData.getCn();
                if (isDiagnosisName(name)) {
                    String clientPath = vehicleData.getClientPath();
                    // A path without "/" makes lastIndexOf return -1, so the whole path is used. A
                    // path ending in "/" gives an empty name, which is skipped below.
                    String menuZipName = clientPath.substring(clientPath.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(menuZipName)) {
                        menuZipNames.add(menuZipName);
                    }
                }
            }
        }
        if (menuZipNames.size() == 0) {
            updateVehicleData(mSharedFileUtils.getUserName());
        } else {
            MenuUpdatePresenter.getInstance().updateMenu(menuZipNames, this);
        }
    }

    /**
     * checkApkUpdateResult turns a successful result into the app section.
     */
    private void checkApkUpdate() {
        CheckApkUpdatePresenter presenter = new CheckApkUpdatePresenter(this);
        presenter.checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, 0 + "");
    }

    /**
     * The VIN callbacks updateInfoList, onCheckFinish and onCheckError all lead to
     * refreshVinGroups.
     */
    private void requestUpdate() {
        updatePresenter = new UpdatePresenterImpl(this);
        updatePresenter.checkVehicleUpdate(AppConfig.clientServletNewUrl, "018024");
    }


    /**
     * Rebuilds the VIN section only when the fragment is added and the list has entries. Either
     * way it then calls updateVehicleData, so a null list just skips the section.
     */
    private void refreshVinGroups(List<DownloadVinDbData> dbDataList) {
        if (isAdded()) {
            if (dbDataList != null && dbDataList.size() > 0) {
                groups.removeAll(vinGroups);
                vinGroups.clear();
                VehicleGroup vinTitleGroup = new VehicleGroup();
                vinTitleGroup.setCaption(getString(R.string.str_vin_upgrade_title));
                vinTitleGroup.setCount("1");
                vinTitleGroup.setGourpItemType(VehicleGroup.ITEM_TYPE_TITLE);
                vinGroups.add(vinTitleGroup);
                VehicleGroup vinGroup = new VehicleGroup();
                vinGroup.setCaption(getString(R.string.str_vin_upgrade_item));
                vinGroup.setCount("1");
                vinGroup.setGourpItemType(VehicleGroup.ITEM_TYPE_VIN);
                vinGroup.setDownloadVinDbDataList(dbDataList);
                vinGroups.add(vinGroup);

                // VIN 更新组排在 APP 更新组之后
                if (groups.containsAll(appGroups)) {
                    if (!groups.containsAll(vinGroups)) {
                        // Inserting at appGroups.size() places the VIN title right after the app
                        // item; for example, with two app entries the VIN title lands at index 2.
                        // An empty appGroups also gives index 0.
                        groups.addAll(appGroups.size(), vinGroups);
                    }
                } else {
                    if (!groups.containsAll(vinGroups)) {
                        groups.addAll(0, vinGroups);
                    }
                }


                adapter.notifyDataSetChanged();
            }
        }
        updateVehicleData(mSharedFileUtils.getUserName());
    }


    /**
     * Last step of the chain; loadLocalVehicleGroupResult then appends the local groups and closes
     * the loading dialog.
     */
    private void loadLocalVehicles() {
        LocalVehicleLoader vehicleLoader = new LocalVehicleLoader(this);
        vehicleLoader.loadVehicles(AppConfig.apiV1BaseUrl);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bnRight:
                loadData();
                break;
        }
    }

    /**
     * Refreshes the grid on every return. After a menu download was launched, it also restarts the
     * chain once from the app update request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (downloadStarted) {
            downloadStarted = false;
            requestAppUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * After detaching, sets the private mChildFragmentManager field of Fragment to null by
     * reflection. If the field is missing or not writable, the exception is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This callback shows the non-cancelable download notice rather than closing anything.
     */
    @Override
    public void LoadProgressDismiss() {
        showDownloadAlert();
    }

    @Override
    public void showLoadProgress() {
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }

    /**
     * Returns null, so no request dialog is supplied to callers.
     */
    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    /**
     * Clears groups before loading so a re-init starts from an empty grid; each section sublist is
     * reset later as its section is rebuilt.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        groups.clear();
        loadData();
    }

    /**
     * Clears stored login info and retries the vehicle data update with the user name now held in
     * shared settings.
     */
    @Override
    public void loginAgain() {
        clearLoginUserInfo();
        updateVehicleData(mSharedFileUtils.getUserName());
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.bnRight).setOnClickListener(this);
    }

    /**
     * Results 0 and 1 load vehicle data with the same fixed code as the other requests. Results 2
     * and 3 skip to the app update request, and any other result does nothing. The data argument
     * is not read.
     */
    @Override
    public void getNetVehicleDataResult(int result, List<VehicleData> data) {
        switch (result) {
            case 0:
            case 1:
                vehicleDataLoader = new VehicleDataLoaderImpl(UpdateFragment.this);
                vehicleDataLoader.loadVehicleData(AppConfig.clientServletNewUrl, "018024");
                break;
            case 2:
            case 3:
            {
                requestAppUpdate();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The views must be found before initRecyclerView, which uses recyclerView.
        View view = inflater.inflate(R.layout.fragment_upgrade_manager, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        updateFinishView = view.findViewById(R.id.updateFinish);
        initTitleBar(view);
        initRecyclerView();
        return view;
    }

    @Override
    public void loadLocalVehicleGroupResult(boolean success, List<VehicleGroup> groupList) {
        groups.removeAll(localGroups);
        localGroups.clear();
        localGroups.addAll(groupList);
        groups.addAll(localGroups);
        adapter.notifyDataSetChanged();
        updateView();
        LoadingDialog.dismiss();
    }

    @Override
    public void checkApkUpdateResult(boolean result, CheckApkUpdateBean bean) {
        if (result) {
            addAppGroup();
        }
    }

    @Override
    public void updateInfoList(List<DownloadVinDbData> list) {
        // The two literals differ, so the list is always passed on.
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_D60")) {
            refreshVinGroups(null);
        } else {
            refreshVinGroups(list);
        }
    }

    @Override
    public void onDownloadItemsResult(String uuid, String url, List<DownloadItem> downloadItemList) {
        // Forwards the new items, which restarts the VCI downloads and then the menu check.
        applyVciDownloadItems(url, downloadItemList);
    }

    @Override
    public void onCheckFinish() {
        refreshVinGroups(null);
    }

    @Override
    public void onCheckError(Progress progress) {
        refreshVinGroups(null);
    }

    /**
     * Passes each progress report to VciDownloadManager.updateProgress together with
     * vciDownloadItems.
     */
    @Override
    public void onProgress(Progress progress) {
        VciDownloadManager.updateProgress(progress, vciDownloadItems);
    }

    @Override
    public void downloadMenuResult(int result, DownloadMenuBean data) {
        switch (result) {
            case 2:
                requestAppUpdate();
                break;
            case 0: {
                requestAppUpdate();
                loadLocalVehicles();
                break;
            }
            default: {
                masterVersion = data.getMasterversion();
                secondVersion = data.getSecondversion();

                int sharedPrefersMasterVersion = mSharedFileUtils.getMasterVersion();
                int sharedPrefersSecondVersion = mSharedFileUtils.getSecondVersion();
                if (sharedPrefersMasterVersion == masterVersion
                        && sharedPrefersSecondVersion == secondVersion) {
                    requestAppUpdate();
                } else {
                    // Joins both parts with "&#", e.g. master 3 and second 7 give "3&#7". The zip
                    // name is the URL text after its last "/".
                    String menuVersion = masterVersion + "&#" + secondVersion;
                    String downloadUrl = data.getUrl();

                    DownloadTask2 task = new DownloadTask2();
                    task.setDownloadUrl(data.getUrl());
                    task.setTargetpath(StoragePaths.menuPath);
                    task.setMenuVersion(menuVersion);
                    task.setZipname(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));

                    // onResume restarts the app update request when this download screen is left
                    // and the fragment resumes.
                    startDownloadService(task);
                    loadLocalVehicles();
                }
            }
        }
    }

    /**
     * Passes the zip name, URL, target path and the two version fields to MdsFramDownLoadDlg, then
     * sets downloadStarted so onResume restarts the chain once.
     */
    private void startDownloadService(DownloadTask2 task) {
        Intent intent = new Intent();
        intent.putExtra("Zipname", task.getZipname());
        intent.putExtra("DownloadUrl", task.getDownloadUrl());
        intent.putExtra("targetpath", task.getTargetpath());
        intent.putExtra("masterVersion", masterVersion);
        intent.putExtra("secondVersion", secondVersion);
        intent.setClass(getActivity(), MdsFramDownLoadDlg.class);
        startActivity(intent);
        downloadStarted = true;
    }

    /**
     * Sends the clicked group's VIN data list as a parcelable list under "updateVinInfo"; that
     * list must be an ArrayList, or the cast throws.
     */
    private void openVinUpdate(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("functionName", groups.get(position).getDisplayStr());
        bundle.putParcelableArrayList("updateVinInfo", (ArrayList<? extends Parcelable>) groups.get(position).getDownloadVinDbDataList());
        intent.putExtras(bundle);
        startActivity(intent, UpdateVinDbActivity.class);
    }

}
