/*
 * Lists the vehicle models of one country from a string-array resource and, on selection, opens
 * ScanSelectFragment. All incoming arguments are copied into the next fragment's bundle, and the
 * chosen model name is added under "model".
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择某个国家/地区下的车型（参数 country_array_id 为车型名称数组），选中后进入扫描选择，
 * vin、scan_type、obd_activate_function_path 原样传下去，并带上所选车型 "model"。
 */
public class ModelSelectFragment extends ScanBaseFragment implements AdapterView.OnItemClickListener {
    private final List<String> models = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, models));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.tvSimpleListEmpty).setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
        // The header shows the "country_title" argument when arguments exist.
        if (getArguments() != null) {
            setHeaderTitle(view, getArguments().getString("country_title"));
        }
        return view;
    }

    @Override
    protected void initData() {
        models.clear();
        // A missing argument bundle or an id of 0 leaves the model list empty, which shows the
        // empty hint, and no resource is read.
        int arrayId = getArguments() == null ? 0 : getArguments().getInt("country_array_id");
        if (arrayId != 0) {
            models.addAll(Arrays.asList(getResources().getStringArray(arrayId)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copying all incoming arguments passes vin, scan type and function path to
        // ScanSelectFragment unchanged.
        Bundle bundle = new Bundle(getArguments());
        bundle.putString("model", models.get(position));
        showFragmentWithFlag(createFragment(ScanSelectFragment.class, bundle), true);
    }
}
