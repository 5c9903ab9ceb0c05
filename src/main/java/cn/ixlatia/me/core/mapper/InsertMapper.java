/*
 * Declares insert methods that pass a key through @Lang to InsertLanguageDriver, taking a single
 * entity, a list bound as "entitys", or a raw field map bound as "fields".
 */
package cn.ixlatia.me.core.mapper;

import cn.ixlatia.me.core.languageDriver.InsertLanguageDriver;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Lang;
import org.apache.ibatis.annotations.Param;

public interface InsertMapper<T> {
    @Lang(InsertLanguageDriver.class)
    @Insert("INSERT")
    Integer insert(T t);

    @Lang(InsertLanguageDriver.class)
    @Insert("INSERT_BATCH")
    Integer insertBatch(@Param("entitys") List<T> ts);

    @Lang(InsertLanguageDriver.class)
    @Insert("INSERT_TO_MAP")
    Integer insertToMap(@Param("fields") Map fields);
}
