package com.jallalor.mds.utils.search;

/**
 * 重新加载报告记录，isLoadMore 为 false 时从头加载全部记录。
 */
public interface ReportFileCallback {
    void loadRecords(boolean isLoadMore);
}
