/*
 * Vehicle menu for functions that have to be opened (bound) for the user before use, built on
 * VehicleRightActivity. setMenuList drops the auto-scan entry. In list mode, choosing a menu calls
 * showBindDialog, which stores the menu and position and asks BindRequester for the functions
 * bound to that car code. onBindDataLoaded flags each child and then reopens the menu through the
 * parent. When menuIndexPath holds one entry, an unbound function asks for confirmation before
 * binding. Bind success or error repeats the query, so the flags and remaining count are reloaded.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.kbb.bind.BindRequester;
import com.jallalor.mds.kbb.bind.BindResultListener;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.KbbBindFunctionBean;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要开通功能的车型菜单页面
 */
public class MtbVehicleRightActivity extends VehicleRightActivity implements BindResultListener {
    /**
     * Runs both the bound-list query and the bind request, and reports back to this activity
     * through BindResultListener.
     */
    private BindRequester presenter2;
    private String selectedEnglishName;
    private String selectedChineseName;
    /**
     * Menu whose children are being filtered. showBindDialog sets it, and the bind callbacks reuse
     * it to reload the same menu.
     */
    private com.jallalor.mds.sdk.xml.model.VehicleMenu selectedMenu;
    /**
     * Last loaded bind data. handleMenuItem reads its list and times, so it is only filled once
     * onBindDataLoaded has run.
     */
    private KbbBindFunctionBean bindInfo;
    private Integer pendingPosition;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        presenter2 = new BindRequester(this, this);
    }

    @Override
    protected void setMenuList(List<com.jallalor.mds.sdk.xml.model.VehicleMenu> menuList) {
        LoadingDialog.dismissLoading();
        List<com.jallalor.mds.sdk.xml.model.VehicleMenu> mlistNewAdd = new ArrayList<>();
        // 过滤掉自动扫描
        for (com.jallalor.mds.sdk.xml.model.VehicleMenu vehicleMenu : menuList) {
            // Only the Chinese caption is compared, so an entry with any other Chinese caption is
            // kept.
            String strChinese = vehicleMenu.getCaptionStrTable().getStrChinese();
            if (!strChinese.equals("自动扫描")) {
                mlistNewAdd.add(vehicleMenu);
            }
        }


        // In list mode the filtered list also replaces menuHistory, so the history holds the same
        // items that are shown.
        if (isListMode) {
            menuHistory.clear();
            menuHistory.addAll(mlistNewAdd);
        }
        super.setMenuList(mlistNewAdd);
    }


    @Override
    public void onBindDataLoaded(KbbBindFunctionBean bindFunctionBean) {
        LoadingDialog.dismissLoading();
        bindInfo = bindFunctionBean;
        // The data is stored even here, but with no bind data or no children the menu is not
        // reopened; only the loading dialog is closed.
        if (bindInfo == null || selectedMenu.getChilds() == null || selectedMenu.getChilds().size() <= 0) {
            return;
        }

        for (com.jallalor.mds.sdk.xml.model.VehicleMenu vehicleMenu : selectedMenu.getChilds()) {
            // Resetting first keeps flags from an earlier query from lingering. A child counts as
            // bound when its English or its Chinese name matches any listed entry.
            vehicleMenu.isMtbBind = false;
            if (bindInfo.getList() != null) {
                for (KbbBindFunctionBean.ListDTO listDTO : bindInfo.getList()) {
                    String strEnglish = vehicleMenu.getCaptionStrTable().getStrEnglish();
                    String strChinese = vehicleMenu.getCaptionStrTable().getStrChinese();
                    if (TextUtils.equals(listDTO.getFunctionEn(), strEnglish) || TextUtils.equals(listDTO.getFunctionName(), strChinese)) {
                        vehicleMenu.isMtbBind = true;
                        // 找到绑定的功能
                        break;
                    }
                }
            }
        }
        // 次数为0时，只保留已绑定的功能
        if (bindInfo.getTimes() == 0) {
            // Example: children A, B and C with only B bound and times 0 leave just B.
            List<com.jallalor.mds.sdk.xml.model.VehicleMenu> mlistNewAdd = new ArrayList<>();
            for (com.jallalor.mds.sdk.xml.model.VehicleMenu vehicleMenu : selectedMenu.getChilds()) {
                if (!vehicleMenu.isMtbBind) {
                    continue;
                }
                mlistNewAdd.add(vehicleMenu);
            }
            // Edits the children list in place, so selectedMenu itself loses the unbound items.
            selectedMenu.getChilds().clear();
            selectedMenu.getChilds().addAll(mlistNewAdd);
        }

        // Example: a path of [2, 5] becomes [2] before the parent reopens selectedMenu at
        // pendingPosition.
        if (menuIndexPath.size() > 0) {
            menuIndexPath.remove(menuIndexPath.size() - 1);
        }
        super.handleMenuItem(selectedMenu, pendingPosition);
    }

    @Override
    protected void handleMenuItem(com.jallalor.mds.sdk.xml.model.VehicleMenu vehicleMenu, int position) {
        // With one path entry the items are gated functions. A name match against the bound list
        // opens the item through the parent without a prompt.
        if (Integer.valueOf(menuIndexPath.size()) == 1) {
            if (bindInfo.getList() != null) {
                for (KbbBindFunctionBean.ListDTO listDTO : bindInfo.getList()) {
                    String strEnglish = vehicleMenu.getCaptionStrTable().getStrEnglish();
                    String strChinese = vehicleMenu.getCaptionStrTable().getStrChinese();
                    if (TextUtils.equals(listDTO.getFunctionEn(), strEnglish) || TextUtils.equals(listDTO.getFunctionName(), strChinese)) {
                        super.handleMenuItem(vehicleMenu, position);
                        return;
                    }
                }
            }
            // With no openings left, an unbound item does nothing when clicked.
            if (bindInfo.getTimes() == 0) {
                return;
            }
            DialogHelper5.ConfirmDialogBuilder dialogClose = new DialogHelper5.ConfirmDialogBuilder(context);
            dialogClose.setTitle(getResources().getString(R.string.str_alert_info_caption));
            // The message is filled with the remaining count as text and the item's Chinese
            // caption.
            dialogClose.setMessage(String.format(getResources().getString(R.string.str_kbb_bind_funtion_do), bindInfo.getTimes() + "", vehicleMenu.getCaptionStrTable().getStrChinese()));
            dialogClose.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedEnglishName = vehicleMenu.getCaptionStrTable().getStrEnglish();
                    selectedChineseName = vehicleMenu.getCaptionStrTable().getStrChinese();
                    String strChinese = selectedMenu.getCaptionStrTable().getStrChinese();
                    // The car code is the diagnosis type followed by selectedMenu's English
                    // caption. It is built the same way as in showBindDialog, so the bind and the
                    // later list query name the same car.
                    String carCode = AppConfig.diagnosisType + selectedMenu.getCaptionStrTable().getStrEnglish();
                    String userId = mSharedFileUtils.getUserId();
                    presenter2.bindFunction(selectedEnglishName, selectedChineseName, userId, carCode, strChinese);
                }
            });
            dialogClose.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            Dialog dialog = dialogClose.create();
            dialog.setOwnerActivity(getActivity());
            // Together with the next line, the dialog can only be closed through its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        // In list mode, other levels run the bound-list query first instead of opening directly.
        if (isListMode) {
            showBindDialog(vehicleMenu, position);
            return;
        }
        super.handleMenuItem(vehicleMenu, position);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show(getActivity(), "开通成功");
        // Repeats the query for the same menu and position, so onBindDataLoaded refreshes the
        // flags and count and reopens the menu.
        showBindDialog(selectedMenu, pendingPosition);
    }

    @Override
    public void onBindError(String msg) {
        ToastUtils.show(getActivity(), msg);
        showBindDialog(selectedMenu, pendingPosition);
    }

    @Override
    protected void loadMenuData() {
        super.loadMenuData();
    }

    /**
     * Stores the menu and position for onBindDataLoaded and the bind callbacks. The loading dialog
     * is closed by onBindDataLoaded or onBindListFailed.
     */
    public void showBindDialog(com.jallalor.mds.sdk.xml.model.VehicleMenu vehicleMenu, int position) {
        selectedMenu = vehicleMenu;
        pendingPosition = position;
        String userId = mSharedFileUtils.getUserId();
        LoadingDialog.showLoading(getActivity(), getString(R.string.wait_hint), false, false, null);
        String carCode = AppConfig.diagnosisType + vehicleMenu.getCaptionStrTable().getStrEnglish();
        presenter2.queryBindList(userId, carCode);
    }

    @Override
    public void onBindListFailed() {
        // On failure the menu is not opened; the user is told to retry.
        LoadingDialog.dismissLoading();
        ToastUtils.show(getActivity(), "获取数据失败，请重试");
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }
}
