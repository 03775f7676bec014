/*
 * Response for a technician-info request; on top of whatever BaseHttpRespond carries, it holds one
 * nested TechnicianInfoBean, which is null until set.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 获取技师信息响应
 */
public class GetTechnicianInfoBean extends BaseHttpRespond {

    private TechnicianInfoBean technicianInfo;

    public TechnicianInfoBean getTechnicianInfo() {
        return technicianInfo;
    }

    public void setTechnicianInfo(TechnicianInfoBean technicianInfo) {
        this.technicianInfo = technicianInfo;
    }
}
