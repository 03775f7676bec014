/*
 * One maintenance interval row: a caption and two value/unit pairs joined by a separator, with all
 * text fields starting empty. It also remembers the list row view currently showing it. That
 * reference is transient, so serialization that honours transient leaves it out, and a restored
 * copy has it null.
 */
package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.view.listview.SlideView;

/**
 * 一条保养周期：名称，以及两段“数值+单位”（如 5000 公里 / 6 个月）和其间的分隔文字；
 * 另记录当前显示它的列表行
 */
public class MaintencePeriod {
    private String caption = "";
    /**
     * Values are kept as text, e.g. "5000" and "6", so parse them before doing arithmetic.
     */
    private String valueFirst = "";
    private String unitFirst = "";
    private String split = "";
    private String valueSecond = "";
    private String unitSecond = "";
    private transient SlideView slideView;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getValueFirst() {
        return valueFirst;
    }

    public void setValueFirst(String valueFirst) {
        this.valueFirst = valueFirst;
    }

    public String getUnitFirst() {
        return unitFirst;
    }

    public void setUnitFirst(String unitFirst) {
        this.unitFirst = unitFirst;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public String getValueSecond() {
        return valueSecond;
    }

    public void setValueSecond(String valueSecond) {
        this.valueSecond = valueSecond;
    }

    public String getUnitSecond() {
        return unitSecond;
    }

    public void setUnitSecond(String unitSecond) {
        this.unitSecond = unitSecond;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
