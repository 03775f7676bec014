/*
 * Plain mutable bean for one repair suggestion. img holds a file name, and neither field is
 * checked.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

/**
 * 一条维修建议：文字与配图文件名
 */
public class Recommendations {
    private String text;
    private String img;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
