/*
 * Holds one entry of the report list that the presenter hands to the view, and it supplies the
 * display text the adapter shows for that entry. It is a plain bean: every field is set and read
 * through its own accessor, and nothing checks or converts the values. The one derived value is
 * getShowCarBrandAndModelStr, which joins the brand with the first segment of a model path. Its
 * empty result is the adapter's cue to show a fallback text.
 */
package com.jallalor.mds.twoHand.ReportList;

import android.text.TextUtils;

public class ReportList {

    private String vin;
    private String carBrand;
    /**
     * Typed as Object like emissionStandard, capacity and carConditionLevelStr, so callers must
     * check the runtime type before they use the value as a number or text.
     */
    private Object carConditionLevel;
    private String carModel;
    private String carNum;
    private String createTime;
    private Object emissionStandard;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int faultSystemCount;
    private int reportType;
    private String reportTypeStr;
    private int systemCount;
    private int vehicleType;
    private String viewUrl;
    private String sn;
    private int sourceType;
    private String sourceTypeStr;
    /**
     * A boxed Boolean that stays null when never set. Unboxing the result of getCheckBattery
     * without a null check would throw.
     */
    private Boolean isCheckBattery;
    private Object capacity;
    private Object carConditionLevelStr;
    private String checkingTaskNum;
    private String checkingCaseNum;
    private String checkResult;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckingTaskNum() {
        return checkingTaskNum;
    }

    public void setCheckingTaskNum(String checkingTaskNum) {
        this.checkingTaskNum = checkingTaskNum;
    }

    public String getCheckingCaseNum() {
        return checkingCaseNum;
    }

    public void setCheckingCaseNum(String checkingCaseNum) {
        this.checkingCaseNum = checkingCaseNum;
    }

    public Object getCapacity() {
        return capacity;
    }

    public void setCapacity(Object capacity) {
        this.capacity = capacity;
    }

    public Object getCarConditionLevelStr() {
        return carConditionLevelStr;
    }

    public void setCarConditionLevelStr(Object carConditionLevelStr) {
        this.carConditionLevelStr = carConditionLevelStr;
    }

    public Boolean getCheckBattery() {
        return isCheckBattery;
    }

    public void setCheckBattery(Boolean checkBattery) {
        isCheckBattery = checkBattery;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public Object getCarConditionLevel() {
        return carConditionLevel;
    }

    public void setCarConditionLevel(Object carConditionLevel) {
        this.carConditionLevel = carConditionLevel;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(Object emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public int getFaultSystemCount() {
        return faultSystemCount;
    }

    public void setFaultSystemCount(int faultSystemCount) {
        this.faultSystemCount = faultSystemCount;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReportTypeStr() {
        return reportTypeStr;
    }

    public void setReportTypeStr(String reportTypeStr) {
        this.reportTypeStr = reportTypeStr;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceTypeStr() {
        return sourceTypeStr;
    }

    public void setSourceTypeStr(String sourceTypeStr) {
        this.sourceTypeStr = sourceTypeStr;
    }

    /**
     * Builds "brand model" for display and never returns null. Example: brand "VW" and model
     * "Golf>1.4T" give "VW Golf". If only the model "Golf" is set, the result is "Golf". If only
     * the brand is set, the result is "VW " with a trailing space. If neither is set, the result
     * is "".
     */
    public String getShowCarBrandAndModelStr(){
        String modeStr="";
        if (!TextUtils.isEmpty(carModel)){
            // only the part before the first ">" is shown
            if (carModel.contains(">")){
                int i = carModel.indexOf(">");
                // A model that starts with ">" yields an empty segment here, so only the brand, if
                // any, will show.
                modeStr = carModel.substring(0, i);
            }else {
                modeStr = carModel;
            }
        }

        // Runs after the model step so the brand always comes first and a missing brand adds no
        // leading space.
        if (!TextUtils.isEmpty(carBrand)){
            modeStr = carBrand +" "+ modeStr;
        }
        return modeStr;
    }
}
