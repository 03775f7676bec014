/*
 * Reply holder whose status sits one level down in data.zt and is compared as a String code; data
 * is null when the reply carried none, so reading zt needs a null check on getData first.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.bean;

/**
 * 驰达登录应答: data.zt 为 "1" 登录成功, "2" 密码错误, "3" 无用户信息, "4" VCI序列号错误
 */
public class ChiDaLoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String zt;
        private String name;

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
