package com.jallalor.mds.sdk.database.query;

import com.jallalor.mds.sdk.database.DbSession;
import com.jallalor.mds.sdk.db.query.QueryBuilder;

/**
 * QueryBuilder 在 database 包下的名字
 */
public class DbQuery<T> extends QueryBuilder<T> {
    public DbQuery(DbSession session, Class<T> entityType) {
        super(session, entityType);
    }
}
