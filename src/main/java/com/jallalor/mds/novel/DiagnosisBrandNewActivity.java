package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.VehicleMenuAdapter2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.vci.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sort.WaveSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新版品牌诊断页面：品牌按字母排成一列，右侧字母索引；已开通的品牌直接进入车型菜单。
 * 子类可在进入车型菜单前改写 initLocalData。
 */
public class DiagnosisBrandNewActivity extends DiagnosisActivity implements BaseRecyclerAdapter.ItemEventListener {
    /**
     * 读到的全部品牌
     */
    protected List<VehicleMenu> allMenus = new ArrayList<>();
    /**
     * 列表中显示的品牌，顺序即显示顺序
     */
    protected List<VehicleMenu> menuList = new ArrayList<>();
    protected VehicleMenuAdapter2 menuAdapter;
    protected WaveSideBar indexBar;
    protected String moduleLabel;
    protected String brandName;
    protected VciDevice currentVci;
    protected boolean loggedIn;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView brandList = findViewById(R.id.rvBrandList);
        indexBar = findViewById(R.id.sideBar);
        menuAdapter = new VehicleMenuAdapter2(this, menuList, null, R.layout.adapter_listview_choosebrand_new, false, true);
        brandList.setLayoutManager(new LinearLayoutManager(this));
        brandList.setAdapter(menuAdapter);
        menuAdapter.setItemEventListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        moduleLabel = AppConfig.moduleLabel;
        brandName = functionName;
        loggedIn = C90Application.getInstance().getLoginUser() != null;
        currentVci = DefaultVciSelector.select(mSharedFileUtils);
    }

    @Override
    protected void startVehicleRightActivity(Bundle bundle) {
        initLocalData(bundle);
    }

    /**
     * 进入车型菜单页面，bundle 为选中车型的参数
     */
    protected void initLocalData(Bundle bundle) {
        super.startVehicleRightActivity(bundle);
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        allMenus.clear();
        allMenus.addAll(filterMenus(menus));
        menuList.clear();
        menuList.addAll(allMenus);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 去掉空品牌；null 当作空表
     */
    protected List<VehicleMenu> filterMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> result = new ArrayList<>();
        if (menus == null) {
            return result;
        }
        for (VehicleMenu menu : menus) {
            if (menu != null && !menu.isEmpty()) {
                result.add(menu);
            }
        }
        return result;
    }

    /**
     * 受限设备只能使用已开通的品牌
     */
    protected void applyRestriction() {
        for (VehicleMenu menu : allMenus) {
            menu.setHavePermission(menu.isAlreadyBuy);
        }
    }

    /**
     * 打开列表中第 position 个已开通的品牌
     */
    protected void openPurchasedMenu(int position) {
        VehicleMenu menu = menuList.get(position);
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        HashMap<Integer, String> leader = new HashMap<>();
        leader.put(0, brandName);
        leader.put(1, menu.getCaption());
        titleLeader.setMapLeader(leader);
        titleLeader.setTitleString(brandName);
        onMenuItemClick(menu, titleLeader, mDiagnosisProgramPath);
    }

    @Override
    public void onItemClick(View view, int position) {
        openPurchasedMenu(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
