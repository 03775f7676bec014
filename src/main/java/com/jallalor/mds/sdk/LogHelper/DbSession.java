/*
 * Builder collects the file location and options, the constructor opens the SQLite file once, and
 * every other method runs on that one SQLiteDatabase until close. Entity methods take the table
 * name, columns, id and values from TableInfo.get for the entity class; queries go through DbQuery
 * created with this session. save and saveOrUpdate create the table before writing, while delete
 * returns 0 for a table that does not exist.
 */
package com.jallalor.mds.sdk.LogHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.LogHelper.query.DbQuery;
import com.jallalor.mds.sdk.db.TableInfo;
import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;
import com.jallalor.mds.sdk.db.query.condition.WhereCondition;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 SQLite 数据库文件上的会话：按注解实体建表、增删改查，也可直接执行 SQL。
 * 有密码时打开后先把它作为库的密钥（PRAGMA key）交给 SQLite，再读一次表结构确认能读；读不出时报错，库文件保留
 */
public class DbSession implements Closeable {
    /**
     * The Builder passed in, returned as is by getConfig and getDbConfig.
     */
    private final Builder config;
    /**
     * Opened in the constructor and owned by this session; close releases it.
     */
    private final SQLiteDatabase database;

    /**
     * 数据库配置：目录（可再加子目录）、文件名、版本、密码、不存在时是否创建
     */
    public static class Builder {
        /**
         * Defaults give a file named app.db, version 1, no password, created if missing.
         */
        private String name = "app.db";
        private int type = 1;
        private String password;
        private File file;
        /**
         * Sub-directory under file, or used alone when file is null.
         */
        private String folderName;
        private boolean createIfMissing = true;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDbName(String name) {
            return setName(name);
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            return setType(version);
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setDbDir(File dir) {
            return setFile(dir);
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setCreateIfMissing(boolean createIfMissing) {
            this.createIfMissing = createIfMissing;
            return this;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getPassword() {
            return password;
        }

        /**
         * E.g. file /data/db, folderName logs and name app.db give /data/db/logs/app.db; with
         * neither set the path is just app.db, relative.
         */
        public File getDbFile() {
            File dir = file;
            if (folderName != null && !folderName.isEmpty()) {
                dir = dir == null ? new File(folderName) : new File(dir, folderName);
            }
            return dir == null ? new File(name) : new File(dir, name);
        }
    }

    /**
     * Builder 的另一名字
     */
    public static class Config extends Builder {
    }

    public DbSession(Builder config) {
        this.config = config;
        File dbFile = config.getDbFile();
        // A missing file is an error only when createIfMissing is false; otherwise its parent
        // directories are made so SQLite can create it.
        if (!dbFile.exists()) {
            if (!config.createIfMissing) {
                throw new DbException("database not found: " + dbFile);
            }
            File parent = dbFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        final String password = config.getPassword();
        final boolean keyed = password != null && !password.isEmpty();
        // Open flags follow createIfMissing; any open failure is rethrown as DbException naming
        // the file.
        try {
            // 有密钥的库读不出（如密钥不对）时报错而不删除：默认的错误处理会删掉“损坏”的库文件
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    config.createIfMissing ? SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE,
                    !keyed ? null : new DatabaseErrorHandler() {
                        @Override
                        public void onCorruption(SQLiteDatabase dbObj) {
                        }
                    });
        } catch (RuntimeException e) {
            throw new DbException("open " + dbFile, e);
        }
        try {
            // Runs only with a non-empty password; e.g. it's becomes the literal 'it''s'.
            if (keyed) {
                // PRAGMA 不能绑定参数：密钥按 SQL 字符串规则转义单引号
                database.execSQL("PRAGMA key = '" + password.replace("'", "''") + "'");
                // 密钥不对或文件不是数据库时，读表结构即失败
                DatabaseUtils.longForQuery(database, "SELECT count(*) FROM sqlite_master", null);
            }
        } catch (RuntimeException e) {
            // Closes the handle before rethrowing, because the constructor fails and no session
            // will own it.
            database.close();
            throw new DbException("open " + dbFile, e);
        }
    }

    public Builder getConfig() {
        return config;
    }

    public Builder getDbConfig() {
        return config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public <T> DbQuery<T> createQuery(Class<T> entityType) {
        return new DbQuery<>(this, entityType);
    }

    public <T> DbQuery<T> query(Class<T> entityType) {
        return createQuery(entityType);
    }

    public <T> DbQuery<T> queryFor(Class<T> entityType) {
        return createQuery(entityType);
    }

    public <T> List<T> findAll(Class<T> entityType) {
        return createQuery(entityType).findAll();
    }

    public <T> T findFirst(Class<T> entityType) {
        return createQuery(entityType).findFirst();
    }

    public boolean tableExists(String table) {
        // The name is a bound parameter; any returned row means the table exists.
        try (Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    public void createTable(Class<?> entityType) {
        // Runs the entity's CREATE SQL as given; save and saveOrUpdate call this before every
        // write, so it also runs on tables that already exist.
        database.execSQL(TableInfo.get(entityType).createTableSql());
    }

    /**
     * 新增一行；自增 id 回写到实体
     */
    public void save(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        createTable(entity.getClass());
        // The table name is double-quoted as an identifier; insertOrThrow throws on a constraint
        // or other failure instead of returning -1.
        long rowId = database.insertOrThrow('"' + table.name + '"', null, table.toValues(entity, true));
        if (table.id != null && table.id.autoGen) {
            table.setId(entity, rowId);
        }
    }

    public void saveAll(List<?> entities) {
        // null does nothing; an empty list runs an empty transaction.
        if (entities == null) {
            return;
        }
        // All rows commit together: an exception before setTransactionSuccessful rolls back every
        // insert made in the loop.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 有 id 值时按 id 替换，否则新增
     */
    public void saveOrUpdate(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        Object id = table.idValue(entity);
        boolean hasId = id != null && !(table.id.autoGen && id instanceof Number && ((Number) id).longValue() == 0);
        if (!hasId) {
            save(entity);
            return;
        }
        createTable(entity.getClass());
        ContentValues values = table.toValues(entity, false);
        // CONFLICT_REPLACE deletes the clashing row and inserts this one, so columns absent from
        // values fall back to their defaults.
        database.insertWithOnConflict('"' + table.name + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(Class<?> entityType, WhereCondition condition) {
        TableInfo table = TableInfo.get(entityType);
        // A missing table means nothing to delete, and it is not created here.
        if (!tableExists(table.name)) {
            return 0;
        }
        if (condition == null || condition.isEmpty()) {
            // No condition deletes every row and returns how many.
            return database.delete('"' + table.name + '"', null, null);
        }
        List<Object> args = condition.getArgs();
        String[] sqlArgs = new String[args.size()];
        for (int i = 0; i < sqlArgs.length; i++) {
            // Arguments bind as strings and null stays null; e.g. [5, "a"] becomes {"5", "a"}.
            sqlArgs[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return database.delete('"' + table.name + '"', condition.getSql(), sqlArgs);
    }

    /**
     * 按 id 删除这一行
     */
    public int delete(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        // Deletes by the entity's id column and its current id value.
        return delete(entity.getClass(), WhereCondition.where(table.id.name, "=", table.idValue(entity)));
    }

    public int deleteAll(Class<?> entityType) {
        return delete(entityType, null);
    }

    /**
     * The caller owns and must close the returned Cursor.
     */
    public Cursor rawQuery(String sql) {
        return database.rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public List<String> tableNames() {
        List<String> names = new ArrayList<>();
        // Lists every row of type table in sqlite_master, internal ones included.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Override
    public void close() throws java.io.IOException {
        // A second call does nothing.
        if (database.isOpen()) {
            database.close();
        }
    }
}
