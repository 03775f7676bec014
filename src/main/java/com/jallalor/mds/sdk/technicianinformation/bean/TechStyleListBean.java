/*
 * Holds the five style photos as separate named string fields, the front view and work photos one
 * to four. Unlike a StyleListBean list, nothing has to be looked up by type.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import java.io.Serializable;

/**
 * 技师风采照片：正面照与四张工作照
 */
public class TechStyleListBean implements Serializable {

    /**
     * All five fields start as null and are only changed through their setters.
     */
    private String frontView;
    private String workPhotoOne;
    private String workPhotoTwo;
    private String workPhotoThree;
    private String workPhotoFour;

    public String getFrontView() {
        return frontView;
    }

    public void setFrontView(String frontView) {
        this.frontView = frontView;
    }

    public String getWorkPhotoOne() {
        return workPhotoOne;
    }

    public void setWorkPhotoOne(String workPhotoOne) {
        this.workPhotoOne = workPhotoOne;
    }

    public String getWorkPhotoTwo() {
        return workPhotoTwo;
    }

    public void setWorkPhotoTwo(String workPhotoTwo) {
        this.workPhotoTwo = workPhotoTwo;
    }

    public String getWorkPhotoThree() {
        return workPhotoThree;
    }

    public void setWorkPhotoThree(String workPhotoThree) {
        this.workPhotoThree = workPhotoThree;
    }

    public String getWorkPhotoFour() {
        return workPhotoFour;
    }

    public void setWorkPhotoFour(String workPhotoFour) {
        this.workPhotoFour = workPhotoFour;
    }
}
