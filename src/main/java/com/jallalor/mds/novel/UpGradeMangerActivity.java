/*
 * Builds the upgrade screen: a grid of update sections (app, VIN database and local vehicle menus)
 * assembled from several network callbacks, each tap opening the matching update screen. initData
 * wires the adapter and grid and calls loadData. loadData shows a loading dialog and starts an APK
 * check and a version check. Later callbacks add or replace sections in the shared groups list;
 * appGroups, vinGroups and localGroups remember each section's entries so it can be removed and
 * re-added without duplicates. Menu version checks may launch a download dialog, and local vehicle
 * groups are then appended and the finish or update view is chosen.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.adapter.GroupAdapter;
import com.jallalor.mds.activity.AppUpdateActivity;
import com.jallalor.mds.activity.OnLineLoadDeviceActivity;
import com.jallalor.mds.activity.UpdateVinDbActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.VehicleDataHolder;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.device.service.LocalVehicleLoader;
import com.jallalor.mds.sdk.download.DeviceListData;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadManager;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vehicledata.AppUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoaderImpl;
import com.jallalor.mds.sdk.vehicledata.VehicleDataManager;
import com.jallalor.mds.sdk.vehicledata.VersionPresenter;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.view.DialogHelper;
import com.jallalor.mds.sdk.view.IndexSelectListener;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenters and loaders created here receive this activity as their view or listener, so
 * results come back through the overridden callback methods below.
 */
public class UpGradeMangerActivity extends AnalyseActivity implements IndexSelectListener, BaseView, UpgradeManagerView, DialogHelper, ApkUpdateView, DataResultListener, ProgressListener {

    private List<VehicleGroup> groups;
    private GroupAdapter groupAdapter;
    private VersionPresenter menuTask;
    private GridLayoutManager layoutManager;
    /**
     * initView sets this to 3, and initData reads it for both the GridLayoutManager and the title
     * span. The value therefore has to be final before initData runs.
     */
    private int spanCount = 4;
    private VehicleDataLoader vehicleDataLoader;
    private RecyclerView recyclerView;
    private View updateViewContainer, finishView;

    private VehicleDataManager menuRequest;
    /**
     * Server menu versions stored by downloadMenuResult. They are sent to the download dialog and
     * persisted only when it reports RESULT_DOWNLOAD_OK.
     */
    private int masterVersion, secondVersion;

    /**
     * Replaced on each onDownloadListChanged. It is shared by the device-list screen, the download
     * start and progress updates.
     */
    private List<VciDownloadItem> selectedVehicles = new ArrayList<>();
    private DialogHelper5 progressDialog = null;
    /**
     * Each section list holds the exact VehicleGroup objects inserted into groups, so removeAll on
     * groups deletes just that section.
     */
    private List<VehicleGroup> vinGroups = new ArrayList<>();
    private List<VehicleGroup> appGroups = new ArrayList<>();
    private List<VehicleGroup> localGroups = new ArrayList<>();

    /*******************************************功能版块**********************************************************/
    @Override
    public void initView(Bundle savedInstanceState) {
        // Overrides the default of 4, so the grid shows three item cells per row.
        spanCount = 3;
        setContentView(R.layout.activity_upgrade_manager);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishView = findViewById(R.id.updateFinish);
        updateViewContainer = findViewById(R.id.updateView);

    }

    @Override
    public void initData() {
        groups = new ArrayList<>();
        // The adapter receives one title layout followed by four copies of the same item layout.
        groupAdapter = new GroupAdapter(getActivity(), groups,
                new int[]{R.layout.upgrade_manager_title_item, R.layout.adapter_listview_load_new,
                        R.layout.adapter_listview_load_new, R.layout.adapter_listview_load_new,
                        R.layout.adapter_listview_load_new
                });
        layoutManager = new GridLayoutManager(this, spanCount);
        // Title rows take all spanCount columns, so each section header sits on its own row. Other
        // items take one cell each; with 3 columns, five items fill two rows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (groupAdapter.getItemViewType(position) == VehicleGroup.ITEM_TYPE_TITLE) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        // Every cell gets 10 px on each side, so neighbouring cells end up 20 px apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 10;
                outRect.right = 10;
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap is dropped unless ClickUtils returns 1 for the parent with a 400 ms
                // window, which filters out quick repeat taps.
                if ((ClickUtils.getClickState(view.getParent(), 400L)) != 1) {
                    return;
                }
                // Only the four clickable item types go further; title rows do nothing when
                // tapped.
                if (((VehicleGroup) groupAdapter.getItem(position)).getGourpItemType() == VehicleGroup.ITEM_TYPE_VCI_DEVICE
                        || ((VehicleGroup) groupAdapter.getItem(position)).getGourpItemType() == VehicleGroup.ITEM_TYPE_VEHICLE
                        || ((VehicleGroup) groupAdapter.getItem(position)).getGourpItemType() == VehicleGroup.ITEM_TYPE_APP
                        || ((VehicleGroup) groupAdapter.getItem(position)).getGourpItemType() == VehicleGroup.ITEM_TYPE_VIN
                ) {
                    onGroupItemClick(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupAdapter != null) {
            groupAdapter.setSelected(-1);
            groupAdapter.notifyDataSetChanged();
        }
        mTitleView.setTitle(getString(R.string.upgrade), 0);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * The loading dialog is shown first. It is dismissed here only when there is no network
     * (isNetworkAvailable returned 0); otherwise later callbacks dismiss it.
     */
    private void loadData() {
        showLoadProgress();
        if (NetWorkUtils.isNetworkAvailable(getActivity()) != 0) {
            requestVehicleList();
            startMenuTask();
        } else {
            ToastUtils.show(getActivity(), R.string.no_network, Toast.LENGTH_SHORT);
            dismissLoadProgress();
        }

    }


    /**
     * Despite the name, this runs an APK update check; its result arrives in checkApkUpdateResult.
     */
    private void requestVehicleList() {
        ApkUpdatePresenter loadPresenter = new ApkUpdatePresenter(this);
        loadPresenter.checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, "0");
    }

    /**
     * The version check reports back through this activity's callbacks, since the presenter is
     * given this.
     */
    private void startMenuTask() {
        menuTask = new UpdatePresenter(this);
        menuTask.checkVersion(AppConfig.clientServletNewUrl, "018024");
    }


    /**
     * A position past the end of groups, for example from a stale adapter, only refreshes the
     * list. A valid position opens its screen and is then marked selected and scrolled into view.
     */
    private void onGroupItemClick(int position) {
        if (position >= groups.size()) {
            groupAdapter.notifyDataSetChanged();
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
        groupAdapter.setSelected(position);
        recyclerView.smoothScrollToPosition(position);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * The current selectedVehicles travel in a serializable DeviceListData under "loadinfo",
     * together with the group's display text.
     */
    private void openDeviceList(int position) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        DeviceListData deviceLis = new DeviceListData();
        deviceLis.setListDevice(selectedVehicles);
        bd.putSerializable("loadinfo", deviceLis);
        bd.putString("functionName", groups.get(position).getDisplayStr());
        intent.putExtras(bd);
        startActivity(intent, OnLineLoadDeviceActivity.class);
    }

    /**
     * The vehicle list is handed over through the static VehicleDataHolder rather than the intent,
     * and only the title goes in the extras.
     */
    private void openVehicleDetail(int position) {
        Intent intent = new Intent();
        List<VehicleData> mVehicleDatas = groups.get(position).getVehicleDatas();
        VehicleDataHolder.vehicleHolder.setList(mVehicleDatas);
        Bundle bd = new Bundle();
        bd.putString("functionName", groups.get(position).getDisplayStr());
        intent.putExtras(bd);
        startActivity(intent, OnLineLoadDetailActivity.class);
    }

    private void openAppUpdate(int position) {
        startActivity(AppUpdateActivity.class);
    }

    private void openVinUpdate(int position) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("functionName", groups.get(position).getDisplayStr());
        // The VIN entries go to UpdateVinDbActivity as a parcelable list, cast to ArrayList.
        bd.putParcelableArrayList("updateVinInfo", (ArrayList) groups.get(position).getDownloadVinDbDataList());
        intent.putExtras(bd);
        startActivity(intent, UpdateVinDbActivity.class);
    }

    /*********************************************数据版块*********************************************************/


    private void buildVinGroups(List<DownloadVinDbData> downloadVinDbDataList) {
        // A null or empty list leaves the VIN section untouched. Otherwise the section is rebuilt
        // as a title plus one item and placed right after the app section. Example: with appGroups
        // holding title and APK item, it is inserted at index 2. If appGroups is empty,
        // containsAll is true and size is 0, so it goes to index 0.
        if (downloadVinDbDataList != null && downloadVinDbDataList.size() > 0) {
            groups.removeAll(vinGroups);
            vinGroups.clear();
            VehicleGroup title = new VehicleGroup();
            title.setCaption(getString(R.string.str_vin_upgrade_title));
            title.setCount("1");
            title.setGourpItemType(VehicleGroup.ITEM_TYPE_TITLE);
            vinGroups.add(title);
            VehicleGroup vinGroup = new VehicleGroup();
            vinGroup.setCaption(getString(R.string.str_vin_upgrade_item));
            vinGroup.setCount("1");
            vinGroup.setGourpItemType(VehicleGroup.ITEM_TYPE_VIN);
            vinGroup.setDownloadVinDbDataList(downloadVinDbDataList);
            vinGroups.add(vinGroup);

            // When the app section is missing from groups, the VIN section is put at the top
            // instead.
            if (groups.containsAll(appGroups)) {
                if (!groups.containsAll(vinGroups)) {
                    groups.addAll(appGroups.size(), vinGroups);
                }
            } else {
                if (!groups.containsAll(vinGroups)) {
                    groups.addAll(0, vinGroups);
                }
            }
            groupAdapter.notifyDataSetChanged();
        }
        // The menu request runs whether or not a VIN section was built. This lets onCheckFinish
        // and onCheckError, which pass null, still continue the loading sequence.
        requestMenu(mSharedFileUtils.getAccountName());

    }

    private void requestMenu(String accountName) {
        // A new VehicleDataManager is created per request, with the account name, the fixed code
        // and the device code.
        menuRequest = new VehicleDataManager(this);
        menuRequest.updateVehicleData(accountName, "018024", mSharedFileUtils.getDeviceCode());

    }

    /**
     * The finish view shows when groups is empty or holds only title rows, meaning nothing can be
     * updated. Example: groups = [title] shows finish, while [title, vehicle] shows the update
     * container.
     */
    private void updateView() {
        boolean isVin = true;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGourpItemType() != VehicleGroup.ITEM_TYPE_TITLE) {
                isVin = false;
                break;
            }
        }
        if (isVin) {
            finishView.setVisibility(View.VISIBLE);
            updateViewContainer.setVisibility(View.GONE);
        } else {
            finishView.setVisibility(View.GONE);
            updateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selection is replaced wholesale, and the VIN section is dropped from the grid. A
     * download starts unless the stored progress for these items exists with status 5. The
     * downloaded-file check always runs afterwards.
     */
    private void refreshDownloadState(String accountName, List<VciDownloadItem> downloadListChange) {
        selectedVehicles.clear();
        if (downloadListChange != null && downloadListChange.size() != 0) {
            selectedVehicles.addAll(downloadListChange);
        }
        groups.removeAll(vinGroups);
        vinGroups.clear();
        if (selectedVehicles.size() > 0) {
            Progress progress = VciDownloadManager.getProgress(selectedVehicles, this);
            if (progress == null || progress.status != 5) {
                VciDownloadManager downloadManager = new VciDownloadManager();
                downloadManager.startDownload(selectedVehicles, this);
            }
        }
        checkDownloadedFiles();
    }

    /**
     * The last path segment of each qualifying cached entry's clientPath is collected. Example:
     * "a/b/menu.zip" gives "menu.zip"; a path without "/" is kept whole because lastIndexOf
     * returns -1 and +1 makes 0. A path ending in "/" gives an empty name, which is skipped.
     */
    private void checkDownloadedFiles() {
        List<String> menuNames = new ArrayList<>();
        List<VehicleData> offdata = VehicleDataCache.getInstance().getVehicleDataList();
        if (offdata != null && offdata.size() > 0) {
            for (VehicleData mVehicleData : offdata) {
                if (isVehicleFunction(mVehicleData.getCn())) {
                    String clientPath = mVehicleData.getClientPath();
                    clientPath = clientPath.substring(clientPath.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(clientPath)) {
                        menuNames.add(clientPath);
                    }
                }
            }
        }
        // With no names, the menu check is skipped and the menu request goes out directly.
        // Otherwise MenuUpdatePresenter checks the names and reports to this activity.
        if (menuNames.size() == 0) {
            requestMenu(mSharedFileUtils.getAccountName());
        } else {
            MenuUpdatePresenter.getInstance().checkMenu(menuNames, this);
        }
    }

    private boolean isVehicleFunction(String cn) {
        // Matches are exact and case-sensitive against four fixed function names. A null cn throws
        // a NullPointerException, because equals is called on it.
        return cn.equals("汽车诊断") || cn.equals("OBDII") || cn.equals("安车检测") || cn.equals("OBD年检预检");
    }

    private void loadDownloadMenu() {
        // Local vehicle groups are loaded, and the result comes back in
        // loadLocalVehicleGroupResult.
        LocalVehicleLoader localVehicleLoader = new LocalVehicleLoader(this);
        localVehicleLoader.loadVehicleData(AppConfig.apiV1BaseUrl);
    }


    @Override
    public void loadLocalVehicleGroupResult(boolean isMsdDevice, List<VehicleGroup> vehicleMenu) {
        groups.removeAll(localGroups);
        localGroups.clear();
        localGroups.addAll(vehicleMenu);
        groups.addAll(localGroups);
        groupAdapter.notifyDataSetChanged();
        updateView();
        LoadingDialog.dismiss();
    }

    @Override
    public void showLoadProgress() {
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }

    private void dismissLoadProgress() {
        // Dismissal is delegated to a new AppUpdatePresenter bound to this view, not done through
        // LoadingDialog directly.
        AppUpdatePresenter presenter = new AppUpdatePresenter(this);
        presenter.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right title button reruns the whole load sequence.
        if (v.getId() == R.id.bnRight) {
            loadData();
        }
    }

    private void addAppGroups() {
        // The app section is added only when the installed version differs from the cached one.
        // Otherwise groups is left as it is.
        if (!VersionUtils.isVersionChanged(AppUtils.getAppVersion(getActivity()), mSharedFileUtils.getCachedVersion())) {
            return;
        }
        groups.removeAll(appGroups);
        appGroups.clear();
        VehicleGroup title = new VehicleGroup();
        title.setCaption(getString(R.string.str_load_app_title));
        title.setCount("1");
        title.setGourpItemType(VehicleGroup.ITEM_TYPE_TITLE);
        appGroups.add(title);
        String appName = getString(R.string.app_name);
        VehicleGroup apkGroup = new VehicleGroup();
        apkGroup.setCaption(String.format(getString(R.string.str_load_apk_name), appName));
        apkGroup.setCount("1");
        apkGroup.setGourpItemType(VehicleGroup.ITEM_TYPE_APP);
        apkGroup.setCountNewLoad(1);
        appGroups.add(apkGroup);
        // The app section always goes first, ahead of any VIN section.
        if (!groups.containsAll(appGroups)) {
            groups.addAll(0, appGroups);
        }

        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateInfoList(List<DownloadVinDbData> downloadVinDbDataList) {
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_D60")) {

            downloadVinDbDataList = null;
        }

        // The list is handed to buildVinGroups, which also issues the menu request.
        buildVinGroups(downloadVinDbDataList);
    }

    @Override
    public void loginAgain() {
        // Stored login info is cleared before the menu is requested again with the current account
        // name.
        clearLoginUserInfo();
        requestMenu(mSharedFileUtils.getAccountName());

    }


    @Override
    public void LoadProgressDismiss() {
        showDownloadDialog();
    }

    @Override
    public void checkApkUpdateResult(boolean hasPermission, CheckApkUpdateBean checkApkUpdateBean) {
        if (hasPermission) {
            addAppGroups();
        }
    }

    @Override
    public void downloadMenuResult(int updateState, DownloadMenuBean downloadMenuBean) {
        if (updateState == 2) {
            dismissLoadProgress();
        } else if (updateState == 0) {
            dismissLoadProgress();
            loadDownloadMenu();
        } else {
            masterVersion = downloadMenuBean.getMasterversion();
            secondVersion = downloadMenuBean.getSecondversion();
            int localMasterVersion = mSharedFileUtils.getLocalMasterVersion();
            int localSecondVersion = mSharedFileUtils.getLocalSecondVersion();
            // Example: server 3/12 against local 3/11 differ, so a download starts. Matching pairs
            // just close the loading dialog.
            if (localMasterVersion == masterVersion && localSecondVersion == secondVersion) {
                dismissLoadProgress();
            } else {
                // The two versions are joined with "&#", so master 3 and second 12 give "3&#12".
                String menuVerionNew = masterVersion + "&#" + secondVersion;
                String downloadUrl = downloadMenuBean.getUrl();
                DownloadTask2 downloadTask = new DownloadTask2();
                downloadTask.setDownloadUrl(downloadMenuBean.getUrl());
                downloadTask.setTargetpath(StoragePaths.menuPath);
                downloadTask.setMenuVersion(menuVerionNew);
                // The zip name is the part after the last "/". For "x/y/menu.zip" that is
                // "menu.zip".
                downloadTask.setZipname(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
                startDownloadService(downloadTask);
                // Local menus load right away, without waiting for the download dialog's result.
                loadDownloadMenu();
            }
        }
    }

    /**
     * The versions are read from the fields, so downloadMenuResult must set them before this call.
     * The result returns to onActivityResult.
     */
    private void startDownloadService(DownloadTask2 downloadTask2) {
        Intent intent = new Intent();
        intent.putExtra("Zipname", downloadTask2.getZipname());
        intent.putExtra("DownloadUrl", downloadTask2.getDownloadUrl());
        intent.putExtra("targetpath", downloadTask2.getTargetpath());
        intent.putExtra("masterVersion", masterVersion);
        intent.putExtra("secondVersion", secondVersion);
        intent.setClass(getActivity(), MdsFramDownLoadDlg.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 2001);
        progressDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the 2001 request code. The new versions are persisted
        // only on success, and the loading dialog closes whatever the outcome.
        if (resultCode == MdsFramDownLoadDlg.RESULT_DOWNLOAD_OK) {
            mSharedFileUtils.setMasterVersion(masterVersion);
            mSharedFileUtils.setSecondVersion(secondVersion);
        } else if (resultCode == MdsFramDownLoadDlg.RESULT_DOWNLOAD_FAILED) {
            ToastUtils.showMessageWithDuration(getActivity(), getString(R.string.str_menu_download_failed), Toast.LENGTH_SHORT);
        }
        dismissLoadProgress();
    }

    @Override
    public void getNetVehicleDataResult(int responseState, List<VehicleData> vehicleDataList) {
        // States 0 and 1 start a vehicle data request, and 2 and 3 close the loading dialog. Any
        // other state does nothing.
        if (responseState == 0 || responseState == 1) {
            vehicleDataLoader = new VehicleDataLoaderImpl(this);
            vehicleDataLoader.requestVehicleData(AppConfig.clientServletNewUrl, "018024");
        } else if (responseState == 2 || responseState == 3) {
            dismissLoadProgress();
        }
    }

    private void showDownloadDialog() {
        // The dialog cannot be cancelled or closed by touching outside, so only the confirm button
        // closes it; that button also clears progressDialog.
        DialogHelper5.ConfirmDialogBuilder builder =
                new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(getString(R.string.str_alert_info_vehicle_download));
        builder.setPositiveButton(getResources().getString(R.string.str_alert_info_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        progressDialog = null;
                    }
                });
        builder.setGravity("left");
        progressDialog = builder.create();
        progressDialog.setOwnerActivity(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returning null hands this view no request progress dialog.
        return null;
    }

    @Override
    public void onDownloadListChanged(String accountName, String fctCode, List<VciDownloadItem> downloadListChange) {
        // fctCode is passed in the accountName position of refreshDownloadState.
        refreshDownloadState(fctCode, downloadListChange);
    }

    @Override
    public void onProgress(Progress progress) {
        // Each progress event is applied to the current selectedVehicles list.
        VciDownloadManager.updateProgress(progress, selectedVehicles);
    }

    @Override
    public void onCheckFinish() {
        // A null list keeps the VIN section unchanged but still goes on to requestMenu.
        buildVinGroups(null);
    }

    @Override
    public void onCheckError(Progress progress) {
        // Errors follow the same path as success, so the menu request still happens.
        buildVinGroups(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
