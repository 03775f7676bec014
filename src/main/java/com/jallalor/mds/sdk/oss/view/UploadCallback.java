/*
 * Implementers may override either method: onGetOssPath forwards to onOssPathReceived by default,
 * and that one does nothing unless overridden.
 */
package com.jallalor.mds.sdk.oss.view;

import com.jallalor.mds.sdk.technicianinformation.bean.OssPathBean;

/**
 * 获取OSS上传路径的回调，失败时回调null
 */
public interface UploadCallback {

    default void onGetOssPath(OssPathBean ossPathBean) {
        onOssPathReceived(ossPathBean);
    }

    default void onOssPathReceived(OssPathBean ossPathBean) {
    }
}
