/*
 * Plain getter and setter record whose only logic is getShowCarBrandAndModelStr. That method
 * builds a display label from carBrand followed by the part of carModel before its first '>'.
 */
package com.jallalor.mds.sdk.httpbean;

import android.text.TextUtils;

public class CbzRecordBean {
    private int activateNum;
    private String carBrand;
    private String carModel;
    private String carNum;
    private long createTime;
    private int faultNum;
    private int id;
    private String sn;
    private int type;
    private String typeStr;
    private int userId;
    private String viewUrl;

    public int getActivateNum() {
        return this.activateNum;
    }

    public String getCarBrand() {
        return this.carBrand;
    }

    public String getCarModel() {
        return this.carModel;
    }

    public String getCarNum() {
        return this.carNum;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getFaultNum() {
        return this.faultNum;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Never returns null. For example, carBrand "Brand" with carModel "ModelX>Engine" gives "Brand
     * ModelX", carBrand null with "ModelX" gives "ModelX", and both empty give "".
     */
    public String getShowCarBrandAndModelStr() {
        String carModelSystem = "";
        if (!TextUtils.isEmpty(carModel)) {
            if (carModel.contains(">")) {
                // indexOf finds the first '>', so only the leading segment is kept. A model that
                // starts with '>' yields an empty segment.
                int indexPoint = carModel.indexOf(">");
                carModelSystem = carModel.substring(0, indexPoint);
            } else {
                carModelSystem = carModel;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The space is appended whenever a brand is present. A missing or empty model therefore
        // leaves a label with a trailing space, as in "Brand ".
        if (!TextUtils.isEmpty(carBrand)) {
            stringBuilder.append(carBrand).append(" ");
        }
        stringBuilder.append(carModelSystem);
        carModelSystem = stringBuilder.toString();
        return carModelSystem;
    }

    public String getSn() {
        return this.sn;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeStr() {
        return this.typeStr;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getViewUrl() {
        return this.viewUrl;
    }


    public void setActivateNum(int activateNum) {
        this.activateNum = activateNum;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFaultNum(int faultNum) {
        this.faultNum = faultNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
