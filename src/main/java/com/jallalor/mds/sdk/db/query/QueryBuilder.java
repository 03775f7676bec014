/*
 * A fluent single-table query builder. It collects conditions in one WhereCondition and keeps the
 * ordering, grouping and paging settings in fields. findAll turns them into one SELECT statement,
 * runs it through the DbSession with positional arguments and maps each row to an entity through
 * TableInfo.fromCursor. The other query methods all call findAll. Conditions accumulate and are
 * never cleared, so one builder reused for a second query also carries its earlier clauses.
 */
package com.jallalor.mds.sdk.db.query;

import android.database.Cursor;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.db.TableInfo;
import com.jallalor.mds.sdk.db.query.condition.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 单表查询：条件、排序、分组、分页，结果转为实体
 */
public class QueryBuilder<T> {
    protected final DbSession session;
    protected final Class<T> entityType;
    /**
     * Shared by where, and, or and merge, so the clauses go into the SQL in the order they were
     * added.
     */
    private final WhereCondition where = new WhereCondition();
    private final List<String> orderBy = new ArrayList<>();
    private String groupBy;
    /**
     * -1 means no row limit. findAll only writes a LIMIT clause when this is non-negative or when
     * offset is positive.
     */
    private int limit = -1;
    private int offset;

    public QueryBuilder(DbSession session, Class<T> entityType) {
        this.session = session;
        this.entityType = entityType;
    }

    /**
     * Behaves the same as and(); it does not reset earlier conditions.
     */
    public QueryBuilder<T> where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public QueryBuilder<T> and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public QueryBuilder<T> addCondition(String column, String op, Object value) {
        return and(column, op, value);
    }

    /**
     * Appends with OR and no parentheses. With a AND b OR c, SQL precedence evaluates (a AND b) OR
     * c; use merge with a grouped WhereCondition to get other grouping.
     */
    public QueryBuilder<T> or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    /**
     * 以 AND 并入一组条件
     */
    public QueryBuilder<T> merge(WhereCondition condition) {
        where.and(condition);
        return this;
    }

    /**
     * Alias of merge. The condition is ANDed in as one parenthesized group and its arguments are
     * appended after the existing ones.
     */
    public QueryBuilder<T> join(WhereCondition condition) {
        return merge(condition);
    }

    public QueryBuilder<T> orderBy(String column) {
        return orderBy(column, false);
    }

    public QueryBuilder<T> orderBy(String column, boolean desc) {
        // The column is wrapped in double quotes as an SQL identifier. Repeated calls add sort
        // keys in call order, so orderBy("a").orderBy("b", true) yields ORDER BY "a", "b" DESC.
        orderBy.add("\"" + column + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    public QueryBuilder<T> groupBy(String column) {
        // Only one grouping column is kept; a later call replaces the earlier one.
        groupBy = "\"" + column + "\"";
        return this;
    }

    public QueryBuilder<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder<T> setRowNumber(int rowNumber) {
        return limit(rowNumber);
    }

    public QueryBuilder<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * 表不存在时返回空列表
     */
    @SuppressWarnings("unchecked")
    public List<T> findAll() {
        List<T> result = new ArrayList<>();
        TableInfo table = TableInfo.get(entityType);
        // When the entity's table does not exist, findAll returns an empty list without running
        // any SQL.
        if (!session.tableExists(table.name)) {
            return result;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where.getSql());
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        // When only an offset is set, limit is still -1, giving for example LIMIT -1 OFFSET 20.
        // SQLite treats a negative limit as no upper bound.
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        // rawQuery binds String arguments, so every value is turned into its string form and nulls
        // stay null. A Boolean has already become 1 or 0 in WhereCondition, so it binds as "1" or
        // "0".
        List<Object> args = where.getArgs();
        String[] sqlArgs = new String[args.size()];
        for (int i = 0; i < sqlArgs.length; i++) {
            sqlArgs[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        // try-with-resources closes the cursor even if mapping a row throws.
        try (Cursor cursor = session.rawQuery(sql.toString(), sqlArgs)) {
            while (cursor.moveToNext()) {
                result.add((T) table.fromCursor(cursor));
            }
        }
        return result;
    }

    public List<T> toList() {
        return findAll();
    }

    public List<T> query() {
        return findAll();
    }

    public T findFirst() {
        int oldLimit = limit;
        // The caller's limit is temporarily forced to 1 and restored in finally, so the builder
        // keeps its settings even when the query throws.
        limit = 1;
        try {
            List<T> list = findAll();
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = oldLimit;
        }
    }

    public T first() {
        return findFirst();
    }

    public long count() {
        // Counts by loading and mapping every matching row, then taking the list size.
        return findAll().size();
    }
}
