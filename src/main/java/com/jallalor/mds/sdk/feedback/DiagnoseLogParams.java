/*
 * Fills request parameter maps for the two server calls made by DiagnoseLogManager: problem
 * feedback and automatic log upload. Each builder clears the caller's map, adds the method name
 * and fields from vehicle, problem and contact info, and adds the client number and username
 * through setParamsToServer. The caller holds the map's lock while it builds and sends.
 */
package com.jallalor.mds.sdk.feedback;

import com.jallalor.mds.sdk.feedback.model.DiagCommuniteInfo;
import com.jallalor.mds.sdk.feedback.model.DiagLogProblemInfo;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.net.URLEncoder;
import java.util.Map;

public class DiagnoseLogParams {
    private AppPreferences mSharedFileUtils;
    private String mAppClientId;
    private DiagnoseLogUpPresenter mDiagnoseLogUpPresenter;

    public DiagnoseLogParams(String appClientId,AppPreferences sharedFileUtils,DiagnoseLogUpPresenter diagnoseLogUpPresenter){
        this.mAppClientId=appClientId;
        this.mSharedFileUtils=sharedFileUtils;
        this.mDiagnoseLogUpPresenter=diagnoseLogUpPresenter;
    }

    /**
     * These two fields are shared by both requests. They are added after clear, so the map keeps
     * them.
     */
    private void setParamsToServer(Map<String,Object> param){
        param.put("clientNum",mAppClientId);
        param.put("username",mSharedFileUtils.getLoginUserName());
    }

    /**
     * vehicleType falls back to the vehicle record only when the problem vehicle is exactly the
     * empty string. A null brand becomes "". The VIN is upper-cased. The files path uses index 1
     * and is sent without URL encoding.
     */
    public void paramProblemFeedbackToServer(Map<String,Object> param, DiagLogProblemInfo mDiagLogProblemInfo,DiagCommuniteInfo diagCommuniteInfo,DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo){
        param.clear();
        setParamsToServer(param);
        param.put("method", "ims.diagnostic.problem.feedback");
        String strVehicle = mDiagLogProblemInfo.getProblemVehilce();
        param.put("vehicleType", "".equals(strVehicle) ? mDiagnoseLogVehicleInfo.getVehicle() : strVehicle);
        param.put("sn", mDiagnoseLogVehicleInfo.getVciSN());
        param.put("recordTime",mDiagnoseLogUpPresenter.getRecordTime());
        param.put("country",mDiagnoseLogVehicleInfo.getCountry());
        param.put("brand", mDiagnoseLogVehicleInfo.getBrand()==null?"":mDiagnoseLogVehicleInfo.getBrand());
        param.put("series", "");
        param.put("vin",mDiagLogProblemInfo.getProblemVin().toUpperCase());
        param.put("type", ""+mDiagLogProblemInfo.getProblemType());
        param.put("description", mDiagLogProblemInfo.getProblemDescribe());
        param.put("tohome", ""+ diagCommuniteInfo.getIsGoHome());
        param.put("province", diagCommuniteInfo.getProvince());
        param.put("city", diagCommuniteInfo.getCity());
        param.put("area", diagCommuniteInfo.getDistrict());
        param.put("street", diagCommuniteInfo.getStreet());
        param.put("detailAddress", diagCommuniteInfo.getDetailAddr());
        param.put("tel", diagCommuniteInfo.getTel());
        param.put("files", mDiagnoseLogUpPresenter.getRemoteProblemSavePath(1));


    }
    /**
     * The vehicle record comes from the presenter, not from the caller. The files path uses index
     * 0 and is URL-encoded with the platform's default charset. The common fields are added last;
     * that order does not affect the map's contents.
     */
    public void paramProblemLogToServer(Map<String,Object> param){
        DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo =mDiagnoseLogUpPresenter.getDiagnoseLogVehicleInfo();
        param.clear();
        param.put("method","ims.diagnostic.log.upload");
        param.put("vehicleType", mDiagnoseLogVehicleInfo.getVehicle());
        param.put("sn", mDiagnoseLogVehicleInfo.getVciSN());
        param.put("recordTime",mDiagnoseLogVehicleInfo.getRecordTime());
        param.put("country",mDiagnoseLogVehicleInfo.getCountry());
        param.put("brand", mDiagnoseLogVehicleInfo.getBrand()==null?"":mDiagnoseLogVehicleInfo.getBrand());
        param.put("series", "");
        param.put("vin",mDiagnoseLogVehicleInfo.getVIN());
        param.put("files",URLEncoder.encode(mDiagnoseLogUpPresenter.getRemoteProblemSavePath(0)));
        setParamsToServer(param);

    }

}
