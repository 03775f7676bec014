/*
 * Pages through a fragment list that the caller owns. When the list is rebuilt, the caller calls
 * refresh first, then refills the list and notifies the adapter, and POSITION_NONE makes the pager
 * drop every old page and call getItem again.
 */
package com.jallalor.mds.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 菜单分页：每个功能组一个 Fragment；refresh 移除已加入的页面，换成列表中的新页面
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public MenuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 列表重建后旧页面不再保留位置，ViewPager 重新取页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 在列表清空并重新填充前调用：从 FragmentManager 移除当前的页面
     */
    public void refresh() {
        if (fragments.isEmpty()) {
            return;
        }
        // FragmentPagerAdapter looks up fragments by a tag built from the container and item id,
        // so old fragments must leave the manager; otherwise they are reattached in place of the
        // new list's entries.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        // Runs the removal at once, so it is finished before the list is refilled and the pager
        // creates items again.
        fragmentManager.executePendingTransactions();
    }
}
