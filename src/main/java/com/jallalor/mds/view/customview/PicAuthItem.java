/*
 * Value holder for one picture under review: state and comment are fixed at construction, while
 * the picture path can be replaced after a new image is chosen.
 */
package com.jallalor.mds.view.customview;

/**
 * 一张认证图片：state 审核状态（0 未提交，1 审核中，2 未通过，3 已通过），comment 审核意见，
 * picPath 为服务器图片地址或本地选中的图片文件
 */
public class PicAuthItem {

    /**
     * PicAuthView shows no state label for values outside 0 to 3.
     */
    private final int state;
    private final String comment;
    private String picPath;

    public PicAuthItem(int state, String comment, String picPath) {
        this.state = state;
        this.comment = comment;
        this.picPath = picPath;
    }

    public int getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
