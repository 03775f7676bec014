/*
 * Shows the logged-in user's inspection reports, 30 per page, filtered by a time-range radio group
 * and a search text. A radio change, pull-to-refresh and load-more each set the page and query
 * text and then call getReport, which opens a loading dialog and asks the presenter for the page.
 * The presenter answers through getReportSuccess or getReportFailure, which close the dialog and
 * update mReportList, the list the adapter also holds. Tapping a row opens its report URL in a web
 * view, and the adapter's button starts a battery pack check for that row. initView must run
 * before initData, because initData uses the views and the user info that initView sets up.
 */
package com.jallalor.mds.dlyk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.DiagnosisBrandNewActivity;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.widget.CurrencyRefreshLayout;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.ReportList.IReportListView;
import com.jallalor.mds.twoHand.ReportList.ReportList;
import com.jallalor.mds.twoHand.ReportList.ReportListPresenter;
import com.jallalor.mds.utils.UiHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DlykRecordFragment extends BaseFragment implements IReportListView {

    /**
     * One day in milliseconds, 86,400,000, which still fits in int arithmetic; the three-month
     * range uses 90 of these.
     */
    private static final long DAY_TIME_VALUE = 24 * 60 * 60 * 1000;
    private RadioGroup mRgRecordType;
    private EditText mEtSearchInput;
    private View mEvSearchIcon;
    private RadioButton mRbThisWeek;
    private RecyclerView mReportRV;
    /**
     * One-based page number sent to the presenter; a load-more request raises it, and a failed
     * request lowers it again.
     */
    private Integer page = 1;
    private Integer pageSize = 30;
    private String mQueryCondition;
    private List<ReportList> mReportList;
    private ReportListPresenter mReportListPresenter;
    private CurrencyRefreshLayout mRefreshLayout;
    private DlykReportListAdapter mReportListAdapter;
    private DlykUserInfo mDlykUserInfo;
    /**
     * Start and end of the query range in epoch milliseconds; rbAll sends 0 for both.
     */
    private long mCurrTime, mStarTime;

    /**
     * 根据选中的时间范围设置查询起止时间，并重新加载第一页
     */
    private void radioBtnCheckedChanged(int checkId) {
        // The end of the range is always "now", except for rbAll. An id that matches no case keeps
        // the previous start but still reloads.
        mCurrTime = System.currentTimeMillis();
        mQueryCondition = mEtSearchInput.getText().toString();
        page = 1;
        switch (checkId) {
            case R.id.rbThisWeek:
                //获取本周的开始时间
                Calendar cal = Calendar.getInstance();
                // Setting DAY_OF_WEEK to SUNDAY with Sunday as the first day gives Sunday 00:00:00
                // of the current week.
                cal.setFirstDayOfWeek(Calendar.SUNDAY);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mStarTime = cal.getTimeInMillis();
                break;
            case R.id.rbThreeMonth:
                // 90 × 86,400,000 = 7,776,000,000 ms, so the start is 90 days before now.
                mStarTime = mCurrTime - DAY_TIME_VALUE * 90;
                break;
            case R.id.rbThisMonth:
                Calendar cal1 = Calendar.getInstance();
                // Only the day is moved to 1, so the start is the first of this month at the
                // current time of day.
                cal1.add(Calendar.MONTH, 0);
                cal1.set(Calendar.DAY_OF_MONTH, 1);
                mStarTime = cal1.getTimeInMillis();
                break;
            case R.id.rbAll:
                mStarTime = 0;
                mCurrTime = 0;
                break;
        }
        getReport();
    }

    /**
     * Keeps the current start time and only moves the end to now. finishRefresh runs once the
     * request is sent, not when the reply arrives.
     */
    private void reloadFirstPage() {
        mCurrTime = System.currentTimeMillis();
        mQueryCondition = mEtSearchInput.getText().toString();
        page = 1;
        getReport();
        mRefreshLayout.finishRefresh();
    }

    /**
     * A failed load returns page to its old value, so the next load-more asks for the same page
     * again.
     */
    private void loadNextPage() {
        mCurrTime = System.currentTimeMillis();
        mQueryCondition = mEtSearchInput.getText().toString();
        ++page;
        getReport();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * The request runs 100 ms later on the thread that builds the Handler.
     */
    private void loadMoreDelayed(RefreshLayout refreshLayout) {
        new Handler().postDelayed(this::loadNextPage, 100);
    }

    private void refreshDelayed(RefreshLayout refreshLayout) {
        new Handler().postDelayed(this::reloadFirstPage, 100);
    }

    /**
     * mDlykUserInfo is null when initView found no stored user JSON, so the user is sent to log in
     * instead.
     */
    public void getReport() {
        if (mDlykUserInfo == null) {
            gotoLoginActivity();
            return;
        }
        LoadingDialog.show(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
        mReportListPresenter.getDlykReportList(page, pageSize, mStarTime, mCurrTime, mQueryCondition, mDlykUserInfo.getSnCode());
    }

    @Override
    public void getReportFailure(String msg) {
        LoadingDialog.dismiss();
        // For example, if page 3 fails, page goes back to 2; page 1 is never lowered.
        if (page > 1) {
            --page;
        }
        // Appending "" makes a null message show as the text "null".
        ToastUtils.showToast(getContext(), msg + "");
    }

    @Override
    public void getReportSuccess(List<ReportList> reportList) {
        // The dialog is closed before the resume check, so it also closes when the fragment is no
        // longer resumed, even though the results are then dropped.
        LoadingDialog.dismiss();
        if (!isResumed()) {
            return;
        }
        if (reportList != null) {
            // Page 1 replaces the list, and later pages are added to the end of it.
            if (page == 1) {
                mReportList.clear();
            }
            // An empty later page shows "no data", and a null list shows "no more data".
            if (page > 1 && reportList.size() == 0) {
                ToastUtils.showToast(getActivity(), "没有数据");
            }
            mReportList.addAll(reportList);
            mReportListAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getActivity(), "没有更多数据了");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        mReportListPresenter = new ReportListPresenter(getContext(), this);
        mEtSearchInput.setText("");
        // Checking an already checked button does not fire the change listener, so that case loads
        // directly; otherwise setChecked fires it, and the listener loads.
        if (mRbThisWeek.isChecked()) {
            radioBtnCheckedChanged(R.id.rbThisWeek);
        } else {
            mRbThisWeek.setChecked(true);
        }
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_dlyk_record_layout, viewGroup, false);

        mRgRecordType = inflate.findViewById(R.id.rgRecordType);
        mEtSearchInput = inflate.findViewById(R.id.etSearchInput);
        mEvSearchIcon = inflate.findViewById(R.id.ivSearchIcon);
        mRbThisWeek = inflate.findViewById(R.id.rbThisWeek);
        mRgRecordType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in the search handler fires this with -1; that call is ignored so
                // only the following check loads.
                if (checkedId != -1) {
                    radioBtnCheckedChanged(checkedId);
                }
            }
        });

        mRefreshLayout = inflate.findViewById(R.id.refresh_layout);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setOnRefreshListener(this::refreshDelayed);
        mRefreshLayout.setOnLoadMoreListener(this::loadMoreDelayed);
        mReportList = new ArrayList<>();
        mReportRV = inflate.findViewById(R.id.report_rv);
        // The button's tag holds the row position that DlykReportListAdapter sets when it binds
        // the row.
        mReportListAdapter = new DlykReportListAdapter(getActivity(), mReportList, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                ReportList reportList = mReportList.get(position);
                gotoBatteryPackCheckFunction(reportList);
            }
        });
        mReportListAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // Opens the report in IWebViewActivity, passing its view URL under "URL" and
                // "report" under "result".
                String viewUrl = mReportList.get(position).getViewUrl();
                Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", viewUrl);
                bundle.putString("result", "report");
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
        String userInfoJson = mSharedFileUtils.getUserInfoJson();
        // Gson parses the stored user JSON; getReport reads the serial code from this object.
        mDlykUserInfo = GsonUtils.fromJson(userInfoJson, DlykUserInfo.class);
        mReportRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mReportRV.setAdapter(mReportListAdapter);
        mEvSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQueryCondition = mEtSearchInput.getText().toString();
                if (TextUtils.isEmpty(mQueryCondition)) {
                    ToastUtils.showToast(getActivity(), "请输入车牌号/报案号/车架号");
                } else {
                    // Clearing first makes check(rbAll) fire a change even when rbAll is already
                    // checked, so a search always reloads page 1 with no time limit.
                    mRgRecordType.clearCheck();
                    mRgRecordType.check(R.id.rbAll);
                }
            }
        });
        inflate.findViewById(R.id.ivClearSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchInput.setText("");
            }
        });
        return inflate;
    }

    /**
     * Starts DiagnosisBrandNewActivity on the battery pack menu and program paths for the row's
     * VIN. Before that, it sets the global module label and screen flag and stores the row's case,
     * plate and task numbers in shared storage.
     */
    protected void gotoBatteryPackCheckFunction(ReportList reportList) {

        String menuPath = StoragePaths.menuPath + "NewEnergy/BATTERYPACK" + File.separator;
        String measurePath = StoragePaths.diagnosisProgramPath + "NewEnergy/BATTERYPACK" + File.separator;

        AppConfig.useSmallScreen = false;
        AppConfig.moduleLabel = "电池包检测";

        Intent intent = new Intent();
        /* 使用Bundle传递所要传递的信息 */
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", AppConfig.moduleLabel);
        bundle.putString("LoadMenuXmlPath", menuPath);
        bundle.putString("DiagnosisProgramPath", measurePath);
        bundle.putString("BaseDiagnosisProgramPath", measurePath);
        bundle.putString("scantype", "home");
        bundle.putParcelable("match_path_info", null);
        bundle.putString(StoragePaths.readVinName, reportList.getVin());
        mSharedFileUtils.setCheckingCaseNum(reportList.getCheckingCaseNum());
        mSharedFileUtils.setCarNum(reportList.getCarNum());
        mSharedFileUtils.setCheckingTaskNum(reportList.getCheckingTaskNum());
        /* 设置面包屑小箭头和相关文件名标题 */
        IntentTitleLeader mIntentTitleLeader = new IntentTitleLeader();
        HashMap map = new HashMap<>();
        map.clear();
        // The shared breadcrumb entries are reset so that they hold only this module's label
        // before being copied into the title leader.
        FileLines.entries.clear();
        FileLines.entries = UiHelper.appendEntry(FileLines.entries, AppConfig.moduleLabel);
        map.putAll(FileLines.entries);
        mIntentTitleLeader.setMapLeader(map);
        mIntentTitleLeader.setTitleString(AppConfig.moduleLabel);
        bundle.putSerializable("titleLeader", mIntentTitleLeader);
        intent.putExtras(bundle);
        startActivity(intent, DiagnosisBrandNewActivity.class);

    }

    @Override
    public void setListener() {


    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search text is emptied on each resume, so the next refresh or load-more sends an
        // empty query.
        mEtSearchInput.setText("");
    }
}
