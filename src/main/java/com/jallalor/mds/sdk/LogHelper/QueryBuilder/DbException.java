/*
 * Unchecked, so database callers need not declare it; DbSession throws it when opening fails.
 */
package com.jallalor.mds.sdk.LogHelper.QueryBuilder;

/**
 * 数据库操作异常
 */
public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
