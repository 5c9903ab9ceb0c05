/*
 * Runtime-retained field annotation naming the database column of a model property.
 */
package cn.ixlatia.me.annotation.Model.Field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库中的列名，缺省时为属性名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
    /**
     * No default, so every use must name the column.
     */
    String value();
}
