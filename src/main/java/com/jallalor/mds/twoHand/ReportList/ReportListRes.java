/*
 * Response model whose data is a list of ReportList entries; the list is null until set.
 */
package com.jallalor.mds.twoHand.ReportList;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import java.util.List;

/**
 * 报告列表
 */
public class ReportListRes extends BaseRsp {
    private List<ReportList> data;

    public List<ReportList> getData() {
        return data;
    }

    public void setData(List<ReportList> data) {
        this.data = data;
    }
}
