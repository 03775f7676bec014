/*
 * Shows a detection report in a WebView. initData reads the ReportInfo from the "ds_report_info"
 * argument, and initView loads its view URL or shows the empty hint.
 */
package com.jallalor.mds.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;

/**
 * 检测报告：显示参数 "ds_report_info" 中报告的在线地址；没有报告时显示空提示
 */
public class ReportFragment extends ScanBaseFragment {
    private ReportInfo reportInfo;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_report_view, parent, false);
        WebView webView = (WebView) view.findViewById(R.id.reportWebView);
        // A WebViewClient keeps page navigation inside this WebView instead of handing links to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A null reportInfo and a null URL both count as no report.
        boolean hasReport = reportInfo != null && reportInfo.getViewUrl() != null;
        view.findViewById(R.id.tvReportEmpty).setVisibility(hasReport ? View.GONE : View.VISIBLE);
        if (hasReport) {
            webView.loadUrl(reportInfo.getViewUrl());
        }
        return view;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without arguments reportInfo stays null, and the empty hint is shown.
            reportInfo = getArguments().getParcelable("ds_report_info");
        }
    }
}
