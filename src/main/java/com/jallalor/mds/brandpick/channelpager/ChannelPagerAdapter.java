/*
 * Feeds a view pager one fragment per position from a fixed list, with titles taken from a
 * parallel channel list.
 */
package com.jallalor.mds.brandpick.channelpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jallalor.mds.sdk.maintaincase.model.Channel;

import java.util.List;

/**
 * 频道分页：每个频道一个 Fragment，页标题为频道名
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<Channel> channels;

    public ChannelPagerAdapter(List<? extends Fragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so channels may be shorter.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of channels gets an empty title instead of an index error.
        return position < channels.size() ? channels.get(position).title : "";
    }
}
