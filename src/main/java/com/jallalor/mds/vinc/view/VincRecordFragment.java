/*
 * Lists saved VIN check records, one text line each. The list is rebuilt from DBVincRecordsManager
 * on every onResume, so records saved while the screen was away appear on return. Records are
 * shown in the order queryAllRecords returns them.
 */
package com.jallalor.mds.vinc.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.vinc.DBVincRecordsManager;
import com.jallalor.mds.sdk.vinc.VincRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN 检测记录：每次显示时从记录库重新读取，最近的在前
 */
public class VincRecordFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Starts empty. onResume fills it, and it runs after onCreateView.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops records from being added twice on later resumes.
        adapter.clear();
        adapter.addAll(describe(DBVincRecordsManager.getInstance().queryAllRecords()));
    }

    static List<String> describe(List<VincRecord> records) {
        List<String> lines = new ArrayList<>();
        for (VincRecord record : records) {
            // Each line has the check time as year-month-day hours:minutes, then the car number
            // with its separator only when set, then the VIN, then the result word (一致 when
            // isResultState is true, otherwise 不一致).
            lines.add(DateFormat.format("yyyy-MM-dd HH:mm", record.getCheckTime()) + "  "
                    + (record.getCarNum() == null ? "" : record.getCarNum() + "  ") + record.getVin()
                    + (record.isResultState() ? "  一致" : "  不一致"));
        }
        return lines;
    }
}
