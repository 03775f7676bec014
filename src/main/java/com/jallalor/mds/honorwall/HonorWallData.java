/*
 * Response model for the honor wall request: the fields inherited from BaseHttpRespond, plus a
 * list of entries that each hold a person's real name and the content shown for them.
 */
package com.jallalor.mds.honorwall;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * 荣誉墙接口应答：data 为上榜人员与内容
 */
public class HonorWallData extends BaseHttpRespond {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listed entry; both fields stay null until they are set.
     */
    public static class DataBean {

        private String realname;
        private String content;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
