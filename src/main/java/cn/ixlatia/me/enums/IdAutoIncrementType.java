/*
 * Primary key generation strategies that @Id can select.
 */
package cn.ixlatia.me.enums;

/**
 * 主键生成方式
 */
public enum IdAutoIncrementType {
    INPUT, AUTO_INCREMENT, UUID, SELECTKEY, TIMESTAMP, SNOWFLAKEID
}
