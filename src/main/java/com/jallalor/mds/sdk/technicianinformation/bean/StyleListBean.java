/*
 * One technician style photo: an integer slot type and an image string. The static getters take
 * the photo list from TechnicianInfoBean.getStyleList and return the entry for one slot. The front
 * photo is type 1 and work photos one to four are types 2 to 5.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 技师风采照片：styleType 1为正面照，2~5为工作照一~四
 */
public class StyleListBean implements Serializable {

    public static final int TYPE_FRONT = 1;
    public static final int TYPE_WORK1 = 2;
    public static final int TYPE_WORK2 = 3;
    public static final int TYPE_WORK3 = 4;
    public static final int TYPE_WORK4 = 5;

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

    public static StyleListBean getTechFront(List<StyleListBean> list) {
        return find(list, TYPE_FRONT);
    }

    public static StyleListBean getTechWork1(List<StyleListBean> list) {
        return find(list, TYPE_WORK1);
    }

    public static StyleListBean getTechWork2(List<StyleListBean> list) {
        return find(list, TYPE_WORK2);
    }

    public static StyleListBean getTechWork3(List<StyleListBean> list) {
        return find(list, TYPE_WORK3);
    }

    public static StyleListBean getTechWork4(List<StyleListBean> list) {
        return find(list, TYPE_WORK4);
    }

    /**
     * Linear scan that returns the first non-null entry whose type matches, or null for a null
     * list or when no entry matches. For the list [type 2, type 1 "a", type 1 "b"], getTechFront
     * returns "a"; later duplicates are ignored.
     */
    private static StyleListBean find(List<StyleListBean> list, int type) {
        if (list == null) {
            return null;
        }
        for (StyleListBean bean : list) {
            if (bean != null && bean.styleType == type) {
                return bean;
            }
        }
        return null;
    }
}
