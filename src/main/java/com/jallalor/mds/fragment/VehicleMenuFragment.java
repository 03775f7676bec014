/*
 * Lets the user walk a folder tree of vehicle menus during a scan. initData reads the start folder
 * and brand from the arguments once. initView creates the adapter and a MenuLoader and loads
 * currentDir, and onMenusLoaded fills the parallel lists shown by the list. Tapping an entry whose
 * folder holds a Menu.xml moves into that folder. Any other tap wraps the chosen path, brand and
 * caption in an ActivatePathList, stores it with the incoming vin as pending arguments under 400,
 * and removes the page.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描时手动选择车型：读取 "Path" 目录下的菜单，逐级进入；选到末级菜单后把
 * "active_path"（所选路径）和 "vin" 交回打开本页的扫描页面。
 */
public class VehicleMenuFragment extends ScanBaseFragment implements MenuView, AdapterView.OnItemClickListener {
    /**
     * menus.get(i) is the menu whose caption is captions.get(i). The adapter is bound to captions,
     * so both lists are refilled in place.
     */
    private final List<VehicleMenu> menus = new ArrayList<>();
    private final List<String> captions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private MenuLoader menuLoader;
    /**
     * Starts as the Path argument and grows by one folder on each descent. It outlives the view,
     * so initView reloads the folder the user last entered.
     */
    private String currentDir;
    private String brand;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        adapter = new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, captions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        menuLoader = new MenuLoader(getHostActivity(), this);
        menuLoader.load(currentDir, false);
        return view;
    }

    @Override
    protected void initData() {
        // Once currentDir is set, later calls keep the folder the user has walked into instead of
        // resetting it to Path.
        if (currentDir != null || getArguments() == null) {
            return;
        }
        currentDir = getArguments().getString("Path");
        RouteMenuTable routeMenu = getArguments().getParcelable("route_menu");
        VehicleMenu vehicleMenu = (VehicleMenu) getArguments().getSerializable("vehicle_menu");
        // The brand comes from route_menu when present, otherwise from the vehicle_menu path,
        // otherwise it is null.
        brand = routeMenu != null ? routeMenu.getEnBrand() : vehicleMenu != null ? vehicleMenu.getPath() : null;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> loaded) {
        menus.clear();
        captions.clear();
        menus.addAll(loaded);
        for (VehicleMenu menu : loaded) {
            captions.add(menu.getCaption());
        }
        // The adapter and rootView may still be null when results arrive, so each is checked
        // before use.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rootView != null) {
            rootView.findViewById(R.id.tvSimpleListEmpty).setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleMenu menu = menus.get(position);
        // With currentDir "X" and menu path "Y", this gives "X/Y" on Android.
        String childDir = currentDir + File.separator + menu.getPath();
        // 还有下一级菜单就进入，否则选中
        if (!TextUtils.isEmpty(menu.getPath()) && new File(childDir, "Menu.xml").exists()) {
            currentDir = childDir;
            menuLoader.load(currentDir, false);
            return;
        }
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setActionPath(childDir);
        path.setBrand(brand);
        path.setCaptionStr(menu.getCaption());
        ActivatePathList list = new ActivatePathList();
        list.add(path);
        Bundle data = new Bundle();
        data.putParcelable("active_path", list);
        data.putString("vin", getArguments() == null ? null : getArguments().getString("vin"));
        // The selection is left as pending arguments under key 400 before the page removes itself.
        setPendingArgs(400, data);
        removeSelf();
    }
}
