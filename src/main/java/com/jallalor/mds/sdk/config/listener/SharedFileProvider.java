package com.jallalor.mds.sdk.config.listener;

import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;

/**
 * 提供共享配置并在未登录时提示的页面，交给 LoginChecker 检查登录状态
 */
public interface SharedFileProvider extends ScanActiveInfo {
}
