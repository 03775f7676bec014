/*
 * Base screen for the phone function menu: a row of tab views above a ViewPager of fragments.
 * initView binds the views. initData then has the subclass fill menuGroups, the tab views and
 * fragments before the pager adapter is set, and keeps tab text colours in step with the current
 * page. loadVehicleGroups turns a function directory into VehicleGroup menus.
 */
package com.jallalor.mds.zcb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.mds.adapter.MenuPagerAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.config.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.config.DtcConstants.MenuXmlParser;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 手机版功能菜单界面: 顶部一排功能标签, 下面是每个标签的菜单页面; 子类在 buildFunctionTabs 中选出要显示的功能组
 */
public abstract class ZcbPhoneMainActivity extends BaseActivity {

    protected LinearLayout tabLayout;
    protected View footerView;
    protected ViewPager viewPager;
    protected final List<VehicleGroup> menuGroups = new ArrayList<>();
    protected final List<Fragment> fragments = new ArrayList<>();

    /**
     * 填充 menuGroups、tabLayout 与 fragments
     */
    protected abstract void buildFunctionTabs();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_main_new);
        tabLayout = (LinearLayout) findViewById(R.id.llTitle);
        footerView = findViewById(R.id.linearcursor);
        viewPager = (ViewPager) findViewById(R.id.vPager);
    }

    @Override
    public void initData() {
        // Must run before setAdapter, because the adapter is given the fragments list as it stands
        // at that moment.
        buildFunctionTabs();
        viewPager.setAdapter(new MenuPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs are matched to pages by child index, and non-TextView children still count,
                // so tab i must sit at child index i.
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View child = tabLayout.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTextColor(getResources().getColor(
                                i == position ? R.color.jbt_color : R.color.master_text_color));
                    }
                }
            }
        });
    }

    /**
     * 读取 path 下的 StrTable.txt 与 Menu.xml; path 为空时返回 null
     */
    protected List<VehicleGroup> loadVehicleGroups(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The string table is loaded first because MenuXmlParser is built with it before Menu.xml
        // is parsed.
        Map map = LanguageSetting.loadStringTable(path + File.separator, "StrTable.txt", false);
        MenuXmlParser parser = new MenuXmlParser(map);
        return parser.parseMenuXml(path + File.separator + "Menu.xml");
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 点击标签切换到对应的页面
     */
    protected class TabClickListener implements View.OnClickListener {
        private final int tabIndex;

        public TabClickListener(int i) {
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            // When the page changes, onPageSelected recolours the tabs.
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
