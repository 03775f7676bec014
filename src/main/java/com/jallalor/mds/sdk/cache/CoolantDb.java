/*
 * Holds one process-wide session on the coolant database and looks up coolant records by brand
 * and, optionally, by name. The session is only created by reopen, which must run before
 * queryCoolant; a failed query returns null.
 */
package com.jallalor.mds.sdk.cache;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.database.query.condition.DbCondition;
import com.jallalor.mds.sdk.httpbean.CoolantBean;

import java.io.IOException;
import java.util.List;

public class CoolantDb {
    private static CoolantDb instance;
    private DbSession db;

    public static CoolantDb getInstance() {
        if (null == instance) {
            synchronized (CoolantDb.class) {
                if (null == instance) {
                    instance = new CoolantDb();
                }
            }
        }
        return instance;
    }

    /**
     * Closes any existing session and logs a close failure, then always builds a new one in
     * finally, so a failed close still leaves a fresh session. Returns the singleton so calls can
     * be chained.
     */
    public CoolantDb reopen() {
        try {
            if (null != db) {
                db.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db = DbFactory.create(StoragePaths.downloadPath, "coolant_manager.db", "DB_PASSWORD_PLACEHOLDER");
        }
        return instance;
    }

    public List<CoolantBean> queryCoolant(String brandName, String coolantName) {
        List<CoolantBean> data = null;
        try {
            DbCondition query = DbCondition.where("brandName", "==", brandName);
            // An empty or null coolantName leaves only the brand filter, so ("X", "") matches
            // every record of brand X.
            if (!TextUtils.isEmpty(coolantName)) {
                query.and("functionName", "==", coolantName);
            }
            DbQuery dbQuery = db.queryFor(CoolantBean.class);
            dbQuery.join(query);
            data = dbQuery.toList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
