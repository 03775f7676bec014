package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.download.vci.DownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.util.List;

/**
 * 车型数据检查的结果：VIN 库更新检查（MenuUpdatePresenter）与 VCI 固件可下载项（UpdatePresenter）
 */
public interface DataResultListener {

    void onCheckFinish();

    /** progress 为出错的那一项，没有对应下载项时为 null */
    void onCheckError(Progress progress);

    /** 需要更新的 VIN 库；没有更新时为空表 */
    void updateInfoList(List<DownloadVinDbData> list);

    /** VCI 固件可下载项；sn 为 VCI 序列号，saveDir 为固件保存目录 */
    default void onDownloadListChanged(String sn, String saveDir, List<VciDownloadItem> items) {
    }

    /** 同 onDownloadListChanged，供按 DownloadItem 处理的界面 */
    default void onDownloadItemsResult(String sn, String saveDir, List<DownloadItem> items) {
    }
}
