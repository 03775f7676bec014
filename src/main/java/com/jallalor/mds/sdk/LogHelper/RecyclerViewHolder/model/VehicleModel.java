/*
 * Plain holder for a vehicle model name in Chinese, English and Russian; setters store values
 * unchanged and getters return null until set.
 */
package com.jallalor.mds.sdk.LogHelper.RecyclerViewHolder.model;

/**
 * 车型：中文、英文和俄文名称。
 */
public class VehicleModel {
    private String name;
    private String nameEn;
    private String nameRu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }
}
