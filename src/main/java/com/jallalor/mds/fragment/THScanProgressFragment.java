/*
 * Changes only how a successful report creation ends a scan. A report with a view URL opens in a
 * show-only ReportFragment in this page's container. A null report, or one with no view URL, falls
 * back to the parent's handling.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;

import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.view.ScanProgressFragment;

/**
 * 扫描类型 3（直接出报告）：扫描流程与 ScanProgressFragment 相同，报告生成成功后在本页面
 * 容器中直接显示在线报告；生成失败时按普通流程进入结果页。
 */
public class THScanProgressFragment extends ScanProgressFragment {

    @Override
    public void reportCreateSuccess(boolean isNewAdaperReport, ReportInfo reportUrl) {
        // The null report check must come first, or getViewUrl would throw on a null report.
        if (reportUrl == null || reportUrl.getViewUrl() == null) {
            super.reportCreateSuccess(isNewAdaperReport, reportUrl);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("ds_report_info", reportUrl);
        bundle.putBoolean("ds_report_only_show", true);
        showFragmentWithFlag(createFragment(ReportFragment.class, bundle), false);
    }
}
