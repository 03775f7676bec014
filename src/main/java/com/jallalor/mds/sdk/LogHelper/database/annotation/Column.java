/*
 * Runtime-retained field annotation carrying only a column name, with no id or auto-generation
 * flags.
 */
package com.jallalor.mds.sdk.LogHelper.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段对应的列（只给列名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
