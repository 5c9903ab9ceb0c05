/*
 * Declares delete methods whose annotation strings are keys rather than SQL: @Lang makes MyBatis
 * hand each key to DeleteLanguageDriver to build the statement, and each call returns the affected
 * row count as an Integer.
 */
package cn.ixlatia.me.core.mapper;

import cn.ixlatia.me.core.languageDriver.DeleteLanguageDriver;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Lang;
import org.apache.ibatis.annotations.Param;

public interface DeleteMapper<T> {
    @Lang(DeleteLanguageDriver.class)
    @Delete("DELETE_ALL")
    Integer deleteAll();

    @Lang(DeleteLanguageDriver.class)
    @Delete("DELETE_BY_ID")
    Integer deleteById(@Param("id") Serializable id);

    @Lang(DeleteLanguageDriver.class)
    @Delete("DELETE_BY_IDS")
    Integer deleteByIds(@Param("ids") List<Serializable> ids);

    /**
     * The map and separator reach the driver under the names "fields" and "separator"; the raw Map
     * puts no type check on its keys or values.
     */
    @Lang(DeleteLanguageDriver.class)
    @Delete("DELETE_BY_FIELDS")
    Integer deleteByFields(@Param("fields") Map fields, @Param("separator") String separator);

    @Lang(DeleteLanguageDriver.class)
    @Delete("DELETE_BY_FIELD")
    Integer deleteByField(@Param("fieldName") String name, @Param("fieldValue") Serializable value);
}
