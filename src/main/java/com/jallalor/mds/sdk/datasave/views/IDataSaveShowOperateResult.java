package com.jallalor.mds.sdk.datasave.views;

/**
 * 数据操作结果；from 为功能号：0 本地删除、1 服务器删除、2 上传、3 服务器加载、4 加载更多、5 服务器同步、6 下载
 */
public interface IDataSaveShowOperateResult {

    void onSuccessResult(Object result, int from);

    void onErrorResult(String error, int from);
}
