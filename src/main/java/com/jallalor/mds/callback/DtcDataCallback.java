package com.jallalor.mds.callback;

import com.jallalor.mds.listener.DtcCallback;

/**
 * 扫描结果页的故障码维修菜单回调（onRepairMenuSelected）。
 */
public interface DtcDataCallback extends DtcCallback {
}
