/*
 * "More" tab with four entries, each starting an activity: scan records, report list, update
 * settings and about. initView inflates the shared simple list layout, initData sets the labels,
 * setListener wires clicks, and onItemClick maps the clicked position to an activity class.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.activity.AboutActivity;
import com.jallalor.mds.activity.ReportListActivity;
import com.jallalor.mds.activity.ScanRecordActivity;
import com.jallalor.mds.activity.UpdateSettingsActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 首页"更多"标签：检测记录、报告、升级设置、关于
 */
public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Order must match the labels in initData; position 2, for example, opens
     * UpdateSettingsActivity because the third label is the update entry.
     */
    private final Class<?>[] entryClasses = {ScanRecordActivity.class, ReportListActivity.class,
            UpdateSettingsActivity.class, AboutActivity.class};
    private ListView listView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        listView = (ListView) view.findViewById(R.id.lvSimpleList);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.sa_entry_records), getString(R.string.sa_entry_report_list),
                        getString(R.string.sa_entry_update), getString(R.string.sa_entry_about)}));
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getHostActivity(), entryClasses[position]));
    }
}
