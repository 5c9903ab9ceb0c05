/*
 * Combines the select, insert, delete and update mappers for entity type T into one interface.
 */
package cn.ixlatia.me.core.mapper;

public interface BaseMapper<T> extends SelectMapper<T>, InsertMapper<T>, DeleteMapper<T>, UpdateMapper<T> {

}
