/*
 * Answers vehicle queries against the vehicleData table of the app database and keeps no copy, so
 * every call re-reads the whole table through load(). That way a table replaced by a sync is seen
 * on the next call. Every list getter ends in load(). Module filtering keeps rows whose module
 * matches either name or has no module. Single lookups match by vehicle number or by a normalized
 * client path. The singleton holds no other state.
 */
package com.jallalor.mds.sdk.cache;

import android.text.TextUtils;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 已同步的车型数据：应用库 vehicleData 表（由 VehicleDataManager 写入）的查询
 */
public class VehicleDataCache {
    private static VehicleDataCache instance;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized VehicleDataCache getInstance() {
        if (instance == null) {
            instance = new VehicleDataCache();
        }
        return instance;
    }

    /**
     * 每次从库里读，车型数据同步（VehicleDataManager）替换表后立即可见
     */
    private List<VehicleData> load() {
        List<VehicleData> vehicles = new ArrayList<>();
        // The session is closed by try-with-resources even when the query throws. Any exception is
        // printed, and the method returns an empty list instead of propagating it.
        try (DbSession session = NetworkHelper.getDbSession(null)) {
            // A missing table gives an empty list instead of a query error.
            if (session.tableExists("vehicleData")) {
                vehicles.addAll(session.findAll(VehicleData.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehicles;
    }

    public List<VehicleData> getVehicleList() {
        return load();
    }

    public List<VehicleData> getVehicleDataList() {
        return getVehicleList();
    }

    public List<VehicleData> getAllVehicles() {
        return getVehicleList();
    }

    public List<VehicleData> getVehicleDatas() {
        return getVehicleList();
    }

    /**
     * 某一模块（首页分组的中文名）下的车型
     */
    public List<VehicleData> getVehicleList(String moduleLabel) {
        return getVehicleData(moduleLabel, null);
    }

    public List<VehicleData> getList(String moduleLabel) {
        return getVehicleList(moduleLabel);
    }

    public List<VehicleData> getVehiclesByLabel(String moduleLabel) {
        return getVehicleList(moduleLabel);
    }

    public List<VehicleData> getVehicleDataList(String moduleLabel) {
        return getVehicleList(moduleLabel);
    }

    public List<VehicleData> getVehiclesByFunction(String functionName) {
        return getVehicleList(functionName);
    }

    /**
     * 模块中文名或英文名匹配的车型；库中不保存模块，未标模块的车型属于任何模块
     */
    public List<VehicleData> getVehicleData(String moduleLabel, String moduleEn) {
        List<VehicleData> list = new ArrayList<>();
        for (VehicleData data : load()) {
            String module = data.getModule();
            // A null module matches every query. For example, rows with modules null, "A" and "B"
            // queried with ("A", null) return the null row and the "A" row. Because equals(null)
            // is false, a null moduleEn never matches a row by itself.
            if (module == null || module.equals(moduleLabel) || module.equals(moduleEn)) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 按相对程序路径（如 DIAGNOSIS/Function/国家/品牌）或车型编号查找
     */
    public VehicleData getVehicleData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String path = trim(key);
        for (VehicleData data : load()) {
            // The vehicle number is compared with the raw key, but paths are compared after trim
            // on both sides, so "\DIAGNOSIS\Function\" and "DIAGNOSIS/Function" find the same row.
            // The first matching row in table order is returned.
            if (key.equals(data.getVehiclenum()) || (data.getClientPath() != null && path.equals(trim(data.getClientPath())))) {
                return data;
            }
        }
        return null;
    }

    public VehicleData loadVehicleData(String path) {
        return getVehicleData(path);
    }

    /**
     * Turns backslashes into slashes, strips every trailing slash and then at most one leading
     * slash; for example "//a/b/" becomes "/a/b".
     */
    private static String trim(String path) {
        String p = path.replace('\\', '/');
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p.substring(1) : p;
    }
}
