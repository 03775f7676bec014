/*
 * Shows one brand's vehicle menus as a text list. initData reads the parent menu, program path,
 * function name and menu directory from the arguments, appends the parent's path to the directory
 * and has MenuLoader load it, with this fragment as MenuView. onMenusLoaded refills the parallel
 * menus and captions lists and toggles the empty view. A click builds a title path and the program
 * directory of the chosen menu and hands both to the listener, whose type is checked at click
 * time.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.callback.DiagnosisView;
import com.jallalor.mds.common.ActionListener;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诊断页的一个品牌分页：读取该一级菜单目录下的车型菜单，点选后交给宿主
 * （ActionListener.onMenuItemClick 或 DiagnosisView.onVehicleMenuClick），带上标题路径和诊断程序目录。
 */
public class DiagnosisFragment extends BaseFragment implements MenuView, AdapterView.OnItemClickListener {
    /**
     * menus and captions stay index-aligned: a row shows captions[i] and a click on it picks
     * menus[i].
     */
    private final List<VehicleMenu> menus = new ArrayList<>();
    private final List<String> captions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Held as Object and checked with instanceof on each click; null or any other type makes
     * clicks do nothing.
     */
    private Object listener;
    private VehicleMenu parentMenu;
    private String menuDir;
    private String diagnosisProgramPath;
    private String functionName;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        // The adapter wraps the captions list itself, so onMenusLoaded only changes that list and
        // calls notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, captions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle bundle) throws Exception {
        // Without arguments nothing is loaded.
        if (bundle == null) {
            return;
        }
        parentMenu = (VehicleMenu) bundle.getSerializable("vehicle_menu");
        diagnosisProgramPath = bundle.getString("DiagnosisProgramPath");
        functionName = bundle.getString("FunctionName");
        menuDir = bundle.getString("LoadMenuXmlPath");
        if (parentMenu != null && parentMenu.getPath() != null) {
            // Example: LoadMenuXmlPath "/a/menu" and parent path "brand1" give "/a/menu/brand1"
            // where the separator is '/'.
            menuDir = menuDir + File.separator + parentMenu.getPath();
        }
        new MenuLoader(getHostActivity(), this).load(menuDir, false);
    }

    @Override
    public void setListener() {
    }

    /**
     * No loading indicator is shown; the list keeps its rows until onMenusLoaded.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> loaded) {
        // Both lists are cleared first so they stay aligned if the loader reports more than once.
        menus.clear();
        captions.clear();
        menus.addAll(loaded);
        for (VehicleMenu menu : loaded) {
            captions.add(menu.getCaption());
        }
        adapter.notifyDataSetChanged();
        // The empty view is shown only when the load returned no menus.
        rootView.findViewById(R.id.tvSimpleListEmpty).setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleMenu menu = menus.get(position);
        // Keys are consecutive levels from 0: with a function name and parent present, 0 is the
        // function, 1 the parent caption and 2 the chosen caption; with neither, 0 is the chosen
        // caption.
        Map<Integer, String> leader = new HashMap<>();
        int level = 0;
        if (functionName != null) {
            leader.put(level++, functionName);
        }
        if (parentMenu != null) {
            leader.put(level++, parentMenu.getCaption());
        }
        leader.put(level, menu.getCaption());
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.setMapLeader(leader);
        // 所选车型自己的程序目录（页面目录 + 车型路径 + 分隔符），与 VehicleBrandFragment 相同
        String programPath = (parentMenu == null || parentMenu.getPath() == null ? diagnosisProgramPath
                : diagnosisProgramPath + File.separator + parentMenu.getPath()) + File.separator + menu.getPath() + File.separator;
        // Example: program path "/p", parent path "b" and menu path "m" give "/p/b/m/"; without a
        // parent path it is "/p/m/". A listener implementing both interfaces takes the
        // ActionListener branch, which also shows its loading dialog before the click is passed
        // on.
        if (listener instanceof ActionListener) {
            ((ActionListener) listener).showLoadingDialog();
            ((ActionListener) listener).onMenuItemClick(menu, titleLeader, programPath);
        } else if (listener instanceof DiagnosisView) {
            ((DiagnosisView) listener).onVehicleMenuClick(menu, titleLeader, programPath);
        }
    }
}
