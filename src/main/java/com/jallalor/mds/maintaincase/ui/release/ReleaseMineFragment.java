/*
 * Lists the user's own releases in a ViewPager, with one page per Channel. initViews finds the
 * pager; initData then fills channels, builds one ChannelListFragment per channel with matching
 * arguments, and gives both lists to ChannelPagerAdapter on the child fragment manager. With the
 * single "myRelease" channel there is one page.
 */
package com.jallalor.mds.maintaincase.ui.release;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.mds.brandpick.channelpager.ChannelPagerAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.maintaincase.base.BaseMaintainCaseFragment;
import com.jallalor.mds.maintaincase.ui.ChannelListFragment;
import com.jallalor.mds.sdk.maintaincase.model.Channel;
import com.jallalor.mds.sdk.release.list.ReleaseListPresenter;
import com.jallalor.mds.sdk.release.view.Releasable;

import java.util.ArrayList;
import java.util.List;

public class ReleaseMineFragment extends BaseMaintainCaseFragment implements Releasable {

    /**
     * channels and fragments share indexes, because createFragments appends one fragment per
     * channel in order. Both lists only grow, so running initData again would add duplicate pages.
     */
    private List<Channel> channels = new ArrayList<>();
    private List<ChannelListFragment> fragments = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintain_case_release_mine;
    }

    @Override
    protected ReleaseListPresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        initChannels();
        createFragments();
        // viewPager must already be set by initViews here. getChildFragmentManager keeps the page
        // fragments nested under this fragment.
        pagerAdapter = new ChannelPagerAdapter(fragments, channels, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, 1 here, so no page is dropped when swiping
        // away from it.
        viewPager.setOffscreenPageLimit(channels.size());
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
    }

    @Override
    public void release() {

    }

    /**
     * 初始化频道列表
     */
    private void initChannels() {
        channels.add(new Channel(5, getString(R.string.maintain_case_release_menu_mine), "myRelease"));
    }

    /**
     * 创建切换Fragment列表
     */
    private void createFragments() {
        for (Channel channel : channels) {
            createFragment(channel);
        }
    }

    /**
     * 创建切换Fragment
     */
    private void createFragment(Channel channel) {
        Fragment fragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelType", channel.itemType);
        bundle.putString("channelCode", channel.channelCode);
        // Same argument keys and classType 1 as CollectHistoryFragment.buildArguments, with
        // channelCode "myRelease".
        bundle.putInt("classType", 1);
        fragment.setArguments(bundle);
        // The cast holds because the fragment was created as a ChannelListFragment just above.
        fragments.add((ChannelListFragment) fragment);
    }
}
