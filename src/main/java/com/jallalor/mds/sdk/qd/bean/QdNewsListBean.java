/*
 * Response body for the news list. BaseHttpRespond supplies the common response fields, and data
 * holds the entries; data stays null until set. Each News entry has getters only, with no setters,
 * and all of its string fields start null.
 */
package com.jallalor.mds.sdk.qd.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * 汽修抢单资讯列表
 */
public class QdNewsListBean extends BaseHttpRespond {

    private List<News> data;

    public List<News> getData() {
        return data;
    }

    public void setData(List<News> data) {
        this.data = data;
    }

    public static class News {
        private String id;
        private String title;
        private String url;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }
    }
}
