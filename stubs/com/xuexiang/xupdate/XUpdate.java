// Stand-in for com.xuexiang.xupdate.XUpdate (xuexiang XUpdate): the app-wide updater settings (context and HTTP
// service).
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static volatile XUpdate sInstance;
    Application mContext;
    IUpdateHttpService mHttpService;

    private XUpdate() {
    }

    public static XUpdate 捁媎誨藍卬奾纜摻撃罜璺狻() {
        if (sInstance == null) {
            synchronized (XUpdate.class) {
                if (sInstance == null) sInstance = new XUpdate();
            }
        }
        return sInstance;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        mHttpService = service;
        return this;
    }

    public void init(Application application) {
        mContext = application;
    }

    public IUpdateHttpService getIUpdateHttpService() {
        return mHttpService;
    }
}
