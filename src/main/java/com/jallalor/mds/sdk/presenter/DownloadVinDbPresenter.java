package com.jallalor.mds.sdk.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;

/**
 * VIN 码库更新页的下载 Presenter：持有页面上下文和下载进度监听
 */
public class DownloadVinDbPresenter extends BasePresenter {
    private final ProgressListener progressListener;

    public DownloadVinDbPresenter(Context context, ProgressListener progressListener) {
        super(context);
        this.progressListener = progressListener;
    }
}
