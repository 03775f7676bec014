/*
 * Lists reports page by page, with pull-to-refresh, load-more and a keyword search in the title
 * bar. Every request goes through requestReports, which sends the shared pageIndex and keyword to
 * the presenter, so callers set those two fields first. Page 1 means a fresh list and higher pages
 * append to it. getReportSuccess clears the list on page 1, appends results and picks a hint toast
 * from the page and whether a keyword is set, while getReportFailure steps the page back. Tapping
 * a row opens IWebViewActivity with the report URL, a title chosen by report type and a masked
 * VIN.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.widget.CurrencyRefreshLayout;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.ReportList.IReportListView;
import com.jallalor.mds.twoHand.ReportList.ReportList;
import com.jallalor.mds.twoHand.ReportList.ReportListAdapter;
import com.jallalor.mds.twoHand.ReportList.ReportListPresenter;
import com.scwang.smartrefresh.layout.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends BaseActivity implements IReportListView {
    private RecyclerView recyclerView;
    private CurrencyRefreshLayout refreshLayout;
    private ReportListAdapter adapter;
    private ReportListPresenter presenter;
    /**
     * Shared with the adapter, which receives this same list object in onCreate; it is cleared and
     * refilled in place, so notifyDataSetChanged shows the new rows.
     */
    private List<ReportList> reportList;
    /**
     * 1-based page number; refresh and search reset it to 1, load more raises it, and a failure
     * lowers it again.
     */
    private Integer pageIndex = 1;
    /**
     * Empty means no filter; search stores the upper-cased text here, and whether it is empty also
     * selects the dialog text and the toasts.
     */
    private String keyword = "";

    private void initView() {
        mTitleView = new TitleBarHolder(this, findViewById(R.id.titleView));
        mTitleView.setCbPath(getResources().getString(R.string.str_scan_report), 0);
        mTitleView.showSearchBar(0, getString(R.string.str_report_query_key), this);
    }

    /**
     * Resets to page 1 before requesting, so getReportSuccess clears the old rows instead of
     * appending.
     */
    private void refreshReports() {
        pageIndex = 1;
        requestReports();
        refreshLayout.autoRefresh();
    }

    private void onLoadMoreRequested(u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2 refreshLayout) {
        // Both listeners defer their work by 100 ms through a new Handler on the current thread's
        // looper.
        new Handler().postDelayed(() -> loadNextPage(), 100);
    }

    private void onRefreshRequested(u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2 refreshLayout) {
        new Handler().postDelayed(() -> refreshReports(), 100);
    }

    /**
     * Advances the page before asking, so the result is appended to the list; a failure undoes the
     * increment.
     */
    private void loadNextPage() {
        pageIndex++;
        requestReports();
        refreshLayout.loadMore();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // The progress dialog text depends on whether a search keyword is active.
        if (TextUtils.isEmpty(keyword))
            return LoadingDialog.createDialog(context, getString(R.string.str_alert_load_data), false, false, null);
        else
            return LoadingDialog.createDialog(context, getString(R.string.str_report_query_ing), false, false, null);
    }

    @Override
    public void getReportFailure(String msg) {
        // A failed page is not kept, so the next load more asks for it again.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showToast(this, "" + msg);
    }

    @Override
    public void getReportSuccess(List<ReportList> reportList) {
        LoadingDialog.dismiss();
        // Example: with no keyword, page 3 returning an empty list toasts the no-more-data hint
        // and adds nothing. With keyword ABC12 and an empty page 1, the list is cleared and the
        // no-data hint is shown.
        if (reportList != null) {
            if (pageIndex == 1) this.reportList.clear();
            if (TextUtils.isEmpty(keyword)) {
                if (pageIndex > 1 && reportList.size() == 0)
                    ToastUtils.showToast(getActivity(), getString(R.string.str_reprot_no_more_data_hint));
            } else {
                if (reportList.size() == 0) {
                    if (pageIndex == 1)
                        ToastUtils.showToast(getActivity(), getString(R.string.str_report_query_nodata_hint));
                    else
                        ToastUtils.showToast(getActivity(), getString(R.string.str_reprot_no_more_data_hint));
                }
            }
            this.reportList.addAll(reportList);
            adapter.notifyDataSetChanged();
        } else {
            // A null list leaves the rows unchanged. On page 1 the no-data hint shows only when no
            // keyword is set; on later pages the no-more-data hint shows.
            if (pageIndex == 1) {
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(getActivity(), getString(R.string.str_report_query_nodata_hint));
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.str_reprot_no_more_data_hint));
            }
        }

    }

    @Override
    public void initData() {
        reportList = new ArrayList<>();
        presenter = new ReportListPresenter(this, this);
        requestReports();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
                // Input is upper-cased and must be at least 4 characters: abc is rejected with a
                // hint, while abc12 is searched as ABC12. The page resets to 1 so the results
                // replace the list.
                String searchText = mTitleView.getSearchText().toUpperCase();
                if (searchText.length() < 4) {
                    ToastUtils.showToast(getActivity(), getString(R.string.str_report_query_key_length_hint));
                    return;
                }
                keyword = searchText;
                pageIndex = 1;
                requestReports();
                break;
            // Clearing drops the filter and reloads page 1 of the unfiltered list.
            case R.id.iv_clear_search:
                mTitleView.clearSearch();
                keyword = "";
                pageIndex = 1;
                requestReports();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        initView();
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMoreRequested(refreshLayout));
        recyclerView = findViewById(R.id.report_rv);
        adapter = new ReportListAdapter(getActivity(), reportList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its position as a tag string; the bounds check ignores
                // taps on positions past the current list size.
                Integer position = Integer.parseInt(v.getTag().toString());
                if (position < reportList.size()) {
                    ReportList report = reportList.get(position);
                    String url = report.getViewUrl();
                    Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    // Types 1, 6 and 2 each pick their own title prefix, and any other type falls
                    // back to the type 1 prefix; the car brand and model text is appended in every
                    // case.
                    if (report.getReportType() == 1) {
                        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_twohand_report) + report.getShowCarBrandAndModelStr());
                    } else if (report.getReportType() == 6) {
                        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_BatteryPack_report) + report.getShowCarBrandAndModelStr());
                    } else if (report.getReportType() == 2) {
                        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_OBD_report) + report.getShowCarBrandAndModelStr());
                    } else
                        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_twohand_report) + report.getShowCarBrandAndModelStr());
                    bundle.putString("result", "report");
                    // A VIN that VinValidator accepts shows its first 4 and last 4 characters
                    // around nine asterisks, so a 17-character VIN reveals 8 characters. Otherwise
                    // a fixed fallback text is used.
                    String vin = VinValidator.isValid(report.getVin()) ? "车架号(VIN)：" + report.getVin().substring(0, 4) + "*********" + report.getVin().substring(report.getVin().length() - 4) : "车架号(VIN)：不支持读取";
                    bundle.putString("DESCRIPTION", vin);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Single entry point for fetching; it reads pageIndex and keyword at call time, so they must
     * be set before calling.
     */
    public void requestReports() {
        presenter.getReport(pageIndex, keyword);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
