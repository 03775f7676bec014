/*
 * SmartRefreshLayout subclass that adds alternative method names, each a one-line forward to a
 * SmartRefreshLayout call: enabling refresh or load-more, setting their listeners, and finishing a
 * refresh or a load. Each forwarder returns the RefreshLayout that the SmartRefreshLayout call
 * returns.
 */
package com.jallalor.mds.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 列表页通用的下拉刷新/上拉加载布局（SmartRefreshLayout），另有页面使用的几个方法名
 */
public class CurrencyRefreshLayout extends SmartRefreshLayout {

    public CurrencyRefreshLayout(Context context) {
        super(context);
    }

    public CurrencyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshEnabled(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    public RefreshLayout setLoadMoreEnabled(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    /** 结束上拉加载 */
    public RefreshLayout loadMore() {
        return finishLoadMore();
    }

    /**
     * The methods from here on are further aliases. Each forwards its argument unchanged to the
     * SmartRefreshLayout method it calls, and this one forwards to setEnableRefresh.
     */
    public RefreshLayout 輁蝶顧絬(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    public RefreshLayout 搿鎉豣殌淗婫嫏阌愺侍(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public RefreshLayout 繍巨偭矝筁魇(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    public RefreshLayout 摯伋鹷應濟鲛倶痍沗祙(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout 劋粇匨紂擋啐稚埳() {
        return finishRefresh();
    }

    public RefreshLayout 瀪娦驩鎤总莟() {
        return finishLoadMore();
    }
}
