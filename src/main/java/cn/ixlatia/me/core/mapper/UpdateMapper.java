/*
 * Declares update methods keyed for UpdateLanguageDriver: one passes the whole entity, the other
 * binds it as "entity" together with a "fieldNames" list.
 */
package cn.ixlatia.me.core.mapper;

import cn.ixlatia.me.core.languageDriver.UpdateLanguageDriver;

import java.util.List;

import org.apache.ibatis.annotations.Lang;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface UpdateMapper<T> {

    @Lang(UpdateLanguageDriver.class)
    @Update("UPDATE_BY_ID")
    Integer updateById(T t);

    @Lang(UpdateLanguageDriver.class)
    @Update("UPDATE_FIELD_BY_ID")
    Integer updateFieldById(@Param("entity") T t, @Param("fieldNames") List<String> fieldNames);
}
