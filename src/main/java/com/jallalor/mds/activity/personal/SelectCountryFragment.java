/*
 * Shows the entries of a string-array resource as a single-choice list and saves the one the user
 * taps. initData builds the adapter and checks the row whose text equals
 * mSharedFileUtils.getCountryCode(). onItemClick writes the tapped text under "country_code" in
 * the "shared_file" preferences and moves the check mark.
 */
package com.jallalor.mds.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

import java.util.Arrays;
import java.util.List;

/**
 * 选择所在国家/地区，保存为 "country_code"
 */
public class SelectCountryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Fixed-size list backed by the resource array; onItemClick indexes into it with the tapped
     * position, so initData must have set it first.
     */
    private List<String> countries;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        listView = (ListView) view.findViewById(R.id.lvSimpleList);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        countries = Arrays.asList(getResources().getStringArray(R.array.all_vehicle_country_list));
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_single_choice, countries));
        // indexOf returns -1 when the stored value matches no entry, and then no row is checked.
        int index = countries.indexOf(mSharedFileUtils.getCountryCode());
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit() writes synchronously and returns only after the preference file is saved.
        getHostActivity().getSharedPreferences("shared_file", Context.MODE_PRIVATE).edit()
                .putString("country_code", countries.get(position)).commit();
        listView.setItemChecked(position, true);
    }
}
