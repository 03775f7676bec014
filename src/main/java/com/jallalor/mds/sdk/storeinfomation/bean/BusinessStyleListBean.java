/*
 * One shop photo tagged with a styleType. The static getShop... methods each pick the photo of one
 * TYPE constant out of a list through the shared find.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店风采照片：styleType 1门店展示，2门头，3工位，4环境，5客户休息区
 */
public class BusinessStyleListBean implements Serializable {

    /**
     * These match the styleType codes in the class comment; codes start at 1, and no constant is
     * 0.
     */
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_STATION = 3;
    public static final int TYPE_ENV = 4;
    public static final int TYPE_REST = 5;

    private int styleType;
    private String styleImage;

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(String styleImage) {
        this.styleImage = styleImage;
    }

    public static BusinessStyleListBean getShopMain(List<BusinessStyleListBean> list) {
        return find(list, TYPE_MAIN);
    }

    public static BusinessStyleListBean getShopTitle(List<BusinessStyleListBean> list) {
        return find(list, TYPE_TITLE);
    }

    public static BusinessStyleListBean getShopStation(List<BusinessStyleListBean> list) {
        return find(list, TYPE_STATION);
    }

    public static BusinessStyleListBean getShopEnv(List<BusinessStyleListBean> list) {
        return find(list, TYPE_ENV);
    }

    public static BusinessStyleListBean getShopRest(List<BusinessStyleListBean> list) {
        return find(list, TYPE_REST);
    }

    /**
     * Linear scan that returns the first match, so among duplicates of a type the earlier entry
     * wins. A null list, null entries or no match give null. E.g. types [3, 1, 1] with TYPE_MAIN
     * return the second element.
     */
    private static BusinessStyleListBean find(List<BusinessStyleListBean> list, int type) {
        if (list == null) {
            return null;
        }
        for (BusinessStyleListBean bean : list) {
            if (bean != null && bean.styleType == type) {
                return bean;
            }
        }
        return null;
    }
}
