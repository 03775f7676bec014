/*
 * Upload response whose only added field is the resulting image address.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 图片上传结果：url为图片地址
 */
public class UploadImageBean extends BaseHttpRespond {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
