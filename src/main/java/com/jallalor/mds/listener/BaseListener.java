package com.jallalor.mds.listener;

import com.jallalor.mds.base.BrushFileSelectListener;

/**
 * 刷写页面的监听：接收刷写文件选择弹窗选中的文件（startDownloadFile）。
 */
public interface BaseListener extends BrushFileSelectListener {
}
