// Stand-in for com.baidu.navisdk.adapter.BaiduNaviManagerFactory (Baidu Navigation SDK): there is no navigation
// service on this host, so init reports a failed key check and a failed start, and the map stays empty.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public final class BaiduNaviManagerFactory {
    private static final int NO_SERVICE = -1;

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public boolean isInited() {
            return false;
        }

        @Override
        public void enableOutLog(boolean enable) {
        }

        @Override
        public String getCUID() {
            return "";
        }

        @Override
        public void init(Context context, BNaviInitConfig config) {
            INaviInitListener l = config.getNaviInitListener();
            if (l == null) return;
            l.initStart();
            l.onAuthResult(NO_SERVICE, "no navigation service");
            l.initFailed(NO_SERVICE);
        }
    };

    private static final IBNMapManager MAP = new IBNMapManager() {
        @Override
        public void attach(ViewGroup parent) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }
    };

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNMapManager getMapManager() {
        return MAP;
    }
}
