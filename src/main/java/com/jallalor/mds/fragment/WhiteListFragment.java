/*
 * Shows every launchable app as a multiple-choice list and keeps the checked package names in the
 * shared_file preferences as one comma-joined string. initData reads the saved names into allowed
 * and lists launcher activities, one row per package. initView then checks each row whose package
 * is in allowed. Each tap updates allowed from the row's new checked state and writes the whole
 * set back at once.
 */
package com.jallalor.mds.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 白名单：勾选允许在专用设备上运行的程序，包名以逗号分隔保存在 "app_white_list"
 */
public class WhiteListFragment extends ScanBaseFragment implements AdapterView.OnItemClickListener {
    public static final String KEY_WHITE_LIST = "app_white_list";
    /**
     * packages and names are index-aligned: names.get(i) is the label of packages.get(i).
     */
    private final List<String> packages = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * A LinkedHashSet drops duplicate names and keeps insertion order, so the saved string lists
     * packages in the order they were allowed.
     */
    private final Set<String> allowed = new LinkedHashSet<>();
    private ListView listView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        listView = (ListView) view.findViewById(R.id.lvSimpleList);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        // Rows are checked here because the list view exists only now. This relies on initData
        // having already filled packages and allowed.
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, allowed.contains(packages.get(i)));
        }
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        packages.clear();
        names.clear();
        allowed.clear();
        String saved = prefs().getString(KEY_WHITE_LIST, "");
        // An empty saved value is skipped because splitting it would add one empty name to
        // allowed.
        if (!TextUtils.isEmpty(saved)) {
            allowed.addAll(Arrays.asList(saved.split(",")));
        }
        PackageManager pm = getHostActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // An app with several launcher activities appears once, labeled by its first activity.
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
                names.add(String.valueOf(info.loadLabel(pm)));
            }
        }
    }

    private SharedPreferences prefs() {
        return getHostActivity().getSharedPreferences("shared_file", Context.MODE_PRIVATE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = packages.get(position);
        // ListView toggles the row before calling this listener, so isItemChecked already gives
        // the new state.
        if (listView.isItemChecked(position)) {
            allowed.add(pkg);
        } else {
            allowed.remove(pkg);
        }
        // Example: allowing a, then b, then clearing a saves "b".
        prefs().edit().putString(KEY_WHITE_LIST, TextUtils.join(",", allowed)).apply();
    }
}
