/*
 * WhereCondition subclass whose two static factories each build a new condition holding a single
 * and(column, op, value) clause; condition just calls where.
 */
package com.jallalor.mds.sdk.database.query.condition;

import com.jallalor.mds.sdk.db.query.condition.WhereCondition;

/**
 * WhereCondition 在 database 包下的名字
 */
public class DbCondition extends WhereCondition {

    public static DbCondition where(String column, String op, Object value) {
        DbCondition condition = new DbCondition();
        condition.and(column, op, value);
        return condition;
    }

    public static DbCondition condition(String column, String op, Object value) {
        return where(column, op, value);
    }
}
