/*
 * Base fragment that fixes the setup order and ensures initData runs at most once for each created
 * view.
 */
package com.jallalor.mds.maintaincase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 维修案例页面碎片基类：onCreateView 中依次 initViews、setListener，
 * 非懒加载时随即 initData，懒加载时首次可见才 initData
 */
public abstract class BaseMaintainCaseFragment<P> extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected P presenter;
    protected AppPreferences mSharedFileUtils;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    protected abstract P getPresenter();

    protected abstract boolean isLazyLoad();

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSharedFileUtils = AppPreferences.getInstance(getActivity(), "shared_file");
        presenter = getPresenter();
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Reset on every onCreateView, so a recreated view loads its data again.
        dataLoaded = false;
        initViews();
        setListener();
        // A lazy fragment that is already visible loads now; otherwise setUserVisibleHint loads it
        // later.
        if (!isLazyLoad() || getUserVisibleHint()) {
            loadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null rootView means the hint came before onCreateView; that method then checks the
        // hint itself.
        if (isVisibleToUser && isLazyLoad() && rootView != null) {
            loadData();
        }
    }

    /**
     * dataLoaded stops the two entry points from both calling initData.
     */
    private void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
