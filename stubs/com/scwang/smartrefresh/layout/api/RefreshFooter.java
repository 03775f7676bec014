// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout): the view shown below the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Shows the header's state: 0 pulling, 1 release to act, 2 working, 3 finished. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
