/*
 * Opens the read-only resource database under a program directory and answers menu and fault-code
 * queries from it. checkResource, or one of its aliases, must succeed first: until then db is null
 * and every query gives an empty list or null. The open path is remembered, so repeated opens of
 * the same directory reuse the handle. Menu queries build VehicleMenu trees one level deep, DTC
 * queries fill DtcRecords objects by table name, and description queries look up rows by record
 * id. Queries, open and close are all synchronized on the single instance.
 */
package com.jallalor.mds.sdk.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.cache.dtcdata.DtcDbEntry;
import com.jallalor.mds.sdk.cache.dtcdata.DtcRef;
import com.jallalor.mds.sdk.cache.entity.DTCDBEntry;
import com.jallalor.mds.sdk.cache.entity.DTCRef;
import com.jallalor.mds.sdk.cache.entity.DtcLookupRecord;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.dbresource.bean.DtcDescription;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 诊断程序资源库（程序目录下 dataBase/resource.db）：车型菜单与故障码描述
 * 表：menu(type, forward, backward, chinese, english, path, group_num, menu_code)
 *     dtc / dtc_ref / dtc_entry(id, path, code, display_code, conditions_id, reasons_id, recommendations_id)
 *     dtc_description(id, record_id, en, ru, zh)
 */
public class DbResourcesManager {
    public static final String DB_FOLDER = "dataBase";
    public static final String DB_NAME = "resource.db";
    public static final String ROOT_MENU = "root";
    /**
     * Same value as ROOT_MENU.
     */
    public static final String MENU_TYPE = ROOT_MENU;
    public static final String TYPE_NEW_ENERGY = "newEnergy";
    /** 当前车型配置的菜单类型 */
    public static String currentVciCfg = ROOT_MENU;

    private static DbResourcesManager instance;
    /**
     * Null whenever no database is open; each query checks it first.
     */
    private SQLiteDatabase db;
    /**
     * Normalized program directory of the open database, or empty when closed; checkResource
     * compares against it to skip reopening.
     */
    private String dbPath = "";

    public static synchronized DbResourcesManager getInstance() {
        if (instance == null) {
            instance = new DbResourcesManager();
        }
        return instance;
    }

    /**
     * 关闭当前资源库
     */
    public static synchronized void clear() {
        // Closes the database but keeps the instance, so a later checkResource can reopen it.
        if (instance != null) {
            instance.close();
        }
    }

    private synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        dbPath = "";
    }

    /**
     * 打开 programPath 下的资源库；reload 为 true 时即使路径相同也重新打开
     */
    public synchronized boolean checkResource(String programPath, boolean reload) {
        String path = FileUtils.normalizePath(programPath);
        // Reuses the open handle only for the same normalized path and only without reload.
        if (!reload && db != null && path.equals(dbPath)) {
            return true;
        }
        // The old database is closed before the new file is checked, so a missing file leaves
        // nothing open.
        close();
        // The file is <path>/dataBase/resource.db.
        File file = new File(path, DB_FOLDER + File.separator + DB_NAME);
        if (!file.exists()) {
            return false;
        }
        try {
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            dbPath = path;
        } catch (Exception e) {
            e.printStackTrace();
            db = null;
        }
        return db != null;
    }

    /**
     * checkPath, load, loadCaption and isUsable all just call checkResource with the same
     * arguments.
     */
    public boolean checkPath(String programPath, boolean reload) {
        return checkResource(programPath, reload);
    }

    public boolean load(String programPath, boolean reload) {
        return checkResource(programPath, reload);
    }

    public boolean loadCaption(String programPath, boolean reload) {
        return checkResource(programPath, reload);
    }

    public boolean isUsable(String programPath, boolean reload) {
        return checkResource(programPath, reload);
    }

    /**
     * 激活系统前打开品牌目录的资源库（与 DatabaseManager.open 取相同参数；资源库总是只读打开）
     */
    public void initDataSources(String brandPath, boolean readOnly) {
        // reload is false, so a database already open for this path is reused.
        checkResource(brandPath, false);
    }

    public boolean isDbAvailable() {
        return db != null;
    }

    /**
     * hasResourceDb and isUseResourceDb perform the same check as isDbAvailable.
     */
    public boolean hasResourceDb() {
        return isDbAvailable();
    }

    public boolean isUseResourceDb() {
        return isDbAvailable();
    }

    /**
     * 资源库所在程序目录，动作路径去掉该前缀即为库中的 path
     */
    public String getDbPath() {
        return dbPath;
    }

    /**
     * getProjectPath, getDbPrefix and getBaseImagePath return the same dbPath, so all of them are
     * empty while closed.
     */
    public String getProjectPath() {
        return dbPath;
    }

    public String getDbPrefix() {
        return dbPath;
    }

    /**
     * 菜单图片等资源的基准目录，即已打开的程序目录
     */
    public String getBaseImagePath() {
        return dbPath;
    }

    /**
     * Returns the rows whose type equals the argument, each with its direct children filled in.
     */
    public ArrayList<VehicleMenu> loadMenus(String type) {
        return queryMenus("type = ?", type, true);
    }

    public List<VehicleMenu> getMenus(String type) {
        return loadMenus(type);
    }

    public List<VehicleMenu> getMenusByForward(String forward) {
        // Matches the backward column: the result is every row whose backward equals the argument,
        // with children.
        return queryMenus("backward = ?", forward, true);
    }

    /**
     * getChildMenus, queryMenus(String), getMenuMap and loadForwardMenus all return
     * getMenusByForward.
     */
    public List<VehicleMenu> getChildMenus(String forward) {
        return getMenusByForward(forward);
    }

    public List<VehicleMenu> queryMenus(String forward) {
        return getMenusByForward(forward);
    }

    public List<VehicleMenu> getMenuMap(String forward) {
        return getMenusByForward(forward);
    }

    public List<VehicleMenu> loadForwardMenus(String forward) {
        return getMenusByForward(forward);
    }

    /**
     * key 为菜单类型时返回该类型的菜单，否则把 key 当作 backward 返回上级菜单所在的一层
     */
    public ArrayList<VehicleMenu> getMenuList(String key) {
        ArrayList<VehicleMenu> menus = loadMenus(key);
        // When no rows have that type, the lookup falls back to getParentMenus(key); the result is
        // copied into an ArrayList because that method is declared to return a List.
        return menus.isEmpty() ? new ArrayList<>(getParentMenus(key)) : menus;
    }

    /**
     * 返回 backward 所指上级菜单所在的那一层
     */
    public List<VehicleMenu> getParentMenus(String backward) {
        // Finds the rows whose forward equals the argument, without children.
        ArrayList<VehicleMenu> parents = queryMenus("forward = ?", backward, false);
        if (parents.isEmpty()) {
            return parents;
        }
        // Only the first match's backward is used. For a row with forward "B" and backward "A",
        // the result is every row with backward "A", with children.
        String parentBackward = parents.get(0).getBackward();
        // A null backward returns the matched rows themselves, still without children.
        return parentBackward == null ? parents : queryMenus("backward = ?", parentBackward, true);
    }

    /**
     * Rows come in rowid order, and a closed database or a null argument gives an empty list. The
     * where clause is always one of this class's fixed clauses, and arg is bound rather than
     * concatenated.
     */
    private synchronized ArrayList<VehicleMenu> queryMenus(String where, String arg, boolean withChilds) {
        ArrayList<VehicleMenu> menus = new ArrayList<>();
        if (db == null || arg == null) {
            return menus;
        }
        // The column order here fixes the getString indexes below.
        try (Cursor c = db.query("menu", new String[]{"forward", "backward", "chinese", "english", "path", "group_num", "menu_code"},
                where, new String[]{arg}, null, null, "rowid")) {
            while (c.moveToNext()) {
                VehicleMenu menu = new VehicleMenu();
                menu.setForward(c.getString(0));
                menu.setBackward(c.getString(1));
                menu.setChinese(c.getString(2));
                menu.setEnglish(c.getString(3));
                menu.setPath(c.getString(4));
                menu.setGroupNum(c.getString(5));
                menu.setMenuCode(c.getString(6));
                menus.add(menu);
            }
        }
        // Children are loaded with withChilds false, so the tree is only one level deep.
        if (withChilds) {
            for (VehicleMenu menu : menus) {
                // A null forward has nothing to look up, and a forward equal to the query argument
                // is skipped rather than re-querying the matched key.
                if (menu.getForward() != null && !menu.getForward().equals(arg)) {
                    menu.setChilds(queryMenus("backward = ?", menu.getForward(), false));
                }
            }
        }
        return menus;
    }

    /**
     * OBD 数据流读码：按原始码查 dtc 表
     */
    public List<DtcRecords.DtcLookupRecord> queryDtcs(List<String> codes, String path) {
        // queryDtcs, queryLookupRecords and findLookupRecord read dtc; queryRefs and findDtcRef
        // read dtc_ref; queryDbEntries and findDbEntries read dtc_entry.
        return queryRecords("dtc", DtcRecords.DtcLookupRecord.class, codes, path);
    }

    public List<DtcLookupRecord> queryLookupRecords(List<String> codes, String path) {
        return queryRecords("dtc", DtcLookupRecord.class, codes, path);
    }

    public List<DTCRef> queryRefs(List<String> codes, String path) {
        return queryRecords("dtc_ref", DTCRef.class, codes, path);
    }

    public List<DTCDBEntry> queryDbEntries(List<String> codes, String path) {
        return queryRecords("dtc_entry", DTCDBEntry.class, codes, path);
    }

    public DtcLookupRecord findLookupRecord(String code, String path) {
        List<DtcLookupRecord> list = queryRecords("dtc", DtcLookupRecord.class, Collections.singletonList(code), path);
        // Returns the first row or null. The SQL has no ORDER BY, so with several matches the row
        // that comes first is not fixed.
        return list.isEmpty() ? null : list.get(0);
    }

    public DtcRef findDtcRef(String code, String path) {
        List<DtcRef> list = queryRecords("dtc_ref", DtcRef.class, Collections.singletonList(code), path);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DtcDbEntry> findDbEntries(List<String> codes, String path) {
        return queryRecords("dtc_entry", DtcDbEntry.class, codes, path);
    }

    /**
     * Builds one placeholder per code. For example, codes ["P0101", "P0102"] with path "x" give
     * "... WHERE path = ? AND code IN (?,?)" and args ["x", "P0101", "P0102"].
     */
    private synchronized <T extends DtcRecords.DtcLookupRecord> List<T> queryRecords(String table, Class<T> type, List<String> codes, String path) {
        List<T> list = new ArrayList<>();
        if (db == null || codes == null || codes.isEmpty()) {
            return list;
        }
        // Fixed true, so the three id columns are always selected and read from indexes 3 to 5.
        boolean withIds = true;
        StringBuilder sql = new StringBuilder("SELECT id, code, display_code")
                .append(withIds ? ", conditions_id, reasons_id, recommendations_id" : "")
                .append(" FROM ").append(table).append(" WHERE path = ? AND code IN (");
        String[] args = new String[codes.size() + 1];
        // A null path is bound as an empty string, which matches only rows stored with an empty
        // path.
        args[0] = path == null ? "" : path;
        for (int i = 0; i < codes.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            args[i + 1] = codes.get(i);
        }
        sql.append(")");
        try (Cursor c = db.rawQuery(sql.toString(), args)) {
            while (c.moveToNext()) {
                // Each type needs an accessible no-argument constructor; a reflection failure
                // becomes an IllegalStateException.
                T record = type.newInstance();
                record.id = c.getLong(0);
                // The code column holds the raw fault code, and display_code becomes code.
                record.faultCode = c.getString(1);
                record.code = c.getString(2);
                if (withIds) {
                    record.conditionsId = c.getLong(3);
                    record.reasonsId = c.getLong(4);
                    record.recommendationsId = c.getLong(5);
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * 按记录 id 查描述；返回的元素同时是各调用方使用的描述类型
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends DtcRecords.DtcDescription> List<T> queryDescriptions(List<Long> ids) {
        List<T> list = new ArrayList<>();
        if (db == null || ids == null || ids.isEmpty()) {
            return list;
        }
        StringBuilder sql = new StringBuilder("SELECT id, record_id, en, ru, zh FROM dtc_description WHERE record_id IN (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        sql.append(")");
        try (Cursor c = db.rawQuery(sql.toString(), args)) {
            while (c.moveToNext()) {
                DtcDescription d = new DtcDescription();
                d.id = c.getLong(0);
                d.recordId = c.getLong(1);
                d.enDescription = c.getString(2);
                d.ruDescription = c.getString(3);
                // The zh column fills cnDescription.
                d.cnDescription = c.getString(4);
                list.add((T) d);
            }
        }
        return list;
    }

    /**
     * Alias for queryDescriptions.
     */
    public List<DtcDescription> findDescriptionsByIds(List<Long> ids) {
        return queryDescriptions(ids);
    }

    /**
     * 菜单标题、注释等文字也存在描述表中，按 id 取一条；没有时为 null
     */
    public DtcDescription findDescription(long id) {
        // Queries a single id and keeps only the first row.
        List<DtcDescription> list = queryDescriptions(Collections.singletonList(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public DtcDescription queryDescription(long id) {
        return findDescription(id);
    }
}
