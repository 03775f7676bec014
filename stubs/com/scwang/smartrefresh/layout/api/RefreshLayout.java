// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout): the pull-to-refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2;

public interface RefreshLayout extends u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2 {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean autoRefresh();

    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** setPrimaryColorsId: background colour, then text colour, of the header and footer. */
    RefreshLayout 愖辳薡煜梠緒赢(int... colorIds);
}
