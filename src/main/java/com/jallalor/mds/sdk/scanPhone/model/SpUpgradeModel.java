/*
 * Fetches a brand's resource record and its diagnosis program path as two separate platform calls.
 * SpUpgradePresenter chains the two.
 */
package com.jallalor.mds.sdk.scanPhone.model;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.DiagnoseBrand;
import com.jallalor.mds.sdk.scanPhone.bean.DiagnosePathBrandDto;

import io.reactivex.functions.Consumer;

/**
 * 品牌诊断资源信息
 */
public class SpUpgradeModel extends SpBaseModel {

    public SpUpgradeModel(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void loadBrand(String brand, Consumer<DiagnoseBrand> onSuccess, Consumer<Throwable> onError) {
        request(form("sp.resource.brand").add("brand", brand).build(), DiagnoseBrand.class, onSuccess, onError);
    }

    public void loadBrandPath(String brand, Consumer<DiagnosePathBrandDto> onSuccess, Consumer<Throwable> onError) {
        // Uses the same brand field as loadBrand but a different method, sp.resource.path.
        request(form("sp.resource.path").add("brand", brand).build(), DiagnosePathBrandDto.class, onSuccess, onError);
    }
}
