/*
 * Home-page advertisement dialog that hands ImsAdvertiseDialog a fixed image file inside the app
 * cache directory. Both constructors end up with the same path.
 */
package com.jallalor.mds.alert;

import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.ui.ImsAdvertiseDialog;

import java.io.File;

/**
 * 首页广告（同 ImsAdvertiseDialog），广告图取自缓存目录。
 */
public class AdvertiseDialog extends ImsAdvertiseDialog {

    public AdvertiseDialog() {
        this(null);
    }

    public AdvertiseDialog(AppPreferences settings) {
        super(AppPaths.CACHE_DIR + File.separator + "hjg-home-advertise.png");
    }
}
