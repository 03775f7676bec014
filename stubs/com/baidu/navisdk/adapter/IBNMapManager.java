// Stand-in for com.baidu.navisdk.adapter.IBNMapManager (Baidu Navigation SDK): the map shown in a view; no map
// service runs on this host, so the view stays empty.
package com.baidu.navisdk.adapter;

import android.view.ViewGroup;

public interface IBNMapManager {
    void attach(ViewGroup parent);

    void onResume();

    void onPause();
}
