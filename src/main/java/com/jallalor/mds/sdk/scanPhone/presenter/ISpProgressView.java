/*
 * View for the brand resource screen that SpUpgradePresenter drives. It receives either both
 * lookup results together or an error message.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.DiagnoseBrand;
import com.jallalor.mds.sdk.scanPhone.bean.DiagnosePathBrandDto;
import com.jallalor.mds.sdk.scanPhone.view.ISpBaseView;

/**
 * 品牌资源下载进度页
 */
public interface ISpProgressView extends ISpBaseView {

    /**
     * SpUpgradePresenter builds its model with this owner, so pending requests are cleared when
     * the view's lifecycle ends.
     */
    LifecycleOwner getViewLifecycleOwner();

    void showResourceBrandInfo(DiagnoseBrand brand, DiagnosePathBrandDto path);

    void showResourceError(String message);
}
