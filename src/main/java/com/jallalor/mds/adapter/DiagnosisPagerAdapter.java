/*
 * Gives a ViewPager one DiagnosisFragment per top-level VehicleMenu. Each page gets the menu XML
 * path, the program path, its own menu and the function name as arguments. getFragment creates
 * pages lazily and caches them by position in a SparseArray. instantiateItem also stores and sets
 * the listener on whatever fragment FragmentPagerAdapter returns, so getFragment callers reach the
 * fragment actually shown.
 */
package com.jallalor.mds.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jallalor.mds.fragment.DiagnosisFragment;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 诊断页的品牌分页：每个一级菜单一页（DiagnosisFragment），标题为菜单名。
 * listener 为页面的点选回调（ActionListener 或 DiagnosisView）；VIN 匹配信息由页面自己处理，这里不用。
 */
public class DiagnosisPagerAdapter extends FragmentPagerAdapter {
    private final String loadMenuXmlPath;
    private final String diagnosisProgramPath;
    private final List<VehicleMenu> menus;
    private final String functionName;
    private final Object listener;
    /**
     * Position-to-fragment cache shared by getFragment and instantiateItem; the superclass calls
     * getItem only when its FragmentManager holds no fragment for that position.
     */
    private final SparseArray<DiagnosisFragment> fragments = new SparseArray<>();

    public DiagnosisPagerAdapter(FragmentManager fm, String loadMenuXmlPath, String diagnosisProgramPath,
                                 List<VehicleMenu> menus, String functionName, MatchPathInfo matchPathInfo,
                                 Object listener) {
        super(fm);
        this.loadMenuXmlPath = loadMenuXmlPath;
        this.diagnosisProgramPath = diagnosisProgramPath;
        this.menus = menus;
        this.functionName = functionName;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // May return a fragment that the FragmentManager already holds instead of calling getItem,
        // so the listener is set here whichever way the fragment was obtained.
        DiagnosisFragment fragment = (DiagnosisFragment) super.instantiateItem(container, position);
        fragment.setListener(listener);
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * 取得（必要时新建）第 position 页
     */
    public DiagnosisFragment getFragment(int position) {
        DiagnosisFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new DiagnosisFragment();
            Bundle args = new Bundle();
            args.putString("LoadMenuXmlPath", loadMenuXmlPath);
            args.putString("DiagnosisProgramPath", diagnosisProgramPath);
            // The menu goes into the arguments, which Android keeps with the fragment, so a
            // recreated fragment can read it again.
            args.putSerializable("vehicle_menu", menus.get(position));
            args.putString("FunctionName", functionName);
            fragment.setArguments(args);
            fragment.setListener(listener);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).getCaption();
    }
}
