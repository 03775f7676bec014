/*
 * Lists the reports of the current scan, taken from ScanConfig.mReportInfoMap, and opens the
 * tapped one in a ReportFragment in show-only mode. initData copies the map's keys and values into
 * two parallel lists in one pass. initView binds the adapter to names and uses reports to decide
 * whether the empty hint shows, so it depends on initData having filled both lists first.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 扫描结果：列出本次检测生成的报告（ScanConfig.mReportInfoMap），点击打开报告
 */
public class ScanResultFragment extends ScanBaseFragment implements BackHandlingFragment, AdapterView.OnItemClickListener {
    /**
     * Parallel to reports: names.get(i) is the map key of reports.get(i). The adapter holds this
     * very list, so it is cleared and refilled in place, never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private final List<ReportInfo> reports = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.tvSimpleListEmpty).setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        names.clear();
        reports.clear();
        // Keys and values come from a single entrySet walk, which keeps the two lists aligned
        // whatever order the map iterates in.
        for (Map.Entry<String, ReportInfo> entry : ScanConfig.mReportInfoMap.entrySet()) {
            names.add(entry.getKey());
            reports.add(entry.getValue());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes reports because the adapter shows names, and both were filled in the
        // same order.
        bundle.putParcelable("ds_report_info", reports.get(position));
        bundle.putBoolean("ds_report_only_show", true);
        showFragmentWithFlag(createFragment(ReportFragment.class, bundle), true);
    }

    @Override
    public boolean onBackPressed() {
        // 扫描结果是首页，返回键回到上一层（或退出扫描）
        goBack();
        return true;
    }
}
