package com.jallalor.mds.sdk.t;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;

import java.util.List;

/**
 * 品牌 VIN 库更新检查的结果
 */
public interface VinDbCallback {

    /**
     * @param updates 需要下载的 VIN 库；没有更新或检查失败时为空表
     */
    void onVinDbChecked(List<DownloadVinDbData> updates);
}
