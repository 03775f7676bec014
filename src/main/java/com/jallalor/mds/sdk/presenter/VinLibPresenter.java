/*
 * Adapts the shared MenuUpdatePresenter update check to VinDbCallback. checkUpdate forwards the
 * brand list, and whichever of the three listener methods fires calls onVinDbChecked. When the
 * check finishes without a list, or fails, the callback gets a fresh empty list, so on those two
 * paths it cannot tell finishing from failing.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.t.VinDbCallback;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入诊断前检查品牌 VIN 库的更新（查询与比较见 MenuUpdatePresenter），结果交给 VinDbCallback
 */
public class VinLibPresenter {
    /**
     * Created eagerly as the one instance; the class keeps no state of its own.
     */
    private static final VinLibPresenter INSTANCE = new VinLibPresenter();

    public static VinLibPresenter getInstance() {
        return INSTANCE;
    }

    /**
     * The anonymous listener captures callback, so onVinDbChecked fires once for each listener
     * method that MenuUpdatePresenter calls.
     */
    public void checkUpdate(List<String> brands, final VinDbCallback callback) {
        MenuUpdatePresenter.getInstance().checkUpdate(brands, new DataResultListener() {
            @Override
            public void onCheckFinish() {
                callback.onVinDbChecked(new ArrayList<DownloadVinDbData>());
            }

            @Override
            public void onCheckError(Progress progress) {
                callback.onVinDbChecked(new ArrayList<DownloadVinDbData>());
            }

            @Override
            public void updateInfoList(List<DownloadVinDbData> list) {
                callback.onVinDbChecked(list);
            }
        });
    }
}
