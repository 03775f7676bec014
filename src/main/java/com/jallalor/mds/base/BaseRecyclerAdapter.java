/*
 * Declares what a check-record list calls back into: a record, a position, or a position with its
 * new selected state.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.nmobd.CheckRecord;

/**
 * 检测记录列表每行按钮的回调：查看记录、上传、打印报告、勾选。
 */
public interface BaseRecyclerAdapter {
    void onRecordClick(CheckRecord record);

    void onItemSelected(int position);

    void showReportDialog(CheckRecord checkRecord);

    void setItemSelected(int position, boolean select);
}
