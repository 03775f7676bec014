/*
 * Builds the text of a WHERE clause together with its ordered list of bound arguments. Each added
 * clause goes into sql with a ? placeholder, and its value goes into args at the matching
 * position. Clauses are joined by AND or OR in call order. The joiner is written only when text
 * already exists, so the first clause's joiner is dropped. Another WhereCondition can be merged in
 * as a parenthesized group with its arguments appended in order.
 */
package com.jallalor.mds.sdk.db.query.condition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查询条件：列、运算符、值，按 AND/OR 串接，值以参数形式传给 SQL
 */
public class WhereCondition {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static WhereCondition where(String column, String op, Object value) {
        // Same as new WhereCondition().and(...). Because the builder is empty, the AND joiner is
        // not written.
        return new WhereCondition().and(column, op, value);
    }

    public WhereCondition and(String column, String op, Object value) {
        append("AND", column, op, value);
        return this;
    }

    public WhereCondition or(String column, String op, Object value) {
        append("OR", column, op, value);
        return this;
    }

    /**
     * Just an AND clause; pass "IN" as op to get an IN list.
     */
    public WhereCondition whereIn(String column, String op, Object value) {
        return and(column, op, value);
    }

    /**
     * 把另一组条件整体（加括号）并入
     */
    public WhereCondition and(WhereCondition other) {
        appendGroup("AND", other);
        return this;
    }

    public WhereCondition or(WhereCondition other) {
        appendGroup("OR", other);
        return this;
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        // Returns the live internal list rather than a copy, so changes made through it alter the
        // bound arguments.
        return args;
    }

    private void appendGroup(String joiner, WhereCondition other) {
        // A null or empty group is skipped, so no empty "()" and no stray joiner is written.
        if (other == null || other.isEmpty()) {
            return;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
        // The parentheses keep the other group's AND/OR order apart from this builder's clauses.
        // Its arguments follow in the same order as its placeholders.
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
    }

    private void append(String joiner, String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
        // A null op means "=". The operator is trimmed and upper-cased, so "in" and " not in "
        // match the IN checks, and "==" is mapped to "=".
        String o = op == null ? "=" : op.trim().toUpperCase();
        if ("==".equals(o)) {
            o = "=";
        }
        sql.append('"').append(column).append('"');
        // SQL "= NULL" never matches, so a null value with =, != or <> becomes IS NULL or IS NOT
        // NULL with no bound argument. Example: where("a","=",1).or("b",null,null) gives "a" = ?
        // OR "b" IS NULL with args [1].
        if (value == null && ("=".equals(o) || "!=".equals(o) || "<>".equals(o))) {
            sql.append("=".equals(o) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        // The value may be a Collection, an Object[] or a single value, and each element gets its
        // own placeholder. Example: and("id","in",Arrays.asList(3,5)) gives "id" IN (?,?) with
        // args [3,5].
        if ("IN".equals(o) || "NOT IN".equals(o)) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value instanceof Object[]) {
                for (Object item : (Object[]) value) {
                    items.add(item);
                }
            } else {
                items.add(value);
            }
            sql.append(' ').append(o).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toArg(items.get(i)));
            }
            sql.append(')');
            return;
        }
        sql.append(' ').append(o).append(" ?");
        args.add(toArg(value));
    }

    /**
     * Converts values into forms SQLite can compare: Boolean becomes 1 or 0, and Date becomes
     * epoch milliseconds from getTime(). Any other value is passed through unchanged.
     */
    private static Object toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value;
    }
}
