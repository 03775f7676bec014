/*
 * Marks an entity field with the name of its column, kept for reading by reflection at runtime.
 */
package com.jallalor.mds.sdk.LogHelper.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段对应的列；isId 为主键，autoGen 为自增
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {
    String name();

    boolean isId() default false;

    /**
     * Defaults to true even when isId is false.
     */
    boolean autoGen() default true;
}
