/*
 * Keeps OBD test records in a local database file with a main record table and a detail table
 * whose rows point to a main record through their record column. Each public method takes the
 * class lock, opens a fresh session through getDbManager, runs one save, query or delete, and
 * closes the session in a finally block, so no session outlives a call. Failures are printed and
 * turned into false or an empty list rather than thrown. deleteRecord issues no delete on the
 * detail table; clearing a record's details takes a separate deleteRecordDetail call with the same
 * id.
 */
package com.jallalor.mds.sdk.vin.db;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.database.query.condition.DbCondition;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.vin.DBUtils;
import com.jallalor.mds.sdk.vin.bean.ObdTsRecord;
import com.jallalor.mds.sdk.vin.bean.ObdTsRecordDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @func :OBD记录数据，数据库管理类
 */
public class ObdTsDbManager extends BaseScanDbManager {

    /**
     * File name only; getDbPath appends it to the scan storage directory to form the full path
     * that every session opens.
     */
    private static final String DB_NAME = "ObdtsRecord.db"; //数据库名
    public static final String TABLE_NAME = "record";       //主表
    public static final String DB_NAME_DETAIL = "record_detail"; //子表

    /**
     * 保存主表信息
     */
    public static synchronized boolean saveRecord(ObdTsRecord record) {
        boolean result = false;
        // A null record returns false before any lock is taken or session opened, so the database
        // file is not touched.
        if (record == null) {
            return false;
        }
        // This is the same lock the static synchronized method already holds, so entering it is
        // reentrant and all methods of this class still run one at a time.
        synchronized (ObdTsDbManager.class) {
            DbSession manager = getDbManager();
            // When DBUtils yields no session, nothing is attempted and the method reports false.
            if (manager != null) {
                try {
                    manager.saveOrUpdate(record);
                    // Set only after the save returns without throwing, so true means the call
                    // completed, not that a particular row changed.
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            // Closing in finally releases the session even when the operation
                            // threw; an error while closing is only printed and leaves the result
                            // as it was.
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取存储的数据集合
     */
    public static synchronized List<ObdTsRecord> getRecord() {
        // Created before the lock so callers always receive a non-null list; an empty list means
        // either no rows or a failed query, and callers cannot tell which.
        List<ObdTsRecord> records = new ArrayList<>();
        synchronized (ObdTsDbManager.class) {
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    DbQuery query = manager.createQuery(ObdTsRecord.class);
                    query.orderBy("id", true);
                    List<ObdTsRecord> temp = query.findAll();
                    // A null or empty result from findAll leaves the list empty instead of passing
                    // null on.
                    if (temp != null && temp.size() > 0) {
                        records.addAll(temp);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return records;
    }

    /**
     * 删除所有记录
     */
    public static synchronized boolean deleteAllRecord() {
        synchronized (ObdTsDbManager.class) {
            boolean result = false;
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    // Clears the whole main table in one call; detail rows stay until
                    // deleteAllRecordDetail is called.
                    manager.deleteAll(ObdTsRecord.class);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 删除记录信息
     */
    public static synchronized boolean deleteRecord(Long id) {
        synchronized (ObdTsDbManager.class) {
            boolean result = false;
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    // Matches rows whose id equals the argument; if no row matches and nothing
                    // throws, the method still returns true.
                    manager.delete(ObdTsRecord.class, DbCondition.condition("id", "=", id));
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 保存子表信息
     */
    public static synchronized boolean saveRecordDetail(ObdTsRecordDetail detail) {
        // Same guard pattern as saveRecord: a null detail returns false without opening a session.
        boolean result = false;
        if (detail == null) {
            return false;
        }
        synchronized (ObdTsDbManager.class) {
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    manager.saveOrUpdate(detail);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取对应的记录信息
     */
    public static synchronized List<ObdTsRecordDetail> getRecordDetail(Long id) {
        // As in getRecord, the caller always gets a list, empty on no rows or on failure.
        List<ObdTsRecordDetail> records = new ArrayList<>();
        synchronized (ObdTsDbManager.class) {
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    DbQuery query = manager.createQuery(ObdTsRecordDetail.class);
                    // Selects the detail rows whose record column holds the given main record id.
                    query.where("record", "==", id);
                    query.groupBy("id");
                    List<ObdTsRecordDetail> temp = query.findAll();
                    if (temp != null && temp.size() > 0) {
                        records.addAll(temp);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return records;
    }


    /**
     * 删除所有子记录
     */
    public static synchronized boolean deleteAllRecordDetail() {
        synchronized (ObdTsDbManager.class) {
            boolean result = false;
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    // Empties the detail table only; main records are left in place.
                    manager.deleteAll(ObdTsRecordDetail.class);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 删除子记录信息
     */
    public static synchronized boolean deleteRecordDetail(Long recordId) {
        synchronized (ObdTsDbManager.class) {
            boolean result = false;
            DbSession manager = getDbManager();
            if (manager != null) {
                try {
                    // Deletes every detail row belonging to one main record, keyed by the record
                    // column, so passing the id given to deleteRecord removes that record's
                    // children.
                    manager.delete(ObdTsRecordDetail.class, DbCondition.condition("record", "=", recordId));
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (manager != null) {
                        try {
                            manager.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 获取数据库管理类
     */
    private static DbSession getDbManager() {
        // Builds a new session on every call from the path and password below; the calling method
        // owns it and must close it.
        return DBUtils.getManager(getDbPath(), getpwd());
    }

    /**
     * 获取数据库路径
     */
    private static String getDbPath() {
        // Joined without adding a separator, so scanDbDir must already end with one for the file
        // to land inside that directory.
        return StoragePaths.scanDbDir + DB_NAME;
    }

    /**
     * 获取数据库密码
     */
    private static String getpwd() {
        return "";
    }

}
