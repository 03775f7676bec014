package com.jallalor.mds.sdk.vinc;

import com.jallalor.mds.sdk.config.LogUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * Receives the outcomes of VIN-based intelligent diagnosis from VinDiagnosisPresenter. For a given
 * request, the presenter reports exactly one of these outcomes.
 */
public interface IntelligentDiagnosisCallback extends LogUtils.IPermissionCallback {

    /**
     * The matched vehicle is not authorised for the VCI. Screens that check it show their own prompt.
     */
    @Override
    default void showUnAuthorsDialog() {
    }

    /**
     * A diagnosis path was matched for the vehicle.
     */
    void intelligentDiagnosisResult(MatchPathInfo matchPathInfo, ActivateInfo activateInfo);

    /**
     * The local path database had no default brand entry and was restored from the bundled assets.
     */
    void intelligentBrandFromVinDbError();

    /**
     * No diagnosis path was matched.
     */
    void intelligentDiagnosisVinNotMatch(ActivateInfo activateInfo);

    /**
     * No brand could be determined for the vehicle.
     */
    void intelligentDiagnosisVinNotFind();


    /**
     * The entered VIN did not pass validation.
     */

    void intelligentDiagnosisInputVinNotMatch();

}
