package com.jallalor.mds.sdk.brushfile.listener;

import com.jallalor.mds.sdk.ecubrush.bean.BrushFileNetListBean;

/**
 * 刷写文件清单的结果
 */
public interface BrushLoadCallback {

    /** list 为 [{"name":..,"url":..}] 形式的 JSON */
    void onFileListResult(String list);

    /** 服务器返回的刷写文件清单 */
    void onNetListResult(BrushFileNetListBean bean);

    void onFileNameResult(String name);
}
