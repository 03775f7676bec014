/*
 * Shows a paged list of report items fetched through VinService, with pull-to-refresh, load-more
 * and a keyword search driven from the host activity's title bar. onCreateView builds the view
 * once and calls resetAndReload, and refresh, load-more and search each set pageNum before calling
 * getReport. The reply callback then replaces or appends items in the shared reportItems list that
 * the adapter displays. pageNum is shared state: it is advanced before a request and stepped back
 * when a later page fails or arrives after the fragment has left the resumed state. The search bar
 * is hooked up only in onResume, and only when the host is a HomeActivity.
 */
package com.jallalor.mds.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.adapter.ReportAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.HomeActivity;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.scan.bean.DsReportItem;
import com.jallalor.mds.sdk.scan.bean.RspDsReportPageInfo;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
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

public class DsReportFragment extends BaseFragment {

    private CurrencyRefreshLayout refreshLayout;
    private RecyclerView reportList;
    private ReportAdapter reportAdapter;
    /**
     * The same list instance is handed to ReportAdapter, so it is only ever cleared or appended in
     * place and then shown with notifyDataSetChanged; replacing it would detach the adapter.
     */
    private List<DsReportItem> reportItems;
    /**
     * One-based page index sent with each request; a reply for page 1 replaces the list, while
     * higher pages are appended.
     */
    private Integer pageNum = 1;
    /**
     * Null or empty means an unfiltered listing; otherwise it holds the uppercased search text of
     * at least four characters, which changes the dialog text and the empty-result toasts.
     */
    private String keyword;
    private TitleBarHolder titleView;

    /**
     * The list is not cleared here; the success callback clears it because pageNum is 1, so old
     * rows stay visible until the reply arrives.
     */
    private void refreshFirstPage() {
        pageNum = 1;
        getReport();
        refreshLayout.劋粇匨紂擋啐稚埳();
    }

    /**
     * Posted 100 ms later on a Handler bound to the calling thread; the RefreshLayout argument is
     * not used.
     */
    private void handleLoadMore(RefreshLayout refreshLayout) {
        new Handler().postDelayed(this::loadNextPage,100);
    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        new Handler().postDelayed(this::refreshFirstPage,100);
    }

    /**
     * The page is advanced before the request, e.g. from 2 to 3; if the request fails, the
     * callback steps it back to 2 so the next load-more asks for page 3 again.
     */
    private void loadNextPage() {
        pageNum = pageNum + 1;
        getReport();
        refreshLayout.瀪娦驩鎤总莟();
    }

    /**
     * Unlike refreshFirstPage, this empties the list at once, before the request is sent.
     */
    private void resetAndReload() {
        pageNum = 1;
        reportItems.clear();
        getReport();
    }

    /**
     * The loading text depends on whether a keyword search is active.
     */
    public Dialog getHttpRequestProgress() {
        if (TextUtils.isEmpty(keyword)) {
            return LoadingDialog.createDialog(context, getString(R.string.str_alert_load_data), false, false, null);
        }
        return LoadingDialog.createDialog(context, getString(R.string.str_report_query_ing), false, false, null);
    }

    /**
     * The callback handles failure, token error and success, and closes the loading dialog in each
     * of these paths; on success, page-1 replies clear the list, and rows are added only when the
     * reply reports success.
     */
    public void getReport() {
        VinService.getInstance().getDsReportList("018024", keyword, mSharedFileUtils.getGuid(),
                pageNum, new DialogOkhttpCallback<RspDsReportPageInfo>(DsReportFragment.this.getActivity(), getHttpRequestProgress()) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        // Page 1 is never decremented, so pageNum stays at or above 1.
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                        LoadingDialog.closeDialog();
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        LoadingDialog.closeDialog();
                        ToastUtils.showToast(context, getString(R.string.str_login_invalid_guid));
                    }

                    @Override
                    public void onSuccess(Response response, RspDsReportPageInfo datas) {
                        super.onSuccess(response, datas);
                        // Replies that arrive after the fragment has left the resumed state only
                        // close the dialog; the list and adapter stay untouched, and an advanced
                        // pageNum is stepped back so the page is fetched again.
                        if (!isResumed()) {
                            if (pageNum > 1) {
                                pageNum = pageNum - 1;
                            }
                            LoadingDialog.closeDialog();
                            return;
                        }
                        // Clearing happens before the success check, so a page-1 reply that is not
                        // successful still leaves the list empty.
                        if (pageNum == 1) {
                            reportItems.clear();
                        }
                        if (datas.isSuccess()) {
                            if (TextUtils.isEmpty(keyword)) {
                                // Without a keyword, an empty first page shows no toast, and only
                                // an empty later page reports that there is no more data.
                                if (pageNum > 1 && datas.getData().getList().size() == 0) {
                                    ToastUtils.showToast(getContext(), getString(R.string.str_reprot_no_more_data_hint));
                                }
                            }else {
                                if (datas.getData().getList().size() == 0) {
                                    if (pageNum == 1) {
                                        ToastUtils.showToast(getContext(),getString(R.string.str_report_query_nodata_hint));
                                    }else {
                                        ToastUtils.showToast(getContext(), getString(R.string.str_reprot_no_more_data_hint));
                                    }

                                }
                            }

                            reportItems.addAll(datas.getData().getList());
                        }else if (datas.getMessage().equals("no data")) {
                            if (pageNum == 1) {
                                if (TextUtils.isEmpty(keyword)) {
                                    ToastUtils.showToastRes(context, R.string.str_dtc_no_repair_data);
                                }else {
                                    ToastUtils.showToast(context, getString(R.string.str_report_query_nodata_hint));
                                }

                            }else {
                                ToastUtils.showToast(context, getString(R.string.str_reprot_no_more_data_hint));
                            }

                        }else /* invalid guid: ask the user to log in again */ if (datas.getResult().equals("53013") || datas.getMessage().equals("invalid guid")) {
                            ((BaseActivity) DsReportFragment.this.getActivity()).questionDlg(context.getString(R.string.str_login_invalid_guid),
                                    context.getString(R.string.bt_comfirm_text),
                                    context.getString(R.string.cancle), LoginActivity.class);
                        }else {
                            // Any other failure shows the server message as is.
                            ToastUtils.showToast(context, datas.getMessage());
                        }

                        // Reached by every resumed reply, so the cleared or extended list is
                        // redrawn even when nothing was added.
                        reportAdapter.notifyDataSetChanged();
                        LoadingDialog.closeDialog();
                    }
                });
    }

    @Override
    public void initData(Bundle state) throws Exception {

    }

    @Override
    public void setListener() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Built only once per fragment instance, because onCreateView reuses rootView.
        View rootView = inflater.inflate(R.layout.fragment_zcb_record_layout, container, false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.輁蝶顧絬(true);
        refreshLayout.搿鎉豣殌淗婫嫏阌愺侍(true);
        // Both listeners delay their reload by 100 ms through a Handler.
        refreshLayout.繍巨偭矝筁魇(this::handleRefresh);
        refreshLayout.摯伋鹷應濟鲛倶痍沗祙(this::handleLoadMore);
        reportItems = new ArrayList<>();
        reportList = rootView.findViewById(R.id.report_rv);
        reportAdapter = new ReportAdapter(getActivity(), reportItems, mSharedFileUtils.getAppLanguage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position is read from the clicked view's tag; the bounds check guards
                // against a list that was cleared after the row was drawn.
                Integer index = Integer.parseInt(v.getTag().toString());
                if (index < reportItems.size()) {
                    String url = reportItems.get(index).getUrl();
                    Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // IWebViewActivity receives the report address under "URL" together with the
                    // "sunReport" flag.
                    bundle.putString("URL", url);
                    bundle.putBoolean("sunReport",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        reportList.setLayoutManager(new LinearLayoutManager(getContext()));
        reportList.setAdapter(reportAdapter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Clearing the search drops the keyword and reloads page 1; the old rows stay until
            // the reply clears them.
            case R.id.iv_clear_search:
                titleView.clearSearch();
                keyword = "";
                pageNum = 1;
                getReport();
                break;
            case R.id.iv_search:
                // The text is uppercased, and anything shorter than four characters, e.g. "ab1",
                // only shows a hint and leaves keyword and pageNum unchanged.
                String searchText = titleView.getSearchText().toUpperCase();

                if (searchText.length() < 4) {
                    ToastUtils.showToast(getContext(),getString(R.string.str_report_query_key_length_hint));
                    return;
                }
                keyword = searchText;
                pageNum = 1;
                getReport();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be loaded before initView and getReport, since both read
        // mSharedFileUtils.
        mSharedFileUtils = AppPreferences.getInstance(getActivity(), "shared_file");
        if (null == rootView) {
            rootView = initView(inflater, container);
        }
        // A reused rootView may still be attached to an earlier container and must be detached
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        setListener();
        // Every view creation reloads from page 1 with an emptied list.
        resetAndReload();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // titleView is assigned only here, and onClick relies on it, so the search buttons work
        // only after a HomeActivity host has resumed this fragment.
        if (getActivity() instanceof HomeActivity){
            titleView = ((HomeActivity)getActivity()).getTitleView();
            if (titleView!=null)
                titleView.showSearchBar(0, getString(R.string.str_report_query_key),this);
        }
    }
}
