// Stand-in for com.baidu.navisdk.adapter.IBaiduNaviManager (Baidu Navigation SDK): the navigation engine.
package com.baidu.navisdk.adapter;

import android.content.Context;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public interface IBaiduNaviManager {
    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int status);
    }

    boolean isInited();

    void enableOutLog(boolean enable);

    String getCUID();

    void init(Context context, BNaviInitConfig config);
}
