/*
 * Subclass that adds nothing; which list it shows depends only on the channelCode its caller
 * passes to the inherited loadCases.
 */
package com.jallalor.mds.sdk.release.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.release.list.ReleaseListPresenter;

/**
 * 收藏与浏览历史列表，按频道编码 collect / history 加载
 */
public class CollectHistoryPresenter extends ReleaseListPresenter {

    public CollectHistoryPresenter(Context context, CaseListView view) {
        super(context, view);
    }
}
