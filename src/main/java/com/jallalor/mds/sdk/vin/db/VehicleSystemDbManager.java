/*
 * Reads vehicle systems from their own database file under the scan directory.
 * getVehicleSystemList opens, queries and closes a session itself, while getVehicleSystemByCode
 * works on a session the caller supplies and leaves it open, so one getVehicleSystemDB session can
 * serve many code lookups and be closed once by the caller.
 */
package com.jallalor.mds.sdk.vin.db;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.scan.bean.VehicleSystem;
import com.jallalor.mds.sdk.vin.DBUtils;

import java.util.List;

public class VehicleSystemDbManager extends BaseScanDbManager {
    public static final String VEHICLE_SYSTEM_DB_NAME = "vehicleSystem.db";
    public static final String VEHICLE_SYSTEM_TABLE = "vehicleSystem";
    /**
     * 获取系统列表集合
     */
    public static synchronized List<VehicleSystem> getVehicleSystemList(){
        synchronized (VehicleSystemDbManager.class) {
            DbSession manager = getVehicleSystemDB();
            if (manager != null) {
                try {
                    DbQuery query = manager.createQuery(VehicleSystem.class);
                    List<VehicleSystem> vsses = query.findAll();
                    // closeDb in the finally block runs before the list reaches the caller; null
                    // comes back when no session is available or the query throws.
                    return vsses;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDb(manager);
                }
            }
        }
        return null;
    }

    public static DbSession getVehicleSystemDB() {
        return DBUtils.getManager(getVehicleSystemDBPath(), getPwd());
    }

    /**
     * 获取数据库路径
     */
    public static String getVehicleSystemDBPath() {
        return getScanDbDir() + VEHICLE_SYSTEM_DB_NAME;
    }

    /**
     * 根据code获取车辆系统
     */
    public static synchronized VehicleSystem getVehicleSystemByCode(int code, DbSession manager) {
        synchronized (VehicleSystemDbManager.class) {
            // This session is never closed here; whoever obtained it from getVehicleSystemDB must
            // close it after the last lookup.
            if (manager != null) {
                try {
                    DbQuery query = manager.createQuery(VehicleSystem.class);
                    query.where("code", "=", code);
                    return (VehicleSystem) query.findFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
