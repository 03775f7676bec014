/*
 * Reuses DiagnosisRequest's storage: setServiceType writes type and setParams writes values, so a
 * null params list becomes an empty Vector.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.Vector;

/**
 * 测量功能运行时交给协议的参数：服务类型、标签和参数值
 */
public class ExperimentInfo extends DiagnosisRequest {

    public void setServiceType(int serviceType) {
        setType(serviceType);
    }

    public void setParams(Vector<String> params) {
        setValues(params);
    }
}
