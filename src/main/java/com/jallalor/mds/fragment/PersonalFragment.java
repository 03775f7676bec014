/*
 * Personal tab that reuses UserFragment and replaces its entry list with four activities: scan
 * records, update settings, system settings and about. initData sets the labels on the inherited
 * entryList, and onItemClick opens the class at the clicked position.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jallalor.mds.activity.AboutActivity;
import com.jallalor.mds.activity.ScanRecordActivity;
import com.jallalor.mds.activity.SystemSettingsActivity;
import com.jallalor.mds.activity.UpdateSettingsActivity;
import com.jallalor.mds.hjgc.R;

/**
 * VIN 检测首页的"个人"标签：用户信息之外还有检测记录和升级设置入口
 */
public class PersonalFragment extends UserFragment {
    /**
     * Indexed by list position, so its order must match the labels set in initData.
     */
    private final Class<?>[] personalEntries = {ScanRecordActivity.class, UpdateSettingsActivity.class,
            SystemSettingsActivity.class, AboutActivity.class};

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        entryList.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.sa_entry_records), getString(R.string.sa_entry_update),
                        getString(R.string.sa_entry_settings), getString(R.string.sa_entry_about)}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getHostActivity(), personalEntries[position]));
    }
}
