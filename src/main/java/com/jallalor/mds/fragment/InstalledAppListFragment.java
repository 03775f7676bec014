/*
 * Lists every activity the package manager reports for the launcher intent and opens the chosen
 * program on click. initData refills two parallel lists, the resolved activities and their labels.
 * initView binds the label list to a ListView whose positions index back into apps.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装程序列表：列出可启动的程序，点击打开
 */
public class InstalledAppListFragment extends ScanBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Kept in step with names: entry i of both lists describes the same activity, which
     * onItemClick relies on.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        // Uses the content of apps at the time the view is built.
        view.findViewById(R.id.tvSimpleListEmpty).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        apps.clear();
        names.clear();
        PackageManager pm = getHostActivity().getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in the home-screen
        // launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(info);
            names.add(String.valueOf(info.loadLabel(pm)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Launches by package rather than by the listed activity, so the package's default launch
        // activity opens; a package without one gives a null intent and the click does nothing.
        Intent intent = getHostActivity().getPackageManager()
                .getLaunchIntentForPackage(apps.get(position).activityInfo.packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
