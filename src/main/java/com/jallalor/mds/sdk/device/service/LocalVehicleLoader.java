/*
 * Works in three stages. A GET asks the server which vehicle numbers the connected VCI may use. A
 * worker thread then builds the groups from Menu.xml and the vehicle cache. Finally, the
 * main-thread handler hands them to the view. Success, request failure and HTTP error each go on
 * to groupAsync, so each of those outcomes ends in a view result after showLoadProgress. Only a
 * non-null allowed set marks the result as filtered.
 */
package com.jallalor.mds.sdk.device.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vehicledata.VehicleDataSync;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 升级管理页的本地车型分组：向服务器取当前 VCI 可用的车型编号，再按本地菜单 Menu.xml 的分组
 * 列出其中未安装（countNewLoad）或有新版本（countUpLoad）的车型，交给 loadLocalVehicleGroupResult。
 * 取不到可用车型时不按 VCI 过滤，结果的第一个参数为 false
 */
public class LocalVehicleLoader extends DeviceRequestBase {
    private final UpgradeManagerView view;
    /**
     * Bound to the main looper, so loadLocalVehicleGroupResult runs on the UI thread even though
     * grouping runs on a worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocalVehicleLoader(UpgradeManagerView view) {
        // A view that is not a ContextProvider gives the base request class a null context.
        super(view instanceof ContextProvider ? (Context) ((ContextProvider) view).getActivity() : null);
        this.view = view;
    }

    public void loadVehicles(String baseUrl) {
        view.showLoadProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.vci.vehicle.list");
        params.put("sn", BluetoothConnectManager.getInstance().getVciSn());
        mOkHttpRequest.get(baseUrl, params, new SimpleOkHttpCallback<BaseResponseVo<List<String>>>(mContext) {
            @Override
            public void onSuccess(Response response, BaseResponseVo<List<String>> rsp) {
                // A null response or null data means no filter. An empty list becomes an empty
                // set, which filters out every vehicle but still reports true.
                List<String> allowed = rsp == null ? null : rsp.getData();
                groupAsync(allowed == null ? null : new HashSet<>(allowed));
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                groupAsync(null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                groupAsync(null);
            }
        });
    }

    /**
     * Alias for loadVehicles, as is load below.
     */
    public void loadVehicleData(String baseUrl) {
        loadVehicles(baseUrl);
    }

    public void load(String baseUrl) {
        loadVehicles(baseUrl);
    }

    private void groupAsync(final Set<String> allowed) {
        // Starts a new thread on each call, so two quick calls run two groupings and the view
        // receives two results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<VehicleGroup> groups = buildGroups(StoragePaths.menuPath, allowed);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadLocalVehicleGroupResult(allowed != null, groups);
                    }
                });
            }
        }, "LocalVehicleLoader").start();
    }

    /**
     * menuDir 下 Menu.xml 的各分组，只留有车型要下载或更新的分组
     *
     * @param allowed VCI 可用的车型编号；null 时不过滤
     */
    static List<VehicleGroup> buildGroups(String menuDir, Set<String> allowed) {
        // The third argument is true unless AppEnvironment reports StrTable.txt under this
        // directory as a plain-text path.
        Map<String, StrTable> strTables = LanguageSetting.loadStrTable(menuDir, "StrTable.txt",
                !AppEnvironment.getInstance().isPlainTextPath(menuDir + "StrTable.txt"));
        List<VehicleGroup> result = new ArrayList<>();
        // Groups come straight from the parser and are changed in place before being returned.
        for (VehicleGroup group : new DtcConstants.MenuXmlParser(strTables).parseMenuXml(menuDir + "Menu.xml")) {
            List<VehicleData> vehicles = new ArrayList<>();
            int newCount = 0;
            int updateCount = 0;
            for (VehicleData data : VehicleDataCache.getInstance().getVehicleData(group.getCaption(), group.getName())) {
                // Vehicle numbers outside the allowed set are skipped before any install check.
                if (allowed != null && !allowed.contains(data.getVehiclenum())) {
                    continue;
                }
                // A vehicle with no installed version counts as new. An installed one for which
                // VersionUtils.needsUpdate against getMaxver is true counts as an update. Any
                // other vehicle is dropped. Example: not installed, older, current gives newCount
                // 1, updateCount 1 and two vehicles kept.
                String installed = VehicleDataSync.installedVersion(data.getClientPath());
                if (installed == null) {
                    newCount++;
                } else if (VersionUtils.needsUpdate(installed, data.getMaxver())) {
                    updateCount++;
                } else {
                    continue;
                }
                vehicles.add(data);
            }
            // Groups with nothing to install or update are left out, so an empty result means
            // there is nothing to offer.
            if (!vehicles.isEmpty()) {
                group.setVehicleDatas(vehicles);
                group.setCountNewLoad(newCount);
                group.setCountUpLoad(updateCount);
                group.setGourpItemType(VehicleGroup.ITEM_TYPE_VEHICLE);
                result.add(group);
            }
        }
        return result;
    }
}
