/*
 * Checks which brands' VIN databases need downloading. checkUpdate sends the brand list in one GET
 * to the client servlet and parses the returned array into DownloadVinDbData with a custom Gson.
 * It then filters the list through selectUpdates, which compares each entry with
 * OkHttpDownloadDB's record for its URL. The listener gets one call per check: onCheckFinish when
 * there are no brands, onCheckError(null) on any failure, and otherwise updateInfoList. The shared
 * instance from getInstance keeps no per-check state.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查品牌 VIN 库（路径库）的更新：向服务器查询各品牌最新的 VIN 库，与本地已下载完成的版本比较，
 * 需要下载的交给 DataResultListener.updateInfoList（没有时为空表）；查询失败回调 onCheckError，
 * 没有要查的品牌时回调 onCheckFinish
 */
public class MenuUpdatePresenter extends BasePresenter {
    private static MenuUpdatePresenter instance;
    /** DownloadVinDbData 重新声明了 VehicleData 的 desc（getDesc/setDesc 读写子类的），解析时只取子类的 */
    private static final Gson VIN_DB_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == VehicleData.class && "desc".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static synchronized MenuUpdatePresenter getInstance() {
        if (instance == null) {
            instance = new MenuUpdatePresenter();
        }
        return instance;
    }

    /**
     * @param brands 品牌名（或其目录名、菜单包名）
     */
    public void checkUpdate(List<String> brands, final DataResultListener listener) {
        // listener must not be null: even the empty case calls it, synchronously and before any
        // request is made.
        if (brands == null || brands.isEmpty()) {
            listener.onCheckFinish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.vin.db.version");
        params.put("customerno", "018024");
        params.put("brand", AppConfig.brandName);
        // For example, the brands [A, B] are sent as brands=A,B.
        params.put("brands", TextUtils.join(",", brands));
        mOkHttpRequest.get(AppConfig.clientServletNewUrl, params, new SimpleOkHttpCallback<BeanRsp<JsonArray>>() {
            @Override
            public void onSuccess(Response response, BeanRsp<JsonArray> rsp) {
                if (rsp == null || !rsp.isSuccess()) {
                    listener.onCheckError(null);
                } else {
                    // When the data is null, Gson returns null, and selectUpdates turns that into
                    // an empty list.
                    List<DownloadVinDbData> remote = VIN_DB_GSON.fromJson(rsp.getData(), new TypeToken<List<DownloadVinDbData>>() {
                    }.getType());
                    listener.updateInfoList(selectUpdates(remote));
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                listener.onCheckError(null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                listener.onCheckError(null);
            }
        });
    }

    /**
     * 服务器的 VIN 库中，本地没有以同一版本下载完成的那些；已有的下载进度带在数据里
     */
    static List<DownloadVinDbData> selectUpdates(List<DownloadVinDbData> remote) {
        List<DownloadVinDbData> updates = new ArrayList<>();
        if (remote == null) {
            return updates;
        }
        for (DownloadVinDbData data : remote) {
            // Null entries and entries without a download URL are dropped, because the URL is the
            // key into the download database.
            RouteVersionInfo route = data == null ? null : data.getRouteInfo();
            if (route == null || TextUtils.isEmpty(route.getUrl())) {
                continue;
            }
            Progress progress = OkHttpDownloadDB.getInstance().get(route.getUrl());
            // Worked cases for remote version '3': a local record at '3' with FINISH status is
            // skipped. A record at '3' that is paused or failed is returned carrying that
            // progress. A record at '2', or no record, is returned with null progress, so an old
            // version's progress is not reused.
            boolean sameVersion = progress != null && TextUtils.equals(progress.fileVersion, route.getVersion());
            if (sameVersion && progress.status == Progress.FINISH) {
                continue;
            }
            data.setProgress(sameVersion ? progress : null);
            updates.add(data);
        }
        return updates;
    }

    /**
     * updateMenu, checkMenu, updateVehicleData and updateMenus are plain aliases of checkUpdate.
     */
    public void updateMenu(List<String> brands, DataResultListener listener) {
        checkUpdate(brands, listener);
    }

    public void checkMenu(List<String> brands, DataResultListener listener) {
        checkUpdate(brands, listener);
    }

    public void updateVehicleData(List<String> brands, DataResultListener listener) {
        checkUpdate(brands, listener);
    }

    public void updateMenus(List<String> brands, DataResultListener listener) {
        checkUpdate(brands, listener);
    }
}
