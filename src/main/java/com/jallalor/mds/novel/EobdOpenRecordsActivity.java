/*
 * Shows the brand activation records as an expandable list sorted newest first, filled through the
 * callbacks of a FunctionManager set to deferredRefresh. initView sets up the list, the no-data
 * view and a loading dialog, and initData starts the load. onFunctionsLoaded or onLoadFailed then
 * switch between the list and the no-data message and close the dialog; the remaining callbacks
 * take no visible action.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.OpenRecordAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.function.FunctionCallback;
import com.jallalor.mds.sdk.function.FunctionFreeVo;
import com.jallalor.mds.sdk.function.FunctionManager;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * class intro：OBD品牌开通记录
 */
public class EobdOpenRecordsActivity extends BaseActivity implements FunctionCallback {
    /**
     * The adapter is built on this same list object, so updates clear and refill it in place
     * rather than replacing the reference.
     */
    private List<FunctionVo> records = new ArrayList<>();
    private FunctionManager functionLoader;
    private OpenRecordAdapter openRecordsAdapter;

    private View noDataView;
    private TextView noDataMsgView;
    private RecyclerView recyclerView;

    @Override
    public void initData() {
        mTitleView.setTitle("品牌开通记录", 0);
        functionLoader = new FunctionManager(this, this);
        functionLoader.deferredRefresh=true;
        functionLoader.loadFunctionList();
    }

    @Override
    public void initView(Bundle arg0) {
        setContentView(R.layout.activity_eobd_open_records);
        noDataView = findViewById(R.id.no_data_show_view);
        noDataMsgView = findViewById(R.id.tvNoDataMsg);
        recyclerView = findViewById(R.id.rvOpenRecordsList);
        noDataView.setVisibility(View.GONE);
        // Dismissed in onFunctionsLoaded, whichever branch runs, or in onLoadFailed.
        LoadingDialog.show(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
        // Passes the records field itself, which onFunctionsLoaded depends on when it refills that
        // list and calls notifyDataSetChanged.
        openRecordsAdapter = new OpenRecordAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(openRecordsAdapter);
    }



    /**
     * Orders by createTime descending: times 300, 100, 200 sort to 300, 200, 100; equal times
     * compare as 0, and Collections.sort keeps their incoming order.
     */
    private class CreateTimeDescComparator implements Comparator<FunctionVo> {

        @Override
        public int compare(FunctionVo o1, FunctionVo o2) {
            if (o1.getCreateTime() > o2.getCreateTime()) {
                return -1;
            } else if (o1.getCreateTime() < o2.getCreateTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onFunctionChosen(VehicleMenu menu) {
        String content="onFunctionFreeUseSuccess: VehicleMenu:" + menu;
    }

    @Override
    public void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noDataMsgView.setText(R.string.fault_code_query_no_access_to_data);
        LoadingDialog.dismiss();
    }

    @Override
    public void onFreeUnavailable() {

    }

    @Override
    public void onFunctionsLoaded(List<FunctionVo> records) {
        // A null or empty result shows the no-data message and hides the list, leaving any earlier
        // records in place but out of view.
        if (records == null || records.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataMsgView.setText(R.string.data_save_function_fragment_manager_no_data);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            this.records.clear();
            // Expand states are reset to the new record count before the list is refilled, so
            // every row starts with a fresh state.
            openRecordsAdapter.resetExpandStates(records.size());
            this.records.addAll(records);
            // Sorting works on this.records, so the list passed in keeps its own order.
            Collections.sort(this.records, new CreateTimeDescComparator());
            openRecordsAdapter.notifyDataSetChanged();
        }
        LoadingDialog.dismiss();
    }

    @Override
    public void onChoiceFailed(BaseResponseVo<Boolean> response) {
        String content="onFunctionFreeUseFail: response:" + response;
    }

    @Override
    public void onResultError(String result) {
        String content="onRequestFreeCountFail: resultCode:" + result;

    }

    @Override
    public void onFreeInfoUpdated(FunctionFreeVo functionVo) {
        if (functionVo == null) {
            String content="onRequestFreeCount: count:" + functionVo;
        }else {
            String content="onRequestFreeCount: count.toString():" + functionVo.toString();
        }
    }
}
