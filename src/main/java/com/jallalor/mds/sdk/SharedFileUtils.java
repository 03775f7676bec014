/*
 * Namespace for two page callback interfaces used by download dialogs; the class itself holds no
 * state.
 */
package com.jallalor.mds.sdk;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.vehiclemenu.DownloadVinCallback;

/**
 * 车型程序、VIN 库下载相关的页面回调接口。
 */
public final class SharedFileUtils {

    /**
     * Private constructor keeps the class a holder for its interfaces.
     */
    private SharedFileUtils() {
    }

    /**
     * 下载弹窗通知所在页面：取消下载、删除了第 position 项、某车型下载完成。
     */
    public interface BaseFragmentInterface {
        void cancelDownload();

        void deleteFinish(int position);

        void downloadFinish(VehicleData vehicleData);
    }

    /**
     * VIN 库更新弹窗所在页面的回调（downloadVINFinish / downloadVINCancel）。
     */
    public interface DialogHelper extends DownloadVinCallback {
    }
}
