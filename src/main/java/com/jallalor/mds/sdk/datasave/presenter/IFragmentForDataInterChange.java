/*
 * Calls the browsing page makes on the managing page: it registers itself, reports empty state and
 * counts, and changes the title or hides the operation controls.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;

/**
 * 数据管理页与数据浏览页之间的交互
 */
public interface IFragmentForDataInterChange {

    void registerForDataSaveShowFragment(IDataSaveShowView view);

    void noDataManagerShow(boolean noData);

    void updateChooseAllNums(int all, int choose);

    void updateAllNums(int all);

    void updateManagerFragmentTitleView(int viewMode, String title);

    void hideMangerOperateView();
}
