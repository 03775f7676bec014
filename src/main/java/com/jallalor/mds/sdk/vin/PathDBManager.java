/*
 * Reads vehicle routes from the path database file under the project directory: each query opens a
 * session, reads every matching route_menu row in id order into RouteMenuTable objects, and closes
 * the session. VIN lookups turn mask_sample into a SQL LIKE pattern, and getBrandRoute condenses
 * the matches into country and brand entries. A missing project path or database file yields empty
 * results rather than an error.
 */
package com.jallalor.mds.sdk.vin;

import android.database.Cursor;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径库：route_menu 表记录每个国家/品牌的菜单路由及 VIN 特征（mask_sample，* 为任意一位）
 */
public class PathDBManager {
    public static final String DB_NAME = "path.db";
    public static final String TABLE_ROUTE_MENU = "route_menu";

    public static String getPathDbPath() {
        // No separator is inserted after projectPath; the result is projectPath followed by
        // PathDB/path.db.
        return StoragePaths.projectPath + VciDBManager.ROOT_DIR_NAME + File.separator + DB_NAME;
    }

    private static DbSession open() {
        String path = getPathDbPath();
        // Returns null when the project path is unset or the file is absent, so no session is
        // opened for a database that is not there.
        if (StoragePaths.projectPath == null || !new File(path).exists()) {
            return null;
        }
        return DBUtils.getManager(path, "");
    }

    /**
     * 全部路由；where 为 null 时不加条件
     */
    public static synchronized List<RouteMenuTable> queryRouteMenus(String where, String[] args) {
        List<RouteMenuTable> list = new ArrayList<>();
        DbSession db = open();
        if (db == null) {
            return list;
        }
        // The where text is spliced into the SQL while values go through the args placeholders; a
        // query error is printed, and any rows read before the failure are returned.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ROUTE_MENU + (where == null ? "" : " WHERE " + where) + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                list.add(readRoute(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the session even after a failed query; a close error is
            // only printed.
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static String col(Cursor cursor, String name) {
        // A missing column yields null instead of throwing, so a table lacking some columns still
        // loads, with those fields left null.
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    private static RouteMenuTable readRoute(Cursor cursor) {
        RouteMenuTable table = new RouteMenuTable();
        int id = cursor.getColumnIndex("id");
        // A missing id column gives 0.
        table.setId(id < 0 ? 0 : cursor.getInt(id));
        table.setEnCountry(col(cursor, "en_country"));
        table.setCnCountry(col(cursor, "cn_country"));
        table.setEnBrand(col(cursor, "en_brand"));
        table.setCnBrand(col(cursor, "cn_brand"));
        table.setImgName(col(cursor, "img_name"));
        table.setPath(col(cursor, "path"));
        table.setMaskSample(col(cursor, "mask_sample"));
        table.setVds(col(cursor, "vds"));
        return table;
    }

    /**
     * VIN 匹配 mask_sample 的路由
     */
    public static List<RouteMenuTable> getRouteMenusByVin(String vin) {
        // A VIN of three characters or fewer returns no routes without touching the database.
        if (vin == null || vin.length() <= 3) {
            return new ArrayList<>();
        }
        // Each * in mask_sample becomes _, LIKE's single-character wildcard, and the upper-cased
        // VIN is matched against it: mask LFV*A matches VIN lfvxa, but with no % the lengths must
        // be equal, so LFVXA1 would not match.
        return queryRouteMenus("? LIKE REPLACE(mask_sample,'*','_')", new String[]{vin.toUpperCase()});
    }

    /**
     * VIN 对应的国家/品牌；没有匹配返回 null。onlyBrand 为 true 时只取第一条
     */
    public static MatchPathInfo getBrandRoute(String vin, boolean onlyBrand) {
        // Routes arrive in id order, so with onlyBrand the single entry comes from the match with
        // the lowest id.
        List<RouteMenuTable> routes = getRouteMenusByVin(vin);
        if (routes.isEmpty()) {
            return null;
        }
        List<CountryBrandInfo> brands = new ArrayList<>();
        for (RouteMenuTable route : routes) {
            CountryBrandInfo info = new CountryBrandInfo();
            info.setCountry(route.getEnCountry());
            info.setBrand(route.getEnBrand());
            info.setCnBrand(route.getCnBrand());
            brands.add(info);
            if (onlyBrand) {
                break;
            }
        }
        MatchPathInfo match = new MatchPathInfo();
        // The VIN is stored as given, not upper-cased.
        match.setVin(vin);
        match.setCountryAndBrandInfoList(brands);
        return match;
    }
}
