/*
 * Builds, once per entity class, a reflective map from fields to SQLite columns. That map is used
 * to write the CREATE TABLE statement, turn an entity into ContentValues, read or set its id, and
 * build an entity from a Cursor row. Annotations are matched by simple name, and their name, isId
 * and autoGen elements are read by reflection, so annotations from different packages work alike.
 * Columns come from annotated non-static fields of the class and its superclasses, and the first
 * one marked isId becomes the key used by the id methods.
 */
package com.jallalor.mds.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实体类与表的对应：表名取自 @DbTable/@Table(name)，列取自 @DbColumn/@Column(name, isId, autoGen)
 * （各包下同名注解都按名字读取）
 */
public class TableInfo {
    /**
     * Shared across threads; two first calls for the same class may each build an instance, and
     * whichever is stored last is kept, since both describe the same class.
     */
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();
    public final Class<?> type;
    public final String name;
    public final List<ColumnInfo> columns = new ArrayList<>();
    /**
     * Null when no column is marked isId; idValue then returns null and setId returns at once.
     */
    public ColumnInfo id;

    public static class ColumnInfo {
        public String name;
        public Field field;
        public boolean isId;
        public boolean autoGen;
    }

    private TableInfo(Class<?> type) {
        this.type = type;
        String tableName = null;
        // Searches from the class upward and stops at the first class that gives a non-empty name:
        // @Table(name="") on the class with @Table(name="log") on its parent yields "log".
        for (Class<?> c = type; c != null && tableName == null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                String n = a.annotationType().getSimpleName();
                if (n.equals("DbTable") || n.equals("Table")) {
                    tableName = (String) attr(a, "name", null);
                }
            }
        }
        // Without any named annotation, the simple class name becomes the table name.
        name = tableName != null ? tableName : type.getSimpleName();
        // Subclass fields come before superclass fields, and the order within one class follows
        // getDeclaredFields, which Java does not define.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                for (Annotation a : f.getDeclaredAnnotations()) {
                    String n = a.annotationType().getSimpleName();
                    if (n.equals("DbColumn") || n.equals("Column")) {
                        ColumnInfo col = new ColumnInfo();
                        col.name = (String) attr(a, "name", f.getName());
                        col.isId = (Boolean) attr(a, "isId", Boolean.FALSE);
                        col.autoGen = (Boolean) attr(a, "autoGen", Boolean.TRUE);
                        // Allows private fields to be read and written later.
                        f.setAccessible(true);
                        col.field = f;
                        columns.add(col);
                        // Only the first isId column found becomes the key, and the scan order
                        // favours the subclass.
                        if (col.isId && id == null) {
                            id = col;
                        }
                    }
                }
            }
        }
    }

    public static TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private static Object attr(Annotation a, String key, Object def) {
        try {
            Method m = a.annotationType().getMethod(key);
            Object v = m.invoke(a);
            // Empty strings and missing or unreadable elements fall back to def, so name="" means
            // the default is used.
            return v instanceof String && ((String) v).isEmpty() ? def : v;
        } catch (Exception e) {
            return def;
        }
    }

    public String createTableSql() {
        // Example: class Log with a long id marked isId and a String msg gives CREATE TABLE IF NOT
        // EXISTS "Log" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "msg" TEXT).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnInfo col : columns) {
            sb.append(first ? "" : ", ").append('"').append(col.name).append("\" ").append(sqlType(col.field.getType()));
            if (col == id) {
                sb.append(" PRIMARY KEY").append(col.autoGen && isInteger(col.field.getType()) ? " AUTOINCREMENT" : "");
            }
            first = false;
        }
        return sb.append(')').toString();
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        // Booleans and Dates are stored as integers, matching toValues, which writes 1 or 0 and
        // epoch milliseconds.
        if (isInteger(t) || t == boolean.class || t == Boolean.class || t == short.class || t == java.util.Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // Every other type, String included, is stored as TEXT.
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    /**
     * 自增 id 不写入，由数据库生成
     */
    public ContentValues toValues(Object entity, boolean skipAutoId) {
        ContentValues values = new ContentValues();
        try {
            for (ColumnInfo col : columns) {
                if (skipAutoId && col == id && col.autoGen) {
                    continue;
                }
                Object v = col.field.get(entity);
                if (v == null) {
                    values.putNull(col.name);
                } else if (v instanceof Boolean) {
                    values.put(col.name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof java.util.Date) {
                    values.put(col.name, ((java.util.Date) v).getTime());
                } else if (v instanceof Number) {
                    // Float and Double values keep their fraction, while all other Numbers go
                    // through longValue, which drops any fraction.
                    if (v instanceof Double || v instanceof Float) {
                        values.put(col.name, ((Number) v).doubleValue());
                    } else {
                        values.put(col.name, ((Number) v).longValue());
                    }
                } else if (v instanceof byte[]) {
                    values.put(col.name, (byte[]) v);
                } else {
                    // Any remaining type is stored as its toString text.
                    values.put(col.name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException("read entity " + type.getName(), e);
        }
        return values;
    }

    public Object idValue(Object entity) {
        try {
            return id == null ? null : id.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException("read id " + type.getName(), e);
        }
    }

    public void setId(Object entity, long rowId) {
        if (id == null) {
            return;
        }
        try {
            Class<?> t = id.field.getType();
            if (t == int.class || t == Integer.class) {
                // An int key takes the low 32 bits, so row id 2147483648 would become -2147483648;
                // keys of any other type are left unchanged.
                id.field.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                id.field.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException("set id " + type.getName(), e);
        }
    }

    /**
     * 当前行转为实体，只读取表中存在的列
     */
    public Object fromCursor(Cursor cursor) {
        try {
            // Needs a no-argument constructor of any visibility; without one, the reflective
            // exception is rethrown as DbException.
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (ColumnInfo col : columns) {
                int index = cursor.getColumnIndex(col.name);
                // Columns missing from the cursor, or NULL in this row, keep the value the
                // constructor set.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = col.field.getType();
                Object v;
                if (t == String.class) {
                    v = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    // Booleans are read back from the 1 or 0 integers that toValues writes.
                    v = cursor.getInt(index) != 0;
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(index);
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(index);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(index);
                } else if (t == byte[].class) {
                    v = cursor.getBlob(index);
                } else if (t == java.util.Date.class) {
                    v = new java.util.Date(cursor.getLong(index));
                } else {
                    // Field types without a reader here are left unset.
                    continue;
                }
                col.field.set(entity, v);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("create entity " + type.getName(), e);
        }
    }
}
