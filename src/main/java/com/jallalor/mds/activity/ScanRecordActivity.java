/*
 * Shows a paged, searchable list of scan reports fetched from VinService into one shared list that
 * a RecyclerView adapter displays. onResume rebuilds the search title bar and reloads page 1, and
 * pull-to-refresh, load-more and the search buttons change pageIndex or searchKey before calling
 * loadReportList. Each request remembers the page it asked for, so a failed page can be rolled
 * back and a page-1 response replaces the list instead of adding to it. Tapping a row opens that
 * report's URL in a web view.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.adapter.ReportAdapter;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.scan.bean.DsReportItem;
import com.jallalor.mds.sdk.scan.bean.RspDsReportPageInfo;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vin.network.VinService;
import com.jallalor.mds.sdk.widget.CurrencyRefreshLayout;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ScanRecordActivity extends BaseActivity {

    private CurrencyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<DsReportItem> reportItems;
    private ReportAdapter adapter;
    private String searchKey;
    /**
     * 1-based page counter. It is moved forward before a request and moved back by rollBackPage
     * when that request fails.
     */
    private Integer pageIndex = 1;

    private void loadNextPage() {
        pageIndex++;
        loadReportList();
        // The load-more indicator is closed as soon as the request is sent; the response is
        // handled later in the callback.
        refreshLayout.finishLoadMore();
    }

    private void refreshFirstPage() {
        pageIndex = 1;
        loadReportList();
        refreshLayout.finishRefresh();
    }

    private void onRefreshDelayed(RefreshLayout refreshLayout) {
        // Both pull gestures wait 100 ms on a new main-thread Handler before the request starts.
        new Handler().postDelayed(() -> refreshFirstPage(), 100);
    }

    private void onLoadMoreDelayed(RefreshLayout refreshLayout) {
        new Handler().postDelayed(() -> loadNextPage(), 100);
    }

    @Override
    public void initData() {
    }

    public Dialog getHttpRequestProgress() {
        // The only difference is the loading message: a plain load when no search key is set, and
        // a query message when one is.
        if (TextUtils.isEmpty(searchKey)) {
            return LoadingDialog.createDialog(context, getString(R.string.str_alert_load_data), false, false, null);
        } else {
            return LoadingDialog.createDialog(context, getString(R.string.str_report_query_ing), false, false, null);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_list);
        initView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear_search:
                mTitleView.clearSearch();
                searchKey = "";
                pageIndex = 1;
                loadReportList();
                break;
            case R.id.iv_search:
                // Keys are uppercased and must have at least 4 characters; for example, "ab1"
                // shows a hint and sends no request. A valid key stays in searchKey and is reused
                // for later pages.
                String key = mTitleView.getSearchText().toUpperCase();
                if (key.length() < 4) {
                    ToastUtils.showToast(context, getString(R.string.str_report_query_key_length_hint));
                    return;
                }
                searchKey = key;
                pageIndex = 1;
                loadReportList();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTitleView = new TitleBarHolder(ScanRecordActivity.this, findViewById(R.id.titleView));
        mTitleView.setCbPath(getResources().getString(R.string.vinc_check_record_title), 0);
        mTitleView.showSearchBar(0, getString(R.string.str_report_query_key), this);
        pageIndex = 1;
        // Clears the list and restarts at page 1 each time the screen resumes, which also covers
        // the first load because initData does nothing.
        reportItems.clear();
        loadReportList();
    }

    private void rollBackPage(int requestedPage) {
        // Rolls back only if no newer request has changed pageIndex since. For example, a failed
        // page 3 with pageIndex still 3 sets it to 2, while page 1 is never rolled back.
        if (requestedPage > 1 && pageIndex == requestedPage) {
            pageIndex = requestedPage - 1;
        }
    }

    public void loadReportList() {
        // The requested page is saved because pageIndex may change before the callback runs.
        final int requestedPage = pageIndex;
        VinService.getInstance().getDsReportList("018024", searchKey, mSharedFileUtils.getGuid(), pageIndex, new DialogOkhttpCallback<RspDsReportPageInfo>(getActivity(), getHttpRequestProgress()) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                rollBackPage(requestedPage);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_login_invalid_guid));
            }

            @Override
            public void onSuccess(Response response, RspDsReportPageInfo rspPojo) {
                super.onSuccess(response, rspPojo);
                // A page-1 response clears the old rows before any new rows are added, whether or
                // not the request succeeded.
                if (requestedPage == 1) {
                    reportItems.clear();
                }
                if (rspPojo.isSuccess()) {
                    if (TextUtils.isEmpty(searchKey)) {
                        // Without a search, an empty first page shows no toast, and only an empty
                        // later page reports that there is no more data.
                        if (pageIndex > 1 && rspPojo.getData().getList().size() == 0) {
                            ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_reprot_no_more_data_hint));
                        }
                    } else {
                        if (rspPojo.getData().getList().size() == 0) {
                            if (pageIndex == 1) {
                                ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_report_query_nodata_hint));
                            } else {
                                ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_reprot_no_more_data_hint));
                            }
                        }
                    }
                    reportItems.addAll(rspPojo.getData().getList());
                } else {
                    if (rspPojo.getMessage().equals("no data")) {
                        if (pageIndex == 1) {
                            if (TextUtils.isEmpty(searchKey)) {
                                ToastUtils.showToast(ScanRecordActivity.this.context, R.string.str_dtc_no_repair_data);
                            } else {
                                ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_report_query_nodata_hint));
                            }
                        } else {
                            ToastUtils.showToast(ScanRecordActivity.this.context, getString(R.string.str_reprot_no_more_data_hint));
                        }
                    } else if (rspPojo.getResult().equals("53013") || rspPojo.getMessage().equals("invalid guid")) {
                        questionDlg(ScanRecordActivity.this.context.getString(R.string.str_login_invalid_guid), ScanRecordActivity.this.context.getString(R.string.bt_comfirm_text), ScanRecordActivity.this.context.getString(R.string.cancle), LoginActivity.class);
                    } else {
                        ToastUtils.showToast(ScanRecordActivity.this.context, rspPojo.getMessage());
                    }
                    // Every unsuccessful response moves the page back, so the next load-more asks
                    // for the same page again.
                    rollBackPage(requestedPage);
                }
                adapter.notifyDataSetChanged();
                LoadingDialog.dismiss();
            }
        });
    }

    public void initView() {
        refreshLayout = (CurrencyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);

        refreshLayout.setOnRefreshListener(refreshlayout -> onRefreshDelayed(refreshlayout));
        refreshLayout.setOnLoadMoreListener(refreshlayout -> onLoadMoreDelayed(refreshlayout));

        reportItems = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.report_rv);
        adapter = new ReportAdapter(getActivity(), reportItems, mSharedFileUtils.getLanguage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its list index as text. The bounds check skips taps on rows
                // that are no longer in the list after a reload.
                Integer index = Integer.parseInt(v.getTag().toString());
                if (index < reportItems.size()) {
                    String url = reportItems.get(index).getUrl();
                    Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    // The web view receives the report URL together with the "sunReport" flag.
                    bundle.putBoolean("sunReport", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }
}
