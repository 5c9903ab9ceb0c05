/*
 * Runtime field annotation that marks a model's primary key property and chooses how its value is
 * produced.
 */
package cn.ixlatia.me.annotation.Model.Field;

import cn.ixlatia.me.enums.IdAutoIncrementType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键及其生成方式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    IdAutoIncrementType idAutoIncrementType() default IdAutoIncrementType.AUTO_INCREMENT;
}
