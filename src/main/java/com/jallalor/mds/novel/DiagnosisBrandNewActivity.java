/*
 * Builds a single-column brand list with a letter index on top of DiagnosisActivity. When menus
 * arrive, onMenusLoaded filters them and gives each an index letter from the pinyin of its
 * caption. It then sorts them with ListUtils, copies them into the shown list and rebuilds the
 * index bar from the distinct letters. Tapping a row opens that brand through onMenuItemClick with
 * a two-level title path. Choosing a vehicle goes through startVehicleRightActivity into
 * initLocalData, the hook subclasses override. The handler forwards main-thread messages to
 * handleMessage2 for subclasses.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.VehicleMenuAdapter2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.pinyin.PinyinHelper;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sort.WaveSideBar;

import java.io.File;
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
    /**
     * Copied from AppConfig in initData.
     */
    protected String moduleLabel;
    /**
     * The page's functionName; it is used as the first title level and as the title string when a
     * brand is opened.
     */
    protected String brandName;
    /**
     * The VCI that DefaultVciSelector picks from preferences during initData.
     */
    protected VciDevice currentVci;
    /**
     * Records whether a user was logged in when initData ran; it is not updated afterwards.
     */
    protected boolean loggedIn;
    /**
     * 子类分步加载时发的消息，交给 handleMessage2
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage2(msg);
        // Returning true marks each message as handled.
        return true;
    });

    /**
     * Empty by default; subclasses override it.
     */
    protected void handleMessage2(Message msg) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 品牌排成一列，不用分页
        viewPager.setVisibility(View.GONE);
        RecyclerView brandList = findViewById(R.id.rvBrandList);
        indexBar = findViewById(R.id.sideBar);
        menuAdapter = new VehicleMenuAdapter2(this, menuList, null, R.layout.adapter_listview_choosebrand_new, false, true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        brandList.setLayoutManager(layoutManager);
        brandList.setAdapter(menuAdapter);
        menuAdapter.setItemEventListener(this);
        // 点右侧字母，列表滚到该字母的第一个品牌
        indexBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index, boolean isTop) {
                // Maps the first character of the tapped letter to the adapter's first row in that
                // section. -1 means there is no such row, and the list stays where it is.
                int position = menuAdapter.getPositionForSection(index.charAt(0));
                if (position != -1) {
                    // An offset of 0 puts that row at the top of the visible list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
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
        // Every vehicle launch goes through initLocalData, so a subclass can prepare data first.
        initLocalData(bundle);
    }

    /**
     * 进入车型菜单页面，bundle 为选中车型的参数
     */
    protected void initLocalData(Bundle bundle) {
        // Calls the base launch directly instead of the override above, so this doesn't loop back
        // into initLocalData.
        super.startVehicleRightActivity(bundle);
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        // allMenus holds the full filtered set and menuList the shown copy; both are rebuilt from
        // scratch on every load.
        allMenus.clear();
        allMenus.addAll(filterMenus(menus));
        ListUtils.sortList(allMenus);
        menuList.clear();
        menuList.addAll(allMenus);
        // Collects each index letter once, in first-seen order of the sorted list; letters B, B, C
        // give the index B, C.
        List<String> sortIndex = new ArrayList<>();
        for (VehicleMenu menu : menuList) {
            if (!sortIndex.contains(menu.getSortLetter())) {
                sortIndex.add(menu.getSortLetter());
            }
        }
        indexBar.setIndexItems(ListUtils.toStringArray(sortIndex));
        menuAdapter.notifyDataSetChanged();
        // The loading dialog is dismissed only after the list and index are filled.
        LoadingDialog.dismiss();
    }

    /**
     * 去掉空品牌，并按标题拼音首字母给品牌设索引字母（非 A~Z 为 #）；null 当作空表
     */
    protected List<VehicleMenu> filterMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> result = new ArrayList<>();
        if (menus == null) {
            return result;
        }
        for (VehicleMenu menu : menus) {
            // Null entries and menus whose isEmpty is true are dropped.
            if (menu != null && !menu.isEmpty()) {
                String pinyin = PinyinHelper.getInstance().toPinyin(menu.getCaption()).trim();
                // A pinyin of "aodi" gives A. A pinyin starting with a digit, or an empty pinyin,
                // gives #.
                String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                menu.setSortLetter(letter.matches("[A-Z]") ? letter : "#");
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
            // Each brand's permission is overwritten with its purchased flag, so brands that
            // weren't bought lose permission even if they had it before.
            menu.setHavePermission(menu.isAlreadyBuy);
        }
    }

    /**
     * 打开列表中第 position 个已开通的品牌
     */
    protected void openPurchasedMenu(int position) {
        // position indexes menuList, which is the display order.
        VehicleMenu menu = menuList.get(position);
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        // Title path levels: 0 is this page's name and 1 is the tapped brand's caption.
        HashMap<Integer, String> leader = new HashMap<>();
        leader.put(0, brandName);
        leader.put(1, menu.getCaption());
        titleLeader.setMapLeader(leader);
        titleLeader.setTitleString(brandName);
        // 所选品牌自己的程序目录（页面目录 + 品牌路径 + 分隔符），与 DiagnosisFragment 相同
        onMenuItemClick(menu, titleLeader, mDiagnosisProgramPath + menu.getPath() + File.separator);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each row tap opens the brand in that row.
        openPurchasedMenu(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
