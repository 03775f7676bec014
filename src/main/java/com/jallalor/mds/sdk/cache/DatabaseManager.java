/*
 * Holds one database session and answers lookups against it. open checks for dataBase/data.db
 * under a base directory and reads a key from that directory's readme.txt. It then creates the
 * session through DbFactory and sets the dbReady flag that gates every query. Each query method
 * builds its conditions on a QueryBuilder from the session. Before a successful open, most queries
 * return null. A DbException is printed and becomes a null or empty result rather than
 * propagating.
 */
package com.jallalor.mds.sdk.cache;

import com.jallalor.mds.sdk.framedata.DataStreamItem;
import com.jallalor.mds.sdk.framedata.DataStreamItem2;
import com.jallalor.mds.sdk.framedata.DbConnection;
import com.jallalor.mds.sdk.framedata.DsGroup;
import com.jallalor.mds.sdk.framedata.EcuGroupItem;
import com.jallalor.mds.sdk.framedata.FreezeFrameDataStreamLib;
import com.jallalor.mds.sdk.framedata.FreezeGroup;
import com.jallalor.mds.sdk.framedata.MainPathIndex;
import com.jallalor.mds.sdk.framedata.ShowList;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.Globals;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;
import com.jallalor.mds.sdk.db.query.QueryBuilder;
import com.jallalor.mds.sdk.db.query.condition.WhereCondition;
import com.jallalor.mds.sdk.logging.util.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {


    private String basePath;
    private String dbKey;
    private DbSession connection;
    /**
     * Held in a volatile field so that the double-checked locking in getInstance hands other
     * threads a fully constructed instance.
     */
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private static final String className = DbResourcesManager.class.getSimpleName();
    /**
     * Set by open and read by deriveKey. When true, the readme.txt content is decrypted; otherwise
     * the key comes back as the empty string.
     */
    private boolean readOnly = false;
    private String mainPath;

    /**
     * Public and mutable, so assigning dataFolder or dbFileName changes the path that the next
     * open checks and passes to DbFactory.
     */
    public static String dataFolder = "dataBase";

    public static String dbFileName = "data.db";
    /**
     * Becomes true only when open finds the database file and obtains a non-null session.
     */
    private boolean dbReady = false;


    /**
     * Public, so callers can create instances apart from the one getInstance shares, each with its
     * own session and state.
     */
    public DatabaseManager() {

    }


    /**
     * Reads the database key from readme.txt in the given directory: the text before the first ';'.
     */
    private String readKeyFromFile(String mainPath, boolean isReadonly) {
        // When the resource cannot be read and this is null, the method returns null.
        byte[] data = ResourceReader.readResource(mainPath, "readme.txt");
        String key = null;
        if (data != null && !data.equals("")) {
            if (isReadonly) {
                try {
                    // On a decryption exception, key is still unassigned, so the method returns
                    // null.
                    key = CipherUtils.decrypt(data, Globals.aesKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    return key;
                }
            } else {
                // In writable mode the file content is not used, and the empty key passes through
                // the trimming step below unchanged.
                key = "";
            }
            try {
                // Example: a decrypted text of "k1;rest" yields "k1". With no ';', indexOf gives
                // -1 and substring throws; the exception is printed and the whole decrypted text
                // is returned after the block.
                return key != null && !key.equals("") ? key.substring(0, key.indexOf(";")) : key;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * Call this before queryAllByMainPath, which filters on this value; open does not set it.
     */
    public void setMainPath(String masterPath) {
        this.mainPath = masterPath;
    }


    /**
     * Uses the readOnly mode stored by the last open rather than a parameter, so open must assign
     * readOnly before calling this.
     */
    public String deriveKey(String mainPath) {
        return readKeyFromFile(mainPath, readOnly);
    }


    public List<DsGroup> queryByGroupIds(List<String> groupIds, int inputParam) {
        if (!dbReady) {
            return null;
        }
        List<DsGroup> list = null;
        try {
            // groupIds must be non-empty, because get(0) on an empty list throws
            // IndexOutOfBoundsException, which the DbException handler does not catch. Each
            // further id is OR-ed on, so [a, b, c] gives group_id == a or b or c.
            WhereCondition wh = WhereCondition.where("group_id", "==", groupIds.get(0));
            for (int ii = 1; ii < groupIds.size(); ii++) {
                wh.or("group_id", "==", groupIds.get(ii));
            }
            // The ds_index equality is set on the builder, then the group-id chain built above is
            // merged in before the query runs.
            QueryBuilder where = connection.createQuery(DsGroup.class);
            where.and("ds_index", "==", inputParam);
            where.merge(wh);
            // On DbException the list stays null, so callers see null both when the database is
            // not ready and when the query fails.
            list = where.query();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public List<DataStreamItem2> queryByGroupAndEcu(List<String> groupIds, String essEcuId) {
        if (!dbReady) {
            return null;
        }
        List<DataStreamItem2> list = null;
        try {
            // Same non-empty precondition and OR chain as queryByGroupIds, paired with an
            // ecu_index match instead of ds_index.
            WhereCondition wh = WhereCondition.where("group_id", "==", groupIds.get(0));
            for (int ii = 1; ii < groupIds.size(); ii++) {
                wh.or("group_id", "==", groupIds.get(ii));
            }
            QueryBuilder where = connection.createQuery(DataStreamItem2.class);
            where.and("ecu_index", "==", essEcuId);
            where.merge(wh);
            list = where.query();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public List<FreezeGroup> queryByFreezeIndex(String inputParam) {
        if (!dbReady) {
            return null;
        }
        List<FreezeGroup> list = null;
        try {
            QueryBuilder where = connection.createQuery(FreezeGroup.class);
            where.and("freeze_index", "==", inputParam);
            list = where.query();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }



    public DbConnection findRecordById(int id) {
        if (!dbReady) {
            return null;
        }
        DbConnection record = null;
        try {
            QueryBuilder where = connection.createQuery(DbConnection.class);
            where.and("ID", "==", id);
            // first() yields a single row, cast to DbConnection; a DbException leaves the result
            // null.
            record = (DbConnection) where.first();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return record;
    }

    public ShowList findFreezeInfoById(int id) {
        if (!dbReady) {
            return null;
        }
        ShowList record = null;
        try {
            QueryBuilder where = connection.createQuery(ShowList.class);
            where.and("ID", "==", id);
            // Same single-row lookup by ID as findRecordById, against ShowList rows.
            record = (ShowList) where.first();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return record;
    }

    public List<EcuGroupItem> queryByEcuIndex(String ecuIndex) {

        List<EcuGroupItem> result = null;
        try {
            // The readiness check sits inside the try here, but it still returns null before the
            // session is touched.
            if (!dbReady) {
                return null;
            }

            QueryBuilder where = connection.createQuery(EcuGroupItem.class);
            where.and("ecu_index", "==", ecuIndex);
            result = where.query();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the previous session and opens the database under basePath if its file exists.
     */
    public void open(String basePath, boolean readOnly) {
        try {
            // Closing first releases the session from an earlier open. A close failure is printed
            // and logged, and the finally block still attempts the new open.
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.log(className, "startTransferData 时, 关闭前一次打开的数据库失败");
        } finally {
            // Example: basePath "/data/car" with the default names gives
            // "/data/car/dataBase/data.db".
            String dbWithPath = basePath + File.separator + dataFolder + File.separator + dbFileName;
            if (new File(dbWithPath).exists()) {
                dbReady = true;
            } else {
                dbReady = false;
            }
            if (dbReady) {
                // readOnly is stored before deriveKey runs because deriveKey reads this field.
                // basePath, readOnly and dbKey change only when the file exists.
                this.readOnly = readOnly;
                this.basePath = basePath;
                this.dbKey = deriveKey(basePath);

                // dbKey may be null if readme.txt was unreadable or failed to decrypt.
                connection = DbFactory.create(
                        basePath + File.separator + dataFolder,
                        dbFileName,
                        dbKey);
            }
            // A null session from DbFactory cancels readiness even though the file exists.
            if (connection == null) {
                dbReady = false;
            }
        }


    }

    public List<DataStreamItem> queryAllByGroupAndDs(List<String> selectedGroups, int lmt_dsIndex, List<String> selectedDsItems, boolean includeAllItems) {
        if (!dbReady) {
            return null;
        }

        List<DataStreamItem> result = null;
        try {
            // There is no get(0) here; the whole list goes into a single in condition, so an empty
            // selectedGroups reaches the builder as is.
            WhereCondition wh = WhereCondition.where("group_id", "in", selectedGroups);
            // When includeAllItems is true, the ID filter is skipped and selectedDsItems is never
            // read.
            if (!includeAllItems) {
                wh.whereIn("ID", "in", selectedDsItems);
            }
            QueryBuilder where = connection.createQuery(DataStreamItem.class);
            where.and("ds_index", "==", lmt_dsIndex);
            where.merge(wh);
            result = where.query();

        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query yields an empty list, while an unready database yields null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public List<FreezeFrameDataStreamLib> queryFreezeByGroup(List<String> groupIds, String freezeIndex) {
        if (!dbReady) {
            return null;
        }
        List<FreezeFrameDataStreamLib> list = null;
        try {
            // groupIds must be non-empty for get(0); the ids are OR-ed as in queryByGroupIds and
            // paired with a freeze_index match.
            WhereCondition wh = WhereCondition.where("group_id", "==", groupIds.get(0));
            for (int ii = 1; ii < groupIds.size(); ii++) {
                wh.or("group_id", "==", groupIds.get(ii));
            }
            QueryBuilder where = connection.createQuery(FreezeFrameDataStreamLib.class);
            where.and("freeze_index", "==", freezeIndex);
            where.merge(wh);
            list = where.query();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    public List<MainPathIndex> queryAllByMainPath() {
        if (!dbReady) {
            return null;
        }
        List<MainPathIndex> list = null;
        try {
            QueryBuilder where = connection.createQuery(MainPathIndex.class);
            where.and("main_path", "==", mainPath);
            list = where.query();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reflects the last open only; the file is not rechecked afterwards.
     */
    public boolean isReady() {
        return dbReady;
    }

    public String getBasePath() {
        return basePath;
    }

    public List<DataStreamItem> queryDataSourcesByGroup(List<String> groupIds, int dsIndex, List<String> items, boolean includeAllItems) {
        List<DataStreamItem> list = null;
        // Unlike the sibling queries, an unready database gives an empty list here, never null.
        if (dbReady) {
            try {
                WhereCondition wh = WhereCondition.where("group_id", "in", groupIds);
                if (!includeAllItems) {
                    // Filters on the name column, where queryAllByGroupAndDs filters on ID.
                    wh.whereIn("name", "in", items);
                }
                QueryBuilder where = connection.createQuery(DataStreamItem.class);
                where.and("ds_index", "==", dsIndex);
                where.merge(wh);
                list = where.query();

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    public List<DsGroup> queryByDsIndex(int dsIndex) {
        if (!dbReady) {
            return null;
        }
        List<DsGroup> list = null;
        try {

            QueryBuilder where = connection.createQuery(DsGroup.class);
            where.and("ds_index", "==", dsIndex);
            list = where.query();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<DsGroup> queryByCaptionAndDs(List<String> groupIds, int dsIndex) {

        if (!dbReady) {
            return null;
        }
        List<DsGroup> list = null;
        try {
            // The values in groupIds are compared with the caption column. The list must be
            // non-empty because of get(0).
            WhereCondition wh = WhereCondition.where("caption", "==", groupIds.get(0));
            for (int ii = 1; ii < groupIds.size(); ii++) {
                wh.or("caption", "==", groupIds.get(ii));
            }
            QueryBuilder where = connection.createQuery(DsGroup.class);
            where.and("ds_index", "==", dsIndex);
            where.merge(wh);
            list = where.query();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }
}
