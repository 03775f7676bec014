/*
 * Static entry points over PathDBManager's route queries, plus a heartbeat request to the platform
 * server. init stores the application context and a debug flag in static fields; the heartbeat
 * reads the stored context to add a device guid, so whether init has run changes what is sent.
 */
package com.jallalor.mds.sdk.vin;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vin.http.BaseUrl;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIN 与路径库工具：车系路由查询、诊断维护心跳
 */
public class VinUtils {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        // Falls back to the given context when it has no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebug = debug;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * 路径库中全部车系路由，库不存在时为空列表
     */
    public static List<RouteMenuTable> getRouteMenus() {
        return PathDBManager.queryRouteMenus(null, null);
    }

    /**
     * 与 VIN 特征匹配的车系路由
     */
    public static List<RouteMenuTable> getRouteMenus(String vin) {
        return PathDBManager.getRouteMenusByVin(vin);
    }

    /**
     * 属于 countries 中任一国家的路由；brand 不为空时只取该品牌
     */
    public static List<RouteMenuTable> getRouteMenusFromCountryList(List<String> countries, String brand) {
        List<RouteMenuTable> result = new ArrayList<>();
        // A null or empty list returns no routes rather than running a query with IN ().
        if (countries == null || countries.isEmpty()) {
            return result;
        }
        // Adds one ? placeholder per country, so three countries give en_country IN (?,?,?), then
        // optionally AND en_brand = ?; the brand is appended after the countries so the args line
        // up with the placeholders in order.
        StringBuilder where = new StringBuilder("en_country IN (");
        List<String> args = new ArrayList<>(countries);
        for (int i = 0; i < countries.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        if (!TextUtils.isEmpty(brand)) {
            where.append(" AND en_brand = ?");
            args.add(brand);
        }
        return PathDBManager.queryRouteMenus(where.toString(), args.toArray(new String[0]));
    }

    /**
     * 提交诊断服务器心跳，type 见 CommitHeartbeatPresenter
     */
    public static void dsMaintainHeartbeat(int type, String clientNum, BaseOkHttpCallback<BaseRsp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ds.maintain.heartbeat");
        params.put("type", type);
        params.put("clientNum", clientNum);
        // Before init, guid is left out of the parameters rather than failing.
        if (sContext != null) {
            params.put("guid", AppPreferences.getInstance(sContext, "shared_file").getGuid());
        }
        // The request goes through VinService's shared HTTP request object, and the result arrives
        // through callback.
        VinService.getInstance().getOkHttpRequest().post(BaseUrl.PLATFORM_URL, params, callback);
    }
}
