/*
 * Lists two tool entries and starts the matching activity when one is tapped, passing the row text
 * on as functionName. The entry texts in initData and the classes in toolClasses are kept in the
 * same order, so a row's position picks its activity. Adding an entry means adding to both arrays
 * at the same index.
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

import com.jallalor.mds.activity.UpdateVinDbActivity;
import com.jallalor.mds.activity.VciFirmwareActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

/**
 * OBD 首页的"菜单"标签：VIN 库升级、VCI 固件
 */
public class ToolFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Index-aligned with the two strings in initData: row 0 is the VIN library entry and row 1 is
     * the firmware entry.
     */
    private final Class<?>[] toolClasses = {UpdateVinDbActivity.class, VciFirmwareActivity.class};
    private ListView listView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        listView = (ListView) view.findViewById(R.id.lvSimpleList);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        // The strings are built on each initData call from resources, so the row text follows the
        // current locale.
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.sa_entry_vin_db), getString(R.string.sa_entry_firmware)}));
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表项文字作页面标题（VIN 库升级页读 "functionName"）
        startActivity(new Intent(getHostActivity(), toolClasses[position])
                .putExtra("functionName", String.valueOf(parent.getItemAtPosition(position))));
    }
}
