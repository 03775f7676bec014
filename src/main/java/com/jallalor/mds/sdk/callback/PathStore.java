package com.jallalor.mds.sdk.callback;

/**
 * 本次诊断所用的 VCI 编号与车型品牌目录
 */
public class PathStore {
    private static final PathStore instance = new PathStore();
    private volatile String vciId;
    private volatile String brandPath;

    public static PathStore getInstance() {
        return instance;
    }

    public void setVciId(String vciId) {
        this.vciId = vciId;
    }

    public void setBrandPath(String brandPath) {
        this.brandPath = brandPath;
    }
}
