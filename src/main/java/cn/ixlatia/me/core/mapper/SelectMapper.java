/*
 * Declares the read methods for entity type T, each tagged with a key that @Lang hands to
 * SelectLanguageDriver to build the SQL. Several methods share one key and differ only in return
 * type. MyBatis runs the same statement shape for each and maps the result to the declared type: a
 * List for many rows, and a single T or a scalar for one row.
 */
package cn.ixlatia.me.core.mapper;

import cn.ixlatia.me.core.languageDriver.SelectLanguageDriver;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Lang;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface SelectMapper<T> {
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ALL")
    List<T> selectAll();

    /**
     * Returns each row as a raw Map rather than as T, and binds the fieldNames map under
     * "fieldNames" for the driver to read.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ALL_TO_FIELDS")
    List<Map> selectAllToFields(@Param("fieldNames")Map<String, String> fieldNames);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ALL_COUNT")
    Integer selectAllCount();

    /**
     * Counts the rows matching one field value, using the same "fieldName" and "fieldValue"
     * bindings as selectByField.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_FIELD_COUNT")
    Integer selectByFieldCount(@Param("fieldName")String name, @Param("fieldValue")Serializable value);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_FIELD")
    List<T> selectByField(@Param("fieldName")String name, @Param("fieldValue")Serializable value);

    /**
     * Shares SELECT_BY_FIELD with selectByField, but because it returns a single T, MyBatis uses
     * selectOne. That gives null when no row matches and throws TooManyResultsException when more
     * than one does.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_FIELD")
    T selectByFieldTheOne(@Param("fieldName")String name, @Param("fieldValue")Serializable value);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_FIELDS")
    List<T> selectByFields(@Param("fields")Map fields, @Param("separator")String separator);

    /**
     * Single-row form of selectByFields, with the same null and too-many-rows behaviour as
     * selectByFieldTheOne.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_FIELDS")
    T selectByFieldsTheOne(@Param("fields") Map fields, @Param("separator")String separator);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_ID")
    T selectById(@Param("id") Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_BY_IDS")
    List<T> selectByIds(@Param("ids") List<Serializable> ids);

    /**
     * This and the following SELECT_ONE_FIELD_BY_ID methods read the column named by fieldName for
     * one id. Only the declared return type changes, and MyBatis converts the single value to it,
     * so the column must be readable as that type.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    String selectOneFieldByIdToString(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Integer selectOneFieldByIdToInt(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Long selectOneFieldByIdToLong(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    BigInteger selectOneFieldByIdToBigInteger(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    BigDecimal selectOneFieldByIdToBigDecimal(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Time selectOneFieldByIdToTime(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Timestamp selectOneFieldByIdToTimestamp(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Date selectOneFieldByIdToDate(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Double selectOneFieldByIdToDouble(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Float selectOneFieldByIdToFloat(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Boolean selectOneFieldByIdToBool(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Byte selectOneFieldByIdToByte(@Param("fieldName")String fieldName, @Param("id")Serializable id);

    /**
     * With Object as the return type, MyBatis's default mapping for the column's JDBC type picks
     * the Java type.
     */
    @Lang(SelectLanguageDriver.class)
    @Select("SELECT_ONE_FIELD_BY_ID")
    Object selectOneFieldByIdToObject(@Param("fieldName")String fieldName, @Param("id")Serializable id);

}
