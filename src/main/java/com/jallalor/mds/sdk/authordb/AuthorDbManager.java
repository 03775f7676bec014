/*
 * Holds one shared database session for vehicle authorisation records and wraps its operations.
 * openDb must succeed before the other methods do anything, because each of them skips its work
 * while the session is null. Every operation catches and prints exceptions instead of passing them
 * on, so failures show only in the log.
 */
package com.jallalor.mds.sdk.authordb;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.database.query.condition.DbCondition;
import com.jallalor.mds.sdk.authordb.entity.VciAuthItem;

import java.util.ArrayList;
import java.util.List;

public class AuthorDbManager {
    /**
     * Set by openDb: a null path makes it null, while an exception from the factory leaves the
     * earlier value in place.
     */
    private DbSession db;
    private static AuthorDbManager instance;

    /**
     * Creates the shared instance on first call. The null check is made again inside the lock.
     */
    public static AuthorDbManager getInstance() {
        if (instance == null) {
            synchronized (AuthorDbManager.class) {
                if (instance == null) {
                    instance = new AuthorDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开授权数据库
     *
     * @param path 数据库所在目录
     */
    public void openDb(String path) {
        try {
            // The file name and folder are fixed, so every call opens the same database under the
            // given directory and replaces any earlier session reference.
            db = AuthorDbFactory.create(path, "VehicleAuthor.db", "VehicleAuthor_db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建表
     */
    public void createTable() {
        try {
            if (db != null) {
                // The table layout is taken from the VciAuthItem class.
                db.createTable(VciAuthItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存授权列表
     *
     * @param items
     */
    public void saveAll(List<VciAuthItem> items) {
        try {
            if (db != null) {
                db.saveAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除为vciSn的权限
     *
     * @param vciSn
     */
    public void deleteByVciSn(String vciSn) {
        try {
            if (db != null) {
                // Removes every VciAuthItem row whose vciSn column equals the argument; nothing is
                // deleted while the database is unopened.
                db.delete(VciAuthItem.class, DbCondition.where("vciSn", "=", vciSn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the authorised vehicle number (content) of each row whose vciSn is sn. The list is empty when the database is unopened,
     * nothing matches, or the query throws.
     */
    public List<String> queryVciSns(String sn) {
        List<String> snList = new ArrayList<>();
        String vciSn;
        try {
            if (db != null) {
                DbQuery query = db.query(VciAuthItem.class);
                query.addCondition("vciSn", "==", sn);
                List<VciAuthItem> authItems = query.findAll();
                // A null result from findAll is treated the same as no matches.
                if (authItems != null) {
                    for (VciAuthItem item : authItems) {
                        vciSn = item.getContent();
                        snList.add(vciSn);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return snList;
    }

    public void close() {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
