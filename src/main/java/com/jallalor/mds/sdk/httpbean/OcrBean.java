/*
 * Carries twenty-two string fields behind plain accessors that store values as given, with no
 * validation on the way in. Two helpers sit alongside them. isNotEntry reports whether a fixed set
 * of ten core fields is all filled. dataextract tests any string for a yyyy-MM-dd date shape and
 * does not touch instance state. Callers fill the fields through the setters before asking
 * isNotEntry, because every field starts as null and the check fails on a fresh instance.
 */
package com.jallalor.mds.sdk.httpbean;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrBean {
    private String address;//住址
    private String approvedLoad;//核定载质量
    private String approvedPassengers;//核定人数
    private String codeNumber;//识别码
    private String dimension;//外形尺寸
    private String energyType;//燃料类型
    private String engineNo;//发动机号码
    private String fileNo;//档案号码
    private String grossMass;//总质量
    private String inspectionRecord;//检验记录
    private String issue;//发证日期
    private String issueAuthor;//发证单位
    private String model;//品牌型号
    private String name;//所有人
    private String number;//号牌号码
    private String registDate;//注册日期
    private String remarks;//备注
    private String tractionMass;//准牵引总质量
    private String unladenMass;//整备质量
    private String userCharacter;//使用性质
    private String vehicleType;//车辆类型
    private String vin;//车辆识别代码

    /**
     * 匹配以下日期格式
     * yyyy-MM-dd
     *
     */
    public boolean dataextract(String time) {
        // Only the shape is checked, not real calendar ranges. find() accepts a match anywhere in
        // the text, so "issued 2019-03-05 by" gives true and "2019-13-45" also gives true.
        // "20190305" gives false because the dashes are missing. "12019-03-05" gives false because
        // the leading \b rejects a start inside a run of digits, and no other start position can
        // be followed by a dash.
        Pattern p = Pattern.compile("\\b\\d{4}-\\d{2}-\\d{2}\\b");
        Matcher m = p.matcher(time);
        return m.find();
    }
    public String getAddress() {
        return address;
    }

    public String getApprovedLoad() {
        return approvedLoad;
    }

    public String getApprovedPassengers() {
        return approvedPassengers;
    }

    public String getCodeNumber() {
        return codeNumber;
    }

    public String getDimension() {
        return dimension;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getFileNo() {
        return fileNo;
    }

    public String getGrossMass() {
        return grossMass;
    }

    public String getInspectionRecord() {
        return inspectionRecord;
    }

    public String getIssue() {
        return issue;
    }

    public String getIssueAuthor() {
        return issueAuthor;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getRegistDate() {
        return registDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTractionMass() {
        return tractionMass;
    }

    public String getUnladenMass() {
        return unladenMass;
    }

    public String getUserCharacter() {
        return userCharacter;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Returns true only when number, vehicleType, address, userCharacter, name, model, vin,
     * engineNo, registDate and issue are all non-empty. TextUtils.isEmpty counts both null and ""
     * as empty, so a field holding only a space still passes. The other twelve fields are never
     * consulted, so approvedLoad or remarks may stay null and the result is still true. The &&
     * chain stops at the first empty field.
     */
    public boolean isNotEntry() {
        return !TextUtils.isEmpty(number) &&
                !TextUtils.isEmpty(vehicleType) &&
                !TextUtils.isEmpty(address)&&
                !TextUtils.isEmpty(userCharacter)&&
                !TextUtils.isEmpty(name)&&
                !TextUtils.isEmpty(model)&&
                !TextUtils.isEmpty(vin)&&
                !TextUtils.isEmpty(engineNo)&&
                !TextUtils.isEmpty(registDate)&&
                !TextUtils.isEmpty(issue);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovedLoad(String approvedLoad) {
        this.approvedLoad = approvedLoad;
    }

    public void setApprovedPassengers(String approvedPassengers) {
        this.approvedPassengers = approvedPassengers;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public void setGrossMass(String grossMass) {
        this.grossMass = grossMass;
    }

    public void setInspectionRecord(String inspectionRecord) {
        this.inspectionRecord = inspectionRecord;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setIssueAuthor(String issueAuthor) {
        this.issueAuthor = issueAuthor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * registDate and issue are stored exactly as given, and no code here runs dataextract on them.
     * A caller that needs the yyyy-MM-dd shape must check it before setting, since isNotEntry only
     * requires these two to be non-empty.
     */
    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTractionMass(String tractionMass) {
        this.tractionMass = tractionMass;
    }

    public void setUnladenMass(String unladenMass) {
        this.unladenMass = unladenMass;
    }

    public void setUserCharacter(String userCharacter) {
        this.userCharacter = userCharacter;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
