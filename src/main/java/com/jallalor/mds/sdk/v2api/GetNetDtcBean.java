/*
 * Response wrapper that adds a list of NetDtcBean records, held in data, to the fields from
 * BaseHttpRespond.
 */
package com.jallalor.mds.sdk.v2api;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class GetNetDtcBean extends BaseHttpRespond {
    private List<NetDtcBean> data;

    public List<NetDtcBean> getData() {
        return data;
    }

    public void setDatas(List<NetDtcBean> data) {
        this.data = data;
    }
}
