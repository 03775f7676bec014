/*
 * Wraps a link URL with a ParamsBean that holds the location result, giving the shape of a
 * location callback from a web page.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * H5定位回调
 */
public class WebLocationBean {

    private String linkUrl;
    private ParamsBean params;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }
}
