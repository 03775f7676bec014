/*
 * Stateless RxJava mapping step that casts each item to DiagnoseBrand, hands it to a static
 * SpUpgradePresenter handler as a side effect, and then emits that same object.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

import com.jallalor.mds.sdk.scanPhone.bean.DiagnoseBrand;

import io.reactivex.functions.Function;

public final class DiagnoseBrandMapper implements Function {
    // Hands the brand to the presenter and passes it on unchanged.
    @Override
    public Object apply(Object o) throws Exception {
        // An item of any other type throws ClassCastException here, and an RxJava operator calling
        // this function reports that as a stream error.
        DiagnoseBrand diagnoseBrand = (DiagnoseBrand) o;
        SpUpgradePresenter.handleDiagnoseBrand(diagnoseBrand);
        return diagnoseBrand;
    }

    /**
     * The constructor is private, so INSTANCE is the only object; it holds no state and can be
     * shared by any number of streams.
     */
    private DiagnoseBrandMapper(){}
    public static final DiagnoseBrandMapper INSTANCE = new DiagnoseBrandMapper();
}
