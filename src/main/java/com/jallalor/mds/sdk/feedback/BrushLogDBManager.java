/*
 * Keeps a single shared store of brush log records in a database session that DbFactory opens
 * under StoragePaths.brushLogPath. init opens or reopens the session and must run before any save,
 * query or delete; close drops the session until the next init. Each operation catches its own
 * exceptions and only prints them, so the caller sees a failure only as a null list or an
 * unchanged table. BrushLogUpoadPresenter uses it to read all records, upload them, then delete
 * the ones it sent.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.ContentValues;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.cache.DbFactory;
import com.jallalor.mds.sdk.db.TableInfo;
import com.jallalor.mds.sdk.db.query.condition.WhereCondition;
import com.jallalor.mds.sdk.feedback.model.BrushLogBean;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.nmobd.ObdBasePresenter;

import java.io.IOException;
import java.util.List;

public class BrushLogDBManager {
    public static final String BRUSH_DB_TABLE_NAME = "brushLog";
    public static final String BRUSH_DB_DB_NAME = "brushLog.db";
    public static final String db_psw = "";

    private final static String TAG = ObdBasePresenter.class.getSimpleName();
    private static BrushLogDBManager instance;
    private DbSession BrushLogDB;

    /**
     * Double-checked creation, so concurrent first calls share one instance; the session is opened
     * only by init, not here.
     */
    public static BrushLogDBManager getInstance() {
        if (instance == null) {
            synchronized (BrushLogDBManager.class) {
                if (instance == null) {
                    instance = new BrushLogDBManager();
                }
            }
        }
        return instance;
    }

    public void close() {
        try {
            if (BrushLogDB != null) {
                BrushLogDB.close();
                // With the field null, a later save or query fails inside its own try block, so
                // init must be called again first.
                BrushLogDB = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDb() {
        try {
            BrushLogDB.deleteAll(BrushLogBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only these records, the ones uploaded; a record saved meanwhile stays. Each is matched
     * on all of its columns, as the table has no id.
     */
    public void deleteBrushLogBeans(List<BrushLogBean> brushLogBeans) {
        try {
            for (BrushLogBean brushLogBean : brushLogBeans) {
                ContentValues values = TableInfo.get(BrushLogBean.class).toValues(brushLogBean, true);
                WhereCondition condition = new WhereCondition();
                for (String column : values.keySet()) {
                    condition.and(column, "=", values.get(column));
                }
                BrushLogDB.delete(BrushLogBean.class, condition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the session is missing or the query throws, so callers must check for null
     * as well as for an empty list.
     */
    public List<BrushLogBean> getBrushLogBeanList() {
        List<BrushLogBean> list = null;
        try {
            list =BrushLogDB.query(BrushLogBean.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }



    public BrushLogDBManager init() {
        try {
            if (BrushLogDB != null) {
                BrushLogDB.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Runs in finally so that a new session is opened even when closing the old one
            // throws.
            BrushLogDB = DbFactory.create(StoragePaths.brushLogPath, BrushLogDBManager.BRUSH_DB_DB_NAME, BrushLogDBManager.db_psw);
        }
        return instance;
    }


    public void saveBrushLogBean(BrushLogBean brushLogBean) {
        try {
        BrushLogDB.save(brushLogBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
