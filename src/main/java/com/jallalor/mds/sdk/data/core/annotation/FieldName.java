/*
 * Field annotation giving the name a field has in the config file, retained at runtime so
 * reflection can read it.
 */
package com.jallalor.mds.sdk.data.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段在配置文件中的名字（与字段名不同时标注）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldName {
    String name();
}
