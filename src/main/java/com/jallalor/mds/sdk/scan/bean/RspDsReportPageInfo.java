/*
 * Response for a paged report list: the BaseRsp fields plus a nested PageData that holds a total
 * count and the items of one page.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import java.util.List;

/**
 * 诊断报告分页列表
 */
public class RspDsReportPageInfo extends BaseRsp {
    private PageData data;

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public static class PageData {
        /**
         * total has no setter here, so no method in this class changes it from its default of 0;
         * only the item list can be replaced.
         */
        private int total;
        private List<DsReportItem> list;

        public int getTotal() {
            return total;
        }

        public List<DsReportItem> getList() {
            return list;
        }

        public void setList(List<DsReportItem> list) {
            this.list = list;
        }
    }
}
