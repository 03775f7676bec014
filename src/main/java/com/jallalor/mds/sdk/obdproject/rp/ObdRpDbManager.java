/*
 * Looks up stored active paths by brand, and a brand/model route by VIN. Each public lookup opens
 * a DbSession from DBUtils with getPwd, runs a private query on it and closes it in finally. It
 * returns null on a null key or any exception.
 */
package com.jallalor.mds.sdk.obdproject.rp;

import android.database.Cursor;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;
import com.jallalor.mds.sdk.vin.DBUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.BrandRoute;

import java.io.IOException;
import java.util.List;

public class ObdRpDbManager {
    public static final String TABLE_ACTIVE_PATH = "activePath";

    /**
     * Closes the session under the class lock, swallows any failure and returns null, so a caller
     * can clear its reference in one assignment.
     */
    public static ObdRpDbManager closeDb(DbSession db) {
        synchronized (ObdRpDbManager.class) {
            if (db != null) {
                try {
                    db.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * A null brand skips opening the database; errors are printed and yield null rather than
     * propagating.
     */
    public static List<ObdRpActivePath> getActivePath(String brand, String dbPath) {
        DbSession db = null;
        List<ObdRpActivePath> result = null;
        if (brand != null) {
            try {
                db = DBUtils.getManager(dbPath, getPwd());
                result = getActivePath(brand, db);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDb(db);
            }
        }
        return result;
    }

    private static List<ObdRpActivePath> getActivePath(String brand, DbSession db) throws DbException {
        List<ObdRpActivePath> result = null;
        if (brand != null && db != null) {
            DbQuery query = db.createQuery(ObdRpActivePath.class);
            query.where(ObdRpActivePath.COLUMN_BRAND, "=", brand);
            // Returns every row whose brand column equals the given brand.
            result = query.findAll();
        }
        return result;
    }

    /**
     * Static synchronized, so it shares the class lock with the block in closeDb.
     */
    private static synchronized BrandRoute getBrandRoute(String vin, DbSession db) throws DbException {
        BrandRoute route = null;
        // VINs of three characters or fewer return null without querying.
        if (vin != null && vin.length() > 3 && db != null) {
            // quotes are doubled so the VIN stays a single SQL literal
            Cursor cursor = db.rawQuery(String.format("select * from vin2brand where '%s' like REPLACE(vin,'*','_') ORDER BY vin DESC limit 1", vin.replace("'", "''")));
            // Stored vin patterns use * as a one-character wildcard, mapped to _. With no %, the
            // lengths must match, so "AB*D" matches "ABCD" but not "ABCDE". ORDER BY vin DESC
            // picks one row when several match, and columns 0 and 1 are read as brand and model.
            if (cursor != null && cursor.moveToFirst()) {
                String brand = cursor.getString(0);
                String model = cursor.getString(1);
                route = new BrandRoute(brand, model);
            }
            cursor.close();
        }
        return route;
    }

    public static BrandRoute getBrandRoute(String vin, String dbPath) {
        DbSession db = null;
        BrandRoute result = null;
        if (vin != null) {
            try {
                db = DBUtils.getManager(dbPath, getPwd());
                result = getBrandRoute(vin, db);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDb(db);
            }
        }
        return result;
    }

    /**
     * Supplies the password argument for every DBUtils.getManager call in this class.
     */
    public static String getPwd() {
        return "";
    }

}
