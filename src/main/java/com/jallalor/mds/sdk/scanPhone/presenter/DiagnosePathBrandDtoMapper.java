/*
 * Stateless RxJava mapping step that casts each item to DiagnosePathBrandDto, hands it to a static
 * SpUpgradePresenter handler as a side effect, and then emits the same object so later operators
 * see it unchanged.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

import com.jallalor.mds.sdk.scanPhone.bean.DiagnosePathBrandDto;

import io.reactivex.functions.Function;

public final class DiagnosePathBrandDtoMapper implements Function {
    // Hands the dto to the presenter and passes it on unchanged.
    @Override
    public Object apply(Object o) throws Exception {
        // An item of any other type throws ClassCastException here, and an RxJava operator calling
        // this function reports that as a stream error.
        DiagnosePathBrandDto diagnosePathBrandDto = (DiagnosePathBrandDto) o;
        SpUpgradePresenter.handleDiagnosePathBrandDto(diagnosePathBrandDto);
        return diagnosePathBrandDto;
    }

    /**
     * The constructor is private, so the shared INSTANCE below is the only object, and it carries
     * no state between calls.
     */
    private DiagnosePathBrandDtoMapper(){}

    public static final DiagnosePathBrandDtoMapper INSTANCE = new DiagnosePathBrandDtoMapper();


}
