/*
 * Response holding the result and message from BaseRsp, plus a data block with the link's name and
 * url; data starts null, so check it before reading the url.
 */
package com.jallalor.mds.sdk.menuLink;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 菜单链接：data.url 为资料文件地址
 */
public class MenuLinkBean extends BaseRsp {
    private LinkData data;

    public LinkData getData() {
        return data;
    }

    public void setData(LinkData data) {
        this.data = data;
    }

    public static class LinkData {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
