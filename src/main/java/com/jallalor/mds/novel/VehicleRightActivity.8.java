package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.app.CommonUtils.ToastUtils;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothCompat;
import com.jallalor.mds.sdk.bluetooth.IVciManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.dbresource.bean.DtcDescription;
import com.jallalor.mds.sdk.device.VciDeviceManager;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo.BaseCallback;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo.IVciConfigCallback;
import com.jallalor.mds.sdk.utils.MenuCodeUtils;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity
        implements MenuView, VehicleMenuCallback, ScanActiveInfo, BaseCallback,
        IVciConfigCallback, com.jallalor.mds.sdk.common.BaseFragmentInterface, com.jallalor.mds.sdk.vciupdate.VciUpdateService.BaseCallback,
        IReadVinInfoCallback, DataResultListener, com.jallalor.mds.sdk.common.DialogHelper, VciRegisterView, VehicleDialogHelper,
        com.jallalor.mds.view.popup.ViewPopupWindow.PopupCallback, com.jallalor.mds.sdk.callback2.PermissionCallback {
    protected RecyclerView menuRecycler;
    private MenuLinkAdapter menuAdapter;
    protected EllipSizeTextView titleView;
    private VehicleMenu currentMenu;

    protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();
    protected ArrayList<VehicleMenu> allMenus = new ArrayList<>();
    protected boolean isListMode = false;
    protected boolean canLoad = false;
    private boolean menuLoaded = false;
    private String lastError = null;
    private String currentVin = "";
    public void gotoFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }
    @Override
    public void showUnAuthorsDialog() {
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
        LoadingDialog.dismiss();
        // No update data means the menu is reloaded instead of prompting.
        if (sqliteDataInfoList == null || sqliteDataInfoList.size() == 0) {
            reloadMenu();
            return;
        }
        // Only the first entry is offered. Outside Chinese the route brand is used, falling back
        // to the brand name when it is empty.
        String showStr = isChineseLanguage() ? sqliteDataInfoList.get(0).getBrandName()
                : sqliteDataInfoList.get(0).getRouteInfo().getBrand();

        if (TextUtils.isEmpty(showStr)) {
            showStr = sqliteDataInfoList.get(0).getBrandName();
        }

        showUpdateDialog(showStr, getString(R.string.str_scan_vin_have_update), sqliteDataInfoList.get(0));
    }

    private IntentTitleLeader titleLeader;

    @Override
    protected void updateShowBatteryInterfaceCallbackTitle() {
        // menuLoaded guards the pop so one load removes at most one trailing breadcrumb entry.
        if (menuLoaded) {
            menuLoaded = false;
            buttonLabels = UiHelper.removeLastEntry(buttonLabels);
            applyLeaderMap(buttonLabels);
        }
    }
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
        Dialog dialog = builder.build();
        dialog.setOwnerActivity(getActivity());
        // The dialog cannot be dismissed by back or outside touch, so one of the three buttons
        // must be chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
    @Override
    public void vciUpdateSuccess() {
        onUpdateFinished();
    }
    private IVciManager vciManager;

    public void connectVci() {
        // Both a live connection and an attached activity are needed. Otherwise a fresh discovery
        // is started.
        if (vciManager.isConnected2() && getActivity() != null) {
            onVciReady();
        } else {
            VciDevice vciDevice = VciDeviceManager.DefaultVciSelector
                    .selectDevice(mSharedFileUtils);
            if (vciDevice != null) {
                // The manager is marked busy and given the stored address, name and serial before
                // discovery starts.
                vciManager.setIdle(false);
                vciManager.setDefaultAddr(BluetoothCompat.AddressCodec.normalizeAddress(vciDevice.getBluetoothadd()));
                vciManager.setVciName(vciDevice.getPairingpwd());
                vciManager.setCachedSn(vciDevice.getVcisn());
                vciManager.startDiscovery();
            } else {
                // With no stored device the user is asked to bind one.
                showBindDeviceDialog();
            }
        }
    }

    private boolean isDeviceChecked = false;

    @Override
    public void vinInfo(com.jallalor.mds.sdk.scanactive.UiShowData showData) {
        LoadingDialog.dismiss();
        // A missing or empty VIN keeps the previous value. The database check runs either way.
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

    protected void setMenuList(List<VehicleMenu> array) {
        // Empty input leaves the current list and any loading dialog untouched.
        if (array == null || array.size() == 0) {
            ToastUtils.showToast(context, getString(R.string.str_no_menu_data));
            return;
        }
        LoadingDialog.dismiss();
        displayMenus.clear();
        displayMenus.addAll(array);
        // 为每个菜单补充多语言标题
        for (VehicleMenu menu : displayMenus) {
            // A failed caption lookup only skips that menu; the rest still get their string
            // tables.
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
        menuAdapter.notifyDataSetChanged();
        if (AppConfig.useSmallScreen && routeMenuTable != null && isListMode) {
            // The flag is cleared first so the automatic scan entry fires once per setting. Only
            // the first "scan" item is opened.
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
        // A pending isDeviceChecked flag swallows exactly one filter call and is then cleared, so
        // the next call filters normally.
        if (!isDeviceChecked) {
            // 首次过滤前保存完整的菜单列表
            if (TextUtils.isEmpty(lastError)) {
                allMenus.clear();
                allMenus.addAll(displayMenus);
            }
            displayMenus.clear();
            if (!TextUtils.isEmpty(filest)) {
                // A non-empty keyword keeps the snapshot frozen until an empty keyword restores
                // it.
                lastError = filest;
                for (VehicleMenu menu : allMenus) {
                    // The exact match is tried first, then a case-insensitive one. For example,
                    // "abs" finds a caption "ABS Module". Caption and display string must both be
                    // non-null.
                    if (menu.getCaption().contains(filest) || menu.getDisplayStr().contains(filest)
                            || menu.getCaption().toUpperCase().contains(filest.toUpperCase())
                            || menu.getDisplayStr().toUpperCase().contains(filest.toUpperCase())) {
                        displayMenus.add(menu);
                    }
                }
            } else {
                displayMenus.addAll(allMenus);
                // Resetting to empty lets the next filter take a fresh snapshot.
                lastError = "";
            }
            menuAdapter.notifyDataSetChanged();
        } else {
            isDeviceChecked = false;
        }
    }

    @Override
    public void onMenuClick(VehicleMenu node) {
        // A null node acts as "go back one level".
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
     * A node with children extends the breadcrumb and menu-code path and then shows its children.
     * A leaf is opened directly.
     */
    protected void enterSubMenu(VehicleMenu node) {
        if (hasChildMenus(node)) {
            // Breadcrumb errors are swallowed so the child list is still shown.
            try {
                buttonLabels = UiHelper.appendEntry(buttonLabels, node.getCaption(canLoad));
                menuCodeMap = MenuCodeUtils.appendEntry(menuCodeMap, node.getMenuCode());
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
    private String basePath = "";
    protected RouteMenuTable routeMenuTable;
    protected Map<Integer, String> buttonLabels;
    private Map<Integer, String> menuCodeMap;
    private DbResourcesManager captionLoader;
    private String carType;
}
