package com.jallalor.mds.sdk.oss.view;

import com.jallalor.mds.sdk.technicianinformation.bean.OssPathBean;

/**
 * 获取OSS上传路径的回调，失败时回调null
 */
public interface UploadCallback {

    void onGetOssPath(OssPathBean ossPathBean);
}
