/*
 * Lazily created singleton that saves FunctionDb rows through a DbSession and looks up an icon for
 * a vehicle number. The session is fetched once, in the constructor. If that fails, dataStore
 * stays null, and every later call does nothing or returns null. getIconPath reads the first row
 * whose vehicleNum matches and returns its local file path only when that file exists on disk;
 * otherwise it returns the network URL.
 */
package com.jallalor.mds.sdk.function.cache;

import android.text.TextUtils;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;

import java.io.File;

public class IconCache {


    public static IconCache getInstance() {
        return Holder.INSTANCE;
    }

    private final DbSession dataStore;

    private IconCache() {

        dataStore = createDataStore();
    }

    private DbSession createDataStore() {
        try {
            return NetworkHelper.getDbSession(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because dataStore is final and this is the only place it is set, a failure here disables
        // the cache for the life of the instance; it is never retried.
        return null;
    }

    public void saveFunction(FunctionDb functionDb) {

        if (dataStore == null) {
            return;
        }
        try {
            // DbException is printed and swallowed, so the caller cannot tell whether the row was
            // saved.
            dataStore.save(functionDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String getIconPath(String serieasNum) {

        if (dataStore == null || TextUtils.isEmpty(serieasNum)) {
            return null;
        }
        try {
            DbQuery query = dataStore.query(FunctionDb.class);
            // A null or empty key was already rejected above, so the query always has a real value
            // to compare.
            query.where("vehicleNum", "==", serieasNum);
            FunctionDb functionDb = (FunctionDb) query.findFirst();
            if (functionDb == null) {
                return null;
            }

            // Prefer the cached local icon file, fall back to the network URL
            if (!TextUtils.isEmpty(functionDb.iconLocalFilePath) && new File(functionDb.iconLocalFilePath).exists()) {
                return functionDb.iconLocalFilePath;
            }
            return functionDb.iconNetUrl;

        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder defers construction until getInstance is first called, and JVM class initialization
     * ensures INSTANCE is created only once, even across threads.
     */
    private static final class Holder {
        static final IconCache INSTANCE = new IconCache();
    }
}
