/*
 * Adds nothing to QueryBuilder; it binds a DbSession and an entity class so DbSession can return
 * it.
 */
package com.jallalor.mds.sdk.LogHelper.query;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.db.query.QueryBuilder;

/**
 * QueryBuilder 在 database 包下的名字
 */
public class DbQuery<T> extends QueryBuilder<T> {
    public DbQuery(DbSession session, Class<T> entityType) {
        super(session, entityType);
    }
}
