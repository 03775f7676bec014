// Stand-in for com.baidu.navisdk.adapter.struct.BNaviInitConfig (Baidu Navigation SDK): navigation start-up settings.
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public class BNaviInitConfig {
    private final String mAppFolderName;
    private final String mSdcardRootPath;
    private final IBaiduNaviManager.INaviInitListener mListener;

    private BNaviInitConfig(Builder b) {
        mAppFolderName = b.appFolderName;
        mSdcardRootPath = b.sdcardRootPath;
        mListener = b.listener;
    }

    public IBaiduNaviManager.INaviInitListener getNaviInitListener() {
        return mListener;
    }

    public static class Builder {
        private String appFolderName;
        private String sdcardRootPath;
        private IBaiduNaviManager.INaviInitListener listener;

        public Builder appFolderName(String name) {
            appFolderName = name;
            return this;
        }

        public Builder sdcardRootPath(String path) {
            sdcardRootPath = path;
            return this;
        }

        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener l) {
            listener = l;
            return this;
        }

        public BNaviInitConfig build() {
            return new BNaviInitConfig(this);
        }
    }
}
