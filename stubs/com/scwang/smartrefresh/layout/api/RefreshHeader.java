// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (SmartRefreshLayout): the view shown above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Shows the header's state: 0 pulling, 1 release to act, 2 working, 3 finished. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
