/*
 * Presenter for the picture upload page; it only keeps the PicUploadView given at construction and
 * adds nothing to BasePresenter.
 */
package com.jallalor.mds.sdk.picupload.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.picupload.view.PicUploadView;

/**
 * 图片上传页面的Presenter
 */
public class PicUploadPresenter extends BasePresenter {

    private final PicUploadView view;

    public PicUploadPresenter(PicUploadView view) {
        this.view = view;
    }
}
