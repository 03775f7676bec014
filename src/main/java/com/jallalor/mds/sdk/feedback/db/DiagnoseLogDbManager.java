/*
 * Keeps one database session for the diagnose-log store and offers saving, deleting, counting and
 * querying of DiagnoseLogVehicleInfo records through IDiagnoseLogDb. The constructor builds the
 * session config from the storage path and gets the session from DBUtils.getManager. Every later
 * call goes through that single session. A DbException is printed and turned into a default
 * result: nothing for writes, 0 for the count and null for lookups. The count and queryFirst also
 * swallow any other Throwable.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.vin.DBUtils;

import java.io.File;
import java.util.List;

public class DiagnoseLogDbManager implements IDiagnoseLogDb {
    public final String DB_NAME_DIAGNOSE_LOG = "diagnoseLog.db";
    public static final int VERSION = 2;
    public static final String TABLE_NAME_LOG = "record";
    private String TAG = getClass().getSimpleName();

    private DbSession mDbManager;

    public DiagnoseLogDbManager() {
        DbSession.Config dbConfig = new DbSession.Config();

        // The file name is appended straight to StoragePaths.diagnosisLogPath with no separator
        // added, so the directory part depends on how that path ends.
        String dbPath = getLogDbPath();
        // Splitting on the last "/" turns "/data/logs/diagnoseLog.db" into dir "/data/logs" and
        // name "diagnoseLog.db". With no "/" the config is passed on with none of these fields
        // set.
        if (dbPath != null && dbPath.lastIndexOf("/") >= 0) {
            String dir = dbPath.substring(0, dbPath.lastIndexOf("/"));
            String dbName = dbPath.substring(dbPath.lastIndexOf("/") + 1, dbPath.length());

            File dbDir = new File(dir);
            dbConfig.setDbName(dbName);
            dbConfig.setVersion(VERSION);
            dbConfig.setPassword(getPwd());
            dbConfig.setDbDir(dbDir);
        }
        mDbManager = DBUtils.getManager(dbConfig);
    }

    private String getPwd() {
        return "";
    }

    private String getLogDbPath() {
        return StoragePaths.diagnosisLogPath + DB_NAME_DIAGNOSE_LOG;
    }

    private DbSession getLogDb() {
        return mDbManager;
    }

    @Override
    public void delete(DiagnoseLogVehicleInfo info) {
        try {
            getLogDb().delete(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCountRecord() {
        // Starting at 0 means either failure branch below yields 0 rather than an exception.
        long count = 0;
        try {
            count = getLogDb().query(DiagnoseLogVehicleInfo.class).count();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // any other failure is reported as an empty table
        }
        return count;
    }

    @Override
    public DiagnoseLogVehicleInfo queryDataByDate(String time, long id) {
        DiagnoseLogVehicleInfo dlvi = null;
        try {
            DbQuery<DiagnoseLogVehicleInfo> queryBuilder = getLogDb().query(DiagnoseLogVehicleInfo.class);
            // Only records whose "data" column equals time are fetched. id then picks an index in
            // that list: with 3 matches, id -5 gives index 0, id 2 gives index 2, and id 3 gives
            // null.
            queryBuilder.where("data", "=", time);
            List<DiagnoseLogVehicleInfo> list = queryBuilder.findAll();
            if (list != null && list.size() > 0 && id < list.size()) {
                dlvi = list.get((int)(id < 0 ? 0 : id));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dlvi;
    }

    @Override
    public DiagnoseLogVehicleInfo queryDataByRow(long rowId) {
        DiagnoseLogVehicleInfo dlvi = null;
        try {
            DbQuery<DiagnoseLogVehicleInfo> queryBuilder = getLogDb().query(DiagnoseLogVehicleInfo.class);
            // The row number passed is rowId + 1, and the element at index rowId is then taken
            // from what comes back. For example, rowId 2 passes row number 3 and reads index 2. A
            // list no longer than rowId yields null, and a negative rowId falls back to index 0.
            queryBuilder.setRowNumber((int) rowId + 1);
            List<DiagnoseLogVehicleInfo> list = queryBuilder.findAll();
            if (list != null && list.size() > 0 && rowId < list.size()) {
                dlvi = list.get((int)(rowId < 0 ? 0 : rowId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dlvi;
    }

    @Override
    public DiagnoseLogVehicleInfo queryFirst() {
        DiagnoseLogVehicleInfo dlvi = null;
        try {
            dlvi = getLogDb().findFirst(DiagnoseLogVehicleInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // any other failure is reported as no record
        }
        return dlvi;
    }

    @Override
    public void save(DiagnoseLogVehicleInfo info) {
        try {
            getLogDb().save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies VERSION to the config held by the already-open session rather than to a new
     * config.
     */
    public void setDbVersion() {
        getLogDb().getDbConfig().setVersion(VERSION);
    }
}
