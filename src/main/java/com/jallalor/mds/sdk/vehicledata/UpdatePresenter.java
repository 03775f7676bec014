/*
 * Fetches the firmware list for the connected VCI from the server (method ims.vci.firmware.list)
 * and hands it to whichever result interfaces the view implements. checkUpdate, checkVersion and
 * checkVehicleUpdate all send the same request. Success, rejected replies, transport failures and
 * HTTP errors each end in deliver. deliver filters the file list, fills in a default save
 * directory and calls each matching callback; on failure the list is empty and an error text goes
 * to the callback that takes one.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.text.TextUtils;

import com.jallalor.mds.obdpopupwindow.UpgradeResultListener;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.download.vci.DownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.view.VehicleDataResultCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 向服务器查询当前 VCI 可下载的固件（应用、SDK、DoIP），结果交给界面：
 * VehicleDataResultCallback.onVciListResult、UpgradeResultListener.onVciListLoaded 或
 * DataResultListener.onDownloadListChanged / onDownloadItemsResult（界面实现哪个就回调哪个）。
 * 查询失败时给空表，界面照常进行下一步。
 */
public class UpdatePresenter extends BasePresenter implements IUpdatePresenter, VersionPresenter {

    protected final UpgradeManagerView view;

    public UpdatePresenter(UpgradeManagerView view) {
        this.view = view;
    }

    @Override
    public void checkUpdate(String url, String customerNo) {
        // Resolved once before the request, so the query and every delivery use the same serial.
        final String sn = getVciSn();
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.vci.firmware.list");
        params.put("customerno", customerNo);
        params.put("vcisn", sn);
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BeanRsp<FirmwareList>>(
                view instanceof ContextProvider ? ((ContextProvider) view).getActivity() : null, view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, BeanRsp<FirmwareList> rsp) {
                // A successful reply with no data is treated as a failure carrying the server
                // message.
                if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                    deliver(sn, null, rsp.getData().maxver, rsp.getData().files);
                } else {
                    deliver(sn, rsp == null ? "" : rsp.getMessage(), "", null);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                // The base callback runs first, then deliver still gives the view an empty list
                // and the error text.
                super.onRequestFailure(request, e);
                deliver(sn, String.valueOf(e.getMessage()), "", null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                deliver(sn, "HTTP " + code, "", null);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                // A token error asks the view to log in again and does not itself call deliver.
                view.loginAgain();
            }
        });
    }

    @Override
    public void checkVersion(String url, String customerNo) {
        checkUpdate(url, customerNo);
    }

    public void checkVehicleUpdate(String url, String customerNo) {
        checkUpdate(url, customerNo);
    }

    /**
     * Takes the serial from the live Bluetooth connection, else from preferences when the view can
     * supply them; never returns null, e.g. no connection and no preferences gives "".
     */
    private String getVciSn() {
        String sn = BluetoothConnectManager.getInstance().getVciSn();
        if (TextUtils.isEmpty(sn) && view instanceof ContextProvider) {
            AppPreferences prefs = ((ContextProvider) view).getSharedFileUtils();
            sn = prefs == null ? "" : prefs.getVcisn();
        }
        return sn == null ? "" : sn;
    }

    private void deliver(String sn, String error, String maxVer, List<VciDownloadItem> files) {
        // A fresh list is always built, so callbacks get an empty list rather than null on
        // failure.
        List<VciDownloadItem> items = new ArrayList<>();
        // 升级程序从 vciPath + "IMS_HJG" 读取固件（见 FirmwareManager）
        String saveDir = StoragePaths.vciPath + "IMS_HJG";
        if (files != null) {
            for (VciDownloadItem item : files) {
                // Null entries and entries without a URL are dropped.
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    if (TextUtils.isEmpty(item.getSavePath())) {
                        // Only a missing save path is filled in, and the server's item object is
                        // changed in place; an existing path is kept.
                        item.setSavePath(saveDir);
                    }
                    items.add(item);
                }
            }
        }
        // The checks are independent: a view implementing several of these interfaces receives
        // each callback in turn.
        if (view instanceof VehicleDataResultCallback) {
            ((VehicleDataResultCallback) view).onVciListResult(error, maxVer, items);
        }
        if (view instanceof UpgradeResultListener) {
            ((UpgradeResultListener) view).onVciListLoaded(sn, maxVer, items);
        }
        if (view instanceof DataResultListener) {
            ((DataResultListener) view).onDownloadListChanged(sn, saveDir, items);
            ((DataResultListener) view).onDownloadItemsResult(sn, saveDir, new ArrayList<DownloadItem>(items));
        }
    }

    /** 服务器返回的固件表：最高版本与各固件文件 */
    static class FirmwareList implements Serializable {
        /**
         * Both fields are read from the response body; files may be absent, which deliver treats
         * as an empty list.
         */
        String maxver;
        List<VciDownloadItem> files;
    }
}
