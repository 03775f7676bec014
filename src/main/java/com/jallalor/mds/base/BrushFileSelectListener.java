/*
 * One callback that hands the chosen flash files to whoever starts their download.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.ecubrush.bean.BrushFileInfo;

import java.util.List;

/**
 * 刷写文件选择回调：选中的文件列表，zip 表示是否为压缩包。
 */
public interface BrushFileSelectListener {
    void startDownloadFile(List<BrushFileInfo> source, boolean zip);
}
