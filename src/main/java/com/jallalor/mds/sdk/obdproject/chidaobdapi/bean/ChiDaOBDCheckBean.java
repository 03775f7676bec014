/*
 * errorMessage sits at the top level while the status zt sits inside data, so a failed upload is
 * read from two places. ChiDaOBDCheckPresenter hands this bean to the view without looking at zt,
 * so the view makes the success decision.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.bean;

/**
 * 驰达上传检测数据的应答: data.zt 为 "1" 上传成功, "0" 上传失败(原因在 errorMessage)
 */
public class ChiDaOBDCheckBean {
    private String errorMessage;
    private DataBean data;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String zt;

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }
    }
}
