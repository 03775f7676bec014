/*
 * Hosts two tabs, collection and history, and shows a ChannelListFragment in R.id.layout_content
 * for whichever tab is chosen. initViews finds the two tab views and marks collection selected,
 * initData attaches the collection list, and onClick keeps the selected tab and the shown list in
 * step. Each tab builds a new list fragment whose arguments carry the channel code "collect" or
 * "history", the same codes that MaintainCaseReleaseActivity.sendReleaseRequest checks when a
 * delete is confirmed.
 */
package com.jallalor.mds.maintaincase.ui.release;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.maintaincase.base.BaseMaintainCaseFragment;
import com.jallalor.mds.maintaincase.ui.ChannelListFragment;
import com.jallalor.mds.sdk.maintaincase.model.Channel;
import com.jallalor.mds.sdk.release.presenter.CollectHistoryPresenter;
import com.jallalor.mds.sdk.release.view.Releasable;

public class CollectHistoryFragment extends BaseMaintainCaseFragment<CollectHistoryPresenter> implements Releasable {

    /**
     * The last fragment handed to switchFragment; it is only used for the identity check there.
     */
    private Fragment currentFragment;
    private TextView tvCollection, tvHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintain_case_release_collect_history;
    }

    @Override
    protected CollectHistoryPresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void setListener() {
        tvCollection.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showCollection();
    }

    @Override
    protected void initViews() {
        tvCollection = (TextView) rootView.findViewById(R.id.tv_collection);
        tvHistory = (TextView) rootView.findViewById(R.id.tv_history);
        // Starts on the collection tab, so the selection matches the list that initData attaches.
        setTabSelected(true);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tab first updates the selected state and then replaces the list; other ids get only
        // the base handling above.
        switch (view.getId()) {
            case R.id.tv_collection:
                setTabSelected(true);
                showCollection();
                break;
            case R.id.tv_history:
                setTabSelected(false);
                showHistory();
                break;
        }
    }

    public void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This skips only when the very same instance is passed again. showCollection and
        // showHistory build new instances, so every tap replaces the content, even on the tab
        // already shown; on a skip the transaction begun above is left uncommitted.
        if (targetFragment == currentFragment) return;
        currentFragment = targetFragment;
        transaction
                .replace(R.id.layout_content, currentFragment)
                .commit();
    }

    //显示收藏
    private void showCollection() {
        Fragment collectionFragment = new ChannelListFragment();
        Channel collectionChannel = new Channel(5, getString(R.string.maintain_case_release_title_collection), "collect");
        collectionFragment.setArguments(buildArguments(collectionChannel));
        switchFragment(collectionFragment);
    }

    //显示历史
    private void showHistory() {
        Fragment collectionFragment = new ChannelListFragment();
        Channel collectionChannel = new Channel(5, getString(R.string.maintain_case_release_title_history), "history");
        collectionFragment.setArguments(buildArguments(collectionChannel));
        switchFragment(collectionFragment);
    }

    //设置TAB选中
    private void setTabSelected(boolean isCollection) {
        // Exactly one tab is selected at a time: true selects collection, false selects history.
        tvCollection.setSelected(isCollection);
        tvHistory.setSelected(!isCollection);
    }

    //创建Fragment参数
    private Bundle buildArguments(Channel channel) {
        Bundle bundle = new Bundle();
        // These are the same keys and classType 1 that ReleaseMineFragment.createFragment puts in
        // its list arguments.
        bundle.putInt("channelType", channel.itemType);
        bundle.putString("channelCode", channel.channelCode);
        bundle.putInt("classType", 1);
        return bundle;
    }
}
